/*
 * Compound text field: a FrameLayout that inflates a layout holding an EditText and a clear
 * button, and passes text, hint, colour and masking calls on to that EditText. Focus changes
 * recolour the EditText's parent view, blue while focused and grey otherwise, and a click on the
 * clear button, handled in onClick, empties the text. Each constructor runs init, which builds the
 * views once.
 */
package com.ixvitro.sdk.widget.editor;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvitro.sdk.R;

/**
 * 增强型编辑框，帶有清空按钮
 */
public class ExtendEditor extends FrameLayout implements View.OnClickListener {

	public Context mContext = null;
	public EditText mEditorText = null;
	public TextView mBtClear = null;

	public ExtendEditor(Context context) {
		super(context);
		init(context);
	}

	public ExtendEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExtendEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// mContext doubles as an initialised flag, so a second init call never inflates the layout
		// twice.
		if (mContext != null) {
			return;
		}

		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_extend_editor, null);
		addView(view);

		mEditorText = (EditText)view.findViewById(R.id.editor);
		mEditorText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Recolours the view that directly holds the EditText; without a parent there is
				// nothing to draw the frame on.
				ViewParent parent = view.getParent();
				if (parent == null) { return; }
				if (hasFocus) {
					((View)parent).setBackgroundResource(R.drawable.shape_frame_blue);
				}
				else {
					((View)parent).setBackgroundResource(R.drawable.shape_frame_gray);
				}
			}
		});

		mBtClear = (TextView)view.findViewById(R.id.btClear);
		mBtClear.setOnClickListener(this);
	}

	public String getText() {
		if (mEditorText != null) {
			return mEditorText.getText().toString();
		}
		// Returns null only if init never found the editor; an empty field gives an empty string.
		return null;
	}

	/**
	 * 隐藏内容
	 */
	public void hideContent(boolean yes) {
		if (mEditorText != null) {
			// PasswordTransformationMethod masks the characters on screen; passing null restores
			// plain display, and the stored text is unchanged either way.
			mEditorText.setTransformationMethod(yes ? new PasswordTransformationMethod() : null);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btClear) {
			if (mEditorText != null) {
				mEditorText.setText("");
			}
		}
	}

	public void setHint(int resId) {
		setHint(getContext().getString(resId));
	}

	/**
	 * Takes a colour resource id, not a colour value, and resolves it through the context's
	 * resources.
	 */
	public void setHintColor(int id) {
		if (mEditorText != null) {
			mEditorText.setHintTextColor(getContext().getResources().getColor(id));
		}
	}

	public void setText(int resId) {
		setText(getContext().getString(resId));
	}

	public void setTextColor(int id) {
		if (mEditorText != null) {
			mEditorText.setTextColor(getContext().getResources().getColor(id));
		}
	}

	public void setHint(String text) {
		if (mEditorText != null) {
			mEditorText.setHint(text);
		}
	}

	public void setText(String text) {
		if (mEditorText != null) {
			mEditorText.setText(text);
		}
	}
}
