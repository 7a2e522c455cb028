/*
 * Binds PropertyListModel items into rows of a property list, inflating property_item_layout once
 * per recycled view and caching its child views in a ViewHolder. getView decides the row-wide
 * parts (search entry, divider) and hands the model to setItemView, which fills the text, price,
 * commission, image and badge views and calls setTags for the label strip. Clicks go to the
 * hosting activity: the row's three click areas get the activity as listener and the model as tag,
 * so the activity reads the tapped property back from the view. The stored latitude and longitude
 * are read once, at construction, and reused for every row's distance.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.global.ConstantsKey;
import com.calrenor.norsatia.ui.property.PropertyActivity;
import com.calrenor.norsatia.ui.user.UserStarActivity;
import com.calrenor.norsatia.util.ImagesUtils;
import com.calrenor.norsatia.util.MapUtils;
import com.calrenor.norsatia.util.TextViewUtils;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

public class PropertyAdapter extends WlBaseAdapter<PropertyListModel>{
	
	/**
	 * When true and the context is a PropertyActivity, the first row shows the search entry and
	 * the row areas get that activity as click listener; the UserStarActivity branch does not
	 * depend on it.
	 */
	boolean flag;
	/**
	 * Read from shared preferences only in the constructor and never refreshed, so a newer stored
	 * position shows up only in a new adapter.
	 */
	double latitude;
	double longitude;
	
	public PropertyAdapter(Context context, boolean flag) {
		super(context);
		this.flag = flag;
		// A missing key yields an empty string, which is passed as is to MapUtils for conversion
		// to a double.
		latitude = MapUtils
				.getMapShareToDouble(SharePreferenceUtil.getInstance(mContext)
						.getString(ConstantsKey.LATITUDE, ""));
		longitude = MapUtils
				.getMapShareToDouble(SharePreferenceUtil.getInstance(mContext)
						.getString(ConstantsKey.LONGITUDE, ""));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no view to reuse, a new layout is inflated and its ViewHolder attached through
		// setTag; otherwise the cached holder is reused, so each view set below is set on both
		// branches of its condition to clear the previous row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.property_item_layout,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PropertyListModel property = getItem(position);
		
		// Only row 0 carries the search entry; every other row hides it, since a recycled first
		// row may be reused further down.
		if (flag && position == 0 && mContext instanceof PropertyActivity) {
			holder.v_Search.setVisibility(View.VISIBLE);
			holder.v_Search.setOnClickListener((PropertyActivity) mContext);
		} else {
			holder.v_Search.setVisibility(View.GONE);	
		}
		if (property != null) {
			setItemView(holder, property);
		}
		
		// The divider shows only when the list has exactly one item.
		int count = getCount();
		if(count == 1){
			holder.devider.setVisibility(View.VISIBLE);
		}else{
			holder.devider.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private void setItemView(ViewHolder holder, PropertyListModel property) {
		
		// The model is stored as each area's tag so the activity's click handler can tell which
		// property was tapped. With neither activity as host, no listeners are set.
		if(flag && mContext instanceof PropertyActivity){
			holder.trendsLayout.setOnClickListener((PropertyActivity) mContext);
			holder.trendsLayout.setTag(property);
			holder.propertyLayout.setOnClickListener((PropertyActivity) mContext);
			holder.propertyLayout.setTag(property);
			holder.imageLayout.setOnClickListener((PropertyActivity) mContext);
			holder.imageLayout.setTag(property);
		}else if(mContext instanceof UserStarActivity){
			holder.trendsLayout.setOnClickListener((UserStarActivity) mContext);
			holder.trendsLayout.setTag(property);
			holder.propertyLayout.setOnClickListener((UserStarActivity) mContext);
			holder.propertyLayout.setTag(property);
			holder.imageLayout.setOnClickListener((UserStarActivity) mContext);
			holder.imageLayout.setTag(property);
		}
		
		holder.propertyName.setText(property.getName());
		holder.areaName.setText(property.getCityName());
		
		// Empty coordinate text becomes 0; non-empty text that is not a number makes
		// Double.parseDouble throw NumberFormatException.
		double pointx = 0d;
		if(TextUtils.isEmpty(property.getPointX())){
			pointx = 0d;
		}else{
			pointx = Double.parseDouble(property.getPointX());
		}
		double pointy = 0d;
		if(TextUtils.isEmpty(property.getPointY())){
			pointy = 0d;
		}else{
			pointy = Double.parseDouble(property.getPointY());
		}
		
		// The row's pointY goes in the third argument and pointX in the fourth, after the stored
		// latitude and longitude.
		holder.distance.setText(MapUtils.getDistance(latitude, longitude, pointy, pointx));
		int color = mContext.getResources().getColor(R.color.property_orange_color);
		// A null price shows placeholder text; otherwise the value and unit go to TextViewUtils
		// with the orange color and size 18.
		if(property.getPrice() == null){
			holder.price.setText("售价待定");
		}else{
			holder.price.setText(TextViewUtils.setTextView
					(property.getPrice()+"", "元/平", color, 18));
		}
		setTags(holder,property);
		
		if(property.getMinTotalPrice() == null){
			holder.totalPrice.setText("总价待定");
		}else if(property.getMinTotalPrice().intValue() > 10000){
			int tmpPrice = property.getMinTotalPrice().intValue() / 10000;
			holder.totalPrice.setText(TextViewUtils.setTextView(tmpPrice+"", "万元起", color, 16));
		}else{
			holder.totalPrice.setText(TextViewUtils.setTextView(property.getMinTotalPrice()+"", "元起", color, 16));
		}
		// DateToString runs twice per date; any date that formats to empty text shows the
		// placeholder instead.
		if(!TextUtils.isEmpty(CommonUtil.DateToString(property.getKaipanTime()))){
			holder.openTime.setText(CommonUtil.DateToString(property.getKaipanTime()));
		}else{
			holder.openTime.setText("时间待定");
		}
		
		if(!TextUtils.isEmpty(CommonUtil.DateToString(property.getJiaofangTime()))){
			holder.getRoomTime.setText(CommonUtil.DateToString(property.getJiaofangTime()));
		}else{
			holder.getRoomTime.setText("时间待定");
		}
		
		if(!TextUtils.isEmpty(property.getZhuanxiangyouhui())){
			holder.discountType.setText(property.getZhuanxiangyouhui());
		}else{
			holder.discountType.setText("暂无优惠");
		}
		
		// The placeholder appears only when both bounds are null. Otherwise a range is shown when
		// both are set and their texts differ, and a single value (the one set) otherwise.
		if(property.getDaikanCommission() == null && property.getDaikanCommissionMax() == null){
			holder.commission.setText("奖金待定");
		}else{
			Log.i("xyl","getDaikanCommission:"+ property.getDaikanCommission());
			Log.i("xyl","getDaikanCommissionMax:"+ property.getDaikanCommissionMax());
			
			if(property.getDaikanCommission() != null && property.getDaikanCommissionMax() != null && !String.valueOf(property.getDaikanCommission()).trim().equals
					(String.valueOf(property.getDaikanCommissionMax()).trim())){
				// In the range form the lower value is followed by the min unit and the upper by
				// the max unit; the single-value form below uses only the min unit.
				holder.commission.setText(TextViewUtils.setTextView(
						property.getDaikanCommission()+"", property.getChengjiaoCommissionMinUnit(),
						" — " + property.getDaikanCommissionMax(), property.getChengjiaoCommissionMaxUnit(),
						color, 16));
			}else{
				holder.commission.setText(TextViewUtils.setTextView(
						(property.getDaikanCommission() != null ? property.getDaikanCommission() : property.getDaikanCommissionMax())+"", property.getChengjiaoCommissionMinUnit(),
						color, 16));
			}
		}
		
		// Same rules as the commission above, applied to the Tuike bounds; both branches still
		// take their units from the Chengjiao unit getters.
		if(property.getTuikeCommission() == null && property.getTuikeCommissionMax() == null){
			holder.prize.setText("奖金待定");
		}else{
			if(property.getTuikeCommission() != null && property.getTuikeCommissionMax() != null && !String.valueOf(property.getTuikeCommission()).trim().equals
					(String.valueOf(property.getTuikeCommissionMax()).trim())){
				holder.prize.setText(TextViewUtils.setTextView(
						property.getTuikeCommission()+"", property.getChengjiaoCommissionMinUnit(),
						" — " + property.getTuikeCommissionMax(), property.getChengjiaoCommissionMaxUnit(),
						color, 16));
			}else{
				holder.prize.setText(TextViewUtils.setTextView(
						(property.getTuikeCommission() != null ? property.getTuikeCommission() : property.getTuikeCommissionMax())+"", property.getChengjiaoCommissionMinUnit(),
						color, 16));
			}
		}
		// Without an activity title the trends area is disabled, so taps on it fire no click, and
		// placeholder text is shown.
		if(!TextUtils.isEmpty(property.getNewActivityTitle())){
			holder.trendsLayout.setEnabled(true);
			holder.trendTitle.setText(property.getNewActivityTitle());
		}else{
			holder.trendsLayout.setEnabled(false);
			holder.trendTitle.setText("暂无动态");
		}
		
		// The saved WIFI_MODE_KEY setting (default false) and the current mobile-network state are
		// both passed on to ImagesUtils.loadImages together with the default drawable.
		boolean isLoad = SharePreferenceUtil.getInstance(mContext).getBoolean(ConstantsKey.WIFI_MODE_KEY, false);
		boolean isMobileOk = AndroidUtils.isMobileNetworkValid(mContext);
		
		// The requested picture size is 360 by 240 dp converted to pixels for this screen and
		// appended to the picture URL.
		int w = AndroidUtils.dip2px(mContext, 360.0f);
		int h = AndroidUtils.dip2px(mContext, 240.0f);
		
		String url = property.getDefPic() + "@" + w + "w_" + h + "h_1e_1c";					
		ImagesUtils.loadImages(url, holder.image, isLoad,R.drawable.icon_default_property,isMobileOk);
		
		// A null isYong counts as false and hides the badge.
		if(property.getIsYong() != null && property.getIsYong()){
			holder.imageYong.setVisibility(View.VISIBLE);
		}else{
			holder.imageYong.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Labels fill from the right: one tag uses label3, two use label2 and label3, three use all.
	 * All three are first made invisible so a recycled row drops old tags; with more than three
	 * tags the strip stays visible but every label stays hidden. split drops trailing empty
	 * strings, so "a,b," counts as two tags.
	 */
	private void setTags(ViewHolder holder , PropertyListModel property){
		holder.label1.setVisibility(View.INVISIBLE);
		holder.label2.setVisibility(View.INVISIBLE);
		holder.label3.setVisibility(View.INVISIBLE);
		if(TextUtils.isEmpty(property.getTags())){
			holder.labelLayout.setVisibility(View.GONE);
		}else{
			String[] tags = property.getTags().split(",");
			
			int width = (int) mContext.getResources().getDimension(R.dimen.property_tags_width);
			
			holder.labelLayout.setVisibility(View.VISIBLE);
			if(tags.length == 1){
				holder.label3.setText(tags[0]);
				
				holder.label3.setVisibility(View.VISIBLE);
			}
			if(tags.length == 2){
				holder.label2.setText(tags[0]);
				holder.label3.setText(tags[1]);
				
				holder.label2.setVisibility(View.VISIBLE);
				holder.label3.setVisibility(View.VISIBLE);
			}
			if(tags.length == 3){
				holder.label1.setText(tags[0]);
				holder.label2.setText(tags[1]);
				holder.label3.setText(tags[2]);
				
				holder.label1.setVisibility(View.VISIBLE);
				holder.label2.setVisibility(View.VISIBLE);
				holder.label3.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Holds the row's child views, looked up once when the layout is inflated and then reached
	 * through the row's tag on reuse.
	 */
	static class ViewHolder {
		RelativeLayout trendsLayout;
		LinearLayout propertyLayout;
		FrameLayout imageLayout;
		
		ImageView image;
		ImageView imageYong;
		
		TextView propertyName;
		TextView areaName;
		TextView distance;
		TextView price;
		
		LinearLayout labelLayout;
		TextView label1;
		TextView label2;
		TextView label3;
		
		TextView totalPrice;
		TextView openTime;
		TextView getRoomTime;
		TextView discountType;
		TextView commission;
		TextView prize;
		TextView trendTitle;
		View devider;
		View v_Search;
	
		public ViewHolder(View view) {
			trendsLayout = UIUtils.findView(view, R.id.property_item_trends_layout);
			propertyLayout = UIUtils.findView(view, R.id.property_item_body);
			imageLayout = UIUtils.findView(view, R.id.property_item_image);
			image = UIUtils.findView(view, R.id.property_image);
			imageYong = UIUtils.findView(view, R.id.property_icon_commission);
			
			propertyName = UIUtils.findView(view, R.id.property_item_name);
			areaName = UIUtils.findView(view, R.id.property_item_area);
			distance = UIUtils.findView(view, R.id.property_item_distance);
			price = UIUtils.findView(view, R.id.property_item_price);
			
			labelLayout = UIUtils.findView(view, R.id.property_item_label_layout);
			label1 = UIUtils.findView(view, R.id.property_item_label1);
			label2 = UIUtils.findView(view, R.id.property_item_label2);
			label3 = UIUtils.findView(view, R.id.property_item_label3);
			
			totalPrice = UIUtils.findView(view, R.id.property_item_total_price);
			openTime = UIUtils.findView(view, R.id.property_item_open);
			getRoomTime = UIUtils.findView(view, R.id.property_item_get_room);
			
			discountType = UIUtils.findView(view, R.id.property_item_discount);
			commission = UIUtils.findView(view, R.id.property_item_commission);
			prize = UIUtils.findView(view, R.id.property_item_prize);
			
			trendTitle = UIUtils.findView(view, R.id.property_item_activitys);
			devider = UIUtils.findView(view, R.id.property_item_devider);
			v_Search = UIUtils.findView(view, R.id.search);
	
		}
	
	}
}
