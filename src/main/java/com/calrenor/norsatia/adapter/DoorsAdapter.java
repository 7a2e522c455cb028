/*
 * Shows SaleHouseModel house types as rows with a thumbnail, structure text, area and name, and
 * hides the divider under the last row. Thumbnail loading passes ImagesUtils the stored WIFI mode
 * setting and the current mobile network state, together with a default property placeholder.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.global.ConstantsKey;
import com.calrenor.norsatia.model.SaleHouseModel;
import com.calrenor.norsatia.util.ImagesUtils;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

public class DoorsAdapter extends WlBaseAdapter<SaleHouseModel> {

	public DoorsAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.property_detail_sale_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		setItemView(holder, items.get(position));
        // The last row's divider is made invisible but keeps its space. Every other row sets it
        // back to visible, because a recycled view may come from a former last row.
        if(position == (getCount()-1)){
        	holder.devider.setVisibility(View.INVISIBLE);
        }else{
        	holder.devider.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	static class ViewHolder{
		ImageView image;
		TextView name;
		TextView area;
		TextView type;
		View devider;
		public ViewHolder(View view){
			image = UIUtils.findView(view, R.id.sale_image);
			name = UIUtils.findView(view, R.id.sale_name);
			area = UIUtils.findView(view, R.id.sale_area);
			type = UIUtils.findView(view, R.id.sale_type);
			devider = UIUtils.findView(view, R.id.doors_devide);
		}
	}
	
	
	private void setItemView(ViewHolder holder, SaleHouseModel houseType){
		// The WIFI mode preference reads as false when it has never been stored.
		boolean isLoad = SharePreferenceUtil.getInstance(mContext).getBoolean(ConstantsKey.WIFI_MODE_KEY, false);
		boolean isMobileOk = AndroidUtils.isMobileNetworkValid(mContext);
		ImagesUtils.loadImages(houseType.getImgMinUrl(), holder.image, isLoad, R.drawable.icon_default_property, isMobileOk);
		holder.name.setText(houseType.getJiegou());
		// The area gets a square-metre suffix, so 89 becomes "89m²".
		holder.area.setText(houseType.getAcreage()+"m\u00B2");
		holder.type.setText(houseType.getName());
	}

	
}
