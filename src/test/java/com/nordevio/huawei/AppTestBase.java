package com.nordevio.huawei;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.iap.IapClient;
import com.nordevio.huawei.login.LoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.database.DatabaseManager;
import app.iap.SoundPlayer;
import app.practice.CouShiSubject;
import app.practice.IntegrateTestSubject;
import app.practice.MathLessThan10Subject;
import app.practice.MultiplyDivideMode;
import app.practice.PingShiMode;
import app.practice.PoShiMode;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;

/**
 * What the app tests share: each test starts from a clean install, since Robolectric gives every
 * test a new application while the app's singletons would outlive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void forgetSingletons() {
        if (DatabaseManager.instance != null) {
            DatabaseManager.instance.close();
        }
        MathLessThan10Subject.instance = null;
        MultiplyDivideMode.instance = null;
        CouShiSubject.instance2 = null;
        PoShiMode.instance = null;
        PingShiMode.instance = null;
        IntegrateTestSubject.instance3 = null;
        ChallengeRecordHolder.instance = null;
        ExamRecordStore.instance = null;
        SoundPlayer.instance = null;
        TrialCheckReceiver.alarmManager = null;
        TrialCheckReceiver.pendingIntent = null;
        TrialCheckReceiver.trialCount = 0;
        IapClient.reset();
    }

    public static ActivityController<LoginActivity> startApp() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static boolean visible(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
