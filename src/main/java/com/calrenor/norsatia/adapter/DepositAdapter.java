/*
 * Lists DepositModel records with a checkbox per row whose state is kept in each model's checked
 * flag rather than in the view. A user toggle writes the flag back and calls an optional
 * CheckAction, and unSelectedItems clears every flag and redraws. Rows mask cell phone numbers and
 * show either a fixed source label or a shortened room address.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.DepositModel;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.UIUtils;

public class DepositAdapter extends WlBaseAdapter<DepositModel> {

	class Holder {
		TextView name;
		TextView phone;
		TextView money;
		TextView addr;
		TextView status;
		LinearLayout apply_tp_line;
		CheckBox box;
	}

	public DepositAdapter(Context context) {
		super(context);
	}

	/**
	 * Clears the flag on every item, including rows not on screen, then redraws so the visible
	 * boxes follow.
	 */
	public void unSelectedItems() {
		for (DepositModel item : getItems()) {
			item.setChecked(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.deposit_item_layout, null);
			holder.box = UIUtils.findView(convertView, R.id.da_box);
			holder.name = UIUtils.findView(convertView, R.id.da_name);
			holder.phone = UIUtils.findView(convertView,
					R.id.da_phone);
			holder.money = UIUtils.findView(convertView,
					R.id.da_money);
			holder.addr = UIUtils.findView(convertView, R.id.da_addr);
			holder.status = UIUtils.findView(convertView, R.id.da_status);
			holder.apply_tp_line = UIUtils.findView(convertView, R.id.apply_tp_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final DepositModel bean = getItem(position);
		holder.name.setText(bean.getCustName());
		String phone = bean.getCustPhone();
		// A phone that passes isCellPhone keeps its first three characters and everything from
		// index 7 on, with four stars replacing indices 3 to 6. An 11-character number therefore
		// shows 3 characters, 4 stars and 4 characters. Other values are shown unmasked.
		if (RegexUtil.isCellPhone(phone)) {
			phone = phone.substring(0, 3) + "****"
					+ phone.substring(7, phone.length());
		}
		holder.phone.setText(phone);
		holder.money.setText(bean.getGrain() + "元");
		holder.status.setVisibility(View.GONE);
		// Source status 1 and 5 show fixed labels and hide the line. Every other value builds a
		// room address and shows the line.
		if(bean.getSourceStatus() == 1){
			holder.addr.setText("铜钱兑换");
			holder.apply_tp_line.setVisibility(View.GONE);
		}else if(bean.getSourceStatus() == 5){
			holder.addr.setText("活动奖励");
			holder.apply_tp_line.setVisibility(View.GONE);
		}else{
			// Project, building, unit and room are joined with fixed suffixes and capped at 13
			// characters. A 20-character address, for example, shows its first 13 followed by
			// "...".
			String addr = bean.getProjectName() + bean.getBuilding()
					+ "栋" + bean.getUnit() + "单元" + bean.getRoom() + "室";
			if (addr.length() > 13) {
				addr = addr.substring(0, 13) + "...";
			}
			holder.addr.setText(addr);
			holder.apply_tp_line.setVisibility(View.VISIBLE);

		}
		// The box shows this row's bean. The listener of the row's previous bean goes first, so
		// setting the box does not change that bean.
		holder.box.setOnCheckedChangeListener(null);
		holder.box.setChecked(bean.isChecked());
		holder.box
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Writes to the bean captured during this bind, so the flag lands on the
						// model the row currently shows.
						bean.setChecked(isChecked);
						if (checkAction != null) {
							checkAction.doAction();
						}
					}
				});
		return convertView;

	}
	
	public interface CheckAction{
		void doAction();
	}
	
	/**
	 * Optional callback run after each user toggle of a row's box; while it is null, toggles only
	 * update the model.
	 */
	private CheckAction checkAction;

	public void setCheckAction(CheckAction action) {
		this.checkAction = action;
	}

}
