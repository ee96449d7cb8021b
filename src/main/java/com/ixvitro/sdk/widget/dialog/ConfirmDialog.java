/*
 * Single-button modal dialog with an image, an optional message and an optional custom view area.
 * A click calls the callback with the clicked view and then dismisses; the back key and outside
 * touches cannot close it.
 */
package com.ixvitro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.sdk.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public ImageView mImageView = null;
    public TextView mMsgView = null;
    public TextView mButton = null;
    public ConfirmDialog.Callback mCallback = null;

    public ConfirmDialog(Context context) {
        super(context, R.style.PromptDialog);
        setContentView(R.layout.layout_confirm_dialog);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mMsgView = (TextView) findViewById(R.id.msgView);
        mButton = (TextView) findViewById(R.id.button);
        mButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        // The callback gets the clicked button view, not the dialog.
        if (mCallback != null)
            mCallback.onConfirm(view);
        dismiss();
    }

    public void setButton(int resId, ConfirmDialog.Callback callback) {
        // A null callback leaves the earlier callback in place.
        mButton.setText(resId);
        if (callback != null)
            mCallback = callback;
    }

    public void setCustomView(View view) {
        // Each call adds another child without removing earlier ones, so repeated calls stack
        // views; nothing happens if the layout has no such container.
        FrameLayout customView = (FrameLayout) findViewById(R.id.customView);

        if (customView != null) {
            customView.addView(view);
            customView.setVisibility(View.VISIBLE);
        }
    }

    public void setImage(int resId) {
        mImageView.setBackgroundResource(resId);
    }

    public void setMessage(int resId) {
        // The message view is shown only once a message is set.
        mMsgView.setText(resId);
        mMsgView.setVisibility(View.VISIBLE);
    }

    public void setButton(String text, ConfirmDialog.Callback callback) {
        mButton.setText(text);
        if (callback != null)
            mCallback = callback;
    }

    public void setMessage(String text) {
        mMsgView.setText(text);
        mMsgView.setVisibility(View.VISIBLE);
    }

    public interface Callback {
        void onConfirm(View view);
    }
}
