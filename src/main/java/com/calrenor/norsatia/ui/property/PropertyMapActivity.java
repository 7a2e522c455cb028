/*
 * Shows one property's position on a Baidu map. initView reads latitude, longitude, name and
 * address from the launching intent, limits the zoom and starts a reverse geocode of that point.
 * The GeoCoder answers in onGetReverseGeoCodeResult, which clears the map, places a marker at the
 * returned location, centres on it and opens an info window with the name and address. The
 * window's path label hands the coordinates to the Baidu Map app through an intent URI, or shows
 * an install prompt when that package is absent. The lifecycle overrides forward to the MapView
 * and release the GeoCoder, so they rely on initView having created both.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.HttpResultDialog;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.UIUtils;

import java.net.URISyntaxException;

/**
 * 项目位置
 * 
 */
public class PropertyMapActivity extends BaseActivity implements
		OnGetGeoCoderResultListener
{

	/**
	 * Created in initView and destroyed in onDestroy; its reverse-geocode answer is what draws the
	 * marker and info window.
	 */
	GeoCoder mSearch = null;
	BaiduMap mBaiduMap = null;
	MapView mMapView = null;
	LocationClient mLocClient;
	/**
	 * Filled from the intent extras with a default of 0, so a missing extra makes the geocode run
	 * at 0,0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The "" start value holds only when there is no intent; getStringExtra returns null for an
	 * absent extra, and the info window then shows that null.
	 */
	private String propertyName = "";// 项目名称
	/**
	 * Cleared on the first fix so the camera animates to the user's position once; later fixes
	 * only move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean useDefaultIcon = false;
	RoutePlanSearch mPlanSearch = null;
	private String propertyAddress = "";
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			searchPath();
		}
	};

	@Override
	public int getLayout() {
		return R.layout.property_map_layout;
	}

	@Override
	public void initView() {
		super.initView();
		txtTitle.setText("楼盘位置");
		Intent intent = getIntent();
		if (intent != null) {
			latitude = intent.getDoubleExtra("Latitude", 0);
			longitude = intent.getDoubleExtra("Longitude", 0);
			propertyName = intent.getStringExtra("property_name");
			propertyAddress = intent.getStringExtra("property_address");
		}
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 设置地图的放大级别
		mBaiduMap.setBuildingsEnabled(true);
		// Zoom is clamped to levels 3 through 19 before the initial zoom of 15 is applied, which
		// lies inside that range.
		mBaiduMap.setMaxAndMinZoomLevel(19, 3);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		LatLng ptCenter = new LatLng(latitude, longitude);
		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		setHideZoomControls();
	}

	/**
	 * 隐藏地图上的缩放控件
	 */
	private void setHideZoomControls() {
		// Visits only the MapView's direct children and hides each one that is a ZoomControls or
		// an ImageView; nested views are not searched.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
			if (child instanceof ImageView) {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates map_pop_layout, fills the name and address, wires the path label to accessBaiduMap
	 * and anchors the window at latLng with a y offset of 0. Any exception, such as a view id not
	 * found, is only printed and no window appears.
	 */
	private void showMarkText(LatLng latLng) {
		try {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.map_pop_layout, null);
			RelativeLayout rl = UIUtils.findView(view,
					R.id.relativelayout);

			TextView propertyNameText = UIUtils.findView(view,
					R.id.map_property_name);
			propertyNameText.setText(propertyName);
			TextView propertyAddressText = UIUtils.findView(view,
					R.id.map_property_address);
			propertyAddressText.setText(propertyAddress);
			TextView textView = UIUtils.findView(view,
					R.id.map_property_path);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					accessBaiduMap();
				}
			});
			// The inner RelativeLayout, not the inflated root, becomes the window's content.
			InfoWindow mInfoWindow = new InfoWindow(rl, latLng, 0);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Both objects were created in initView and are released before the base class finishes
		// tearing down.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code other than NO_ERROR only shows a toast, leaving the map
		// without a marker.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			UIUtils.showToast(mContext, "抱歉，未能找到楼盘位置");
			return;
		}
		// Removes earlier overlays and info windows so a repeated result leaves a single marker.
		mBaiduMap.clear();
		MarkerOptions markerOptions = new MarkerOptions()
				.position(result.getLocation());
		OverlayOptions overlay = markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding));
		mBaiduMap.addOverlay(overlay);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		showMarkText(result.getLocation());

	}

	/**
	 * Turns on the my-location layer, starts a client that reports bd09ll fixes every 1000 ms to
	 * myListener, and creates the route planner that searchPath uses.
	 */
	private void location() {
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mPlanSearch = RoutePlanSearch.newInstance();
	}

	LatLng locatLatLng;
	LatLng ptCenter;

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes, and fixes that arrive when there is no map view, are dropped.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向固定为100
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Keeps only the first fix, because the flag blocks later ones; searchPath uses it
				// as the start node.
				locatLatLng = ll;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 路线查询
	 */
	private void searchPath() {
		// 设置起终点信息
		PlanNode stNode = PlanNode.withLocation(locatLatLng);
		PlanNode enNode = PlanNode.withLocation(ptCenter);
		mPlanSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
				.to(enNode));
	}

	/**
	 * 访问百度地图客户端
	 */
	private void accessBaiduMap() {
		// Intent.getIntent parses the intent-URI form (bdapp scheme, Baidu Map package) carrying
		// the coordinates and property name; a malformed URI throws URISyntaxException, which is
		// only printed.
		Intent intent = null;
		try {
			intent = Intent
					.getIntent("intent://map/marker?location="
							+ latitude
							+ ","
							+ longitude
							+ "&title=楼盘位置&content="
							+ propertyName+ "&&referer=wl|com.norsatia.maimaifang.freedom#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			// The app is launched only when the package manager knows the package; otherwise the
			// user gets an install prompt.
			if (isInstallByread("com.baidu.BaiduMap")) {
				startActivity(intent); // 启动调用
			} else {
				
				  // Dismisses an earlier prompt tagged "map" that belongs to this activity, so
				  // repeated taps don't stack dialogs under the same tag.
				  DialogFragment alertDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("map");
				  if ((alertDialog != null)&&(alertDialog.getActivity()==this)) {
					  alertDialog.dismiss();
				  }
				 
				final HttpResultDialog dialog = new HttpResultDialog(R.style.httpDialog);
				dialog.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Both buttons only dismiss the dialog; the cancel branch adds nothing.
						dialog.dismiss();
						if (view.getId()==R.id.http_result_cancel) {
						}
					}
				});
				
				dialog.setArguments(HttpResultDialog.setArgs("您尚未安装百度地图app或app版本过低，点击确认安装？", "取消", false,"确定"));
				dialog.show(getSupportFragmentManager(),"map");
				
                
				// This toast appears together with the dialog.
				UIUtils.showToast(mContext, "没有安装百度地图客户端");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports true when the package manager knows the package.
	 */
	private boolean isInstallByread(String packageName) {
		try {
			// Flags 0 asks for no extra detail; only success or NameNotFoundException matters
			// here.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
