/*
 * Shows two-operand equation questions on a 400-unit square grid scaled to the workspace, collects
 * typed answers and checks them. The learner fills four slots: the result, the amount that takes
 * the first operand down to 10, the rest of the second operand, and the result again, while a
 * fifth slot shows a fixed 10. showEquation waits for the workspace to be measured before
 * buildEquationLayout places the views, and buildEquationView draws the same grid solved for the
 * answer dialogs. The option handlers branch on examMode and share currentIndex, questions and
 * answers with the callback classes.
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
import com.nordevio.huawei.R;

import java.util.ArrayList;
import java.util.Collections;

public class EquationExercise extends ExerciseFragment {
    /**
     * Workspace size in pixels, set by GlobalLayoutSizer; zero means unmeasured and makes
     * showEquation defer.
     */
    public int workspaceWidth = 0;
    public int workspaceHeight = 0;
    /**
     * Pixels per grid unit: the workspace's shorter side divided by 400, equal on both axes.
     */
    public float scaleX = 0;
    public float scaleY = 0;

    /**
     * Grid anchors as {x, y}: 0 to 3 hold operand, operator, operand and the appended operator; 4
     * to 8 are result slots, where 7 is the fixed 10 and 4, 5, 6, 8 take input in that order.
     */
    public final int[][] gridPositions = {
            {65, 66},
            {124, 66},
            {184, 66},
            {240, 66},
            {306, 66},
            {145, 165},
            {225, 165},
            {103, 280},
            {161, 376}};

    /**
     * Joins the associated views' texts with commas and writes -1 for an empty one, so views
     * holding 8, empty, 2 and 8 give "8,-1,2,8". answers stores this format, and isAnswerCorrect
     * and buildEquationLayout parse it.
     */
    public final String collectAnswer()
    {
        ArrayList<TextView> tvs = getAssociatedTextViews();
        StringBuffer answerBuf = new StringBuffer();

        for (int i=0;i<tvs.size();i++)
        {
            TextView tv = tvs.get(i);
            String tempAnswer = tv.getText().toString();

            if (TextUtils.isEmpty(tempAnswer))
                answerBuf.append("-1");
            else
                answerBuf.append(tempAnswer);

            if (i<tvs.size()-1)
                answerBuf.append(',');
        }

        return answerBuf.toString();
    }

    /**
     * Needs workspaceWidth and workspaceHeight set first: with a zero size the scale is 0 and
     * every view lands at the same spot near the top-left corner.
     */
    public final void buildEquationLayout(int index, String question)
    {
        // 先获取问题表达式中的数字与运算符
        ArrayList<Integer> operands = AppUtils.extractNumbers(question);
        ArrayList<String> operators = AppUtils.extractOperators(question);
        // With a single-operator question, the trailing "=" becomes operators.get(1) and fills the
        // fourth fixed slot.
        operators.add("=");

        FrameLayout fl = new FrameLayout(getActivity());
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) fl.getLayoutParams();

        if (flp == null)
        {
            flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        fl.setLayoutParams(flp);

        // 根据屏幕分辨率对布局空间进行缩放
        int minScreen = workspaceWidth > workspaceHeight ? workspaceHeight : workspaceWidth;
        // A 1080 by 800 workspace gives minScreen 800 and scale 2.0, so grid x 65 maps to pixel
        // 130 before placeView's offset.
        scaleX = minScreen * 1.0f / 400;
        scaleY = scaleX;

        ImageView screenIV = new ImageView(getActivity());
        ViewGroup.LayoutParams ivlp = screenIV.getLayoutParams();

        if (ivlp == null)
        {
            ivlp = new ViewGroup.LayoutParams(minScreen, minScreen);
        }
        else
        {
            ivlp.width = minScreen;
            ivlp.height = minScreen;
        }

        screenIV.setLayoutParams(ivlp);
        screenIV.setImageResource(R.drawable.ping_shi);
        screenIV.setScaleType(ImageView.ScaleType.FIT_XY);
        fl.addView(screenIV);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        TextView num1TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        num1TV.setText(String.valueOf(operands.get(0)));
        placeView(num1TV, gridPositions[0][0], gridPositions[0][1]);
        fl.addView(num1TV);

        TextView symbol1TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        symbol1TV.setText(operators.get(0));
        placeView(symbol1TV, gridPositions[1][0], gridPositions[1][1]);
        fl.addView(symbol1TV);

        TextView num2TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        num2TV.setText(String.valueOf(operands.get(1)));
        placeView(num2TV, gridPositions[2][0], gridPositions[2][1]);
        fl.addView(num2TV);

        TextView symbol2TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        symbol2TV.setText(operators.get(1));
        placeView(symbol2TV, gridPositions[3][0], gridPositions[3][1]);
        fl.addView(symbol2TV);

        // Stored entries for this question, one per input slot in association order.
        String[] tempAS = answers[index].split(",");

        for (int i=4;i<gridPositions.length;i++)
        {
            TextView resultTV = (TextView) inflater.inflate(R.layout.equation_result, null);

            placeView(resultTV, gridPositions[i][0], gridPositions[i][1]);
            fl.addView(resultTV);

            // Slot 7 is the given 10: it is never associated with input, so collectAnswer skips
            // it.
            if (i == gridPositions.length-2)
            {
                resultTV.setText("10");
                resultTV.setBackgroundColor(Color.WHITE);
            }
            else
            {
                if (numInput != null)
                    numInput.associateTextView(resultTV);

                int index1 = i-4;
                // Focus starts on slot 4, the result after the equals sign.
                if (index1 == 0) resultTV.requestFocus();

                // Slot 8 follows the skipped slot 7, so its stored entry is at index 3.
                if (i>gridPositions.length-2)
                    index1 -= 1;

                // Missing entries and -1 placeholders show as empty; a blank stored answer splits
                // into one empty string, which leaves every slot empty.
                if (index1>=tempAS.length)
                    resultTV.setText("");
                else
                {
                    if (tempAS[index1].equals("-1"))
                        resultTV.setText("");
                    else
                        resultTV.setText(tempAS[index1]);
                }
            }
        }

        if (equationZone != null)
            equationZone.addView(fl);
    }

    /**
     * In examMode 2 or 3, saves the entries and steps forward; from index 2 of 10 the note becomes
     * "4/10". On the last question a centred toast appears and nothing moves. Saving comes first,
     * so the entries survive a refused move.
     */
    @Override
    public void onOption1Selected(TextView tv)
    {
        if (examMode==2 || examMode==3)
        {
            answers[currentIndex] = collectAnswer();

            if ((currentIndex+1)>=questions.size())
            {
                Toast toast = Toast.makeText(getActivity(), R.string.is_last_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            currentIndex++;
            showQuestion(currentIndex);
            showNote((currentIndex+1)+"/"+questions.size());
        }
    }

    /**
     * Backward counterpart of onOption1Selected, refusing at index 0.
     */
    @Override
    public void onOption2Selected(TextView tv)
    {
        if (examMode==2 || examMode==3)
        {
            answers[currentIndex] = collectAnswer();

            if (currentIndex==0)
            {
                Toast toast = Toast.makeText(getActivity(), R.string.is_first_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            currentIndex--;
            showQuestion(currentIndex);
            showNote((currentIndex+1)+"/"+questions.size());
        }
    }

    /**
     * Checks the current answer but reacts only in examMode 3, with a result dialog whose confirm
     * goes to WrongAnswerCallback; sound 1 plays when right, 2 when wrong.
     */
    @Override
    public void onOption3Selected(TextView tv)
    {
        String question = questions.get(currentIndex);
        ArrayList<TextView> tvs = getAssociatedTextViews();

        if (tvs==null) return;

        String answer = collectAnswer();

        boolean isAnswerCorrect = isAnswerCorrect(question, answer);

        if (examMode==3)
        {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setImage(isAnswerCorrect ? R.drawable.right : R.drawable.error);
            dialog.setButton(R.string.complete, new WrongAnswerCallback(this, isAnswerCorrect, question));
            dialog.show();
            SoundPlayer.getInstance().play(isAnswerCorrect ? 1 : 2, false);
        }
    }

    /**
     * Submits the current answer: examMode 0 shows a result dialog whose confirm advances via
     * AnswerCallback; 1 continues on a right answer and ends the run on a wrong one; 2 stores the
     * answer and ends the exam; 3 stores it and ends the correction pass.
     */
    @Override
    public void onOption0Selected(TextView tv)
    {
        String question = questions.get(currentIndex);
        ArrayList<TextView> tvs = getAssociatedTextViews();

        if (tvs==null) return;

        String answer = collectAnswer();

        // 根据题目类型判断答案正确与否
        boolean isAnswerCorrect = isAnswerCorrect(question, answer);

        // 根据考试模式进行相应处理
        if (examMode==0)
        {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setImage(isAnswerCorrect ? R.drawable.right : R.drawable.error);
            dialog.setButton(R.string.complete, new AnswerCallback(this, isAnswerCorrect, question));
            dialog.show();
            SoundPlayer.getInstance().play(isAnswerCorrect ? 1 : 2, false);
        }
        else if (examMode==1)
        {
            if (isAnswerCorrect)
            {
                SoundPlayer.getInstance().play(3, false);

                // questionNumber counts right answers in the run and is shown as the note, while
                // currentIndex wraps and reshuffles so the run can outlast the list.
                questionNumber++;
                currentIndex++;

                if (currentIndex>=questions.size())
                {
                    currentIndex = 0;
                    Collections.shuffle(questions);
                }

                showQuestion(currentIndex);
                showNote(String.valueOf(questionNumber));
            }
            else
            {
                cancelTimer();
                showChallengeOver();
            }
        }
        else if (examMode==2)
        {
            // Storing first means answers holds the last question's entries too when showExamOver
            // runs.
            answers[currentIndex] = collectAnswer();
            cancelTimer();
            showExamOver();
        }
        else if (examMode==3)
        {
            answers[currentIndex] = collectAnswer();
            showCorrectionOver();
        }
    }

    /**
     * Accepts only four filled, consistent slots. If evaluateExpression gives 8 for "13-5", then
     * "8,3,2,8" passes: both results are 8, 13 minus 3 is 10, and 3 plus 2 is 5.
     */
    @Override
    public boolean isAnswerCorrect(String question, String answer)
    {
        String[] answers = answer.split(",");

        // Fewer than four fields, or any -1 placeholder, fails before parsing; an empty answer
        // splits into a single field.
        if (answers.length<4 || answer.contains("-1"))
            return false;

        int qValue = AppUtils.evaluateExpression(question);

        int[] values = new int[answers.length];

        for (int i=0;i<answers.length;i++)
            values[i] = Integer.valueOf(answers[i]);

        if ( (values[0]!=values[3]) || (values[0]!=qValue))
            return false;

        // 重新计算算式
        ArrayList<Integer> numbers = AppUtils.extractNumbers(question);
        int number1 = numbers.get(0);
        int number2 = numbers.get(1);

        // Field 1 must bring the first operand to exactly 10, and together with field 2 it must
        // sum to the second operand.
        if (  ((number1-values[1])!=10)
                || ((values[1]+values[2])!=number2) )
            return false;

        return true;
    }

    /**
     * Builds at once if the workspace is measured. Otherwise it registers a GlobalLayoutSizer on
     * workSpace, which records the size after layout and then builds with the same index and
     * question. With rootView null nothing is built.
     */
    @Override
    public void showEquation(final int index, final String question)
    {
        // 如果尚未取得界面参数则执行此段代码
        if (workspaceWidth==0 || workspaceHeight==0)
        {
            if (rootView==null)
                return;

            FrameLayout workspaceFL = (FrameLayout) rootView.findViewById(R.id.workSpace);

            // 当主界面空间渲染完毕后，监听该事件以便正确获取空间大小
            ViewTreeObserver treeObserver = workspaceFL.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(new GlobalLayoutSizer(this, workspaceFL, index, question));

            return;
        }

        buildEquationLayout(index, question);
    }

    /**
     * Sets v's left edge so a 40dp-wide view is centred on grid x, and its top so that a height of
     * 26sp plus twice 3dp ends at grid y. Width stays wrap-content, so wider text extends to the
     * right.
     */
    public final void placeView(View v, int x, int y)
    {
        int minimumW = AppUtils.dpToPx(getActivity(), 40);
        int fontSize = AppUtils.spToPx(getActivity(), 26);
        int h = fontSize + AppUtils.dpToPx(getActivity(), 3)*2;
        int w = FrameLayout.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams vlp = v.getLayoutParams();

        if (vlp == null)
            vlp = new ViewGroup.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
        else
        {
            vlp.width = w;
            vlp.height =  FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        v.setLayoutParams(vlp);
        v.setMinimumWidth(minimumW);

        float x1 = x * scaleX - minimumW/2;
        float y1 = y * scaleY - h;
        v.setX(x1);
        v.setY(y1);
    }

    /**
     * Same as placeView, but with a 16sp height estimate and caller-given scales, for the dialog
     * grid.
     */
    public final void placeViewScaled(View v, int x, int y, float sX, float sY)
    {
        int minimumW = AppUtils.dpToPx(getActivity(), 40);
        int fontSize = AppUtils.spToPx(getActivity(), 16);
        int h = fontSize + AppUtils.dpToPx(getActivity(), 3)*2;
        int w = FrameLayout.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams vlp = v.getLayoutParams();

        if (vlp == null)
            vlp = new ViewGroup.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
        else
        {
            vlp.width = w;
            vlp.height =  FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        v.setLayoutParams(vlp);
        v.setMinimumWidth(minimumW);

        float x1 = x * sX - minimumW/2;
        float y1 = y * sY - h;
        v.setX(x1);
        v.setY(y1);
    }

    /**
     * Returns a solved copy of the grid fitted inside cv for the answer dialogs. cv must already
     * be laid out, since its size sets the scale, which is why the layout listeners call this. No
     * slot is associated with numInput.
     */
    public final View buildEquationView(View cv, String question)
    {
        // 先获取问题表达式中的数字与运算符
        ArrayList<Integer> operands = AppUtils.extractNumbers(question);
        ArrayList<String> operators = AppUtils.extractOperators(question);
        operators.add("=");

        FrameLayout fl = new FrameLayout(getActivity());
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) fl.getLayoutParams();

        if (flp == null)
        {
            flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        flp.gravity = Gravity.CENTER;
        fl.setLayoutParams(flp);

        // Padding is excluded and the shorter side wins: 600 by 500 with 20px padding gives 460
        // and a scale of 1.15.
        int w = cv.getWidth()-cv.getPaddingLeft()-cv.getPaddingRight();
        int h = cv.getHeight()-cv.getPaddingTop()-cv.getPaddingBottom();
        w = w > h ? h : w;
        float sX = w * 1.0f / 400;
        float sY = sX;

        ImageView screenIV = new ImageView(getActivity());
        ViewGroup.LayoutParams ivlp = screenIV.getLayoutParams();

        if (ivlp == null)
        {
            ivlp = new ViewGroup.LayoutParams(w, w);
        }
        else
        {
            ivlp.width = w;
            ivlp.height =  w;
        }

        screenIV.setLayoutParams(ivlp);
        screenIV.setImageResource(R.drawable.ping_shi);
        screenIV.setScaleType(ImageView.ScaleType.FIT_XY);
        fl.addView(screenIV);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        TextView num1TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        num1TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        num1TV.setText(String.valueOf(operands.get(0)));
        placeViewScaled(num1TV, gridPositions[0][0], gridPositions[0][1], sX, sY);
        fl.addView(num1TV);

        TextView symbol1TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        symbol1TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        symbol1TV.setText(operators.get(0));
        placeViewScaled(symbol1TV, gridPositions[1][0], gridPositions[1][1], sX, sY);
        fl.addView(symbol1TV);

        TextView num2TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        num2TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        num2TV.setText(String.valueOf(operands.get(1)));
        placeViewScaled(num2TV, gridPositions[2][0], gridPositions[2][1], sX, sY);
        fl.addView(num2TV);

        TextView symbol2TV = (TextView) inflater.inflate(R.layout.equation_num, null);
        symbol2TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        symbol2TV.setText(operators.get(1));
        placeViewScaled(symbol2TV, gridPositions[3][0], gridPositions[3][1], sX, sY);
        fl.addView(symbol2TV);

        // 依次将表达式中的两个数字转换为整型
        int number1 = operands.get(0);
        int number2 = operands.get(1);

        // 根据数字的不同来计算正确答案
        int sum = number1 - number2;
        int sum1 = number1 - 10;
        int sum2 = number2 - sum1;
        // For "13-5" this is {8, 3, 2, 8}: 13 less 10 is 3, and 5 less 3 is 2. The values always
        // come from subtraction, whatever operator text is displayed.
        int[] sums = {sum, sum1, sum2, sum};

        // 排版答案
        for (int i=4;i<gridPositions.length;i++)
        {
            TextView resultTV = (TextView) inflater.inflate(R.layout.equation_result, null);
            resultTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            placeViewScaled(resultTV, gridPositions[i][0], gridPositions[i][1], sX, sY);
            fl.addView(resultTV);
            resultTV.setBackgroundColor(Color.WHITE);

            // Slots 4 and 8 take the result, 5 the part that reaches 10, 6 the remainder, and 7
            // the fixed 10.
            switch (i)
            {
                case 4:
                    resultTV.setText(String.valueOf(sums[3]));
                    break;

                case 5:
                    resultTV.setText(String.valueOf(sums[1]));
                    break;

                case 6:
                    resultTV.setText(String.valueOf(sums[2]));
                    break;

                case 7:
                    resultTV.setText("10");
                    break;

                case 8:
                    resultTV.setText(String.valueOf(sums[0]));
                    break;

                default:
                    break;
            }
        }

        return fl;
    }
}
