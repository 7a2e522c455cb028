/*
 * Binds CustomerModel items to recycled customer_item rows for the PurposeCustomerFragment, which
 * listens to the call icon and both action buttons. The left button offers the recommend action
 * until the customer's status exceeds 1, after which it turns into a plain status label with no
 * listener. The right button's state follows isDaiKanFlag. Both buttons share one CustomerTag of
 * position and model.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.CustomerTag;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.customer.PurposeCustomerFragment;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.UIUtils;

public class CustomerPurposeAdapter extends WlBaseAdapter<CustomerModel> {

	private CustomersActivity activity;
	private PurposeCustomerFragment fragment;

	public CustomerPurposeAdapter(Context context,PurposeCustomerFragment f) {
		super(context);
		// The context is cast, so only a CustomersActivity can create this adapter; any other
		// context throws ClassCastException. The activity provides the fragment manager for the
		// dialog.
		this.activity = (CustomersActivity) context;
		this.fragment=f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.customer_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomerModel customer = getItem(position);
		if(customer!=null){
			// Only the first row gets a 10dp top margin, so the 10dp gap between cards is not
			// doubled.
			if (position == 0) {
				UIUtils.setMargins(holder.r_content, AndroidUtils.dip2px(mContext, 10),
						AndroidUtils.dip2px(mContext, 10),
						AndroidUtils.dip2px(mContext, 10),
						AndroidUtils.dip2px(mContext, 10));
			} else {
				UIUtils.setMargins(holder.r_content, AndroidUtils.dip2px(mContext, 10),
						0,
						AndroidUtils.dip2px(mContext, 10),
						AndroidUtils.dip2px(mContext, 10));
			}
			holder.txtUserName.setText(customer.getName());
			holder.txtTime.setText(CommonUtil.DateToString(customer
					.getAddTime()));
			holder.txtPhone.setText(customer.getPhone());
			holder.txtProjectName.setText(customer.getProjectName());
			// A source name that trims to the fixed literal is shown as the shorter label, any
			// other non-empty name is shown unchanged, and a null or empty one hides the tag.
			if (!TextUtils.isEmpty(customer.getCustSourceName())) {
				holder.tag.setVisibility(View.VISIBLE);
				if(customer.getCustSourceName().trim().equals("渠道通")){
					holder.tag.setText("渠道");
				}else{
					holder.tag.setText(customer.getCustSourceName());
				}
			} else {
				holder.tag.setVisibility(View.GONE);
			}
			// The call icon's tag is the whole CustomerModel rather than only the phone string,
			// and the fragment receives it from the clicked view.
			holder.imgTel.setOnClickListener(fragment);
			holder.imgTel.setTag(customer);
			CustomerTag t=new CustomerTag();
			t.setPosition(position);
			t.setCustomer(customer);
			// The left button's default recommend state is reset on every bind, because a recycled
			// row may still show another customer's status label.
			holder.l_btnleft.setOnClickListener(fragment);
			holder.l_btnleft.setTag(t);
			holder.l_btnleft.setGravity(Gravity.CENTER);
			holder.l_btnleft.setBackgroundResource(R.drawable.bg_item_green_selector);
			holder.imgLeft.setVisibility(View.VISIBLE);
			holder.txtLeft.setText("推荐");
			holder.txtLeft.setTextColor(Color.parseColor("#33AF10"));
			// Status values above 1 turn the left button into a static label. Status 2, for
			// example, shows getStatusName() in orange, left-aligned, with no icon, background or
			// listener. Statuses 0 and 1 keep the green recommend button.
			if (customer.getStatus() > 1) {
				holder.l_btnleft.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				holder.l_btnleft.setOnClickListener(null);
				holder.l_btnleft.setBackgroundResource(R.color.transparent);
				holder.imgLeft.setVisibility(View.GONE);
				holder.txtLeft.setText(customer.getStatusName());
				holder.txtLeft.setTextColor(Color.parseColor("#FA7123"));
			}
			// Only customers with isDaiKanFlag get a working right button that is wired to the
			// fragment. Others get the grey look and no listener.
			if(customer.isDaiKanFlag()){
				holder.l_btnright.setOnClickListener(fragment);
				holder.l_btnright.setTag(t);
				holder.txtLook.setTextColor(Color.parseColor("#0F82CE"));
				holder.imgRight.setImageResource(R.drawable.icon_look);
				holder.l_btnright.setBackgroundResource(R.drawable.bg_item_blue_selector);
			}else{
				holder.txtLook.setTextColor(Color.parseColor("#DDDDDD"));
				holder.imgRight.setImageResource(R.drawable.icon_look_disable);
				holder.l_btnright.setBackgroundResource(R.color.transparent);
				holder.l_btnright.setOnClickListener(null);
			}
		}
		return convertView;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Shows a confirm-only dialog with a fixed message through the activity's support
        	// fragment manager, under the tag "dialog_protect".
        	NorsatiaDailog dialog=NorsatiaDailog.newInstance("该客户处于带看保护期内", "确定", false, "");
    		dialog.show(activity.getSupportFragmentManager(), "dialog_protect");
        }
    };

	/**
	 * Caches the row's child views at inflation so recycled rows are rebound without new lookups.
	 */
	class ViewHolder {
		TextView txtUserName;
		TextView txtTime;
		TextView txtPhone;
		TextView txtProjectName;
		LinearLayout l_btnleft;
		LinearLayout l_btnright;
		ImageView imgLeft;
		ImageView imgRight;
		TextView txtLeft;
		TextView txtLook;
		View r_content;
		ImageView imgTel;
		ImageView imgWeiDian;
		TextView tag;

		public ViewHolder(View view) {
			r_content = view.findViewById(R.id.r_content);
			txtUserName = (TextView) view.findViewById(R.id.txtUserName);
			txtTime = (TextView) view.findViewById(R.id.txtTime);
			txtPhone = (TextView) view.findViewById(R.id.txtPhone);
			txtProjectName = (TextView) view.findViewById(R.id.txtProjectName);
			imgTel = (ImageView) view.findViewById(R.id.imgTel);
			l_btnleft = (LinearLayout) view.findViewById(R.id.l_btnleft);
			l_btnright = (LinearLayout) view.findViewById(R.id.l_btnright);
			imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
			imgRight = (ImageView) view.findViewById(R.id.imgRight);
			txtLeft = (TextView) view.findViewById(R.id.txtLeft);
			txtLook = (TextView) view.findViewById(R.id.txtLook);
			imgWeiDian = (ImageView) view.findViewById(R.id.imgWeiDian);
			tag = (TextView) view.findViewById(R.id.tag);
		}
	}

}
