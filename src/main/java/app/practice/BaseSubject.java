/*
 * Abstract base for practice subjects: each subject names its module, and showWebDialog opens a
 * PromptDialog with the given title resource whose content is a WebView, inflated from
 * webview_info, that loads the given URL.
 */
package app.practice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.R;

public abstract class BaseSubject {
    public abstract String getModuleName();

    public void showWebDialog(Activity activity, int title, String url) {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(activity);
        WebView webView = (WebView) inflater.inflate(R.layout.webview_info, null);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}
