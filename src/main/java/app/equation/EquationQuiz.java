/*
 * Shows arithmetic quiz questions as a row of number text views and operator images, followed by
 * an editable result view. It grades the typed result against AppUtils.evaluateExpression. It
 * relies on ExerciseFragment state (questions, answers, currentIndex, examMode, equationZone) and
 * on its showQuestion, timer and note helpers. The option handlers branch on examMode. Mode 0
 * gives dialog feedback per answer, mode 1 continues only while answers are right, and modes 2 and
 * 3 let the user step back and forth, saving each typed result in answers. buildAnswerView and
 * styleTextView build the solution row shown in feedback dialogs.
 */
package app.equation;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.iap.SoundPlayer;

import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.ConfirmDialog;
import com.nordevio.huawei.R;

import java.util.ArrayList;
import java.util.Collections;

public class EquationQuiz extends ExerciseFragment
{
    /**
     * Inflated on the first showEquation and reused for every later question, so grading and
     * answer saving always read the box currently on screen.
     */
    public TextView resultView = null;

    @Override
    public void showEquation(final int questionIndex, final String equation) {
        final ArrayList<Integer> numbers = AppUtils.extractNumbers(equation);
        final ArrayList<String> operators = AppUtils.extractOperators(equation);
        // Appending "=" gives one trailing symbol per number, so the loop can pair number i with
        // operator i. If the equation yields numbers [3, 4] and operators ["+"], the row becomes
        // 3, +, 4, =.
        operators.add("=");

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (inflater == null)
        {
            return;
        }

        for (int i = 0; i < numbers.size(); ++i) {
            final TextView view
                    = (TextView) inflater.inflate(R.layout.equation_num, null);
            view.setText(String.valueOf(numbers.get(i)));
            if (equationZone != null) {
                equationZone.addView(view);
            }

            final ImageView opt
                    = (ImageView) inflater.inflate(R.layout.equation_opt, null);

            // A view inflated with a null root has no layout params, so a 26dp-wide, parent-height
            // box is created; otherwise the existing params are set to that same size.
            ViewGroup.LayoutParams params = opt.getLayoutParams();
            int w = AppUtils.dpToPx(getContext(), 26);
            if (params == null)
            {
                params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else
            {
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            opt.setLayoutParams(params);

            final int pad = AppUtils.dpToPx(getContext(), 3);
            opt.setPadding(pad, 0, pad, 0);

            opt.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A symbol outside the five listed leaves the image empty, but the view is still added
            // to keep the spacing.
            final String op = operators.get(i);
            if (op.equals("+"))
            {
                opt.setImageResource(R.drawable.jia);
            }
            else if (op.equals("-"))
            {
                opt.setImageResource(R.drawable.jian);
            }
            else if (op.equals("*"))
            {
                opt.setImageResource(R.drawable.chen);
            }
            else if (op.equals("/"))
            {
                opt.setImageResource(R.drawable.chu);
            }
            else if (op.equals("="))
            {
                opt.setImageResource(R.drawable.dengyu);
            }

            if (equationZone != null) {
                equationZone.addView(opt);
            }
        }

        // The same instance is passed to addEquationView and associateInput each time, and it
        // takes focus so typed digits go straight into it.
        if (resultView == null) {
            resultView = (TextView) inflater.inflate(R.layout.equation_result, null);
        }
        addEquationView(resultView);
        associateInput(resultView);
        resultView.requestFocus();

        // -1 marks an unanswered question
        final String answer = answers[questionIndex];
        // The stored answer must be an integer string, because Integer.valueOf is applied to it. A
        // stored "7" shows as 7, while "-1" shows an empty box.
        final int a_int = Integer.valueOf(answer);
        resultView.setText(a_int == -1 ? "" : answer);
    }

    @Override
    public void onOption0Selected(final TextView option) {
        // Questions may be stored with or without a trailing "=", so the question is normalised
        // before evaluation. Grading compares text, so typing "07" for 7 counts as wrong here.
        String eq = questions.get(currentIndex);
        if (!eq.endsWith("=")) {
            eq = eq + "=";
        }
        final int answer = AppUtils.evaluateExpression(eq);
        boolean isCorrect = resultView.getText().toString().equals(String.valueOf(answer));
        if (examMode == 0)
        {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            if (isCorrect) {
                dialog.setImage(R.drawable.right);
            } else {
                dialog.setImage(R.drawable.error);
                dialog.setCustomView(buildAnswerView(eq));
            }
            // Confirming advances to the next question. Past the last one, the index wraps to 0
            // and the list is reshuffled, so the next pass uses a new order.
            dialog.setButton(R.string.complete, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm(View option) {
                    ++currentIndex;
                    if (currentIndex >= questions.size()) {
                        currentIndex = 0;
                        Collections.shuffle(questions);
                    }
                    showQuestion(currentIndex);
                }
            });
            dialog.show();

            // Sound 1 plays for a correct answer and sound 2 for a wrong one.
            SoundPlayer.getInstance().play(isCorrect ? 1 : 2, false);
        }
        else if (examMode == 1)
        {
            if (isCorrect)
            {
                SoundPlayer.getInstance().play(3, false);

                // questionNumber counts consecutive correct answers and is shown as the note.
                // Because the index wraps and reshuffles, a run can exceed the number of
                // questions.
                ++questionNumber;
                ++currentIndex;
                if (currentIndex >= questions.size()) {
                    currentIndex = 0;
                    Collections.shuffle(questions);
                }
                showQuestion(currentIndex);
                showNote(String.valueOf(questionNumber));
            }
            else
            {
                // The timer is cancelled before the end screen so it cannot fire after the run has
                // ended.
                cancelTimer();
                showChallengeOver();
            }
        }
        else if (examMode == 2)
        {
            // A blank box is stored as "-1", the unanswered marker, so every stored answer stays
            // parseable by Integer.valueOf.
            String a = resultView.getText().toString();
            if (TextUtils.isEmpty(a)) {
                a = "-1";
            }
            answers[currentIndex] = a;

            cancelTimer();
            showExamOver();
        }
        else if (examMode == 3)
        {
            String a = resultView.getText().toString();
            if (TextUtils.isEmpty(a)) {
                a = "-1";
            }
            answers[currentIndex] = a;

            // Unlike mode 2, no timer is cancelled before this end screen.
            showCorrectionOver();
        }
    }

    /**
     * Builds a horizontal row: a label, then each number followed by a 12dp operator image, then
     * the evaluated result. For "3+4=", if evaluateExpression returns 7, the row reads label 3 + 4
     * = 7.
     */
    public final View buildAnswerView(String equation) {

        final ArrayList<Integer> numbers = AppUtils.extractNumbers(equation);
        final ArrayList<String> operators = AppUtils.extractOperators(equation);
        operators.add("=");

        LinearLayout layout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(getActivity());
        styleTextView(textView);
        textView.setText(R.string.correct_result);
        layout.addView(textView);

        for (int i = 0; i < numbers.size(); ++i)
        {
            textView = new TextView(getActivity());
            styleTextView(textView);
            textView.setText(String.valueOf(numbers.get(i)));
            layout.addView(textView);

            ImageView opt = new ImageView(getActivity());
            params = opt.getLayoutParams();
            // The operator width is 12dp here, narrower than the 26dp used in the quiz row, to fit
            // inside the dialog.
            int w = AppUtils.dpToPx(getActivity(), 12);
            if (params == null)
            {
                params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else
            {
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            opt.setScaleType(ImageView.ScaleType.FIT_CENTER);

            final int pad = AppUtils.dpToPx(getContext(), 1);
            opt.setPadding(pad, 0, pad, 0);

            opt.setLayoutParams(params);

            final String op = operators.get(i);
            if (op.equals("+"))
            {
                opt.setImageResource(R.drawable.jia);
            }
            else if (op.equals("-"))
            {
                opt.setImageResource(R.drawable.jian);
            }
            else if (op.equals("*"))
            {
                opt.setImageResource(R.drawable.chen);
            }
            else if (op.equals("/"))
            {
                opt.setImageResource(R.drawable.chu);
            }
            else if (op.equals("="))
            {
                opt.setImageResource(R.drawable.dengyu);
            }

            layout.addView(opt);
        }

        final int answer = AppUtils.evaluateExpression(equation);
        textView = new TextView(getActivity());
        styleTextView(textView);
        textView.setText(String.valueOf(answer));
        layout.addView(textView);

        return layout;
    }

    @Override
    public void onOption2Selected(final TextView option) {
        // Stepping backwards is handled only in modes 2 and 3; other modes ignore this option.
        if (examMode == 2 || examMode == 3)
        {
            String a = resultView.getText().toString();
            if (TextUtils.isEmpty(a)) {
                a = "-1";
            }
            // The current input is saved before moving, so coming back to this question shows it
            // again through showEquation.
            answers[currentIndex] = a;

            // At the first question the index stays put and a centred toast explains why.
            if (currentIndex == 0) {
                Toast toast = Toast.makeText(getActivity(), R.string.is_first_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                --currentIndex;
                showQuestion(currentIndex);
                // The note is the 1-based position. Moving from index 3 to index 2 of 10 questions
                // shows "3/10".
                showNote(String.valueOf(currentIndex + 1) + "/" + questions.size());
            }

        }
    }

    @Override
    public void onOption1Selected(final TextView option) {
        if (examMode == 2 || examMode == 3)
        {
            String a = resultView.getText().toString();
            if (TextUtils.isEmpty(a)) {
                a = "-1";
            }
            answers[currentIndex] = a;

            // At the last index the position stays and a toast is shown instead of moving forward.
            if (currentIndex + 1 >= questions.size()) {
                Toast toast = Toast.makeText(getActivity(), R.string.is_last_question, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                ++currentIndex;
                showQuestion(currentIndex);
                showNote(String.valueOf(currentIndex + 1) + "/" + questions.size());
            }

        }
    }

    @Override
    public void onOption3Selected(final TextView option) {
        // In mode 3 this checks the current answer without saving it or moving on. The dialog
        // button has no callback, so confirming only closes it.
        String eq = questions.get(currentIndex);
        if (!eq.endsWith("=")) {
            eq = eq + "=";
        }
        final int answer = AppUtils.evaluateExpression(eq);
        final boolean isCorrect = resultView.getText().toString().equals(String.valueOf(answer));
        if (examMode == 3)
        {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            if (isCorrect) {
                dialog.setImage(R.drawable.right);
            } else {
                dialog.setImage(R.drawable.error);
                View v = buildAnswerView(eq);
                // The green background sets the solution row apart inside the dialog.
                v.setBackgroundColor(getResources().getColor(R.color.green_0));
                dialog.setCustomView(v);
            }
            dialog.setButton(R.string.complete, null);
            dialog.show();

            SoundPlayer.getInstance().play(isCorrect ? 1 : 2, false);
        }
    }

    /**
     * Gives text views wrap-content params, 16sp size and black text, so every cell in the
     * solution row matches.
     */
    public final void styleTextView(TextView textView) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setLayoutParams(params);
    }

    @Override
    public boolean isAnswerCorrect(final String question, final String answer) {
        // The question is evaluated as passed, with no "=" appended, unlike the option handlers.
        // The answers are compared as integers, so "07" matches 7 here, and a stored "-1" compares
        // as the number -1.
        final int a_real = AppUtils.evaluateExpression(question);
        final int a_test = Integer.valueOf(answer);

        return (a_real == a_test);
    }
}
