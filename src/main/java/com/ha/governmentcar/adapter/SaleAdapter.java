package com.ha.governmentcar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

/**
 * What the spinner adapters share, one sale_item row each. The submit code reads the choice
 * from the default preferences, so getView, which the spinner calls for its shown (selected)
 * item, stores that item's text under the adapter's key; the drop-down rows store nothing.
 */
abstract class SaleAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<T> mlist;
	private String key;
	private SharedPreferences prefs;

	SaleAdapter(Context context, ArrayList<T> list, String key) {
		this.mlist = list;
		this.key = key;
		this.inflater = LayoutInflater.from(context);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getDropDownView(position, convertView, parent);
		// The spinner also calls getView while measuring other items; only its selected one counts.
		if (!(parent instanceof AdapterView)
				|| ((AdapterView<?>) parent).getSelectedItemPosition() == position) {
			prefs.edit().putString(key, text(mlist.get(position))).apply();
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sale_item, null);
		}
		TextView tvSale = BaseViewHolder.get(convertView, R.id.tv_sale);
		tvSale.setText(text(mlist.get(position)));
		return convertView;
	}

	/** The entry's text, as shown and as stored. */
	protected abstract String text(T item);
}
