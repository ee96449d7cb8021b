/*
 * Shows a make-ten fill-in exercise for a two-number equation. The numbers, operators and answer
 * boxes are placed at fixed points of a 400-unit square over an image, and the square is scaled to
 * the work space. showEquation waits for the work space's first layout to learn its size, then
 * buildEquationLayout draws the question and restores any saved answer from answers[index].
 * collectAnswers flattens the boxes into a comma-separated string with -1 for blanks, and
 * isAnswerCorrect grades that string. The option handlers branch on examMode. When an answer is
 * wrong, a dialog shows the correct layout from createEquationView, built only after the dialog
 * area has been laid out.
 */
package app.equation;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.iap.SoundPlayer;
import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.ConfirmDialog;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.R;

import java.util.ArrayList;
import java.util.Collections;

public class EquationFillPage extends ExerciseFragment {
    // 工作空间尺寸
    private int workWidth = 0;
    /**
     * Zero in either dimension means the size is still unknown, so showEquation defers building
     * until a layout pass records it.
     */
    private int workHeight = 0;

    // 工作空间上位置，第一维是元素位序，第二维是坐标轴，0是x轴，1是y轴
    private final int leftPositions[][] = {
            {120, 66}, {180, 66}, {240, 66}, {280, 66},
            {336, 66}, {80, 165}, {170, 165}, {206, 280},
            {145, 376}
    };
    /**
     * Each table holds nine points in the 400x400 space. Indexes 0-3 are the first number, first
     * operator, second number and "=". Indexes 4-8 are boxes, where index 7 always shows a fixed
     * 10. leftPositions is chosen when the first number is at most the second, rightPositions
     * otherwise.
     */
    private final int rightPositions[][] = {
            {65, 66}, {124, 66}, {184, 66}, {240, 66},
            {306, 66}, {137, 165}, {225, 165}, {98, 280},
            {160, 376}
    };

    // 映射比例
    private float unitX = 0, unitY = 0;

