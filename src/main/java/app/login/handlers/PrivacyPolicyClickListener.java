package app.login.handlers;

import android.view.View;

import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.login.LoginActivity;

/**
 * "Agree" on the privacy policy: the answer is saved, so later starts skip the dialog, and the
 * permission check follows.
 */
public class PrivacyPolicyClickListener implements PromptDialog.OnClickListener {
    public final LoginActivity activity;

    public PrivacyPolicyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(PromptDialog dialog, View view) {
        // commit writes the flag at once, so it is stored before checkPolicyAndPermissions runs;
        // the key must match wherever the flag is read.
        AppUtils.prefs.edit().putBoolean("read_secret_policy", true).commit();
        activity.checkPolicyAndPermissions();
    }
}
