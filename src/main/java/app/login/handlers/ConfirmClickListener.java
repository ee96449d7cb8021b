package app.login.handlers;

import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.nordevio.huawei.login.LoginActivity;

/**
 * "Try" in the product dialog: the app opens in trial state (2).
 */
public class ConfirmClickListener implements ChoiceDialog.Callback {
    public final LoginActivity activity;

    public ConfirmClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ChoiceDialog dialog) {
        // State 2 is the trial state; commit stores it before the main menu starts, so the new
        // state is already saved when it opens.
        AppUtils.saveLoginState(2);
        LoginActivity.startMainMenu(activity);
    }
}