    /**
     * Grades the current answer and reacts per examMode. Mode 0 shows a result dialog and plays
     * sound 1 or 2, and its callback advances or shows the solution. Mode 1 advances on a correct
     * answer and ends the challenge on a wrong one. Modes 2 and 3 store the answer and end the
     * session. It returns without action when there are no associated text views.
     */
    @Override
    public void onOption0Selected(TextView clickedTextView) {

        String equation = questions.get(currentIndex);
        ArrayList<TextView> tvs = getAssociatedTextViews();
        if(tvs == null) {
            return;
        }
        boolean hasCorrect = isAnswerCorrect(equation, collectAnswers());

        if(examMode == 0) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setImage(hasCorrect ? R.drawable.right : R.drawable.error);
            dialog.setButton(R.string.complete, new AnswerConfirmListener(this, hasCorrect, equation));
            dialog.show();
            SoundPlayer.getInstance().play(hasCorrect ? 1 : 2, false);
        } else if(examMode == 1) {
            if(hasCorrect) {
                SoundPlayer.getInstance().play(3, false);
                // questionNumber counts the answers got right in this run and is shown via
                // showNote. Running past the last question wraps to 0 and reshuffles, so the run
                // continues until an answer is wrong.
                questionNumber++;
                currentIndex++;
                if(currentIndex >= questions.size()) {
                    currentIndex = 0;
                    Collections.shuffle(questions);
                }
                showQuestion(currentIndex);
                showNote(String.valueOf(questionNumber));
            } else {
                // The timer is stopped before the end screen so it cannot fire again afterwards.
                cancelTimer();
                showChallengeOver();
            }
        } else if(examMode == 2) {
            // 收集答案
            answers[currentIndex] = collectAnswers();
            cancelTimer();
            showExamOver();
        } else if(examMode == 3) {
            // 收集答案
            answers[currentIndex] = collectAnswers();
            showCorrectionOver();
        }
    }

    /**
     * Moves to the next question in modes 2 and 3. The current boxes are saved first, because
     * showQuestion rebuilds the layout and their text would be lost.
     */
    @Override
    public void onOption1Selected(TextView clickedTextView) {
        if(examMode == 2 || examMode == 3) {
            // 收集答案，增加索引，显示题目
            answers[currentIndex] = collectAnswers();
            if(currentIndex + 1 >= questions.size()) {
                Toast toast = Toast.makeText(getActivity(), R.string.is_last_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            currentIndex++;
            showQuestion(currentIndex);
            // The note is 1-based, e.g. currentIndex 2 of 10 questions shows "3/10".
            showNote(String.valueOf(currentIndex + 1) + "/" + questions.size());
        }
    }

    /**
     * Backward counterpart of onOption1Selected. It saves the answer, then steps back unless
     * already at index 0, where it shows a toast and stays.
     */
    @Override
    public void onOption2Selected(TextView clickedTextView) {
        if(examMode == 2 || examMode == 3) {
            // 收集答案，减少索引，显示题目
            answers[currentIndex] = collectAnswers();
            if(currentIndex == 0) {
                Toast toast = Toast.makeText(getActivity(), R.string.is_first_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            currentIndex--;
            showQuestion(currentIndex);
            showNote(String.valueOf(currentIndex + 1) + "/" + questions.size());
        }
    }

    /**
     * Only mode 3 reacts. It uses WrongAnswerConfirmListener, which shows the solution for a wrong
     * answer but never advances the index.
     */
    @Override
    public void onOption3Selected(TextView clickedTextView) {
        // 显示当前题目的正确答案
        String equation = questions.get(currentIndex);
        ArrayList<TextView> tvs = getAssociatedTextViews();
        if(tvs == null) {
            return;
        }
        boolean hasCorrect = isAnswerCorrect(equation, collectAnswers());

        if(examMode == 3) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            // 若回答正确，显示一个√并播放正确音效，否则显示×，播放错误音效
            dialog.setImage(hasCorrect ? R.drawable.right : R.drawable.error);
            dialog.setButton(R.string.complete, new WrongAnswerConfirmListener(this, hasCorrect, equation));
            dialog.show();
            SoundPlayer.getInstance().play(hasCorrect ? 1 : 2, false);
        }
    }

    /**
     * With the size unknown, building is handed to a SizeListener that runs after the next layout.
     * If rootView is null, nothing is drawn for this call.
     */
    @Override
    public void showEquation(int index, String equation) {
        // 尚未获得工作空间尺寸时获得工作空间尺寸
        if(workWidth == 0 || workHeight == 0) {
        	if(rootView == null) {
        		return;
        	}
            FrameLayout workSpace = rootView.findViewById(R.id.workSpace);
            workSpace.getViewTreeObserver().addOnGlobalLayoutListener(new SizeListener(this, workSpace, index, equation));
        } else {
            buildEquationLayout(index, equation);
        }
    }

    /**
     * Records the work-space size once, then builds the deferred question. As a static nested
     * class it holds the page explicitly and carries the index and equation it must later draw.
     */
    private static class SizeListener implements ViewTreeObserver.OnGlobalLayoutListener{
        private final EquationFillPage page;
        private final FrameLayout workSpace;
        private final int index;
        private final String equation;
        SizeListener(EquationFillPage pg, FrameLayout workSpace, int idx, String expr) {
            page = pg;
            this.workSpace = workSpace;
            index = idx;
            equation = expr;
        }
        @Override
        public void onGlobalLayout() {
            // 获得工作空间尺寸
            page.workWidth = workSpace.getWidth();
            // The listener is removed right after reading the size. A global layout listener fires
            // on every pass, and adding views would otherwise trigger repeated rebuilds.
            page.workHeight = workSpace.getHeight();

            // 移除监听器
            workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // 构建算式
            page.getActivity().runOnUiThread(new BuildRunnable(this));
        }

        /**
         * Posts the build for the captured index and equation to the UI thread.
         */
        static class BuildRunnable implements Runnable {
            private final SizeListener listener;
            BuildRunnable(SizeListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                buildEquationLayoutFor(listener.page, listener.index, listener.equation);
            }
        }
    }

    /**
     * Draws question index over the image. Example: "3+8" gives numbers [3,8] and calls ["+","="],
     * and since 3 <= 8 it uses leftPositions and the left image. The boxes are then registered
     * with numInput and prefilled from answers[index].
     */
    private void buildEquationLayout(int index, String equation) {
        ArrayList<Integer> numbers = AppUtils.extractNumbers(equation);
        ArrayList<String> calls = AppUtils.extractOperators(equation);
        // "=" is appended so that calls.get(1) labels the slot just before the answer boxes.
        calls.add("=");
        int coordinates[][];
        int left = 0;
        // 如果第一个数小于等于第二个数，使用左侧凑十图，否则使用右侧凑十图
        if(numbers.get(0) <= numbers.get(1)) {
            coordinates = leftPositions;
            left = 0;
        } else {
            coordinates = rightPositions;
            left = 1;
        }

        // Labels are positioned with absolute setX/setY inside this frame, on top of the image
        // added first.
        FrameLayout frame = new FrameLayout(getActivity());
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)frame.getLayoutParams();
        if(frameParams == null) {
            frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            frameParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            frameParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        frame.setLayoutParams(frameParams);

        // The square side is the shorter work-space side, and one unit is side/400 on both axes.
        // For 800x600 the side is 600 and the unit is 1.5, so point (120,66) maps to (180,99)
        // before centering.
        int borderLength = workWidth <= workHeight ? workWidth : workHeight;
        unitX = 1.0f * borderLength / 400;
        unitY = unitX;

        // 添加凑十图
        ImageView image = new ImageView(getActivity());
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(borderLength, borderLength);
        }
        params.width = borderLength;
        params.height = borderLength;
        image.setLayoutParams(params);
        image.setImageResource(left == 0 ? R.drawable.cou_shi_left : R.drawable.cou_shi_right);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        frame.addView(image);

        // 准备填充LayoutInflater，将资源布局转换成为View对象
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TextView ti;

        // 依次根据位置数组放置的控件：
        // 第一个数字
        ti = (TextView)inflater.inflate(R.layout.equation_num, null);
        ti.setText(String.valueOf(numbers.get(0)));
        placeLabel(ti, coordinates[0][0], coordinates[0][1]);
        frame.addView(ti);

        // 第一个运算符
        ti = (TextView)inflater.inflate(R.layout.equation_num, null);
        ti.setText(calls.get(0));
        placeLabel(ti, coordinates[1][0], coordinates[1][1]);
        frame.addView(ti);

        // 第二个数字
        ti = (TextView)inflater.inflate(R.layout.equation_num, null);
        ti.setText(String.valueOf(numbers.get(1)));
        placeLabel(ti, coordinates[2][0], coordinates[2][1]);
        frame.addView(ti);

        // 第二个运算符
        ti = (TextView)inflater.inflate(R.layout.equation_num, null);
        ti.setText(calls.get(1));
        placeLabel(ti, coordinates[3][0], coordinates[3][1]);
        frame.addView(ti);

        // 可以填答案的区域
        String[] as = answers[index].split(",");
        for(int i = 4; i < coordinates.length; i++) {
            ti = (TextView)inflater.inflate(R.layout.equation_result, null);
            placeLabel(ti, coordinates[i][0], coordinates[i][1]);
            frame.addView(ti);

            // Box 7 gets text "10" and a white background and is not registered with numInput, so
            // it cannot be typed into.
            if(i == coordinates.length - 2) {
                // 倒数第二个位置固定为10
                ti.setText("10");
                ti.setBackgroundColor(Color.WHITE);
            } else {
                // 添加到输入法上
                if(numInput != null) {
                    numInput.associateTextView(ti);
                }

                // 如果是第一个可填答案输入框
                if(i == 4) {
                    ti.requestFocus();
                }

                // 指定索引
                int index2 = i - 4;
                if(i > coordinates.length - 2) {
                    // 如果在倒数第二个后，索引减一（因为写死成10了）
                    index2 --;
                }
                // Missing entries and "-1" placeholders both show an empty box, so a partly filled
                // saved answer restores its blanks.
                if(index2 >= as.length) {
                    // 没有对应答案时置空
                    ti.setText("");
                } else {
                    // 答案中的-1位置应该留空（代表之前没有填完）
                    if(as[index2].equals("-1")) {
                        ti.setText("");
                    } else {
                        ti.setText(as[index2]);
                    }
                }
            }
        }

        // Without equationZone the frame is built but never shown.
        if(equationZone != null) {
            equationZone.addView(frame);
        }
    }

    /**
     * Expects four comma-separated integers: the result, two split parts and the result again. Any
     * blank ("-1") or fewer than four entries fails, and a non-numeric entry makes Integer.valueOf
     * throw NumberFormatException. Example "3+8" (left table): r1=11, ai[2] must be 10-8=2 and
     * ai[1]+ai[2]=3, so "11,1,2,11" passes. Example "8+3" (right table): ai[1]=10-8=2 and
     * ai[1]+ai[2]=3, so "11,2,1,11" passes.
     */
    @Override
    public boolean isAnswerCorrect(String equation, String answer) {
        String[] as = answer.split(",");
        // 长度小于4或包括-1说明有没填完的，不正确
        if(as.length < 4 || answer.contains("-1")) {
            return false;
        }

        // 根据算式得到计算结果
        int r1 = AppUtils.evaluateExpression(equation);

        // 提取所有答案
        int ai[] = new int[as.length];
        for(int i = 0; i < as.length; i++) {
            ai[i] = Integer.valueOf(as[i]);
        }

        // 判断前四个答案是否正确：
        // 1. 第一个和第四个答案是否正确
        if(ai[0] != ai[3] || ai[0] != r1) {
            return false;
        }

        // 2. 判断第2、3个答案是否正确
        ArrayList<Integer> numbers = AppUtils.extractNumbers(equation);
        int n1 = numbers.get(0);
        int n2 = numbers.get(1);
        boolean left = false;
        if(n1 <= n2) {
            left = true;
        }
        if(left) {
            // 如果是左侧凑十图，根据十的缺口判断
            if((ai[2] + n2 != 10) || (ai[1] + ai[2] != n1)) {
                return false;
            }
        } else {
            // 如果是右侧凑十图，根据十的缺口判断
            if((ai[1] + n1 != 10) || (ai[1] + ai[2] != n2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 按给定视图的可用尺寸构造显示正确答案的算式视图。
     *
     * @param ti 提供可用尺寸的视图
     * @param equation 算式
     *
     * @return 显示正确答案的视图
     */
    private View createEquationView(View ti, String equation) {
        // Builds a read-only copy of the question with the expected answers filled in at 16sp. It
        // is scaled to the padded inner size of the given view, so that view must already be laid
        // out. The same table choice as buildEquationLayout keeps the digits aligned with the
        // image.
        ArrayList<Integer> numbers = AppUtils.extractNumbers(equation);
        ArrayList<String> calls = AppUtils.extractOperators(equation);
        calls.add("=");

        int coordinates[][];

        int left = 0; // 如果第一个数小于等于第二个数，使用左侧凑十图，否则使用右侧凑十图
        if(numbers.get(0) <= numbers.get(1)) {
            coordinates = leftPositions;
            left = 0;
        } else {
            coordinates = rightPositions;
            left = 1;
        }

        FrameLayout frame = new FrameLayout(getActivity());
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)frame.getLayoutParams();
        if(frameParams == null) {
            frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            frameParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            frameParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // The center gravity takes effect only when the parent reads FrameLayout.LayoutParams.
        frameParams.gravity = Gravity.CENTER;
        frame.setLayoutParams(frameParams);

        // These locals shadow the fields, so the page's own scale and work size stay untouched by
        // dialog rendering.
        int workWidth = ti.getWidth() - ti.getPaddingLeft() - ti.getPaddingRight();
        int workHeight = ti.getHeight() - ti.getPaddingTop() - ti.getPaddingBottom();
        int borderLength = workWidth <= workHeight ? workWidth : workHeight;
        float unitX = 1.0f * borderLength / 400;
        float unitY = unitX;

        // 添加凑十图
        ImageView image = new ImageView(getActivity());
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(borderLength, borderLength);
        }
        params.width = borderLength;
        params.height = borderLength;
        image.setLayoutParams(params);
        image.setImageResource(left == 0 ? R.drawable.cou_shi_left : R.drawable.cou_shi_right);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        frame.addView(image);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TextView tvi;

        // 依次根据位置数组放置的控件：
        // 第一个数字
        tvi = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvi.setText(String.valueOf(numbers.get(0)));
        placeView(tvi, coordinates[0][0], coordinates[0][1], unitX, unitY);
        frame.addView(tvi);

        // 第一个运算符
        tvi = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvi.setText(calls.get(0));
        placeView(tvi, coordinates[1][0], coordinates[1][1], unitX, unitY);
        frame.addView(tvi);

        // 第二个数字
        tvi = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvi.setText(String.valueOf(numbers.get(1)));
        placeView(tvi, coordinates[2][0], coordinates[2][1], unitX, unitY);
        frame.addView(tvi);

        // 第二个运算符
        tvi = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvi.setText(calls.get(1));
        placeView(tvi, coordinates[3][0], coordinates[3][1], unitX, unitY);
        frame.addView(tvi);

        // 可以填答案的区域
        int r1 = numbers.get(0);
        int r2 = numbers.get(1);
        String ass[] = new String[4];
        ass[0] = ass[3] = String.valueOf(r1 + r2);
        if(left == 0) {
            int gap = 10 - r2;
            ass[2] = String.valueOf(gap);
            ass[1] = String.valueOf(r1 - gap);
        } else {
            int gap = 10 - r1;
            ass[1] = String.valueOf(gap);
            ass[2] = String.valueOf(r2 - gap);
        }
        for(int i = 4; i < coordinates.length; i++) {
            tvi = (TextView)inflater.inflate(R.layout.equation_result, null);
            tvi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            placeView(tvi, coordinates[i][0], coordinates[i][1], unitX, unitY);
            frame.addView(tvi);

            tvi.setBackgroundColor(Color.WHITE);
            // 依次填入正确答案，倒数第二处固定为10
            switch(i - 4) {
                case 0:
                    tvi.setText(ass[0]);
                    break;
                case 1:
                    tvi.setText(ass[1]);
                    break;
                case 2:
                    tvi.setText(ass[2]);
                    break;
                case 3:
                    tvi.setText("10");
                    break;
                case 4:
                    tvi.setText(ass[3]);
                    break;
            }
        }

        return frame;
    }

    /**
     * 私有方法，按工作空间比例把控件放到指定位置。
     *
     * @param ti 指定要放置的TextView
     * @param x 以400为边长的坐标系中的x坐标
     * @param y 以400为边长的坐标系中的y坐标
     */
    private void placeLabel(TextView ti, int x, int y) {
        // Positions the label so that its 40dp minimum width is centered on x. Its top sits one
        // text height plus 6dp above y, so the text ends near the point. With density 2, a 1.5
        // unit and point (120,66), x=180-40=140.
        int borderLength = AppUtils.dpToPx(getActivity(), 40);
        int txtSize = AppUtils.spToPx(getActivity(), 26);
        int borderHeight = AppUtils.dpToPx(getActivity(), 3) * 2 + txtSize;

        ViewGroup.LayoutParams params = ti.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ti.setLayoutParams(params);

        ti.setMinimumWidth(borderLength);

        ti.setX(x * unitX - borderLength / 2);
        ti.setY(y * unitY - borderHeight);
    }

    /**
     * Same placement as placeLabel, but for the 16sp dialog view, with the scale passed in instead
     * of read from the fields.
     */
    private void placeView(View ti, int x, int y, float unitX, float unitY) {
        int borderLength = AppUtils.dpToPx(getActivity(), 40);
        int txtSize = AppUtils.spToPx(getActivity(), 16);
        int borderHeight = AppUtils.dpToPx(getActivity(), 3) * 2 + txtSize;

        ViewGroup.LayoutParams params = ti.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ti.setLayoutParams(params);

        ti.setMinimumWidth(borderLength);

        ti.setX(x * unitX - borderLength / 2);
        ti.setY(y * unitY - borderHeight);
    }

    private String collectAnswers() {
        // Joins the texts of the associated views in the order getAssociatedTextViews returns
        // them, writing -1 for empty ones. Boxes "11", "", "2" and "11" give "11,-1,2,11", the
        // format isAnswerCorrect and buildEquationLayout read.
        ArrayList<TextView> tvs = getAssociatedTextViews();
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < tvs.size(); i++) {
            String s = tvs.get(i).getText().toString();
            if(TextUtils.isEmpty(s)) {
                buffer.append("-1");
            } else {
                buffer.append(s);
            }
            if(i < tvs.size() - 1) {
                buffer.append(',');
            }
        }

        return buffer.toString();
    }

    /**
     * Confirm callback of the mode-0 result dialog. A correct answer advances, wrapping and
     * reshuffling after the last question. A wrong answer opens a prompt showing the solution,
     * whose OK button then advances the same way.
     */
    private static class AnswerConfirmListener implements ConfirmDialog.Callback {
        private final EquationFillPage page;
        private final boolean isCorrect;
        private final String equation;
        AnswerConfirmListener(EquationFillPage pg, boolean correct, String equation) {
            this.page = pg;
            this.isCorrect = correct;
            this.equation = equation;
        }
        @Override
        public void onConfirm(View confirm) {
            if(isCorrect) {
                // 回答正确，准备下一题
                page.currentIndex++;
                if(page.currentIndex >= page.questions.size()) {
                    page.currentIndex = 0;
                    Collections.shuffle(page.questions);
                }
                page.showQuestion(page.currentIndex);
            } else {
                // 回答不正确，显示当前正确答案
                PromptDialog dialog = new PromptDialog(page.getActivity());
                dialog.setTitle(R.string.correct_result_title);
                dialog.disableCloseBt();
                dialog.setButton(R.string.ok);

                // 工作区布局完成后填入正确答案视图
                ViewGroup vg = (ViewGroup)dialog.getWorkSpace();
                vg.getViewTreeObserver().addOnGlobalLayoutListener(new AddViewListener(this, vg));

                dialog.setOnClickListener(new NextQuestionClickListener(this));
                dialog.show();
            }
        }

        /**
         * Clears the work space and adds the solution sized to it. The listener then removes
         * itself so the view is not rebuilt on each later layout pass.
         */
        private static class AddViewListener implements ViewTreeObserver.OnGlobalLayoutListener{
            private final AnswerConfirmListener listener;
            private final ViewGroup workSpace;
            AddViewListener(AnswerConfirmListener listener, ViewGroup workSpace) {
                this.listener = listener;
                this.workSpace = workSpace;
            }

            @Override
            public void onGlobalLayout() {
                workSpace.removeAllViews();
                View view = createEquationViewFor(listener.page, workSpace, listener.equation);
                workSpace.addView(view);
                
                // 移除监听器
                workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        /**
         * Advances exactly as the correct-answer branch does, after the solution has been seen.
         */
        private static class NextQuestionClickListener implements PromptDialog.OnClickListener{
            private final AnswerConfirmListener listener;
            NextQuestionClickListener(AnswerConfirmListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(PromptDialog dialog, View button) {
                // 准备下一题
                listener.page.currentIndex++;
                if(listener.page.currentIndex >= listener.page.questions.size()) {
                    listener.page.currentIndex = 0;
                    Collections.shuffle(listener.page.questions);
                }
                listener.page.showQuestion(listener.page.currentIndex);
            }
        }
    }

    /**
     * Confirm callback for mode 3. It only shows the solution prompt when the answer was wrong,
     * and it never moves to another question.
     */
    private static class WrongAnswerConfirmListener implements ConfirmDialog.Callback {
        private final EquationFillPage page;
        private final boolean isCorrect;
        private final String equation;
        WrongAnswerConfirmListener(EquationFillPage pg, boolean correct, String equation) {
            this.page = pg;
            this.isCorrect = correct;
            this.equation = equation;
        }
        @Override
        public void onConfirm(View confirm) {
            if(!isCorrect) {
                // 回答不正确，显示当前正确答案
                PromptDialog dialog = new PromptDialog(page.getActivity());
                dialog.setTitle(R.string.correct_result_title);
                dialog.disableCloseBt();
                dialog.setButton(R.string.ok);

                // 工作区布局完成后填入正确答案视图
                ViewGroup vg = (ViewGroup)dialog.getWorkSpace();
                vg.getViewTreeObserver().addOnGlobalLayoutListener(new ShowResultListener(this, vg));

                dialog.show();
            }
        }

        /**
         * Same one-shot build of the solution view as AddViewListener.
         */
        private static class ShowResultListener implements ViewTreeObserver.OnGlobalLayoutListener{
            private final WrongAnswerConfirmListener listener;
            private final ViewGroup workSpace;
            ShowResultListener(WrongAnswerConfirmListener listener, ViewGroup workSpace) {
                this.listener = listener;
                this.workSpace = workSpace;
            }

            @Override
            public void onGlobalLayout() {
                workSpace.removeAllViews();
                View view = createEquationViewFor(listener.page, workSpace, listener.equation);
                workSpace.addView(view);

                // 移除监听器
                workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 方便内部类调用的公有静态方法，目前仅限调用私有方法<code>createEquationView</code>。
     *
     * @param page 针对的Fragment
     * @param tvi 提供可用尺寸的视图
     * @param equation 算式
     *
     * @return 返回创建的视图
     */
    public static View createEquationViewFor(EquationFillPage page, View tvi, String equation) {
        // Callers pass the dialog work space from inside onGlobalLayout, when its width and height
        // are already set.
        return page.createEquationView(tvi, equation);
    }

    /**
     * 方便内部类调用的公有静态方法，目前仅限调用私有方法<code>buildEquationLayout</code>。
     *
     * @param page 针对的Fragment
     * @param index 题索引
     * @param equation 算式
     */
    public static void buildEquationLayoutFor(EquationFillPage page, int index, String equation) {
        // Reached from SizeListener's runnable after workWidth and workHeight have been recorded,
        // so the unit scale is non-zero.
        page.buildEquationLayout(index, equation);
    }
}
