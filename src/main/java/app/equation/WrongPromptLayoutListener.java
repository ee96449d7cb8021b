package app.equation;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Same as PromptLayoutListener but tied to WrongAnswerCallback: builds the solved equation once
 * after layout, then unregisters.
 */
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
        ViewGroup pdws = workSpace;
        WrongAnswerCallback cb = callback;
        pdws.addView(cb.exercise.buildEquationView(pdws, cb.question));

        ViewTreeObserver obs = pdws.getViewTreeObserver();
        obs.removeOnGlobalLayoutListener(this);
    }
}
