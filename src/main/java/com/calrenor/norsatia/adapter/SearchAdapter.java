/*
 * Lists PropertyModel entries for the property search screen, each row showing the name and
 * handing taps to the host PropertySearchActivity, which receives the model through the view's
 * tag. When flag is true the first row also shows a history header whose delete button reports to
 * the same activity. The context must be a PropertySearchActivity, since it is cast to one for
 * every row.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.PropertyModel;
import com.calrenor.norsatia.ui.property.PropertySearchActivity;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

public class SearchAdapter extends WlBaseAdapter<PropertyModel> {

	/**
	 * True by default; false hides the history header on row 0.
	 */
	private boolean flag = true;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public SearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0 && isFlag()) {
			holder.searchHistory.setVisibility(View.VISIBLE);
			holder.searchDelete
					.setOnClickListener((PropertySearchActivity) mContext);
		} else {
			holder.searchHistory.setVisibility(View.GONE);
		}
		// The last row hides its divider and any other row shows it, undoing that state on a
		// recycled view.
		if (position == getCount() - 1) {
			holder.searchDevide.setVisibility(View.GONE);
		} else {
			holder.searchDevide.setVisibility(View.VISIBLE);
		}

		PropertyModel search = getItem(position);

		if (search != null) {
			setItemView(search, holder);
		}

		return convertView;
	}

	private void setItemView(PropertyModel search, ViewHolder holder) {
		holder.searchContent.setText(search.getName());

		// The model goes in the tag so the activity's click handler knows which entry was chosen.
		holder.searchContent.setOnClickListener((PropertySearchActivity) mContext);
		holder.searchContent.setTag(search);
	}

	static class ViewHolder {
		RelativeLayout searchHistory;
		ImageView searchDelete;
		TextView searchContent;
		View searchDevide;

		public ViewHolder(View view) {
			searchHistory = UIUtils.findView(view,
					R.id.search_item_history_layout);
			searchDelete = UIUtils.findView(view,
					R.id.search_item_delete);
			searchContent = UIUtils.findView(view,
					R.id.search_item_content);
			searchDevide = UIUtils.findView(view, R.id.search_item_devide);
		}

	}
}
