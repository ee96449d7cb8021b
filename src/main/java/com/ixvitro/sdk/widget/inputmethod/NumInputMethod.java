/*
 * On-screen numeric keypad: a coloured FrameLayout holding a GridView whose keys come from a
 * string-array resource. The inner adapter draws each key, styling it as a digit key when its
 * label parses as an integer and as a function key otherwise. Text views registered with
 * associateTextView become input targets; on a key click, onItemClick finds the first registered
 * view that has focus and appends the digit, deletes the last character or clears the text.
 * Nothing is typed when no registered view has focus.
 */
package com.ixvitro.sdk.widget.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvitro.sdk.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 数字输入法
 */
public class NumInputMethod extends FrameLayout implements AdapterView.OnItemClickListener {

	public Context mContext = null;
	public GridView mGridView = null;
	public ArrayList<String> mNumList = new ArrayList<String>();
	public ArrayList<TextView> mAssociatedTextView = new ArrayList<TextView>();

	public NumInputMethod(Context context) {
		super(context);
		init(context);
	}

	public NumInputMethod(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NumInputMethod(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private String getString(int resId) {
		return mContext.getResources().getString(resId);
	}

	private void init(Context context) {
		// mContext marks initialisation as done, so inflation and key loading happen once per
		// instance.
		if (mContext != null) {
			return;
		}

		mContext = context;

		// The adapter reads mNumList directly for its count and labels, so the labels are loaded
		// into it here.
		mNumList.clear();
		String[] array = mContext.getResources().getStringArray(R.array.numInputMethodChild);
		for (String value : array) {
			mNumList.add(value);
		}

		View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_num_input, null);
		addView(layout);

		setBackgroundColor(mContext.getResources().getColor(R.color.green_0));

		mGridView = (GridView)findViewById(R.id.gridView);
		NumberInputMethodAdapter adapter = new NumberInputMethodAdapter(mContext);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	public void associateTextView(TextView tv) {
		if (tv == null) {
			return;
		}

		// Duplicates are ignored; a new target is made focusable by touch so the user can select
		// it, because key clicks act only on the target that holds focus.
		if (mAssociatedTextView.contains(tv) == false) {
			mAssociatedTextView.add(tv);
			tv.setFocusable(true);
			tv.setFocusableInTouchMode(true);
			tv.setClickable(true);
			tv.setBackgroundResource(R.drawable.editor_focus_bk);
		}
	}

	/**
	 * Only drops the view from the target list; its focusability and background stay as
	 * associateTextView set them.
	 */
	public void cancelAssociatedTextView(TextView tv) {
		if (mAssociatedTextView.contains(tv)) {
			mAssociatedTextView.remove(tv);
		}
	}

	public void cancelAssociatedTextView() {
		mAssociatedTextView.clear();
	}

	public ArrayList<TextView> getAssociatedTextView() {
		return mAssociatedTextView;
	}

	public class ViewHolder {
		public TextView tvInputBt = null;

		private ViewHolder() {}
	}

	/**
	 * 数字输入法适配器
	 */
	public class NumberInputMethodAdapter extends BaseAdapter {

		public Context mContext;

		public NumberInputMethodAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mNumList.size();
		}

		@Override
		public Object getItem(int pos) {
			return mNumList.get(pos);
		}

		@Override
		public long getItemId(int id) {
			// The position serves as the item id.
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			String number = null;
			ViewHolder holder = null;

			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_num_input_unit, null);

				holder = new ViewHolder();
				holder.tvInputBt = (TextView)view.findViewById(R.id.inputBt);

				view.setTag(holder);
			}
			else {
				holder = (ViewHolder)view.getTag();
			}

			number = (String)getItem(pos);

			holder.tvInputBt.setText(number);

			// 数字键与非数字键使用不同的文字颜色和背景
			try {
				// Parse test: a label such as "7" succeeds and gets the digit style, while any
				// label that throws gets the function-key style.
				Integer.valueOf(number).intValue();
				holder.tvInputBt.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.tvInputBt.setBackgroundResource(R.drawable.num_input_bk);
			}
			catch (Exception e) {
				holder.tvInputBt.setTextColor(mContext.getResources().getColor(R.color.yellow));
				holder.tvInputBt.setBackgroundResource(R.drawable.num_input_bk_0);
			}

			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		TextView tvNum = null;

		// 获得焦点的输入框
		Iterator<TextView> iterator = mAssociatedTextView.iterator();
		// Scans targets in registration order; tvNum is reset after each miss, so it is non-null
		// after the loop only when a focused view was found.
		while (iterator.hasNext()) {
			tvNum = iterator.next();
			if (tvNum.hasFocus() == true) {
				break;
			}
			tvNum = null;
		}
		if (tvNum == null) {
			return;
		}

		String stringNum = tvNum.getText().toString();
		// The label is treated as a digit if it parses; otherwise it is matched against the delete
		// and clear string resources, and any other label does nothing.
		String charNum = mNumList.get(pos);

		try {
			// 数字
			Integer.valueOf(charNum).intValue();
			// The text stays a string, so "0" followed by key "5" gives "05"; no numeric value is
			// built.
			tvNum.setText(stringNum + charNum);
		}
		catch (Exception e) {
			// 非数字键
			if (charNum.equals(getString(R.string.input_del))) {
				int len = stringNum.length();
				// Delete on an empty field does nothing instead of cutting a substring.
				if (len > 0) {
					tvNum.setText(stringNum.substring(0, len - 1));
				}
			}
			else if (charNum.equals(getString(R.string.input_clear))) {
				tvNum.setText("");
			}
		}
	}
}
