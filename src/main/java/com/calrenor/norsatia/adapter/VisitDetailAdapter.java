/*
 * Lists VisitDetailBean items as rows of visit_detail_item, setting visit_detail_text to the
 * bean's visitTime string as given, with no date formatting.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.VisitDetailBean;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

/**
 * 楼盘访问明细：each row shows the time of its visit.
 */
public class VisitDetailAdapter extends WlBaseAdapter<VisitDetailBean> {

	public VisitDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated only when none is recycled, and its single text view is looked up
		// again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_detail_item, null);
		}
		TextView txt = UIUtils.findView(convertView, R.id.visit_detail_text);
		txt.setText(getItem(position).getVisitTime());
		return convertView;
	}
}
