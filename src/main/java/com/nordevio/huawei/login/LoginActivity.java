/*
 * Gates entry to the app behind a privacy-policy prompt, runtime permissions and a purchase check
 * before the main menu opens. Once policy and permissions pass, initServices starts analytics,
 * crash collection and an update check, then skips straight to the menu if a stored login state of
 * 1 exists, or else asks the in-app purchase client whether its environment is ready. Owned
 * non-consumable purchases are verified against the embedded public key; a verified, purchased
 * "ChickMath" entry finishes login, while anything else leads to a product dialog offering try,
 * purchase or exit. Sign-in and purchase results return through onActivityResult. Callbacks hand
 * UI work to the Handler, and startMainMenu does nothing until initServices has set
 * gameDataManager.
 */
package com.nordevio.huawei.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import lib.shared.security.SignatureUtil;

import com.huawei.hmf.tasks.Task;
import app.iap.OwnedPurchasesErrorCallback;
import app.iap.OwnedPurchasesSuccessCallback;
import app.iap.EnvReadyErrorCallback;
import app.iap.EnvReadySuccessCallback;
import app.iap.IapCallback;
import app.iap.ProductInfoErrorCallback;
import app.iap.ProductInfoSuccessCallback;
import app.iap.SoundPlayer;
import app.database.DatabaseManager;
import app.login.handlers.UpdateCheckCallback;
import app.login.handlers.PrivacyPolicyClickListener;
import app.login.handlers.ShowViewClickListener;
import app.login.handlers.EnvReadyCallback;
import app.login.handlers.ConfirmClickListener;
import app.login.handlers.PurchaseRequestClickListener;
import app.login.handlers.FinishActivityClickListener;
import app.settings.AppUtils;

