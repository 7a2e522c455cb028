/*
 * Shows check-in users as rows with name, phone and formatted creation time, and routes taps on
 * the phone text to the hosting UsersActivity.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.CheckinUserBean;
import com.calrenor.norsatia.ui.microshop.UsersActivity;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.UIUtils;

public class CheckInUserAdapter extends WlBaseAdapter<CheckinUserBean> {
	
	private UsersActivity activity;
    
    public CheckInUserAdapter(Context context) {
        super(context);
        // The context must be a UsersActivity, or this cast throws ClassCastException. The
        // activity also serves as the click listener for the phone views.
        activity = (UsersActivity) context;
    }
    
    /**
     * Looks up the three TextViews once per inflated row so recycled rows skip the lookups.
     */
    static class UserViewHolder {
        TextView txt_user_name;
        TextView txt_phone;
        TextView txt_time;
        
        public UserViewHolder(View convertView,Context context) {
            txt_user_name = UIUtils.findView(convertView, R.id.txt_user_name);
            txt_phone = UIUtils.findView(convertView, R.id.txt_phone);
            txt_time = UIUtils.findView(convertView, R.id.txt_time);
        }
        
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkin_user_item, null);
            holder = new UserViewHolder(convertView, mContext);
            convertView.setTag(holder);
        }else{
            holder = (UserViewHolder) convertView.getTag();
        }
        CheckinUserBean item = getItem(position);
        // A null item skips binding.
        if (item != null) {
            holder.txt_user_name.setText(item.name);
            holder.txt_phone.setText(item.phone);
            // Every phone view shares the activity as its listener, so the number is stored in the
            // view's tag to tell the activity which row was tapped. The tag is set on each bind
            // because the view may be recycled.
            holder.txt_phone.setOnClickListener(activity);
            holder.txt_phone.setTag(item.phone);
            holder.txt_time.setText(CommonUtil.DateToString(item.createTime));
        }
        return convertView;
    }

}
