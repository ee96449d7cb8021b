/*
 * Hosts one practice session chosen by Intent extras. onCreate reads the title, the opt mode, the
 * module, the type and, for mode 3 only, exam_time. startModule then finds the practice singleton
 * whose module name equals the extra, creates its fragment, fills its public fields, and places it
 * in the work zone through commitFragment. Both the back key and the goBack view go through a
 * confirm dialog before finishing. In login state 2, a TrialCheckReceiver runs for the activity's
 * lifetime.
 */
package com.nordevio.huawei.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.practice.CouShiSubject;
import app.practice.IntegrateTestSubject;
import app.practice.MathLessThan10Subject;
import app.practice.MultiplyDivideMode;
import app.practice.PingShiMode;
import app.practice.PoShiMode;

import app.equation.CountingQuizPage;
import app.equation.EquationExercise;
import app.equation.EquationFillPage;
import app.equation.EquationPage;
import app.equation.EquationQuiz;
import app.equation.ExerciseFragment;

import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.nordevio.huawei.R;
import com.nordevio.huawei.TrialCheckReceiver;

public class WorkActivity extends FragmentActivity implements View.OnClickListener
{
    public TrialCheckReceiver trialReceiver = null;

    /**
     * Container whose content commitFragment replaces.
     */
    private static final int      WORK_ZONE = R.id.workZone;

    /**
     * Returns without a fragment for a null or empty module, and adds none when no module name
     * matches. Each branch casts the created fragment and sets the same five fields, so
     * createFragment must return the cast type or a ClassCastException follows. numInput is taken
     * from this activity's layout, so this must run after setContentView.
     */
    public final void startModule(String module, String type, int optType, String examTime)
    {
        ExerciseFragment workFragment;

        if (TextUtils.isEmpty(module))
            return;

        if (module.equals(MathLessThan10Subject.getInstance().getModuleName())) {
            workFragment = (EquationQuiz)MathLessThan10Subject.getInstance().createFragment();
            workFragment.numInput = findViewById(R.id.inputMethod);
            workFragment.topicName = module;
            workFragment.operationName = type;
            workFragment.examMode = optType;
            workFragment.sessionKey = examTime;
            // Seconds per question are looked up by the type extra, not by the module.
            workFragment.secondsPerQuestion = AppUtils.getQuestionTime(type);
            commitFragment(workFragment);

        } else if (module.equals(MultiplyDivideMode.getInstance().getModuleName())) {
            // multiplication and division share the fragment of the basic module
            workFragment = (EquationQuiz)MathLessThan10Subject.getInstance().createFragment();
            workFragment.numInput = findViewById(R.id.inputMethod);
            workFragment.topicName = module;
            workFragment.operationName = type;
            workFragment.examMode = optType;
            workFragment.sessionKey = examTime;
            workFragment.secondsPerQuestion = AppUtils.getQuestionTime(type);
            commitFragment(workFragment);

        }else if (module.equals(CouShiSubject.getInstance().getModuleName())) {
            // As in the other branches, the cast fixes the fragment class this module expects.
            workFragment = (EquationFillPage)CouShiSubject.getInstance().createFragment();
            workFragment.numInput = findViewById(R.id.inputMethod);
            workFragment.topicName = module;
            workFragment.operationName = type;
            workFragment.examMode = optType;
            workFragment.sessionKey = examTime;
            workFragment.secondsPerQuestion = AppUtils.getQuestionTime(type);
            commitFragment(workFragment);

        }else if (module.equals(PoShiMode.getInstance().getModuleName())) {
            workFragment = (EquationPage)PoShiMode.getInstance().createFragment();
            workFragment.numInput = findViewById(R.id.inputMethod);
            workFragment.topicName = module;
            workFragment.operationName = type;
            workFragment.examMode = optType;
            workFragment.sessionKey = examTime;
            workFragment.secondsPerQuestion = AppUtils.getQuestionTime(type);
            commitFragment(workFragment);

        }else if (module.equals(PingShiMode.getInstance().getModuleName())) {
            workFragment = (EquationExercise)PingShiMode.getInstance().createFragment();
            workFragment.numInput = findViewById(R.id.inputMethod);
            workFragment.topicName = module;
            workFragment.operationName = type;
            workFragment.examMode = optType;
            workFragment.sessionKey = examTime;
            workFragment.secondsPerQuestion = AppUtils.getQuestionTime(type);
            commitFragment(workFragment);

        }else if (module.equals(IntegrateTestSubject.getInstance().getModuleName())) {
            workFragment = (CountingQuizPage)IntegrateTestSubject.getInstance().createFragment();
            workFragment.numInput = findViewById(R.id.inputMethod);
            workFragment.topicName = module;
            workFragment.operationName = type;
            workFragment.examMode = optType;
            workFragment.sessionKey = examTime;
            // Unlike the other branches, a fixed key is used here instead of the type extra.
            workFragment.secondsPerQuestion = AppUtils.getQuestionTime("integrate_test");
            commitFragment(workFragment);
        }
    }

    /**
     * OK finishes the activity. Cancel has no callback and only closes the dialog.
     */
    public final void showExitDialog() {
        ChoiceDialog dialog = new ChoiceDialog(this);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(R.string.confirm_exit);
        dialog.setButton(ChoiceDialog.BUTTON_IDX_0, R.string.ok, new ChoiceDialog.Callback() {
            @Override
            public void onClick(ChoiceDialog dialog) {
                finish();
            }
        });
        dialog.setButton(ChoiceDialog.BUTTON_IDX_1, R.string.cancel, null);
        dialog.show();
    }

    /**
     * super is not called, so the back key never closes the activity directly, only through the
     * dialog's OK.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        // Only goBack is handled; any other view is ignored.
        switch (view.getId()) {
        case R.id.goBack:
            showExitDialog();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_work_activity);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        TextView titleView = findViewById(R.id.title);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // opt defaults to 0 when missing.
        int optType = intent.getIntExtra("opt", 0);
        String module = intent.getStringExtra("module");
        String type = intent.getStringExtra("type");
        // Only mode 3 passes exam_time as the session key, and it is null if that extra is absent.
        // All other modes pass an empty string.
        if (optType == 3) {
            String examTime = intent.getStringExtra("exam_time");
            startModule(module, type, optType, examTime);
        } else {
            startModule(module, type, optType, "");
        }

        TextView goBackView = findViewById(R.id.goBack);
        goBackView.setOnClickListener(this);

        // Scheduled and registered once here and unregistered only in onDestroy.
        if (AppUtils.getLoginState() == 2) {
            trialReceiver = new TrialCheckReceiver(this);
            trialReceiver.scheduleCheck();
            trialReceiver.register();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trialReceiver != null)
            trialReceiver.unregister();
    }

    /**
     * replace removes whatever fragment the work zone holds, so a later startModule call swaps the
     * session. The commit is scheduled rather than applied immediately.
     */
    public final void commitFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(WORK_ZONE, fragment);
        transaction.commit();
    }
}
