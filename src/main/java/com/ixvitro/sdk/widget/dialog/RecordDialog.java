/*
 * Modal dialog that collects a nickname. An editor unit is inflated into a container, and the
 * window width is set to five sixths of the display width. Its single button calls the callback
 * with the dialog and then dismisses. getNickname falls back to a default nickname string when
 * nothing is entered.
 */
package com.ixvitro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.sdk.R;
import com.ixvitro.sdk.widget.editor.ExtendEditor;

public class RecordDialog extends Dialog implements View.OnClickListener {
    public TextView mTitle = null;
    public TextView mMessage = null;
    public TextView mButton = null;
    public ExtendEditor mNickName = null;
    public RecordDialog.Callback mCallback = null;

    public RecordDialog(Context context) {
        super(context, R.style.PromptDialog);
        setContentView(R.layout.layout_record_dialog);

        //可扩展区域
        LinearLayout expand = (LinearLayout) findViewById(R.id.container);
        // Inflated with a null parent, so the unit's own root layout attributes are dropped and
        // the container's default layout params apply.
        View unit = LayoutInflater.from(context).inflate(R.layout.recorddialog_editor_unit, null);
        expand.addView(unit);   //在其中加入子view

        //窗口宽度=总宽度*5/6
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Rect rect = new Rect();
        display.getRectSize(rect);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // The rect from getRectSize starts at 0, so right equals the width, e.g. 1080 gives
            // 900.
            params.width = rect.right * 5 / 6;
            window.setAttributes(params);
        }

        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.msg);
        mNickName = (ExtendEditor) findViewById(R.id.nickname);
        mNickName.setHint(getContext().getString(R.string.default_nickname));
        mNickName.setHintColor(R.color.gray_3);
        mButton = (TextView) findViewById(R.id.button);
        mButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public String getNickname() {
        String nickname = mNickName.getText();
        // An empty entry returns the default_nickname string resource, not any hint set through
        // setDefaultNickName.
        return TextUtils.isEmpty(nickname) ? getContext().getString(R.string.default_nickname) : nickname;
    }

    public void hideNicknameZone(boolean hide) {
        LinearLayout nicknameZone = (LinearLayout) findViewById(R.id.nicknameZone);
        // True hides the zone with GONE, so it takes no space; false shows it.
        nicknameZone.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (mCallback != null)
            mCallback.onConfirm(this);
        dismiss();
    }

    public void setButton(int resId, RecordDialog.Callback callback) {
        // Resolves the string resource and delegates to the String overload.
        setButton(getContext().getString(resId), callback);
    }

    public void setCallback(RecordDialog.Callback callback) {
        mCallback = callback;
    }

    public void setDefaultNickName(int resId) {
        setDefaultNickName(getContext().getString(resId));
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setButton(String text, RecordDialog.Callback callback) {
        mButton.setText(text);
        // A null callback keeps the earlier one; setCallback can clear it instead.
        if (callback != null)
            mCallback = callback;
    }

    public void setDefaultNickName(String nickname) {
        // Changes only the hint; getNickname still falls back to R.string.default_nickname.
        mNickName.setHint(nickname);
    }

    public void setMessage(String text) {
        mMessage.setText(text);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    // Callback
    public interface Callback {
        /**
         * Receives the dialog, so the listener can call getNickname.
         */
        void onConfirm(RecordDialog dialog);
    }
}
