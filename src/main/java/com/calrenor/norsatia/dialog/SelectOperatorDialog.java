/*
 * Bottom sheet that lists operators in a ListView. setData supplies the list, and the adapter
 * reads the data field on every call rather than keeping its own copy. Each row shows
 * shortName(code), and tapping it passes that OperatorBean to the registered listener without
 * closing the dialog.
 */
package com.calrenor.norsatia.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.OperatorBean;
import com.norsatia.core.utils.UIUtils;

import java.util.List;

public class SelectOperatorDialog extends BaseBottomDailogFragment {
	private OnItemSelectedItemListener listener;
	private List<OperatorBean> data;
	
	public void setOnItemSelectedListener(OnItemSelectedItemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getDailogLayout() {
		return R.layout.dialog_select_operator;
	}

	@Override
	public void initDailogView(View view) {
		ListView listView = UIUtils.findView(view, R.id.listview);
		OperatorAdapter adapter = new OperatorAdapter();
		listView.setAdapter(adapter);
		
	}
	
	class OperatorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView asks for no rows and getView is not
			// reached without data.
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return data != null ? data.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			TextView tv = (TextView)View.inflate(getActivity(), R.layout.select_operater_item, null);
			final OperatorBean bean = data.get(i);
			// A bean with short name A and code 1 renders as A(1).
			tv.setText(bean.getShortName() + "(" + bean.getCode() + ")");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no listener set, the tap does nothing.
					if (listener != null) {
						listener.onItemClick(bean);
					}
				}
			});
			return tv;
		}
	}
	
	public void setData(List<OperatorBean> data) {
		this.data = data;
	}
	
	public interface OnItemSelectedItemListener {
		public void onItemClick(OperatorBean bean);
	}
}
