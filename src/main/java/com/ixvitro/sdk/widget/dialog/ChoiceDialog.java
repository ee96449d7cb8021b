/*
 * Shows a modal dialog with a title, a message and up to three buttons. Each button runs its own
 * optional callback and then closes the dialog. Callers set texts and buttons through the setters
 * and then show it. The back key and touches outside cannot close it.
 */
package com.ixvitro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvitro.sdk.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Slot indices accepted by setButton; any other value is ignored.
     */
    public static final int BUTTON_IDX_0 = 0;
    public static final int BUTTON_IDX_1 = 1;
    public static final int BUTTON_IDX_2 = 2;

    public TextView mTitle = null;
    public TextView mMessage = null;
    public TextView mButton0 = null;
    public TextView mButton1 = null;
    public TextView mButton2 = null;
    public ChoiceDialog.Callback mCallback0 = null;
    public ChoiceDialog.Callback mCallback1 = null;
    public ChoiceDialog.Callback mCallback2 = null;

    public ChoiceDialog(Context context) {
        super(context, R.style.PromptDialog);
        setContentView(R.layout.layout_choice_dialog);
        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.msg);
        mButton0 = (TextView) findViewById(R.id.button0);
        mButton0.setOnClickListener(this);
        mButton1 = (TextView) findViewById(R.id.button1);
        mButton1.setOnClickListener(this);
        mButton2 = (TextView) findViewById(R.id.button2);
        mButton2.setOnClickListener(this);
        // With both turned off, the dialog closes only through a button click.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button0) {
            if (mCallback0 != null)
                mCallback0.onClick(this);
        } else if (id == R.id.button1) {
            if (mCallback1 != null)
                mCallback1.onClick(this);
        } else if (id == R.id.button2) {
            if (mCallback2 != null)
                mCallback2.onClick(this);
        }
        // Runs after the callback for any clicked view, so the callback still sees an open dialog.
        dismiss();
    }

    public void setButton(int which, int resId, ChoiceDialog.Callback callback) {
        // Resolves the string resource and delegates to the String overload.
        setButton(which, getContext().getString(resId), callback);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * The text is always replaced and the button made visible. A null callback keeps whatever
     * callback that slot already had instead of clearing it.
     */
    public void setButton(int which, String text, ChoiceDialog.Callback callback) {
        switch (which) {
            case BUTTON_IDX_0:
                mButton0.setText(text);
                if (callback != null)
                    mCallback0 = callback;
                mButton0.setVisibility(View.VISIBLE);
                break;
            case BUTTON_IDX_1:
                mButton1.setText(text);
                if (callback != null)
                    mCallback1 = callback;
                mButton1.setVisibility(View.VISIBLE);
                break;
            case BUTTON_IDX_2:
                mButton2.setText(text);
                if (callback != null)
                    mCallback2 = callback;
                mButton2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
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
         * Receives the dialog whose button was pressed.
         */
        void onClick(ChoiceDialog dialog);
    }
}
