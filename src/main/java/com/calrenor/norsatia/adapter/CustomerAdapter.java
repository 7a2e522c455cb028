/*
 * Binds each CustomerModel to a recycled customer_item row showing name, add time, phone, project
 * and an optional source tag. The call icon reports to the hosting CustomersActivity with the
 * phone string as its tag. The two action buttons report to the NewCustomerFragment with a shared
 * CustomerTag. When the customer's time value is positive, both buttons are greyed and routed to a
 * local dialog listener instead.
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
import com.calrenor.norsatia.ui.customer.NewCustomerFragment;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.UIUtils;

public class CustomerAdapter extends WlBaseAdapter<CustomerModel>{
	
	private CustomersActivity activity;
	private NewCustomerFragment fragment;

	public CustomerAdapter(Context context,NewCustomerFragment f) {
		super(context);
		// The context is cast, so the adapter must be built from a CustomersActivity; any other
		// context throws ClassCastException here. The activity later listens to the call icon and
		// supplies the dialog's fragment manager.
		this.activity=(CustomersActivity) context;
		this.fragment=f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.customer_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		CustomerModel customer=getItem(position);
		if(customer!=null){
			// Only the first row gets a 10dp top margin. Later rows use 0, so neighbouring cards
			// are separated by the upper row's 10dp bottom margin alone rather than 20dp.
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
			holder.txtTime.setText(CommonUtil.DateToString(customer.getAddTime()));
			holder.txtPhone.setText(customer.getPhone());
			holder.txtProjectName.setText(customer.getProjectName());
			// A source name that trims to the fixed literal is shown as the shorter label, and any
			// other non-empty name is shown as is. A null or empty name removes the tag from the
			// layout.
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
			holder.imgTel.setOnClickListener(activity);
			holder.imgTel.setTag(customer.getPhone());
			// One CustomerTag holds both the position and the model for both buttons, so the
			// fragment reads the same data whichever button was pressed.
			CustomerTag t=new CustomerTag();
			t.setPosition(position);
			t.setCustomer(customer);
			// The active look and the fragment listeners are restored on every bind, because a
			// recycled row may still carry the greyed state of an earlier customer.
			holder.l_btnleft.setOnClickListener(fragment);
			holder.l_btnleft.setTag(t);
			holder.l_btnleft.setGravity(Gravity.CENTER);
			holder.l_btnleft.setBackgroundResource(R.drawable.bg_item_green_selector);
			holder.imgLeft.setVisibility(View.VISIBLE);
			holder.imgLeft.setImageResource(R.drawable.icon_recommend);
			holder.txtLeft.setTextColor(Color.parseColor("#33AF10"));
			holder.l_btnright.setOnClickListener(fragment);
			holder.l_btnright.setTag(t);
			holder.txtLook.setTextColor(Color.parseColor("#0F82CE"));
			holder.imgRight.setImageResource(R.drawable.icon_look);
			holder.l_btnright.setBackgroundResource(R.drawable.bg_item_blue_selector);
			if (customer.isFlag()) {
				holder.imgWeiDian.setVisibility(View.VISIBLE);
			} else {
				holder.imgWeiDian.setVisibility(View.INVISIBLE);
			}
			// A positive time value swaps both listeners for clickListener and greys both buttons.
			// The CustomerTag stays attached, but the fragment no longer receives these clicks.
			if(customer.getTime()>0){
				holder.l_btnleft.setOnClickListener(clickListener);
				holder.txtLeft.setTextColor(Color.parseColor("#DDDDDD"));
				holder.imgLeft.setImageResource(R.drawable.icon_recommend_disable);
				holder.l_btnleft.setBackgroundResource(R.color.transparent);
				
				holder.l_btnright.setOnClickListener(clickListener);
				holder.txtLook.setTextColor(Color.parseColor("#DDDDDD"));
				holder.imgRight.setImageResource(R.drawable.icon_look_disable);
				holder.l_btnright.setBackgroundResource(R.color.transparent);
			}
		}
		return convertView;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	LogUtil.i("1111111111");
        	// Shows a confirm-only dialog with the bao_bei string through the activity's support
        	// fragment manager, under the tag "dialog_protect".
        	NorsatiaDailog dialog=NorsatiaDailog.newInstance(mContext.getResources().getString(R.string.bao_bei), "确定", false, "");
    		dialog.show(activity.getSupportFragmentManager(), "dialog_protect");
        }
    };
	
	/**
	 * Caches the row's child views once at inflation, so rebinding a recycled row needs no further
	 * findViewById lookups.
	 */
	class ViewHolder{
		TextView txtUserName;
		TextView txtTime;
		TextView txtPhone;
		TextView txtProjectName;
		TextView tag;
		LinearLayout l_btnleft;
		LinearLayout l_btnright;
		ImageView imgLeft;
		ImageView imgRight;
		ImageView imgWeiDian;
		TextView txtLeft;
		TextView txtLook;
		View r_content;
		ImageView imgTel;
		
		
		public ViewHolder(View view){
			r_content=view.findViewById(R.id.r_content);
			txtUserName=(TextView)view.findViewById(R.id.txtUserName);
			txtTime=(TextView)view.findViewById(R.id.txtTime);
			txtPhone=(TextView)view.findViewById(R.id.txtPhone);
			txtProjectName=(TextView)view.findViewById(R.id.txtProjectName);
			imgTel=(ImageView)view.findViewById(R.id.imgTel);
			l_btnleft=(LinearLayout)view.findViewById(R.id.l_btnleft);
			l_btnright=(LinearLayout)view.findViewById(R.id.l_btnright);
			imgLeft=(ImageView)view.findViewById(R.id.imgLeft);
			imgRight=(ImageView)view.findViewById(R.id.imgRight);
			imgWeiDian=(ImageView)view.findViewById(R.id.imgWeiDian);
			txtLeft=(TextView)view.findViewById(R.id.txtLeft);
			txtLook=(TextView)view.findViewById(R.id.txtLook);
			tag=(TextView)view.findViewById(R.id.tag);
		}
	}

}
