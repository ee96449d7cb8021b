/*
 * Closes the login activity when the product dialog's exit choice is clicked, by calling finish on
 * the activity the listener was built with.
 */
package app.login.handlers;

import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.nordevio.huawei.login.LoginActivity;

/**
 * "Exit" in the product dialog: closes the login screen.
 */
public class FinishActivityClickListener implements ChoiceDialog.Callback {
    public final LoginActivity activity;

    public FinishActivityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ChoiceDialog dialog) {
        activity.finish();
    }
}
