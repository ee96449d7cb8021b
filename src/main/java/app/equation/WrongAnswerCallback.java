/*
 * Handles the confirm button of the examMode 3 result dialog from onOption3Selected. A wrong
 * answer opens a prompt without a close button, and WrongPromptLayoutListener fills its workspace
 * with the solved equation once laid out. Unlike AnswerCallback, it sets no click listener and
 * never changes currentIndex. A right answer does nothing further.
 */
package app.equation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixvitro.sdk.widget.dialog.ConfirmDialog;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.R;

public class WrongAnswerCallback implements ConfirmDialog.Callback
{
    public final EquationExercise exercise;
    public final boolean answerCorrect;
    public final String question;

    public WrongAnswerCallback(EquationExercise exercise, boolean answerCorrect, String question)
    {
        this.exercise = exercise;
        this.answerCorrect = answerCorrect;
        this.question = question;
    }

    @Override
    public void onConfirm(View view)
    {
        if (!answerCorrect)
        {
            final PromptDialog dialog = new PromptDialog(exercise.getActivity());
            dialog.setTitle(R.string.correct_result_title);
            dialog.disableCloseBt();
            dialog.setButton(R.string.ok);
            final ViewGroup pdws = (ViewGroup) dialog.getWorkSpace();

            // 当对话框布局渲染完毕后，监听该事件以便正确获取布局容器大小
            ViewTreeObserver treeObserver = pdws.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(new WrongPromptLayoutListener(this, pdws));
            dialog.show();
        }
    }
}
