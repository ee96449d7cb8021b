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

/**
 * Fragment for one exercise type: it draws a two-operand equation over a square background image
 * and collects four typed entries from result cells. It checks those entries against a working
 * that splits the first operand into ten plus a remainder. Cell positions come from a fixed
 * 400-unit design square scaled to the measured work area.
 */
public class EquationPage extends ExerciseFragment {
    /**
     * Zero means the work area has not been measured yet; showEquation then waits for a layout
     * pass to supply real sizes and keeps them for later calls.
     */
    public int viewWidth = 0, viewHeight = 0;
    /**
     * Each pair is an (x, y) point in a 400 by 400 design square: x is the cell's horizontal
     * centre and y its bottom edge, as placeCell positions them. Indices 0 to 3 hold operand,
     * operator, operand and equals sign. Indices 4 to 8 are result cells: index 6 shows a fixed 10
     * and the other four take input.
     */
    public final int[][] cellPositions = {
        {120, 66}, {180, 66}, {240, 66},
        {280, 66}, {336, 66},
        {80, 165}, {160, 165},
        {204, 280},
        {145, 376}};
    /**
     * buildEquationLayout writes these before any placeCell call, because placeCell reads them to
     * map design coordinates to pixels.
     */
    public float scaleX = 0, scaleY = 0;

    @Override
    public boolean isAnswerCorrect(String expression, String inputAnswer) {
        // The answer string comes from collectAnswers, with one comma-separated entry per input
        // cell and -1 marking an empty cell.
        String[] inputs = inputAnswer.split(",");
        // Fewer than four entries, or any empty cell, fails at once, before any entry is parsed.
        if (inputs.length < 4 || inputAnswer.contains("-1"))
            return false;

        int expressionAnswer = AppUtils.evaluateExpression(expression);
        int[] inputValues = new int[inputs.length];

        for (int i = 0; i < inputs.length; i++)
            inputValues[i] = Integer.valueOf(inputs[i]);

        // Entries 0 and 3 both hold the final result, and each must equal the evaluated
        // expression.
        if (inputValues[0] != inputValues[3] || inputValues[0] != expressionAnswer)
            return false;

        ArrayList<Integer> operands = AppUtils.extractNumbers(expression);
        int operand1 = operands.get(0);
        int operand2 = operands.get(1);
        // Entry 1 must be the first operand minus ten, and entry 2 must be ten minus the second
        // operand. Example: for operands 13 and 5, with the expression evaluating to 8, the input
        // "8,3,5,8" passes because 3 + 10 = 13 and 5 + 5 = 10.
        return (inputValues[1] + 10 == operand1) && ((inputValues[2] + operand2) == 10);
    }

    /**
     * Joins the text of every associated input cell with commas, in the order
     * getAssociatedTextViews returns them. An empty cell is written as -1 so that entry positions
     * stay aligned. Example: cells "8", "", "5" and "8" give "8,-1,5,8".
     */
    public final String collectAnswers() {
        ArrayList<TextView> textViews = getAssociatedTextViews();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < textViews.size(); i++) {
            String answer = textViews.get(i).getText().toString();
            if (TextUtils.isEmpty(answer))
                buffer.append("-1");
            else
                buffer.append(answer);
            // No separator follows the last cell, so n cells yield exactly n entries when the
            // string is split.
            if (i < textViews.size() - 1)
                buffer.append(',');
        }

