/*
 * Builds the exercise's equation layout for the index and question its sizer captured.
 */
package app.equation;

public class ShowEquationRunnable implements Runnable
{
    public final GlobalLayoutSizer sizer;

    public ShowEquationRunnable(GlobalLayoutSizer sizer)
    {
        this.sizer = sizer;
    }

    @Override
    public void run()
    {
        sizer.exercise.buildEquationLayout(sizer.index, sizer.equation);
    }
}
