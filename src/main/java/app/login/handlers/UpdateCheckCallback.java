package app.login.handlers;

import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.CheckUpdateCallBack;
import com.nordevio.huawei.login.LoginActivity;

import java.io.Serializable;

/**
 * The answer of the update check: an answer that carries an update offers it in the client's
 * update dialog; otherwise nothing happens.
 */
public class UpdateCheckCallback implements CheckUpdateCallBack {
    public final LoginActivity activity;
    public final AppUpdateClient client;

    public UpdateCheckCallback(LoginActivity activity, AppUpdateClient client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        // A null intent carries no answer to read, so nothing is shown.
        if (intent == null) {
            return;
        }
        // The update details travel as a Serializable under UPDATE_INFO; without them there is no
        // update to offer.
        Serializable info = intent.getSerializableExtra(AppUpdateClient.UPDATE_INFO);
        if (info != null) {
            client.showUpdateDialog(activity, info, false);
        }
    }
}
