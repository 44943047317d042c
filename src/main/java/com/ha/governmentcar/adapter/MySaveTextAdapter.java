/*
 * Builds each row from the text layout, caching the text and delete views in a ViewHolder kept as
 * the row's tag. Tapping delete opens a MyShureDialog15; its dosn callback removes the record
 * keyed by the item's time value and signals the matching dialog's static handler, while dosn1
 * only closes the dialog. The adapter never removes the row itself: the displayed list changes
 * only when onDateChange hands in a new list.
 */
package com.ha.governmentcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.TextBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.ui.view.MyShureDialog15;
import com.ha.governmentcar.ui.view.RemarksDialog;
import com.ha.governmentcar.ui.view.RemarksDialog2;

import java.util.ArrayList;

/**
 * Lists saved texts with a delete button each. listType picks the target: 1 deletes through
 * deleteByIdQueryText and notifies RemarksDialog; any other value uses deleteByIdQueryText2 and
 * RemarksDialog2.
 */
public class MySaveTextAdapter extends BaseAdapter {

	private ArrayList<TextBean> mlist;
	private Context mContext;
	private LayoutInflater mInflater;
	private int listType;

	public MySaveTextAdapter(Context context, ArrayList<TextBean> data, int listType) {
		this.mContext = context;
		this.mlist = data;
		this.listType = listType;
		mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is created only with a freshly inflated row; reused rows must carry the tag
		// set below, or the cast on the else path fails.
		ViewHolder holder = null;
		if (convertView == null) {
			// 找到布局文件
			convertView = mInflater.inflate(R.layout.text, null);
			holder = new ViewHolder();
			// find view by ids
			holder.tv_result = (TextView) convertView
					.findViewById(R.id.tv_result);
			holder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_result.setText(mlist.get(position).getText());
		// The listener is replaced on every bind, so a recycled delete button always acts on the
		// position of the row it now shows.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final MyShureDialog15 mdialog = new MyShureDialog15(mContext);
				mdialog.show();
				mdialog.setOnClickListener(new MyShureDialog15.setClickListenerInterface3() {
					@Override
					public void dosn1() {
						mdialog.dismiss();
					}

					@Override
					public void dosn() {
						mdialog.dismiss();
						if (listType == 1) {
							QueryDAO.getInstance(mContext).deleteByIdQueryText(
									mlist.get(position).getTime());
							RemarksDialog.mHandler.sendEmptyMessage(0);
						} else {
							QueryDAO.getInstance(mContext)
									.deleteByIdQueryText2(
											mlist.get(position).getTime());
							RemarksDialog2.mHandler.sendEmptyMessage(0);
						}
					}
				});

			}
		});

		return convertView;
	}

	/**
	 * Replaces the list reference rather than copying it, so later edits to the passed list also
	 * show after the next notify.
	 */
	public void onDateChange(ArrayList<TextBean> listSpecialCarRoot) {
		this.mlist = listSpecialCarRoot;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_result;
		ImageView iv_delete;
	}

}
