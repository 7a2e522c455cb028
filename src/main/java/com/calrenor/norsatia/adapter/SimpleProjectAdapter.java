/*
 * Shows each PropertyListModel as a row with just its name. It reuses the project_dailog_item
 * layout of ProjectDailogAdapter but adds no highlight.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

/**
 * 楼盘选择：每行一个楼盘名
 */
public class SimpleProjectAdapter extends WlBaseAdapter<PropertyListModel> {

	public SimpleProjectAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.project_dailog_item, null);
		}
		// Unlike ProjectDailogAdapter no Holder is kept, so the TextView is looked up again on
		// each bind.
		TextView projectName = UIUtils.findView(convertView, R.id.project_name);
		projectName.setText(getItem(position).getName());
		return convertView;
	}
}
