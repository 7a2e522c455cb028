/*
 * Shows each CustomerModel as a row with its name and phone. The two TextViews are looked up once
 * per inflated row and cached in a Holder set as the row's tag.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.CustomerModel;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

/**
 * 客户搜索历史：姓名和电话
 */
public class SearchHistoryAdapter extends WlBaseAdapter<CustomerModel> {

	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The tag is set only here, so a convertView must be one of this adapter's own rows for
		// the cast below to succeed.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
			holder.name = UIUtils.findView(convertView, R.id.search_history_name);
			holder.phone = UIUtils.findView(convertView, R.id.search_history_phone);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CustomerModel item = getItem(position);
		holder.name.setText(item.getName());
		holder.phone.setText(item.getPhone());
		return convertView;
	}

	class Holder {
		TextView name;
		TextView phone;
	}
}
