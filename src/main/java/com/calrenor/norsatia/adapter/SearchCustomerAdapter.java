/*
 * Binds each customer in the search results to a row showing name, add time, phone and project,
 * with a call icon and two action buttons whose look and click target depend on the customer's
 * time and status. Call clicks go to the activity, which gets the phone number from the icon's
 * tag. Both action buttons go to the fragment, which gets a CustomerTag holding the row position
 * and customer. A customer with a positive time has its button clicks sent to a listener that only
 * shows a protection dialog.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.calrenor.norsatia.helper.CustomerHelper;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.ui.customer.SearchCustomerActivity;
import com.calrenor.norsatia.ui.customer.SearchResultFragment;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.CommonUtil;

public class SearchCustomerAdapter extends WlBaseAdapter<CustomerModel> {
	/**
	 * Handles call-icon clicks and supplies the fragment manager that the protection dialog is
	 * shown in.
	 */
	private SearchCustomerActivity activity;
	
	private SearchResultFragment fragment;

	public SearchCustomerAdapter(Context context, SearchResultFragment fragment) {
		super(context);
		// The context must be a SearchCustomerActivity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (SearchCustomerActivity) context;
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when the list offers no recycled row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.customer_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomerModel customer = getItem(position);
		if (customer != null) {
			holder.txtUserName.setText(customer.getName());
			holder.txtTime.setText(CommonUtil.DateToString(customer
					.getAddTime()));
			holder.txtPhone.setText(customer.getPhone());
			holder.txtProjectName.setText(customer.getProjectName());

			holder.imgTel.setOnClickListener(activity);
			holder.imgTel.setTag(customer.getPhone());

			// A new tag is made on every bind, so a recycled row never carries the previous
			// customer or position.
			CustomerTag tag = new CustomerTag();
			tag.setPosition(position);
			tag.setCustomer(customer) ;

			// Both buttons are first reset to their enabled listener, icon, colour and background,
			// because a recycled row may still show the disabled state of an earlier customer; the
			// checks below only override this.
			holder.l_btnleft.setOnClickListener(fragment);
			holder.l_btnleft.setTag(tag);
			holder.l_btnleft.setGravity(Gravity.CENTER);
			holder.l_btnleft
					.setBackgroundResource(R.drawable.bg_item_green_selector);
			holder.imgLeft.setVisibility(View.VISIBLE);
			holder.imgLeft.setImageResource(R.drawable.icon_recommend);
			holder.txtLeft.setText("推荐");
			holder.txtLeft.setTextColor(Color.parseColor("#33AF10"));

			holder.l_btnright.setOnClickListener(fragment);
			holder.l_btnright.setTag(tag);
			holder.txtLook.setTextColor(Color.parseColor("#0F82CE"));
			holder.imgRight.setImageResource(R.drawable.icon_look);
			holder.l_btnright
					.setBackgroundResource(R.drawable.bg_item_blue_selector);

			// A positive time greys out both buttons and sends their clicks to clickListener,
			// which shows the dialog instead of acting.
			if (customer.getTime() > 0) {
				holder.l_btnleft.setOnClickListener(clickListener);
				holder.txtLeft.setTextColor(Color.parseColor("#DDDDDD"));
				holder.imgLeft.setImageResource(R.drawable.icon_recommend_disable);
				holder.l_btnleft.setBackgroundResource(R.color.transparent);
				holder.l_btnright.setOnClickListener(clickListener);
				holder.txtLook.setTextColor(Color.parseColor("#DDDDDD"));
				holder.imgRight.setImageResource(R.drawable.icon_look_disable);
				holder.l_btnright.setBackgroundResource(R.color.transparent);
			}

			// A status above 1 turns the left button into a plain label: left-aligned, no icon, no
			// click, with text from CustomerHelper.getStatus. The right button then depends on the
			// status: 3 leaves it as set above; 4 or 5 greys it again only when time is positive;
			// 6 or 10 greys it and removes its click handler even when time is 0.
			if (customer.getStatus() > 1) {
				holder.l_btnleft.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				holder.l_btnleft.setOnClickListener(null);
				holder.l_btnleft.setBackgroundResource(R.color.transparent);
				holder.imgLeft.setVisibility(View.GONE);
				holder.txtLeft.setText(CustomerHelper.getStatus(customer
						.getStatus()));
				holder.txtLeft.setTextColor(Color.parseColor("#FA7123"));
				if (customer.getStatus() >= 4 && customer.getStatus() <= 5) {
					if (customer.getTime() > 0) {
						holder.l_btnright.setOnClickListener(clickListener);
						holder.txtLook.setTextColor(Color.parseColor("#DDDDDD"));
						holder.imgRight
								.setImageResource(R.drawable.icon_look_disable);
						holder.l_btnright
								.setBackgroundResource(R.color.transparent);
					}
				} else if (customer.getStatus() == 10
						|| customer.getStatus() == 6) {
					holder.txtLook.setTextColor(Color.parseColor("#DDDDDD"));
					holder.imgRight
							.setImageResource(R.drawable.icon_look_disable);
					holder.l_btnright
							.setBackgroundResource(R.color.transparent);
					if (customer.getStatus() == 6) {
						holder.l_btnright.setOnClickListener(null);
					} else {
						holder.l_btnright.setOnClickListener(null);
					}
				}

			}

		}

		return convertView;
	}

	/**
	 * Looks up the row's subviews once per inflated layout, so rebinding a recycled row needs no
	 * further findViewById calls.
	 */
	class ViewHolder {
		View r_content;

		TextView txtUserName;
		TextView txtTime;
		TextView txtPhone;
		TextView txtProjectName;

		ImageView imgTel;

		LinearLayout l_btnleft;
		LinearLayout l_btnright;

		ImageView imgLeft;
		ImageView imgRight;

		TextView txtLeft;
		TextView txtLook;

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
		}
	}

	/**
	 * Shared by every row. It ignores which view was clicked and always shows the same dialog
	 * under the tag dialog_protect.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			/**
			 * 该客户处于保护期内。
			 */
			NorsatiaDailog dialog = NorsatiaDailog.newInstance("该客户处于保护期内。", "确定", false,
					"");
			dialog.show(activity.getSupportFragmentManager(), "dialog_protect");
		}
	};

}
