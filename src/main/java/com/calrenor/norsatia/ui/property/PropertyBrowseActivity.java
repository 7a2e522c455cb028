/*
 * Pages through property images in a full-screen ViewPager, one zoomable PhotoView per
 * SaleHouseModel read from the "property_images" intent extra. A tab indicator titles each page
 * with the model's type, and the title bar shows the current position over the total, updated by a
 * page-change listener. When the "isHouse" flag is set, it opens at the first image of one
 * particular type plus the "houseTypePosition" offset.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.SaleHouseModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.ImagesUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.MyLog;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 楼盘图片浏览
 * 
 */
public class PropertyBrowseActivity extends BaseActivity {
	private List<SaleHouseModel> imageUrls = new ArrayList<SaleHouseModel>();
	private ViewPager mViewPager;
	private PhotoAdapter adapter;
	private int index;
	private boolean isHouseType = false;

	@Override
	public int getLayout() {
		return R.layout.property_browse_layout;
	}

	@Override
	public void initView() {
		super.initView();
		TextView operatorText = UIUtils.findView(this, R.id.txtOperator);
		operatorText.setVisibility(View.GONE);
		mViewPager = UIUtils.findView(this, R.id.vpPager);
		Intent i = getIntent();
		if(i != null) {
			// Offset from the first image of the matched type, not an absolute page.
			index = i.getIntExtra("houseTypePosition", 0);
			isHouseType = i.getBooleanExtra("isHouse", false);
			imageUrls = (List<SaleHouseModel>)i.getExtras().getSerializable("property_images");
		}
		// The title starts at page 1; onPageSelected keeps it in step afterwards.
		txtTitle.setText("1/" + imageUrls.size());
		adapter = new PhotoAdapter(imageUrls);
		mViewPager.setAdapter(adapter);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		// The listener is given to the indicator, which sits on the pager and forwards its page
		// changes.
		mIndicator.setOnPageChangeListener(pageChangeListener);
		if(isHouseType) {
			MyLog.i("==housetype_position=" + index);
			// Example: if the first matching type is at index 3 and houseTypePosition is 2, the
			// pager opens on page 5 (title 6/n).
			mViewPager.setCurrentItem(getHouseTyeIndex() + index, true);
		}
	}
	
	/**
	 * Returns the index of the first image whose type equals the fixed type string; with no match,
	 * or an empty list, it returns 0, so the offset alone picks the page.
	 */
	private int getHouseTyeIndex() {
		int result = 0;
		if(imageUrls != null && imageUrls.size() != 0) {
			for(int i=0; i<imageUrls.size(); i++) {
				if(imageUrls.get(i).getType() != null && imageUrls.get(i).getType().equals("户型图")) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			txtTitle.setText((position + 1) + "/" + imageUrls.size());
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
		@Override
		public void onPageScrollStateChanged(int state) {}
	};
	
	class PhotoAdapter extends PagerAdapter{
		List<SaleHouseModel> imageUrls;
		public PhotoAdapter(List<SaleHouseModel> imageUrls) {
			this.imageUrls = imageUrls;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The type string becomes the tab label in the indicator.
			return imageUrls.get(position).getType();
		}
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent and added to the container by hand, which is what
			// destroyItem undoes.
			View view = LayoutInflater.from(PropertyBrowseActivity.this.getApplication()).inflate(R.layout.property_photo_view_layout, null);
			PhotoView imageView = (PhotoView)view.findViewById(R.id.photo_view);
			// The wifi-mode preference and the current mobile-network state are passed to the
			// loader, with the default property icon as a placeholder.
			boolean showWifi = SharePreferenceUtil.getInstance(mContext).getBoolean("wifi_mode_key", false);
			boolean showMobile = AndroidUtils.isMobileNetworkValid(mContext);
			ImagesUtils.loadImages(imageUrls.get(position).getImgUrl(), imageView, showWifi, R.drawable.icon_default_property, showMobile);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison
			// matches page to view.
			return view == object;
		}
		
	}
}
