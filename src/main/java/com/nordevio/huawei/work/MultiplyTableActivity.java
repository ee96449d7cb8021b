/*
 * Shows a multiplication table in either a small view or a large scrollable view, and two image
 * buttons switch between them. In login state 2, a TrialCheckReceiver is scheduled and registered
 * in onCreate and unregistered in onDestroy.
 */
package com.nordevio.huawei.work;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.settings.AppUtils;

import com.nordevio.huawei.R;
import com.nordevio.huawei.TrialCheckReceiver;

public class MultiplyTableActivity extends Activity implements View.OnClickListener {

    public LinearLayout smallView = null;
    public ImageView smallSwitchButton = null;
    public HorizontalScrollView bigView = null;
    public ImageView bigSwitchButton = null;

    public TrialCheckReceiver trialReceiver = null;

    /**
     * Both switch buttons share this handler. It checks only bigView: if it is GONE, the large
     * view is shown and the small one hidden, otherwise the reverse, so after a click exactly one
     * of the two is VISIBLE.
     */
    @Override
    public void onClick(View view) {
        if (bigView.getVisibility() == View.GONE) {
            smallView.setVisibility(View.GONE);
            bigView.setVisibility(View.VISIBLE);
        } else {
            bigView.setVisibility(View.GONE);
            smallView.setVisibility(View.VISIBLE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multiplay_table);

        smallView = findViewById(R.id.smallView);
        smallSwitchButton = findViewById(R.id.imageView0);
        smallSwitchButton.setOnClickListener(this);
        bigView = findViewById(R.id.bigView);
        bigSwitchButton = findViewById(R.id.imageView1);
        bigSwitchButton.setOnClickListener(this);

        // Registered for the activity's whole lifetime rather than per pause and resume.
        if (AppUtils.getLoginState() == 2) {
            trialReceiver = new TrialCheckReceiver(this);
            trialReceiver.scheduleCheck();
            trialReceiver.register();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers every login state other than 2, where no receiver exists.
        if (trialReceiver != null)
            trialReceiver.unregister();
    }
}
