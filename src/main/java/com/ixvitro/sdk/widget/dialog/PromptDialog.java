/*
 * Modal dialog sized to four fifths of the display in each direction. It has a title bar, a
 * message, a close control and a work space whose content setContentView replaces. The main button
 * and an optional extra button each call their own listener and then dismiss; close only
 * dismisses. show applies a zoom window animation first.
 */
package com.ixvitro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvitro.sdk.R;

public class PromptDialog extends Dialog implements View.OnClickListener {
    public PromptDialog.OnClickListener mOnClickListener = null;
    public PromptDialog.OnClickListener mOnClickListenerEx = null;

    public PromptDialog(Context context) {
        super(context, R.style.PromptDialog);
        // Calls Dialog's layout-resource overload, not the View overload overridden below.
        // adjustSize needs this inflated layout to find rootView.
        setContentView(R.layout.layout_prompt_dialog);
        adjustSize();
        ((TextView) findViewById(R.id.btClose)).setOnClickListener(this);
        ((TextView) findViewById(R.id.button)).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 4: 5
     */
    private void adjustSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Rect rect = new Rect();
        display.getRectSize(rect);
        // Integer math truncates, e.g. a 1080x1920 display gives 864x1536.
        int width = rect.width() * 4 / 5;
        int height = rect.height() * 4 / 5;
        View view = findViewById(R.id.rootView);
        // Relies on rootView already having layout params from its parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public void disableCloseBt() {
        ((TextView) findViewById(R.id.btClose)).setVisibility(View.GONE);
    }

    public View getWorkSpace() {
        return findViewById(R.id.workSpace);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btClose) {
            dismiss();
        } else if (id == R.id.button) {
            if (mOnClickListener != null)
                mOnClickListener.onClick(this, view);
            dismiss();
        } else if (id == R.id.buttonEx) {
            if (mOnClickListenerEx != null)
                mOnClickListenerEx.onClick(this, view);
            dismiss();
        }
    }

    public void setButton(int resId) {
        setButton(getContext().getString(resId));
    }

    public void setButtonEx(int resId, PromptDialog.OnClickListener listener) {
        setButtonEx(getContext().getString(resId), listener);
    }

    @Override
    public void setContentView(View view) {
        // Replaces only the work space content, keeping the title, message and buttons.
        FrameLayout workSpace = (FrameLayout) findViewById(R.id.workSpace);
        workSpace.removeAllViews();
        workSpace.addView(view);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    /**
     * Sets the main button's listener; setButton changes only its text and visibility.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void show() {
        getWindow().setWindowAnimations(R.style.animation_zoom);
        super.show();
    }

    public void setButton(String text) {
        // Returns early without change if the layout has no button zone.
        View btZone = findViewById(R.id.btZone);

        if (btZone == null)
            return;
        btZone.setVisibility(View.VISIBLE);
        TextView button = (TextView) findViewById(R.id.button);
        if (button != null)
            button.setText(text);
    }

    public void setButtonEx(String text, PromptDialog.OnClickListener listener) {
        TextView button = (TextView) findViewById(R.id.buttonEx);
        if (button == null)
            return;
        button.setText(text);
        // Unlike the main button, a null listener here clears any earlier extra-button listener.
        mOnClickListenerEx = listener;
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
    }

    public void setMessage(String text) {
        // Writes to the message view, despite the local variable's name.
        TextView title = (TextView) findViewById(R.id.msg);
        if (title != null)
            title.setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView textView = (TextView) findViewById(R.id.titleBar);
        if (textView != null)
            textView.setText(title);
    }

    // OnClickListener
    public interface OnClickListener {
        void onClick(PromptDialog dialog, View view);
    }
}
