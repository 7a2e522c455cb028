/*
 * Lists ActivityModel items with their title and addTime, the Date turned into text by
 * CommonUtil.DateToString. The two views are cached per row in a Holder stored as the view tag.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.ActivityModel;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.UIUtils;

/**
 * 楼盘动态：标题和发布日期
 */
public class TrendsAdapter extends WlBaseAdapter<ActivityModel> {

	public TrendsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new Holder is built only with a freshly inflated row; reused rows bring theirs back
		// through getTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trends_item_layout, null);
			holder.title = UIUtils.findView(convertView, R.id.trends_item_title);
			holder.time = UIUtils.findView(convertView, R.id.trends_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ActivityModel item = getItem(position);
		holder.title.setText(item.getTitle());
		// The Date is passed straight from getAddTime, so how a missing time shows depends on
		// CommonUtil.DateToString.
		holder.time.setText(CommonUtil.DateToString(item.getAddTime()));
		return convertView;
	}

	class Holder {
		TextView title;
		TextView time;
	}
}
