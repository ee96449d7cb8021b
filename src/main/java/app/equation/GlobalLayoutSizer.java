/*
 * Captures the measured workSpace size into the exercise after layout, then runs the equation
 * build that showEquation deferred.
 */
package app.equation;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class GlobalLayoutSizer implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final EquationExercise exercise;
    public final FrameLayout layout;
    public final int index;
    public final String equation;

    public GlobalLayoutSizer(EquationExercise exercise, FrameLayout layout,
                      int index, String equation)
    {
        this.exercise = exercise;
        this.layout = layout;
        this.index = index;
        this.equation = equation;
    }

    @Override
    public void onGlobalLayout()
    {
        exercise.workspaceWidth = layout.getWidth();
        exercise.workspaceHeight = layout.getHeight();

        // Global layout fires on every pass; unregistering keeps later passes from adding more
        // equation layouts.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // This already runs on the UI thread, so runOnUiThread runs the build immediately.
        exercise.getActivity().runOnUiThread(new ShowEquationRunnable(this));
    }
}
