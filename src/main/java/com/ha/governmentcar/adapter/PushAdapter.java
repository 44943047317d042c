/*
 * Backs a push list view with an ArrayList of PushBean. getView inflates push_item only when no
 * recycled row is passed. It then finds the row's three text views through BaseViewHolder's
 * per-row tag cache and fills them from the bean at that position. onDateChange swaps in another
 * list and tells the view to redraw.
 */
package com.ha.governmentcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.PushBean;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

/**
 * Push records, one push_item row each: the order number (the push's title), its message and
 * when it came. Keeps the list passed in, not a copy.
 */
public class PushAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PushBean> mlist;

	public PushAdapter(Context context, ArrayList<PushBean> list) {
		this.mlist = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id points at a different record once the list is
		// replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.push_item, null);
		}
		TextView tvTitle = BaseViewHolder.get(convertView, R.id.tv_push_title);
		TextView tvDescription = BaseViewHolder.get(convertView,
				R.id.tv_push_description);
		TextView tvTime = BaseViewHolder.get(convertView, R.id.tv_push_time);
		PushBean bean = mlist.get(position);
		tvTitle.setText(bean.getTitle());
		tvDescription.setText(bean.getDescription());
		tvTime.setText(bean.getTime());
		return convertView;
	}

	/**
	 * Only the reference is swapped; notifyDataSetChanged makes the attached list view call
	 * getCount and getView again against the new list.
	 */
	public void onDateChange(ArrayList<PushBean> list) {
		this.mlist = list;
		this.notifyDataSetChanged();
	}
}
