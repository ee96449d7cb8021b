/*
 * Once the prompt's workspace has been laid out and has a real size, replaces its contents with
 * the solved equation from buildEquationView. It then unregisters, so the layout pass caused by
 * the added view does not rebuild it.
 */
package app.equation;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class PromptLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final AnswerCallback answerCallback;
    public final ViewGroup workSpace;

    public PromptLayoutListener(AnswerCallback answerCallback, ViewGroup workspace)
    {
        this.answerCallback = answerCallback;
        this.workSpace = workspace;
    }

    @Override
    public void onGlobalLayout()
    {
        workSpace.removeAllViews();
        workSpace.addView(answerCallback.exercise.buildEquationView(workSpace, answerCallback.question));

        workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
