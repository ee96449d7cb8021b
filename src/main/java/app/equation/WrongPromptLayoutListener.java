/*
 * Fills the wrong-answer prompt's workspace with the solved equation once it has been laid out, so
 * buildEquationView sees real dimensions. It then unregisters so the fill runs once.
 */
package app.equation;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class WrongPromptLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final WrongAnswerCallback callback;
    public final ViewGroup workSpace;

    public WrongPromptLayoutListener(WrongAnswerCallback callback, ViewGroup workspace)
    {
        this.callback = callback;
        this.workSpace = workspace;
    }

    @Override
    public void onGlobalLayout()
    {
        workSpace.removeAllViews();
        workSpace.addView(callback.exercise.buildEquationView(workSpace, callback.question));

        workSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
