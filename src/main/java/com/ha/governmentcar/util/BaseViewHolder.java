package com.ha.governmentcar.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view lookup for list adapters: each row keeps an id -> view cache in its tag, so a reused
 * row finds its child views without searching the tree again. The row's tag must not be used for
 * anything else.
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
