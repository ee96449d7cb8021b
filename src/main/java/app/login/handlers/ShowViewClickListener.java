package app.login.handlers;

import android.view.View;

import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.login.LoginActivity;

/**
 * "Not agree" on the privacy policy: the enter button comes back, so the user can be asked again.
 */
public class ShowViewClickListener implements PromptDialog.OnClickListener {
    public final LoginActivity activity;

    public ShowViewClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(PromptDialog dialog, View view) {
        // Nothing is saved, so the policy flag stays unset and the dialog can be answered again.
        activity.enterAppView.setVisibility(View.VISIBLE);
    }
}
