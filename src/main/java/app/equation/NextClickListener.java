/*
 * Advances the exercise when the OK button of AnswerCallback's wrong-answer prompt is clicked. It
 * takes the same step as the right-answer path: increment currentIndex, and past the end reset it
 * to 0 and reshuffle questions before showing the question.
 */
package app.equation;

import android.view.View;

import com.ixvitro.sdk.widget.dialog.PromptDialog;

import java.util.Collections;

public class NextClickListener implements PromptDialog.OnClickListener
{
    public final AnswerCallback answerCallback;

    public NextClickListener(AnswerCallback answerCallback)
    {
        this.answerCallback = answerCallback;
    }

    @Override
    public void onClick(PromptDialog dialog, View view)
    {
        answerCallback.exercise.currentIndex++;

        if (answerCallback.exercise.currentIndex >= answerCallback.exercise.questions.size())
        {
            answerCallback.exercise.currentIndex = 0;
            Collections.shuffle(answerCallback.exercise.questions);
        }

        answerCallback.exercise.showQuestion(answerCallback.exercise.currentIndex);
    }
}