import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.ixvitro.sdk.permission.PermissionCheck;
import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.dialog.RecordDialog;
import com.nordevio.huawei.R;
import com.nordevio.huawei.base.BaseActivity;
import com.nordevio.huawei.main_menu.MainMenuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnClickListener only for the enter button, which restarts the whole policy and
 * permission check.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initServices and checked by startMainMenu, which returns early while it is null;
     * onDestroy closes it only when the stored login state is 0.
     */
    public DatabaseManager gameDataManager = null;

    // 权限申请回调码
    public static final int RQF_PERMISSION_REQUEST = 100;

    // 购买申请回调码
    private static final int RQF_PURCHASE_REQUEST = 4002;
    // 内购支付密钥公钥
    private static final String PUB_KEY = ""
            + "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAm0QCVa+lLzdWhcQiSYU8mr/"
            + "npQ8FZg9efv0B9s8nfEQtlrUrRLPFrQCIL4EGC2d4dODPr530jdI2Ej6Qo5jI/vu"
            + "GJbbRdG4Tw7h+91ZmdYyDvUXI9GDMxuJUHOn9GHxSAqsDLqt9qudhxhLx3W++pV"
            + "FFzRSekt/BaGm4agSHlD75R/mmtiLc2/OiagcTI5qcoVne7Q/PWln1bq4mzYn0d"
            + "Ce2PRFQ7hG9N1K6588pMyeR+fKk0xh+umVmRvYmBzS2mjdtH7aSSQHKR7suToBN"
            + "bUPfCklzzd0zMpl6a86gbI0SdqChTu4dieJfY0Wx9acjiLL4cYrp3BagDnSM+Xv"
            + "zBfpOiQpncZ6hcPRbmwLYVq4YBE71nHdV/Urpl6xelQzV1IkoniJCoVTL6WwmKr"
            + "nQL6oMKA+QxAdwnurAheS0QqWUEGoRlT5HVCQ0LltmmgvrVsRsM2FAvy7M5ocLe"
            + "9BDpC6tIIAK+/xlINMEH9rIZkGf6AQEUAak8JogLVLguMDfAgMBAAE=";

    // 权限检查数组
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // 华为支付Client
    public IapClient iapClient = null;

    /**
     * Hidden when a check starts and shown again by handler message 2, or after a permission
     * refusal, so the user can retry through onClick.
     */
    public TextView enterAppView = null;

    /**
     * Created during activity construction on the main thread, so messages posted from purchase
     * callbacks or other threads are handled on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Get error.
                    if (msg.obj instanceof String) {
                        showMessage(LoginActivity.this, (String) msg.obj);
                    } else {
                        // postErrorCode puts the string resource id in arg1 and leaves obj null,
                        // so its messages take this branch and the id is turned into text by
                        // showResourceMessage.
                        showMessage(LoginActivity.this,
                                msg.arg1);
                    }
                    break;
                // Posted by finishLogin and sendFinishMessage.
                case 1:
                    // Finish successfully.
                    startMainMenu();
                    break;
                // Posted 6000 ms after each owned-purchases query, so the enter button returns
                // even if the query never answers; no code here removes the pending message.
                case 2:
                    // 显示进入应用的按钮
                    enterAppView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////
    //  生命周期函数
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 父函数
        super.onCreate(savedInstanceState);

        // 膨胀内容
        inflateView(R.layout.layout_login);

        // 显示版本号
        ((TextView) findViewById(R.id.copyrightBar)).setText(
                String.format(getString(R.string.copyright), "Math_V1.0.202012282"));

        // 初始化控件
        enterAppView = findViewById(R.id.enterApp);

        // 设置进入应用事件
        enterAppView.setOnClickListener(this);

        // 检查协议和权限
        checkPolicyAndPermissions();
    }

    /**
     * When the login state is 1 the database manager is left open instead of closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 销毁数据库对象
        if (AppUtils.getLoginState() == 0 && gameDataManager != null) {
            gameDataManager.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LoginActivity", "onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2001 carries the sign-in result; on success the owned purchases are queried
        // from their first page, which is why the token is null.
        if (requestCode == 2001) {
            // 登录的回调
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            Log.i("LoginActivity", "onActivityResult, returnCode: " + returnCode);

            if (returnCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
                // 登录成功
                queryOwnedPurchases(null);

            } else if (returnCode == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                // 切换账户
                showResourceMessage(R.string.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);

            } else {
                // Every other return code, cancellation included, shows a dialog whose OK button
                // resets the login state to 0 and finishes the activity.
                showResourceMessage(R.string.ACCOUNT_CANCEL_LOGIN);
            }

        } else if (requestCode == RQF_PURCHASE_REQUEST) {
            // 购买的回调
            if (data == null) {
                // Without the result intent nothing can be parsed or verified, so the error dialog
                // ends the screen.
                showResourceMessage(R.string.SYSTEM_EXCEPTION);
                return;
            }


            PurchaseResultInfo purchaseResult = Iap.getIapClient(LoginActivity.this).parsePurchaseResultInfoFromIntent(data);

            // ORDER_PRODUCT_OWNED re-queries owned purchases so a product bought earlier can still
            // unlock the app; return codes not listed are ignored and no dialog appears.
            switch (purchaseResult.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // The payment is successful, verify the signature.
                    boolean isSuccess = SignatureUtil.verify(
                            purchaseResult.getInAppPurchaseData(),
                            purchaseResult.getInAppDataSignature(),
                            PUB_KEY);

                    // Only a signature that verifies against PUB_KEY counts as paid; finishLogin
                    // then stores state 1 and posts message 1 to open the menu.
                    if (isSuccess) {
                        finishLogin();
                    } else {
                        // Verification fails.
                        showResourceMessage(R.string.PAY_SUCCESS_SIGNFAIL);
                    }
                    break;
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // The payment has been cancelled by user.
                    showResourceMessage(R.string.CANCEL_PURCHASE);
                    break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // Failed to make the payment,Product has been purchased.
                    // 有可能数据丢失
                    queryOwnedPurchases(null);
                    break;

                default:
                    break;
            }

        } else if (requestCode == RQF_PERMISSION_REQUEST) {
            // 权限申请的回调: the settings screen answers with any result code, so the rights are
            // checked again, and once all are granted the services start.
            if (PermissionCheck.checkPermission(this, requiredPermissions)) {
                initServices();
            }
        }
    }

    /**
     * Runs after the system permission dialog; a full grant starts the services at once, and a
     * refusal of only the install-packages right is handled separately.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 如果获得所有权限，则直接进行初始化动作
        if (PermissionCheck.allPermissionGranted(requestCode, permissions, grantResults)) {
            initServices();
            return;
        }

        // 安卓版本不低于26才需要处理安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取未被授权的列表
            String[] deniedPermission = PermissionCheck.getDeniedPermissions(this, permissions);

            // 当未授权值为安装请求时，构建转向安装请求Activity
            if (deniedPermission != null && deniedPermission.length == 1
                    && deniedPermission[0].equals(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                // Since Android 8 the install-unknown-apps right is a per-app settings switch
                // rather than a runtime grant, so its real state is read from the package manager.
                if (getPackageManager().canRequestPackageInstalls()) {
                    // 已授权，可进行初始化动作
                    initServices();
                    return;
                }

                // 未授权，请求跳转到获取安装权限界面
                ChoiceDialog rightDialog = new ChoiceDialog(this);
                rightDialog.setTitle(R.string.prompt);
                rightDialog.setMessage(R.string.prompt_install_right);
                // The OK button opens the unknown-sources settings page for this package; its
                // return arrives as RQF_PERMISSION_REQUEST in onActivityResult, which checks the
                // rights again.
                rightDialog.setButton(ChoiceDialog.BUTTON_IDX_0, R.string.ok,
                        (choiceDialog) -> {
                            Uri packageUri = Uri.parse("package:" + getPackageName());
                            Intent intent =
                                    new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            startActivityForResult(intent, RQF_PERMISSION_REQUEST);
                        });
                rightDialog.show();
                return;
            }
        }

        // 其他情况需要提示错误
        showToast(R.string.permission_ungranted);

        // Leaves the enter button visible so the user can run the check again after granting the
        // rights.
        enterAppView.setVisibility(View.VISIBLE);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //  OnClickListener
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.enterApp) {
            // 进入应用确定按钮
            enterAppView.setVisibility(View.INVISIBLE);
            // The button is hidden first so it cannot be pressed twice while the policy dialog or
            // permission request is pending.
            checkPolicyAndPermissions();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //  初始化服务方法
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化JosApps，检查更新，登录，查询是否购买等待操作
     */
    public final void initServices() {
        // Huawei agconnect SDK.
        JosApps.getJosAppsClient(LoginActivity.this).init();
        AGConnectCrash.getInstance().enableCrashCollection(true);
        HiAnalyticsTools.enableLog();
        // Called for its side effect of setting up analytics for this context; the returned
        // instance is not kept.
        HiAnalytics.getInstance(LoginActivity.this);

        // 支付的Client获取
        iapClient = Iap.getIapClient(this);

        // 检查更新
        Log.i("LoginActivity", "checkUpdate");
        AppUpdateClient client = JosApps.getAppUpdateClient(this);
        // The update check runs asynchronously; the code below does not wait for it.
        client.checkAppUpdate(this, new UpdateCheckCallback(this, client));

        Log.i("LoginActivity", "init success");
        // Must be set before startMainMenu, which returns without doing anything while this field
        // is null.
        gameDataManager = DatabaseManager.getInstance();

        // State 1 is written only by finishLogin after a verified purchase, so a later launch
        // skips every store query and opens the menu directly.
        if (AppUtils.getLoginState() == 1) {
            startMainMenu();
        } else {
            // 询问是否准备好购买
            if (iapClient == null) {
                // Sent through the handler, so the error dialog is always built on the UI thread.
                postErrorCode(R.string.SYSTEM_EXCEPTION);
            } else {
                Log.i("LoginActivity", "queryIsReady");
                EnvReadyCallback envReadyCallback = new EnvReadyCallback(this);
                Log.i("IapRequestHelper", "call isEnvReady");
                // The readiness result goes to EnvReadyCallback through the success and failure
                // wrappers; both outcomes reach the same callback object.
                Task<IsEnvReadyResult> envReadyTask = iapClient.isEnvReady();
                envReadyTask.addOnSuccessListener(new EnvReadySuccessCallback(envReadyCallback));
                envReadyTask.addOnFailureListener(new EnvReadyErrorCallback(envReadyCallback));
            }
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////
    //  与支付系统相关的方法
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 查询商品
     */
    public final void queryProductInfo() {
        List<String> productIds = new ArrayList<>();
        // This id must match the one handleOwnedPurchases checks, or a bought product would never
        // unlock the app.
        productIds.add("ChickMath");

        IapCallback productInfoCallback = new IapCallback() {
            @Override
            public void onError(Exception e) {
                Log.e("LoginActivity", "obtainProductInfo: " + e.getMessage());
                showResourceMessage(
                        R.string.FAIL_GET_PRODUCT_INFO);
            }

            @Override
            public void onSuccess(Object result) {
                // The success wrapper passes the result as Object, so it is cast back here and may
                // still be null.
                final ProductInfoResult productInfoResult = (ProductInfoResult) result;


                Log.i("LoginActivity", "obtainProductInfo, success");
                if (productInfoResult == null || productInfoResult.getProductInfoList() == null) {
                    showResourceMessage(R.string.SYSTEM_EXCEPTION);
                } else {
                    if (productInfoResult.getProductInfoList().size() == 0) {
                        showResourceMessage(R.string.NOT_FOUND_PRODUCT);
                    } else {
                        //展示商品信息
                        ProductInfo product = productInfoResult.getProductInfoList().get(0);
                        ChoiceDialog purchaseDialog = new ChoiceDialog(LoginActivity.this);
                        purchaseDialog.setTitle(R.string.prompt);
                        purchaseDialog.setMessage(
                                String.format(getString(R.string.purchase_prompt), product.getPrice()));
                        // Button 0 lets the user try the app, button 1 starts the purchase of this
                        // product, and button 2 closes the activity.
                        purchaseDialog.setButton(0, R.string.try_use, new ConfirmClickListener(LoginActivity.this));
                        purchaseDialog.setButton(1, R.string.purchase, new PurchaseRequestClickListener(LoginActivity.this, product));
                        purchaseDialog.setButton(2, R.string.exit, new FinishActivityClickListener(LoginActivity.this));
                        purchaseDialog.show();
                    }
                }
            }
        };

        Log.i("IapRequestHelper", "call obtainProductInfo");
        ProductInfoReq productInfoReq = new ProductInfoReq();
        // Uses the same non-consumable type as the owned-purchases query, so a bought product
        // shows up in that query.
        productInfoReq.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
        productInfoReq.setProductIds(productIds);
        Task<ProductInfoResult> productInfoTask = iapClient.obtainProductInfo(productInfoReq);
        productInfoTask.addOnSuccessListener(new ProductInfoSuccessCallback(productInfoCallback));
        productInfoTask.addOnFailureListener(new ProductInfoErrorCallback(productInfoCallback));
    }

    public final void handleOwnedPurchases(OwnedPurchasesResult result) {
        // Becomes true when at least one entry verifies, parses, is in the PURCHASED state and has
        // the id "ChickMath"; later entries cannot reset it.
        boolean flag = false;
        if (result != null && result.getInAppPurchaseDataList() != null) {
            List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
            List<String> inAppSignature = result.getInAppSignature();
            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                String inAppPurchaseData = inAppPurchaseDataList.get(i);
                // The signature list is read at the same index, so the two lists are taken to be
                // parallel and of equal length.
                String inAppPurchaseDataSignature = inAppSignature.get(i);
                // 使用签名和公钥验证支付数据。
                boolean checkSuc = SignatureUtil.verify(inAppPurchaseData,
                        inAppPurchaseDataSignature, PUB_KEY);
                // An entry with a failed signature is logged and skipped, so it can never set the
                // flag.
                if (checkSuc) {
                    try {
                        // Parses the purchase JSON; malformed data is logged by the catch below
                        // and the loop moves on.
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        switch (inAppPurchaseDataBean.getPurchaseState()) {
                            case InAppPurchaseData.PurchaseState.PURCHASED:
                                String sku = inAppPurchaseDataBean.getProductId();
                                if ("ChickMath".equals(sku)) {
                                    flag = true;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        Log.e("LoginActivity", "delivery:" + e.getMessage());
                    }
                } else {
                    Log.e("LoginActivity", "delivery:, verify signature error");
                }
            }


            // This runs once for every page of results, so each page takes one of these two
            // branches.
            if (flag) {
                finishLogin();
            } else {
                // 查询商品
                queryProductInfo();
            }

        } else {
            // A null result or a missing data list is treated as owning nothing and leads to the
            // product dialog.
            Log.i("LoginActivity", "result is null");
            queryProductInfo();
        }
    }

    /**
     * 查询已购买的非消费型商品，支持分页查询
     *
     * @param continuationToken 分页查询的游标，不进行分页查询时，该值为Null。
     */
    public final void queryOwnedPurchases(String continuationToken) {
        // When initServices has not set the client, this posts an error instead of querying.
        if (iapClient == null) {
            postErrorCode(R.string.SYSTEM_EXCEPTION);
        } else {
            // 6000ms后显示进入应用的按钮
            handler.sendEmptyMessageDelayed(2, 6000);

            IapCallback ownedPurchasesCallback = new IapCallback() {
                @Override
                public void onError(Exception e) {
                    Log.e("LoginActivity", "obtainOwnedPurchases, type=1, " + e.getMessage());
                    showResourceMessage(R.string.FAIL_GET_PURCHASE_INFO);
                }

                @Override
                public void onSuccess(Object result) {
                    OwnedPurchasesResult ownedPurchasesResult = (OwnedPurchasesResult) result;
                    Log.i("LoginActivity", "obtainOwnedPurchases, success");
                    handleOwnedPurchases(ownedPurchasesResult);

                    // A non-empty continuation token means more pages exist; each recursive call
                    // queues another delayed message 2 and handles its own page.
                    if (ownedPurchasesResult != null && !TextUtils.isEmpty(
                            ownedPurchasesResult.getContinuationToken())) {
                        queryOwnedPurchases(ownedPurchasesResult.getContinuationToken());
                    }

                }
            };

            // 查询已购商品
            Log.i("IapRequestHelper", "call obtainOwnedPurchases");
            OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
            ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
            // A null token asks for the first page.
            ownedPurchasesReq.setContinuationToken(continuationToken);
            Task<OwnedPurchasesResult> ownedPurchasesTask = iapClient.obtainOwnedPurchases(ownedPurchasesReq);
            ownedPurchasesTask.addOnSuccessListener(new OwnedPurchasesSuccessCallback(ownedPurchasesCallback));
            ownedPurchasesTask.addOnFailureListener(new OwnedPurchasesErrorCallback(ownedPurchasesCallback));
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////
    //  相关提示（必须在UI线程进行的提示操作）
    //////////////////////////////////////////////////////////////////////////////////////

    public static void showMessage(LoginActivity activity, String message) {
        activity.showRecordDialog(message);
    }

    public static void showMessage(LoginActivity activity, int resId) {
        activity.showResourceMessage(resId);
    }

    /**
     * These static forwarders take the activity explicitly so code holding only a LoginActivity
     * reference can reach the instance methods.
     */
    public static void queryOwnedPurchases(LoginActivity activity, String continuationToken) {
        activity.queryOwnedPurchases(continuationToken);
    }

    public static void startMainMenu(LoginActivity activity) {
        activity.startMainMenu();
    }

    public static void sendFinishMessage(LoginActivity activity) {
        // Opens the menu without writing login state 1, unlike finishLogin, so the next launch
        // goes through the store checks again.
        activity.handler.sendEmptyMessage(1);
    }

    public static void handleOwnedPurchases(LoginActivity activity, OwnedPurchasesResult result) {
        activity.handleOwnedPurchases(result);
    }

    /**
     * 包含错误值提示的对话框
     *
     * @param resId 提示内容资源代号
     */
    public final void showResourceMessage(int resId) {
        showRecordDialog(getString(resId));
    }

    /**
     * 对话框类提示的方法
     *
     * @param message 提示内容
     */
    public final void showRecordDialog(String message) {
        RecordDialog dialog = new RecordDialog(this);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(message);
        dialog.hideNicknameZone(true);
        // The OK button resets the login state to 0 and finishes, so every dialog shown this way
        // ends the screen, and onDestroy then closes the database.
        dialog.setButton(R.string.ok,
                (dialog1) -> {
                    // 退出此界面，不保存标记
                    AppUtils.saveLoginState(0);
                    finish();
                });
        dialog.show();
    }

    @Override
    public void inflateView(int layoutResId) {
        // Only delegates to BaseActivity.
        super.inflateView(layoutResId);
    }

    /**
     * 用Handler提示
     *
     * @param message 错误信息
     */
    public void postErrorCode(int message) {
        // Sets what to 0 and arg1 to the resource id with obj left null, so handler case 0
        // resolves it through showMessage; it can be called from any thread.
        handler.sendMessage(handler.obtainMessage(0, message, 0));
    }

    /**
     * 检查协议和权限
     */
    public final void checkPolicyAndPermissions() {
        // Until the "read_secret_policy" flag is true the policy dialog is shown and the method
        // returns before any permission check.
        if (!AppUtils.prefs.getBoolean("read_secret_policy", false)) {
            // 询问协议是否阅读过
            PromptDialog policyDialog = new PromptDialog(LoginActivity.this);
            policyDialog.setTitle(R.string.secret_policy);
            // With the close button disabled the dialog can only be left through agree or not
            // agree.
            policyDialog.disableCloseBt();

            // The policy text is a bundled HTML asset loaded into an inflated WebView that serves
            // as the dialog content.
            WebView webInfo = (WebView) LayoutInflater.from(LoginActivity.this).inflate(R.layout.webview_info, null);
            webInfo.loadUrl("file:///android_asset/secret_policy.html");
            policyDialog.setContentView(webInfo);

            policyDialog.setButton(R.string.agree);
            policyDialog.setOnClickListener(new PrivacyPolicyClickListener(this));
            // Disagreeing goes to ShowViewClickListener rather than starting services.
            policyDialog.setButtonEx(R.string.not_agree, new ShowViewClickListener(this));

            policyDialog.show();
            return;
        }

        // 已阅读协议
        if (PermissionCheck.checkPermission(this, requiredPermissions)) {
            // When checkPermission returns false no service starts here; initServices is then
            // reached through onRequestPermissionsResult or onActivityResult.
            initServices();
        }
    }

    /**
     * enter Main Menu.
     */
    public final void startMainMenu() {
        // A null manager means initServices has not run yet, so the call is dropped without
        // feedback.
        if (gameDataManager == null) {
            return;
        }

        // 进入应用的按钮置为不可见
        enterAppView.setVisibility(View.INVISIBLE);

        // 显示加载动画对话框
        showWaiting(R.drawable.anim_chick_wait, R.string.preparing);

        // 启动线程，准备资源
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Preparing the sound player and clearing the database happen off the UI thread so
                // the waiting animation keeps running.
                SoundPlayer.getInstance();

                gameDataManager.clearAll();

                // The next activity is started and this one finished from the worker thread once
                // preparation is complete.
                startActivity(new Intent(LoginActivity.this,
                        MainMenuActivity.class));

                finish();
            }
        };
        thread.start();
    }

    /**
     * 登录成功或已完成所有购买步骤，将结果存放在共用变量中，并进行后续动作
     */
    public final void finishLogin() {
        // Storing state 1 makes later launches skip the purchase queries in initServices.
        AppUtils.saveLoginState(1);
        // Going through the handler lets purchase callbacks call this from any thread; message 1
        // runs startMainMenu on the UI thread.
        handler.sendEmptyMessage(1);
    }
}
