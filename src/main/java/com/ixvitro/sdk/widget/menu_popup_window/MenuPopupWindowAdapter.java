/*
 * List adapter for the menu popup that turns MenuInfo entries into rows with an icon, title,
 * summary and note. Three parallel resource arrays, loaded once in the constructor, supply per-row
 * styling: a row background, an icon background and a note text colour. Each row picks its style
 * by its position modulo the number of row backgrounds, so the styles repeat in a cycle. The list
 * belongs to the caller and is read live on each call.
 */
package com.ixvitro.sdk.widget.menu_popup_window;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.sdk.R;

import java.util.ArrayList;

/**
 * 菜单弹出框适配器
 */
public class MenuPopupWindowAdapter extends BaseAdapter {

	public class ViewHolder {
		public ImageView icon;
		public TextView tvTitle;
		public TextView tvSummary;
		public TextView tvNote;

		private ViewHolder() {}
	}

	public Context mContext = null;
	public ArrayList<MenuInfo> mMenuInfoList = null;
	public int[] mUnitBks;
	public int[] mUnitBkColors;
	public int[] mUnitIconBks;

	public MenuPopupWindowAdapter(Context context, ArrayList<MenuInfo> list) {
		mContext = context;
		mMenuInfoList = list;

		// Resource ids are read through a TypedArray, which is recycled after reading; an entry
		// that isn't a resource yields 0.
		TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.menu_bk);
		mUnitBks = new int[typedArray.length()];
		for (int i = 0; i < mUnitBks.length; i++) {
			mUnitBks[i] = typedArray.getResourceId(i, 0);
		}
		typedArray.recycle();

		typedArray = mContext.getResources().obtainTypedArray(R.array.menu_icon_bk);
		mUnitIconBks = new int[typedArray.length()];
		for (int i = 0; i < mUnitIconBks.length; i++) {
			mUnitIconBks[i] = typedArray.getResourceId(i, 0);
		}
		typedArray.recycle();

		// Colours are plain ints, so getIntArray suffices and no recycle is needed.
		mUnitBkColors = mContext.getResources().getIntArray(R.array.menu_bk_color);
	}

	@Override
	public int getCount() {
		return mMenuInfoList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mMenuInfoList.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		MenuInfo menuInfo = null;
		ViewHolder holder = null;

		// Recycled rows get their ViewHolder back from the tag, which avoids repeated findViewById
		// lookups.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_menu_unit, null);

			holder = new ViewHolder();
			holder.icon = (ImageView)view.findViewById(R.id.icon);
			holder.tvTitle = (TextView)view.findViewById(R.id.title);
			holder.tvSummary = (TextView)view.findViewById(R.id.summary);
			holder.tvNote = (TextView)view.findViewById(R.id.note);

			view.setTag(holder);
		}
		else {
			holder = (ViewHolder)view.getTag();
		}

		menuInfo = (MenuInfo)getItem(pos);

		// Cycles the styles: with 3 backgrounds, row 4 uses index 1. mUnitIconBks and
		// mUnitBkColors are read at the same index, so they need at least as many entries as
		// menu_bk, and menu_bk must not be empty.
		int i = pos % mUnitBks.length;
		int bk = mUnitBks[i];

		// 设置ICON的背景
		holder.icon.setBackgroundResource(mUnitIconBks[i]);

		// 设置图标
		if (menuInfo.iconId != Integer.MAX_VALUE) {
			holder.icon.setImageResource(menuInfo.iconId);
		} else {
			// Clearing the image matters because a recycled row may still hold the previous row's
			// icon.
			holder.icon.setImageDrawable(null);
		}
		// 设置标题
		holder.tvTitle.setText(menuInfo.title);
		// 设置摘要
		holder.tvSummary.setText(menuInfo.summary);
		// 设置备注
		holder.tvNote.setText(menuInfo.note);
		// The note colour and the row background below use the same cycle index as the icon
		// background; the row background is set on the icon's parent view.
		holder.tvNote.setTextColor(mUnitBkColors[i]);

		// 设置整个单元的背景
		((View)holder.icon.getParent()).setBackgroundResource(bk);

		return view;
	}
}
