/*
 * Modal waiting indicator: a dialog showing an animated image with an optional hint line beneath
 * it. The animation runs only between show and dismiss, which start and stop whatever
 * AnimationDrawable the image view holds at that moment; the setters swap the image, resize it or
 * set the hint. The dialog can't be closed by the back key or an outside touch, so callers must
 * dismiss it themselves.
 */
package com.ixvitro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.sdk.R;

/**
 * 等待提示对话框
 */
public class WaitingDialog extends Dialog {

	public ImageView mAnimView = null;
	public TextView mHintView = null;

	public WaitingDialog(Context context) {
		super(context, R.style.PromptDialog);

		setContentView(R.layout.layout_waiting_dialog);

		mAnimView = (ImageView)findViewById(R.id.animView);
		mAnimView.setImageResource(R.drawable.anim_wait);

		mHintView = (TextView)findViewById(R.id.hintView);

		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void dismiss() {
		// Stops the frame animation before closing so it doesn't keep running for a hidden view;
		// drawables of other types are left alone.
		Drawable drawable = mAnimView.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable)drawable;
			anim.stop();
		}

		super.dismiss();
	}

	public void setAnim(int resId) {
		mAnimView.setImageResource(resId);
	}

	public void setHint(int resId) {
		mHintView.setText(resId);
		mHintView.setVisibility(View.VISIBLE);
	}

	@Override
	public void show() {
		// Only an AnimationDrawable is started, before the window appears; a static image is shown
		// as it is.
		Drawable drawable = mAnimView.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable)drawable;
			anim.start();
		}

		super.show();
	}

	/**
	 * Reuses the view's existing layout params when present, changing only width and height on
	 * that same object so its other fields are kept; values are pixels or
	 * MATCH_PARENT/WRAP_CONTENT.
	 */
	public void setAnim(int resId, int width, int height) {
		ViewGroup.LayoutParams layoutParams = mAnimView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(width, height);
		}
		else {
			layoutParams.width = width;
			layoutParams.height = height;
		}
		mAnimView.setLayoutParams(layoutParams);
		mAnimView.setImageResource(resId);
	}

	public void setHint(String value) {
		mHintView.setText(value);
		mHintView.setVisibility(View.VISIBLE);
	}
}
