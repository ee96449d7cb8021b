/*
 * Bottom-anchored menu sheet: a PopupWindow holding a title, a close button and a ListView of
 * MenuInfo rows drawn by MenuPopupWindowAdapter. The adapter is given mMenuInfoList itself, so
 * setMenuInfo fills the very list it reads. Selecting a row reports its position to the registered
 * Callback and then closes the popup; the close button and touches outside close it too. The
 * popup's height is fixed at construction from the display size.
 */
package com.ixvitro.sdk.widget.menu_popup_window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvitro.sdk.R;

import java.util.ArrayList;

/**
 * 菜单弹出框
 */
public class MenuPopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * Receives the clicked row position; getSelectedTitle maps it back to that row's title.
	 */
	public interface Callback {
		public void onItemClick(MenuPopupWindow window, int pos);
	}

	public Activity mActivity = null;
	public PopupWindow mPopupWindow = null;
	public ListView mListView = null;
	public TextView mTvTitle = null;
	public Callback mCallback = null;
	public ArrayList<MenuInfo> mMenuInfoList = new ArrayList<MenuInfo>();

	public MenuPopupWindow(Activity activity) {
		mActivity = activity;
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_popup_menu, null);
		mListView = (ListView)view.findViewById(R.id.listView);
		MenuPopupWindowAdapter adapter = new MenuPopupWindowAdapter(mActivity, mMenuInfoList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);

		mTvTitle = (TextView)view.findViewById(R.id.title);

		TextView tvClose = (TextView)view.findViewById(R.id.btClose);
		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});

		// Full width; the height comes from getPopupWindowHeight, which needs mActivity, so the
		// activity must be stored before this line.
		mPopupWindow = new PopupWindow(view, ListView.LayoutParams.MATCH_PARENT, getPopupWindowHeight());
		// A transparent background keeps the layout's own look while still giving the popup a
		// background for touch handling.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ACTION_OUTSIDE arrives because outside touch is enabled; the event is consumed
				// after dismissing, and all other events pass on unhandled.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
	}

	private int getPopupWindowHeight() {
		// 获得屏幕信息
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// 458 density-independent pixels converted to pixels, capped at two thirds of the screen
		// height: at density 2.0 that is 916 px, and on a 1280 px tall screen the cap of 853 px is
		// used instead.
		int H = (int)(metrics.density * 458);
		int MAX_H = metrics.heightPixels * 2 / 3;
		if (H >= MAX_H) {
			H = MAX_H;
		}

		return H;
	}

	public String getSelectedTitle(int pos) {
		return mMenuInfoList.get(pos).title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The callback runs before dismiss, so it can still read the list or the title.
		if (mCallback != null) {
			mCallback.onItemClick(this, pos);
		}

		mPopupWindow.dismiss();
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Copies into the list the adapter already holds; replacing the reference would leave the
	 * adapter reading the old list.
	 */
	public void setMenuInfo(ArrayList<MenuInfo> value) {
		mMenuInfoList.clear();
		mMenuInfoList.addAll(value);
	}

	public void setTitle(int resId) {
		setTitle(mActivity.getString(resId));
	}

	public void show() {
		if (mPopupWindow != null) {
			// Anchored to the decor view so the popup sits at the bottom of the activity window,
			// whatever view is on screen.
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public void setTitle(String value) {
		if (mTvTitle != null) {
			mTvTitle.setText(value);
		}
	}
}