        return buffer.toString();
    }

    /**
     * Positions a cell with the shared scaleX and scaleY fields, so buildEquationLayout must have
     * set them first.
     */
    public final void placeCell(View cellView, int x, int y) {
        //control the edit cell size
        int cellMinWidth = AppUtils.dpToPx(getActivity(), 40);
        // Cell height is taken as 26sp of text plus 3dp of padding above and below. Subtracting it
        // from y makes the design y the cell's bottom edge.
        int cellFixHeight = AppUtils.spToPx(getActivity(), 26) + AppUtils.dpToPx(getActivity(), 3) * 2;
        //update the layout params for the cellview
        ViewGroup.LayoutParams params = cellView.getLayoutParams();
        // A freshly inflated view with a null parent has no layout params, so a wrap-content set
        // is created here.
        if (params == null)
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        cellView.setLayoutParams(params);
        cellView.setMinimumWidth(cellMinWidth);
        // Subtracting half the minimum width centres the cell on x. Example: with a scale of 2.0,
        // a design x of 120 and a minimum width of 80 px, the left edge lands at 240 - 40 = 200
        // px.
        cellView.setX(x * scaleX - cellMinWidth / 2);
        cellView.setY(y * scaleY - cellFixHeight);
    }

    /**
     * Places a cell the same way as placeCell, but with caller-supplied scales and a 16sp text
     * height, for the smaller solution view. It leaves the scaleX and scaleY fields untouched.
     */
    public final void placeCellScaled(View cellView, int x, int y, float scaleX, float scaleY) {
        //control the edit cell size
        int cellMinWidth = AppUtils.dpToPx(getActivity(), 40);
        int cellFixHeight = AppUtils.spToPx(getActivity(), 16) + AppUtils.dpToPx(getActivity(), 3) * 2;
        //update the layout params for the cellview
        ViewGroup.LayoutParams params = cellView.getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        cellView.setLayoutParams(params);
        cellView.setMinimumWidth(cellMinWidth);
        cellView.setX(x * scaleX - cellMinWidth / 2);
        cellView.setY(y * scaleY - cellFixHeight);
    }

    /**
     * Builds the interactive equation for question i. A square background is sized to the shorter
     * side of the work area, with read-only cells for both operands and operators. Five result
     * cells follow; four are wired to the number input and refilled from answers[i].
     */
    public final void buildEquationLayout(int i, String expression) {
        // The expression must contain at least two numbers, since operands.get(1) is read below.
        ArrayList<Integer> operands = AppUtils.extractNumbers(expression);
        ArrayList<String> operators = AppUtils.extractOperators(expression);
        // Appending the equals sign means that, for a one-operator expression, operators.get(1) is
        // the "=" shown at position 3.
        operators.add("=");

        //create a container for the equation layout
        FrameLayout container = new FrameLayout(getActivity());
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams)container.getLayoutParams();
        if (containerLp == null)
            containerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        else {
            containerLp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            containerLp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        container.setLayoutParams(containerLp);

        //create container background
        int width = viewWidth > viewHeight ? viewHeight : viewWidth;
        //get the scale value
        float scale = width * 1.0f / 400.0f;
        // Dividing the shorter side by 400 maps the design square onto the square background.
        // Example: a 1080 by 1500 work area gives a width of 1080 and a scale of 2.7. Design point
        // (336, 66) then becomes about (907, 178) before centring.
        scaleX = scaleY = scale;
        ImageView img = new ImageView(getActivity());
        ViewGroup.LayoutParams imgLp = img.getLayoutParams();
        if (imgLp == null)
            imgLp = new ViewGroup.LayoutParams(width, width);
        else {
            imgLp.width = width;
            imgLp.height = width;
        }
        img.setLayoutParams(imgLp);
        // FIT_XY stretches the image to exactly width by width, so it matches the coordinate
        // square.
        img.setImageResource(R.drawable.po_shi);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(img);

        //construct the equation expression
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        TextView tvOperand1 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperand1.setText(String.valueOf(operands.get(0)));
        placeCell(tvOperand1, cellPositions[0][0], cellPositions[0][1]);
        container.addView(tvOperand1);

        TextView tvOperator1 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperator1.setText(operators.get(0));
        placeCell(tvOperator1, cellPositions[1][0], cellPositions[1][1]);
        container.addView(tvOperator1);

        TextView tvOperand2 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperand2.setText(String.valueOf(operands.get(1)));
        placeCell(tvOperand2, cellPositions[2][0], cellPositions[2][1]);
        container.addView(tvOperand2);

        TextView tvOperator2 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperator2.setText(operators.get(1));
        placeCell(tvOperator2, cellPositions[3][0], cellPositions[3][1]);
        container.addView(tvOperator2);

        // answers[i] must be non-null here; it holds the string last saved by collectAnswers for
        // this question.
        String [] associatedAnswers = answers[i].split(",");

        //add the result cells of the equation
        for (int j = 4; j < cellPositions.length; j++) {
            //result edit cell view
            TextView tv = (TextView)inflater.inflate(R.layout.equation_result, null);
            // Result cells are indices 4 through 8 of cellPositions.
            placeCell(tv, cellPositions[j][0], cellPositions[j][1]);
            container.addView(tv);

            //add the view to associate with input panel
            if (j != cellPositions.length - 3) {
                // Every result cell except index 6 (length minus 3) takes input. They are
                // associated in the order 4, 5, 7, 8, which matches answerIndex below. If numInput
                // is null, the cells still show saved text but are not associated. Focus goes to
                // index 4, the final-result cell on the top row.
                if (numInput != null)
                    numInput.associateTextView(tv);
                //focus the first result cell
                if (j - 4 == 0)
                    tv.requestFocus();

                //restore previous saved answers
                int answerIndex = (j > cellPositions.length - 3) ? j - 5 : j - 4;
                // answerIndex skips the fixed cell: indices 4 and 5 map to entries 0 and 1, and
                // indices 7 and 8 map to entries 2 and 3. A missing entry or the -1 placeholder
                // leaves the cell empty.
                if (answerIndex >= associatedAnswers.length)
                    tv.setText("");
                else {
                    if (associatedAnswers[answerIndex].equals("-1"))
                        tv.setText("");
                    else
                        tv.setText(associatedAnswers[answerIndex]);
                }
            } else {
                //this cell only shows the fixed ten instead of taking input
                tv.setText("10");
                tv.setBackgroundColor(Color.WHITE);
            }
        }

        // Without an equationZone the container is built but never attached.
        if (equationZone != null)
            equationZone.addView(container);

    }

    @Override
    public void showEquation(final int i, final String expression) {
        // With a known size the layout is built at once. Before the work area is laid out, its
        // width and height would read as zero.
        if (viewWidth != 0 && viewHeight != 0) {
            buildEquationLayout(i, expression);
        } else {
            //render asynchronous to get the real size of the view
            if (rootView == null)
                return;

            // rootView must already be inflated; when it is null, nothing is shown for this call.
            FrameLayout container = (FrameLayout) rootView.findViewById(R.id.workSpace);
            container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewWidth = container.getWidth();
                        viewHeight = container.getHeight();
                        // Removing the listener makes the build happen once, on the first layout
                        // pass, rather than on every later pass. The stored sizes then let future
                        // calls build synchronously.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buildEquationLayout(i, expression);
                            }
                        });
                    }
                });

        }

    }

    /**
     * Acts only in exam mode 3. It scores the current cells and shows a right or wrong dialog with
     * sound 1 or 2. After a wrong answer is confirmed, it opens a prompt showing the worked
     * solution. It never moves to another question.
     */
    @Override
    public void onOption3Selected(TextView bn) {
        final String expression = questions.get(currentIndex);
        // A null list of associated cells means no input is wired, so nothing is checked.
        ArrayList<TextView> associatedTextViews = getAssociatedTextViews();
        if (associatedTextViews == null)
            return;

        //check whether the answer is correct
        final boolean correct = isAnswerCorrect(expression, collectAnswers());

        if (examMode == 3) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setImage(correct ? R.drawable.right : R.drawable.error);
            dialog.setButton(R.string.complete, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm(View btn) {
                    if (correct == false) {
                        final PromptDialog dialog = new PromptDialog(getActivity());
                        dialog.setTitle(R.string.correct_result_title);
                        dialog.disableCloseBt();
                        dialog.setButton(R.string.ok);

                        final ViewGroup workSpace = (ViewGroup) dialog.getWorkSpace();
                        // The solution view sizes itself from the workspace's measured width and
                        // height. It is therefore built in the first global layout callback after
                        // the dialog shows, not before show().
                        workSpace.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Clearing first leaves the workspace holding only the solution
                                // view. The listener then removes itself so that later layout
                                // passes do not rebuild it.
                                workSpace.removeAllViews();
                                workSpace.addView(buildEquationView(workSpace, expression));
                                workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

                        dialog.show();
                    }
                }
            });

            dialog.show();
            SoundPlayer.getInstance().play(correct ? 1 : 2, false);
        }
    }

    /**
     * Builds a read-only copy of the equation filled with the correct working, sized to the given
     * container's inner area. The scale stays local and is passed to placeCellScaled, so the
     * page's scaleX and scaleY are not changed.
     */
    public final View buildEquationView(View container, String expression) {
        ArrayList<Integer> operands = AppUtils.extractNumbers(expression);
        ArrayList<String> operators = AppUtils.extractOperators(expression);
        operators.add("=");

        //create a container for the equation layout
        FrameLayout equationView = new FrameLayout(getActivity());
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams)equationView.getLayoutParams();
        if (containerLp == null)
            containerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        else {
            containerLp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            containerLp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Centre gravity places the equation in the middle of a FrameLayout parent.
        containerLp.gravity = Gravity.CENTER;
        equationView.setLayoutParams(containerLp);

        //create container background
        int w, h;
        // Padding is subtracted so the square fits the area inside the container. A container that
        // has not been measured gives a size of zero or less.
        w = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        h = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();

        int width = w > h ? h : w;
        //get the scale value
        float scale = width * 1.0f / 400.0f;

        ImageView img = new ImageView(getActivity());
        ViewGroup.LayoutParams imgLp = img.getLayoutParams();
        if (imgLp == null)
            imgLp = new ViewGroup.LayoutParams(width, width);
        else {
            imgLp.width = width;
            imgLp.height = width;
        }
        img.setLayoutParams(imgLp);
        img.setImageResource(R.drawable.po_shi);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        equationView.addView(img);

        //construct the equation expression
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        TextView tvOperand1 = (TextView)inflater.inflate(R.layout.equation_num, null);
        // Operand and operator cells are forced to 16sp, matching the 16sp height that
        // placeCellScaled assumes.
        tvOperand1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOperand1.setText(String.valueOf(operands.get(0)));
        placeCellScaled(tvOperand1, cellPositions[0][0], cellPositions[0][1], scale, scale);
        equationView.addView(tvOperand1);

        TextView tvOperator1 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperator1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOperator1.setText(operators.get(0));
        placeCellScaled(tvOperator1, cellPositions[1][0], cellPositions[1][1], scale, scale);
        equationView.addView(tvOperator1);

        TextView tvOperand2 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperand2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOperand2.setText(String.valueOf(operands.get(1)));
        placeCellScaled(tvOperand2, cellPositions[2][0], cellPositions[2][1], scale, scale);
        equationView.addView(tvOperand2);

        TextView tvOperator2 = (TextView)inflater.inflate(R.layout.equation_num, null);
        tvOperator2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOperator2.setText(operators.get(1));
        placeCellScaled(tvOperator2, cellPositions[3][0], cellPositions[3][1], scale, scale);
        equationView.addView(tvOperator2);

        //build the current correct answer for the equation
        int operand1 = operands.get(0);
        int operand2 = operands.get(1);

        //update the display the answer
        String [] results = new String[4];
        // results holds the four input entries in the order isAnswerCorrect expects. Example:
        // operands 13 and 5 give "8", "3", "5" and "8".
        results[0] = results[3] = String.valueOf(operand1 - operand2);
        results[1] = String.valueOf(operand1 - 10);
        results[2] = String.valueOf(10 - operand2);

        //add the result cells of the equation
        for (int j = 4; j < cellPositions.length; j++) {
            //result edit cell view
            TextView tv = (TextView)inflater.inflate(R.layout.equation_result, null);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            placeCellScaled(tv, cellPositions[j][0], cellPositions[j][1], scale, scale);
            equationView.addView(tv);

            tv.setBackgroundColor(Color.WHITE);
            // j - 4 runs from 0 to 4. Case 2 is the fixed-ten cell at index 6, so results[2] and
            // results[3] go to indices 7 and 8. With 13 and 5 the cells read 8, 3, 10, 5, 8.
            switch (j - 4) {
                case 0:
                    tv.setText(results[0]);
                    break;
                case 1:
                    tv.setText(results[1]);
                    break;
                case 2:
                    tv.setText("10");
                    break;
                case 3:
                    tv.setText(results[2]);
                    break;
                case 4:
                    tv.setText(results[3]);
                    break;
            }
        }

        return equationView;
    }

    /**
     * The submit action depends on examMode. Mode 0 is practice with feedback. Mode 1 counts
     * correct answers and ends on the first wrong one. Modes 2 and 3 save the current entries and
     * end the exam or the correction.
     */
    @Override
    public void onOption0Selected(TextView bn) {
        final String expression = questions.get(currentIndex);
        ArrayList<TextView> associatedTextViews = getAssociatedTextViews();
        if (associatedTextViews == null)
            return;

        //check whether the answer is correct
        final boolean correct = isAnswerCorrect(expression, collectAnswers());

        // In practice mode, a correct answer advances when the dialog is confirmed. A wrong one
        // first shows the worked solution and advances only when its OK button is clicked.
        // isAnswerCorrect runs in every mode, but only modes 0 and 1 use its result.
        if (examMode == 0) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setImage(correct ? R.drawable.right : R.drawable.error);
            dialog.setButton(R.string.complete, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm(View btn) {
                    if (correct) {
                        currentIndex++;
                        // Past the last question the index wraps to 0 and the list is reshuffled,
                        // so practice repeats in a new order.
                        if (currentIndex >= questions.size()) {
                            currentIndex = 0;
                            java.util.Collections.shuffle(questions);
                        }

                        showQuestion(currentIndex);
                    } else {
                        final PromptDialog dialog = new PromptDialog(getActivity());
                        dialog.setTitle(R.string.correct_result_title);
                        dialog.disableCloseBt();
                        dialog.setButton(R.string.ok);

                        final ViewGroup workSpace = (ViewGroup) dialog.getWorkSpace();
                        workSpace.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        workSpace.removeAllViews();
                                        workSpace.addView(buildEquationView(workSpace, expression));
                                        workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });

                        dialog.setOnClickListener(new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(PromptDialog dialog, View btn) {
                                currentIndex++;
                                if (currentIndex >= questions.size()) {
                                    currentIndex = 0;
                                    java.util.Collections.shuffle(questions);
                                }

                                showQuestion(currentIndex);
                            }
                        });

                        dialog.show();
                    }
                }
            });

            dialog.show();
            SoundPlayer.getInstance().play(correct ? 1 : 2, false);
        } else if (examMode == 1) {
            if (correct) {
                SoundPlayer.getInstance().play(3, false);

                // questionNumber counts correct answers in this run and is shown as the note after
                // the next question appears.
                questionNumber++;
                currentIndex++;
                if (currentIndex >= questions.size()) {
                    currentIndex = 0;
                    java.util.Collections.shuffle(questions);
                }

                showQuestion(currentIndex);
                showNote(String.valueOf(questionNumber));
            } else {
                // A wrong answer ends the challenge; the timer is cancelled before
                // showChallengeOver.
                cancelTimer();
                showChallengeOver();
            }
        } else if (examMode == 2) {
            //backup the current answers
            answers[currentIndex] = collectAnswers();
            // Ending saves the current question's entries, as navigation does, so answers also
            // holds input for the last question shown.
            cancelTimer();
            showExamOver();
        } else if (examMode == 3) {
            answers[currentIndex] = collectAnswers();
            showCorrectionOver();
        }
    }

    /**
     * Next-question action for modes 2 and 3; other modes ignore it. The current entries are saved
     * first so that buildEquationLayout can restore them when the user returns to this question.
     */
    @Override
    public void onOption1Selected(TextView bn) {
        if (examMode == 2 || examMode == 3) {
            //backup the answers
            answers[currentIndex] = collectAnswers();

            // On the last question the index stays unchanged and a centred toast reports it.
            if (currentIndex + 1 >= questions.size()) {
                Toast toast = Toast.makeText(getActivity(), R.string.is_last_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                currentIndex++;
                showQuestion(currentIndex);
                // The note is 1-based. Example: moving from index 2 of 10 questions shows "4/10".
                showNote(String.valueOf(currentIndex + 1) + "/" + questions.size());
            }
        }
    }

    /**
     * Previous-question action for modes 2 and 3, mirroring onOption1Selected. It saves the
     * entries, then steps back, or shows a toast when already on the first question.
     */
    @Override
    public void onOption2Selected(TextView bn) {
        if (examMode == 2 || examMode == 3) {
            answers[currentIndex] = collectAnswers();

            if (currentIndex == 0) {
                Toast toast = Toast.makeText(getActivity(), R.string.is_first_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                currentIndex--;
                showQuestion(currentIndex);
                showNote(String.valueOf(currentIndex + 1) + "/" + questions.size());
            }
        }
    }

}
