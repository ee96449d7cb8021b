/*
 * Shows the app's main menu grid and launches practice modules from it. Tapping grid entries 0 to
 * 7 opens a popup whose entries come from the matching practice singleton. Picking a popup entry
 * starts that module on a worker thread, behind a waiting dialog, with a title made of both entry
 * names. Entry 8 opens settings instead. The itemIndex field carries the grid choice from
 * onItemClick to the popup callback, so it must be set before the popup is shown. The login state
 * decides whether a TrialCheckReceiver is driven through the lifecycle, whether the screen closes
 * on resume, and whether the login screen is relaunched on destroy.
 */
package com.nordevio.huawei.main_menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.practice.CouShiSubject;
import app.practice.IntegrateTestSubject;
import app.practice.MathLessThan10Subject;
import app.practice.MultiplyDivideMode;
import app.practice.PingShiMode;
import app.practice.PoShiMode;

import app.database.DatabaseManager;
import app.menu.MainMenuAdapter;
import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.dialog.WaitingDialog;
import com.ixvitro.sdk.widget.menu_popup_window.MenuInfo;
import com.ixvitro.sdk.widget.menu_popup_window.MenuPopupWindow;
import com.nordevio.huawei.R;
import com.nordevio.huawei.TrialCheckReceiver;
import com.nordevio.huawei.base.BaseActivity;
import com.nordevio.huawei.login.LoginActivity;
import com.nordevio.huawei.work.SettingsActivity;

import java.util.ArrayList;

