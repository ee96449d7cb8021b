/*
 * Drives the login screen from a clean install through each branch: the privacy-policy prompt and
 * its refusal, the permission request and its refusal, the purchase offer, the purchase and
 * sign-in answers, the trial start, and the repeating trial prompt fired through the alarm
 * manager. Each test starts with startApp or agreeAndGrant from the base class and reads the
 * screen through shownDialog, which gives only the newest showing dialog. Login state is read from
 * AppUtils after each step: 0 after an exit or a failed check, 2 in the trial, 3 when the trial
 * ends. The base class's @After hook resets the singletons and the IAP client, so a ready status
 * or owned purchase set here lasts for one test only.
 */
package com.nordevio.huawei.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.ResolutionActivity;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.util.IapClientHelper;
import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.dialog.RecordDialog;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;
import com.nordevio.huawei.TrialCheckReceiver;
import com.nordevio.huawei.main_menu.MainMenuActivity;
import com.nordevio.huawei.work.MultiplyTableActivity;
import com.nordevio.huawei.work.WorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import app.settings.AppUtils;
import lib.shared.security.SignatureUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Serves both as the data that is signed and as purchase data. Its exact bytes matter: the
     * signature test signs them, and its only '0' is the purchaseState value, which that test
     * changes to break the match.
     */
    private static final String OWNED_RECORD = "{\"productId\":\"ChickMath\",\"purchaseState\":0}";

    @Test
    public void cleanInstallShowsPrivacyPolicyWithItsTwoButtons() {
        startApp();

        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PromptDialog);
        assertEquals("Privacy policy", text(dialog, R.id.titleBar));
        assertEquals("Agree", text(dialog, R.id.button));
        assertEquals("Not agree", text(dialog, R.id.buttonEx));
        assertTrue(visible(dialog, R.id.buttonEx));
        assertFalse(visible(dialog, R.id.btClose));
        // The policy page is the first child of the prompt's work space; Robolectric's WebView
        // records the last loaded URL instead of rendering the page.
        WebView page = (WebView) ((ViewGroup) ((PromptDialog) dialog).getWorkSpace()).getChildAt(0);
        assertEquals("file:///android_asset/secret_policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void notAgreeingShowsTheEnterButtonWhichAsksAgain() {
        LoginActivity activity = startApp().get();
        shownDialog().findViewById(R.id.buttonEx).performClick();

        assertNull(shownDialog());
        assertEquals(View.VISIBLE, activity.enterAppView.getVisibility());
        activity.enterAppView.performClick();
        assertTrue(shownDialog() instanceof PromptDialog);
        assertEquals(View.INVISIBLE, activity.enterAppView.getVisibility());
    }

    @Test
    public void agreeingIsSavedSoTheNextStartAsksOnlyForPermissions() {
        LoginActivity first = startApp().get();
        shownDialog().findViewById(R.id.button).performClick();
        // Agreeing requests four permissions in one call, so this count must follow the app's
        // permission list.
        assertEquals(4, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);
        // A second activity built within the same test still sees the saved agreement, because the
        // @After reset runs only after the test ends; the second start must skip the policy
        // prompt.
        first.finish();

        LoginActivity second = startApp().get();
        assertFalse(shownDialog() instanceof PromptDialog);
        ShadowActivity.PermissionsRequest asked = shadowOf(second).getLastRequestedPermission();
        assertEquals(4, asked.requestedPermissions.length);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void refusedPermissionsToastAndTheEnterButtonAsksAgain() {
        LoginActivity activity = startApp().get();
        shownDialog().findViewById(R.id.button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();

        // Every entry is PERMISSION_DENIED. onRequestPermissionsResult is called directly because
        // Robolectric records permission requests but never answers them.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        assertEquals("The app cannot start without its permissions.", ShadowToast.getTextOfLatestToast());
        // With the permissions refused, no IAP client is made, so the purchase check does not run.
        assertNull(activity.iapClient);
        assertEquals(View.VISIBLE, activity.enterAppView.getVisibility());
        activity.enterAppView.performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The requests are compared by identity, which shows that the enter button made a new
        // request rather than leaving the old one in place.
        assertTrue(shadowOf(activity).getLastRequestedPermission() != asked);
    }

    @Test
    public void grantedPermissionsStartTheServicesAndTheUnpaidCheckOffersTheProduct() {
        LoginActivity activity = agreeAndGrant(startApp());

        assertNotNull(activity.iapClient);
        assertNotNull(activity.gameDataManager);
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof ChoiceDialog);
        // The message and the three labels come from the app's strings, so a change of wording or
        // price there breaks this test.
        assertEquals("Unlock all practice modules for ¥6.00, or try the app first.", text(dialog, R.id.msg));
        assertEquals("Try", text(dialog, R.id.button0));
        assertEquals("Purchase", text(dialog, R.id.button1));
        assertEquals("Exit", text(dialog, R.id.button2));

        // button2 is Exit: the activity finishes and the login state stays 0.
        dialog.findViewById(R.id.button2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, AppUtils.getLoginState());
    }

    @Test
    public void anOwnedRecordWhoseSignatureFailsIsSkipped() {
        // The owned purchase is registered with the IAP client before the start. Its signature is
        // 384 zero bytes in Base64, and the login must still show the offer with state 0, as if no
        // purchase existed.
        IapClient.addOwnedPurchase(OWNED_RECORD, Base64.getEncoder().encodeToString(new byte[384]));

        LoginActivity activity = agreeAndGrant(startApp());

        assertTrue(shownDialog() instanceof ChoiceDialog);
        assertEquals(0, AppUtils.getLoginState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signatureCheckAcceptsOnlyDataSignedWithTheMatchingKey() throws Exception {
        // A new RSA key pair is generated on each run. The record's UTF-8 bytes are signed with
        // SHA256withRSA, and the public key is passed in its X.509 encoding as Base64, the form
        // SignatureUtil.verify receives.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(OWNED_RECORD.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        assertTrue(SignatureUtil.verify(OWNED_RECORD, signature, key));
        // Replacing '0' with '1' turns purchaseState 0 into 1, so the signed bytes no longer
        // match. The next two lines pass a signature that is not Base64 and a null one; both must
        // return false rather than throw.
        assertFalse(SignatureUtil.verify(OWNED_RECORD.replace('0', '1'), signature, key));
        assertFalse(SignatureUtil.verify(OWNED_RECORD, "not base64 at all", key));
        assertFalse(SignatureUtil.verify(OWNED_RECORD, null, key));
    }

    @Test
    public void purchaseOpensThePurchaseScreenWhichComesBackCancelled() {
        LoginActivity activity = agreeAndGrant(startApp());
        // button1 is Purchase: it starts the purchase screen for a result rather than unlocking
        // directly.
        shownDialog().findViewById(R.id.button1).performClick();

        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4002, screen.requestCode);
        // The ResolutionActivity is only created. Its result code and result intent are handed
        // back through receiveResult, which delivers them to the login screen's onActivityResult
        // under the request code the intent was started with.
        Activity purchase = Robolectric.buildActivity(ResolutionActivity.class, screen.intent).create().get();
        shadowOf(activity).receiveResult(screen.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());

        Dialog message = shownDialog();
        assertTrue(message instanceof RecordDialog);
        assertEquals("The purchase was cancelled.", text(message, R.id.msg));
        assertEquals(0, AppUtils.getLoginState());
    }

    @Test
    public void purchaseAnswersThatAreNotAVerifiedPaymentNeverUnlock() {
        LoginActivity activity = agreeAndGrant(startApp());

        // A success code does not unlock the app by itself: the data must also pass the signature
        // check. Here it does not, so an error message is shown instead.
        Intent paid = new Intent().putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS)
                .putExtra("inAppPurchaseData", OWNED_RECORD).putExtra("inAppDataSignature", "c2lnbmF0dXJl");
        activity.onActivityResult(4002, Activity.RESULT_OK, paid);
        assertEquals("The payment could not be verified.", text(shownDialog(), R.id.msg));

        // A null result intent is reported as a failure of the purchase service.
        activity.onActivityResult(4002, Activity.RESULT_OK, null);
        assertEquals("The purchase service failed. Please try again later.", text(shownDialog(), R.id.msg));

        // An owned code with no verified data returns the screen to the offer; after all three
        // answers the login state is still 0.
        activity.onActivityResult(4002, Activity.RESULT_OK,
                new Intent().putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_PRODUCT_OWNED));
        assertTrue(shownDialog() instanceof ChoiceDialog);
        assertEquals(0, AppUtils.getLoginState());
    }

    @Test
    public void notSignedInOpensTheSignInScreenAndItsAnswersAreHandled() {
        // This must be set before agreeAndGrant, because the readiness check runs as soon as the
        // permissions are granted.
        IapClient.setEnvReadyStatus(OrderStatusCode.ORDER_HWID_NOT_LOGIN);
        LoginActivity activity = agreeAndGrant(startApp());

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, signIn.requestCode);
        assertNull(shownDialog());

        // The three sign-in answers are passed straight to onActivityResult one after another.
        // Each replaces the dialog shown, and the last one, a success, leads on to the purchase
        // offer.
        activity.onActivityResult(2001, Activity.RESULT_OK,
                new Intent().putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED));
        assertEquals("Purchases are not supported in the area of this account.", text(shownDialog(), R.id.msg));

        activity.onActivityResult(2001, Activity.RESULT_CANCELED, null);
        assertEquals("Sign-in was cancelled.", text(shownDialog(), R.id.msg));

        activity.onActivityResult(2001, Activity.RESULT_OK,
                new Intent().putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS));
        assertTrue(shownDialog() instanceof ChoiceDialog);
    }

    @Test
    public void aMessageDialogsOkClosesTheScreenWithLoginStateZero() {
        // A failed readiness check shows a message dialog whose single button finishes the screen.
        IapClient.setEnvReadyStatus(OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
        LoginActivity activity = agreeAndGrant(startApp());
        Dialog message = shownDialog();
        assertEquals("Purchases are not supported in the area of this account.", text(message, R.id.msg));

        message.findViewById(R.id.button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(0, AppUtils.getLoginState());
    }

    @Test
    public void tryingSeedsThePoolsAndOpensTheMainMenuInTrialState() {
        ActivityController<LoginActivity> login = startApp();
        LoginActivity activity = agreeAndGrant(login);
        // button0 is Try. It sets login state 2 and shows the wait space while the question pools
        // are seeded; waitForStart and waitFor then poll until the main menu is started and the
        // login screen finishes.
        shownDialog().findViewById(R.id.button0).performClick();

        assertEquals(2, AppUtils.getLoginState());
        assertEquals(View.VISIBLE, activity.waitSpace.getVisibility());
        assertNotNull(waitForStart(activity, MainMenuActivity.class));
        waitFor(activity::isFinishing);
        // 45 addition rows within 10 must be in MathLessThan10. The query runs on the same
        // database the login screen's data manager opened.
        assertEquals(45, activity.gameDataManager.database.compileStatement(
                "select count(*) from MathLessThan10 where type='plus'").simpleQueryForLong());
    }

    @Test
    public void theTrialPromptComesEveryTenSecondsAndTheEighthEndsTheTrial() {
        ActivityController<MainMenuActivity> menu = startTrial();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        // Each of the eight prompts is fired by hand through the alarm's PendingIntent. Pressing
        // Continue on prompts one to seven schedules the next alarm 10000 ms after the press; the
        // eighth prompt shows Exit and schedules nothing.
        for (int prompt = 1; prompt <= 8; prompt++) {
            fireTrialAlarm(alarms);
            Dialog dialog = shownDialog();
            assertEquals(prompt < 8 ? "Continue" : "Exit", text(dialog, R.id.button));
            // The clock is read just before the press, because the next alarm is expected exactly
            // 10000 ms after the clock at that moment.
            long scheduledAt = SystemClock.elapsedRealtime();
            dialog.findViewById(R.id.button).performClick();
            if (prompt < 8) {
                assertEquals(scheduledAt + 10000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
            } else {
                assertNull(shadowOf(alarms).peekNextScheduledAlarm());
            }
        }

        // The eighth prompt finishes the menu with state 3. Destroying the menu then resets the
        // state to 0 and starts the login screen, which shows the policy prompt again as on a
        // clean install.
        assertTrue(menu.get().isFinishing());
        assertEquals(3, AppUtils.getLoginState());
        menu.pause().stop().destroy();
        assertEquals(0, AppUtils.getLoginState());
        Intent login = waitForStart(menu.get(), LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertTrue(shownDialog() instanceof PromptDialog);
    }

    @Test
    public void theWorkAndTimesTableScreensBringTheTrialPromptToo() {
        // The menu is paused as it would be under another screen; the prompt must still come while
        // a work screen or the times table is in front.
        ActivityController<MainMenuActivity> menu = startTrial().pause();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        Intent work = chooseItem(menu.get(), 0, 1, WorkActivity.class);
        Robolectric.buildActivity(WorkActivity.class, work).setup();
        fireTrialAlarm(alarms);
        assertEquals("Continue", text(shownDialog(), R.id.button));
        shownDialog().findViewById(R.id.button).performClick();

        Intent table = chooseItem(menu.get(), 5, 0, MultiplyTableActivity.class);
        Activity tableScreen = Robolectric.buildActivity(MultiplyTableActivity.class, table).setup().get();
        // Setting the count to 7 makes the next alarm the eighth prompt, so the Exit path is
        // tested on the times-table screen without firing seven alarms first.
        TrialCheckReceiver.trialCount = 7;
        fireTrialAlarm(alarms);
        assertEquals("Exit", text(shownDialog(), R.id.button));
        shownDialog().findViewById(R.id.button).performClick();
        assertTrue(tableScreen.isFinishing());
        assertEquals(3, AppUtils.getLoginState());
    }

    /**
     * getNextScheduledAlarm removes the alarm from the shadow's list, so each call fires a new
     * one. send can throw a checked exception, which is turned into a test failure. The method
     * then waits for the prompt, a RecordDialog, to show.
     */
    private static void fireTrialAlarm(AlarmManager alarms) {
        try {
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(() -> shownDialog() instanceof RecordDialog);
    }
}
