/*
 * Shows each StoreModel as one row with its name, using the same row layout and view id as
 * FirmAdapter.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.StoreModel;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

/**
 * 门店列表：每行一个门店名
 */
public class StoreAdapter extends WlBaseAdapter<StoreModel> {

	public StoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no row is recycled. The name is rebound on every call, so
		// reused rows show the current store.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.company_store_pinned_item_layout, null);
		}
		TextView txtItem = UIUtils.findView(convertView, R.id.txtItem);
		txtItem.setText(getItem(position).getName());
		return convertView;
	}
}