public class MainMenuActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Created lazily on the first tap of the note view and kept for later taps, so the WebView
     * content is loaded only once.
     */
    public PromptDialog  promptDialog = null;
    /**
     * Grid position of the last tap. It is written by onItemClick and read later by the popup
     * callback and getSelectedMenuTitle, which both expect it to still hold the entry whose popup
     * is open.
     */
    public int           itemIndex = 0;

    /**
     * Non-null only when the login state was 2 in onCreate, which is why every lifecycle method
     * checks it for null first.
     */
    public TrialCheckReceiver trialReceiver = null;

    /**
     * Runs when a popup entry is chosen and maps the grid entry plus the popup entry to one
     * startModule call.
     */
    public MenuPopupWindow.Callback itemClickCallback = new MenuPopupWindow.Callback()
    {
        @Override
        public void onItemClick(final MenuPopupWindow popup, final int itemIndex)
        {
            // Shown on the UI thread before the worker starts; it is dismissed after the switch,
            // whichever case ran.
            final WaitingDialog dialog = new WaitingDialog(MainMenuActivity.this);
            dialog.setHint(R.string.waiting);
            dialog.show();

            // The module start runs off the UI thread so the waiting dialog can stay visible
            // meanwhile.
            Thread thread = new Thread()
            {
                @Override
                public void run() {
                    String title = null;
                    title = getSelectedMenuTitle(MainMenuActivity.this);
                    // The title joins both levels, for example grid title "A" and popup title "B"
                    // give "A/B".
                    title += "/" + popup.getSelectedTitle(itemIndex);
                    // the main menu entry decides the module, the popup entry is passed on
                    switch(MainMenuActivity.this.itemIndex) {
                    // Entries 0 and 1 share one singleton with different keys, as do entries 5 and
                    // 6. A grid index outside 0 to 7 starts nothing, but the dialog is still
                    // dismissed.
                    case 0:
                        MathLessThan10Subject.getInstance().startModule(MainMenuActivity.this, itemIndex, "plus", title);
                        break;
                    case 1:
                        MathLessThan10Subject.getInstance().startModule(MainMenuActivity.this, itemIndex, "minus", title);
                        break;
                    case 2:
                        CouShiSubject.getInstance().startModule(MainMenuActivity.this, itemIndex, "cou_shi", title);
                        break;
                    case 3:
                        PoShiMode.getInstance().startModule(MainMenuActivity.this, itemIndex, "po_shi", title);
                        break;
                    case 4:
                        PingShiMode.getInstance().startModule(MainMenuActivity.this, itemIndex, "ping_shi", title);
                        break;
                    case 5:
                        MultiplyDivideMode.getInstance().startModule(MainMenuActivity.this, itemIndex, "multiplication", title);
                        break;
                    case 6:
                        MultiplyDivideMode.getInstance().startModule(MainMenuActivity.this, itemIndex, "division", title);
                        break;
                    case 7:
                        IntegrateTestSubject.getInstance().startModule(MainMenuActivity.this, itemIndex, "integrate_test", title);
                        break;
                    }
                    dialog.dismiss();
                }
            };
            thread.start();
        }
    };

    /**
     * Finds the grid, takes its adapter's context, and indexes the mainMenuTitles array by the
     * activity's itemIndex, so itemIndex 3 yields the fourth title.
     */
    public static String getSelectedMenuTitle(MainMenuActivity activity) {
        GridView gridView = (GridView)activity.findViewById(R.id.mainMenuGrid);
        MainMenuAdapter adapter = (MainMenuAdapter)gridView.getAdapter();

        // Throws ArrayIndexOutOfBoundsException if the array has fewer entries than itemIndex plus
        // one.
        return adapter.context.getResources().getStringArray(R.array.mainMenuTitles)[activity.itemIndex];
    }

    /**
     * Records the tapped position first, because the popup callback reads it back later.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id)
    {
        itemIndex = pos;
        // Position 8 opens settings directly and builds no popup.
        if (itemIndex == 8) {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }

        // Stays null for any position outside 0 to 7 and is passed to setMenuInfo as null.
        ArrayList<MenuInfo> menuItems = null;
        MenuPopupWindow menu = new MenuPopupWindow(this);
        switch (itemIndex) {
            case 0: //加法
                menuItems = MathLessThan10Subject.getInstance().buildMenuItems("plus");
                break;
            case 1: //减法
                menuItems = MathLessThan10Subject.getInstance().buildMenuItems("minus");
                break;
            case 2: //凑十法
                menuItems = CouShiSubject.getInstance().buildMenuItems("cou_shi");
                break;
            case 3: //破十法
                menuItems = PoShiMode.getInstance().buildMenuItems("po_shi");
                break;
            case 4: //平十法
                menuItems = PingShiMode.getInstance().buildMenuItems("ping_shi");
                break;
            case 5:
                menuItems = MultiplyDivideMode.getInstance().buildMenuItems("multiplication");
                break;
            case 6:
                menuItems = MultiplyDivideMode.getInstance().buildMenuItems("division");
                break;
            case 7:
                menuItems = IntegrateTestSubject.getInstance().buildMenuItems("integrate_test");
                break;
        }
        menu.setMenuInfo(menuItems);
        // Uses the tapped cell's own title as the popup title. When the cell has no titleView,
        // setTitle is not called.
        TextView titleView = view.findViewById(R.id.titleView);
        if (titleView != null)
            menu.setTitle(titleView.getText().toString());
        // The shared callback reads itemIndex as set above to choose the module.
        menu.setCallback(itemClickCallback);
        menu.show();
    }

    /**
     * Reacts only to the note view. The first tap builds the dialog with a WebView showing the
     * bundled contact.html asset. Later taps reshow the same dialog only when it is not already
     * showing, so repeated taps never stack dialogs.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.note) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(this);
                promptDialog.setTitle( R.string.contact );
                // Inflated without a parent, since the dialog receives it as content.
                WebView wv = (WebView)LayoutInflater.from(this).inflate(R.layout.webview_info, null);
                wv.loadUrl("file:///android_asset/contact.html");
                promptDialog.setContentView(wv);
                promptDialog.show();
            }else if (!promptDialog.isShowing()) {
                promptDialog.show();
            }
        }
    }

    @Override
    public void 	onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in this layout.
        inflateView(R.layout.layout_main_menu);

        TextView noteView = (TextView)findViewById(R.id.note);
        noteView.setText(R.string.contact);
        noteView.setOnClickListener(this);
        TextView copyrightView = (TextView)findViewById(R.id.copyrightBar);
        String copyright = getString(R.string.copyright);
        String version = "Math_V1.0.202012282";
        copyrightView.setText(String.format(copyright, version));

        GridView gridView = (GridView)findViewById(R.id.mainMenuGrid);
        gridView.setAdapter(new MainMenuAdapter(this));
        gridView.setOnItemClickListener(this);

        // Only in login state 2 is a receiver created and its count reset here. Scheduling and
        // registering happen in onResume, which follows onCreate.
        if (AppUtils.getLoginState() == 2) {
            trialReceiver = new TrialCheckReceiver(this);
            trialReceiver.resetCount();
        }
        View logoView = findViewById(R.id.wholeLogo);
        // Passing false lets each child keep its own interpolator. The first child moves the logo
        // right by 0.6 of its width in 600 ms while accelerating. The second starts at 650 ms and
        // moves it by -0.6 in 600 ms while decelerating. The offsets sum to zero, so the logo ends
        // back in place at about 1250 ms.
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(600);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.6f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(600);
        animation.setStartOffset(650);
        animationSet.addAnimation(animation);
        logoView.startAnimation(animationSet);
    }

    /**
     * Closes the shared DatabaseManager, cancels the trial alarm and stops the logo animation.
     * Login state 3 is then reset to 0 and LoginActivity is started. State 2 is reset to 0 without
     * any login screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseManager dm = DatabaseManager.getInstance();
        dm.close();
        if (trialReceiver != null)
            trialReceiver.cancelAlarm();
        View logoView = findViewById(R.id.wholeLogo);
        logoView.clearAnimation();
        // The state is read before saveLoginState changes it, so each branch sees the value the
        // activity ran with.
        if (AppUtils.getLoginState() == 3) {
            AppUtils.saveLoginState(0);
            startActivity(new Intent(this, LoginActivity.class));
        } else if (AppUtils.getLoginState() == 2) {
            AppUtils.saveLoginState(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (trialReceiver != null)
            trialReceiver.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trialReceiver != null) {
            trialReceiver.scheduleCheck();
            trialReceiver.register();
        }
        if (AppUtils.getLoginState() == 0) {
            finish();
        } else if (AppUtils.getLoginState() == 3) {
            finish();
        }
    }
}
