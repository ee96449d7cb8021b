/*
 * Handles the confirm button of the result dialog from examMode 0. A wrong answer opens a prompt
 * without a close button, and PromptLayoutListener fills its workspace with the solved equation
 * after layout. Its OK button advances through NextClickListener. A right answer advances at once,
 * the same way.
 */
package app.equation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixvitro.sdk.widget.dialog.ConfirmDialog;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.R;

import java.util.Collections;

public class AnswerCallback implements ConfirmDialog.Callback
{
    public final EquationExercise exercise;
    public final boolean answerCorrect;
    public final String question;

    public AnswerCallback(EquationExercise exercise, boolean answerCorrect, String question)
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
            // The workspace is cast to ViewGroup because the layout listener replaces its
            // children.
            final ViewGroup pdws = (ViewGroup) dialog.getWorkSpace();

            // 当对话框布局渲染完毕后，监听该事件以便正确获取布局容器大小
            ViewTreeObserver treeObserver = pdws.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(new PromptLayoutListener(this, pdws));
            dialog.setOnClickListener(new NextClickListener(this));
            dialog.show();
        }
        else
        {
            exercise.currentIndex++;
            // Past the last question the index wraps to 0 and questions is reshuffled, so the next
            // pass runs in a new order.
            if (exercise.currentIndex >= exercise.questions.size())
            {
                exercise.currentIndex = 0;
                Collections.shuffle(exercise.questions);
            }
            exercise.showQuestion(exercise.currentIndex);
        }
    }
}
