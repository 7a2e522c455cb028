package com.calrenor.norsatia.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.MainPropertyAdapter;
import com.calrenor.norsatia.bean.MainMessageBean;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.AdModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.message.MainMessageActivity;
import com.calrenor.norsatia.ui.microshop.IndexActivity;
import com.calrenor.norsatia.ui.property.PropertyDetailActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.ranking.FreeRankingActivity;
import com.calrenor.norsatia.ui.ranking.RankingActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.ui.user.RefreshReceiver;
import com.calrenor.norsatia.ui.user.UserDespoitActivity;
import com.calrenor.norsatia.ui.user.UserSignInActivity;
import com.calrenor.norsatia.ui.user.UserStarActivity;
import com.calrenor.norsatia.ui.web.BannerWebActivity;
import com.calrenor.norsatia.widget.ImageCycleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home screen: a property list whose header holds the ad carousel and shortcut tiles, plus an
 * unread-message badge and a city picker. A "refresh" broadcast reloads the list.
 */
public class MainActivity extends BaseListActivity<PropertyListModel> implements RefreshReceiver.DoRefreshListener{

	protected TextView msgCountView;
	private TextView cityTxt;
	private long cityId = 0;
	private RefreshReceiver receiver;

	@Override
	public int getLayout() {
		return R.layout.main_layout;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		txtTitle.setText(R.string.app_name);
		imgLeft.setImageResource(R.drawable.message);
		msgCountView = (TextView) findViewById(R.id.msg_count);
		msgCountView.setGravity(Gravity.CENTER);
	}

	/**
	 * Offline, the last cached profile under "user_info_key" is restored, and an empty cache
	 * leaves the user info untouched. Online, each successful response overwrites that cache
	 * before being applied.
	 */
	private void requestUserInfo() {
		if (!toCheckNetWorkValid()) {
			String cacheString = FileCacheManager.getInstance(mContext).getJsonString("user_info_key");
			if (!TextUtils.isEmpty(cacheString)) {
				UserModel userInfo = JSON.parseObject(cacheString, UserModel.class);
				getWlApplication().setUserInfo(userInfo);
			}
		} else {
			Map<String, String> paramMap = ObjectUtil.newHashMap();
			HttpUtil.exec("/agent/v1/personal_details", paramMap, new RequestListener() {

				@Override
				public void requestCallback(RequestResultBean resultInfo) {
					if (resultInfo.getStatus() == 200) {
						// 解析数据
						String data = resultInfo.getData();
						// 存储信息
						FileCacheManager.getInstance(mContext).putJsonString("user_info_key", data);
						UserModel userInfo = JSON.parseObject(data, UserModel.class);
						getWlApplication().setUserInfo(userInfo);
					} else {
						toShowToast(resultInfo.getErrorMsg());
					}
				}
			});
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy with the same instance, so the receiver
		// lives exactly as long as the activity.
		receiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter("refresh");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Sums the unread counts across all message groups and sizes the badge to fit. 1-9 gets a
	 * fixed 14dp round badge, 10-99 a wrap-content rectangle, above 99 a rectangle with "···" (150
	 * shows "···"), and 0 hides it.
	 */
	private void readMsgCount() {
		paramMap = ObjectUtil.newHashMap();
		paramMap.put("alias", getWlApplication().getAlias());
		paramMap.put("tags", getWlApplication().getTags());
		paramMap.put("flag", String.valueOf(true));
		HttpUtil.exec("/message/v1/message", paramMap, new RequestListener() {

			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
					int msgCount = 0;
					List<MainMessageBean> msgs = JSON.parseArray(resultInfo.getData(), MainMessageBean.class);
					for (MainMessageBean bean : msgs) {
						msgCount += bean.getNoRead();
					}
					// The same LayoutParams object is mutated in every branch, so the 1-9 branch
					// has to reset width and height after an earlier call left them as
					// WRAP_CONTENT.
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) msgCountView.getLayoutParams();
					msgCountView.setVisibility(View.VISIBLE);
					if (msgCount > 99) {

						param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

						msgCountView.setLayoutParams(param);

						msgCountView.setBackgroundResource(R.drawable.rectangle);
						msgCountView.setPadding(AndroidUtils.dip2px(MainActivity.this, 2), 0,
								AndroidUtils.dip2px(MainActivity.this, 2), 0);
						msgCountView.setText("···");
					} else if (msgCount > 9) {
						param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

						msgCountView.setLayoutParams(param);

						msgCountView.setBackgroundResource(R.drawable.rectangle);
						msgCountView.setPadding(AndroidUtils.dip2px(MainActivity.this, 2), 0,
								AndroidUtils.dip2px(MainActivity.this, 2), 0);
						msgCountView.setGravity(Gravity.CENTER);
						msgCountView.setText("" + msgCount);
					} else if (msgCount > 0) {
						msgCountView.setBackgroundResource(R.drawable.round);
						param.width = AndroidUtils.dip2px(MainActivity.this, 14);
						param.height = AndroidUtils.dip2px(MainActivity.this, 14);

						msgCountView.setGravity(Gravity.CENTER);
						msgCountView.setLayoutParams(param);
						msgCountView.setText("" + msgCount);
					} else {
						msgCountView.setText("");
						msgCountView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		LinearLayout cityLayout = UIUtils.findView(this, R.id.imgRightLayout);
		cityLayout.setOnClickListener(this);
		cityTxt = UIUtils.findView(this, R.id.txtCity);
		// The city name is shown from default SharedPreferences and falls back to "上海" when
		// nothing is stored. The city id used for requests is read separately in
		// initRequestParams.
		cityTxt.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("city", "上海"));
	}

	@Override
	public void initList() {
		// The adapter is assigned before super.initList() so the base list setup sees it. The
		// header comes after, because it needs mPullToRefreshListView.
		adapter = new MainPropertyAdapter(mContext);
		super.initList();
		initListHeader();
	}

	private View header;

	@SuppressLint("InflateParams")
	private void initListHeader() {
		// Inflated without a parent, so its views are looked up on header rather than the activity
		// until addHeaderView attaches it.
		header = LayoutInflater.from(mContext).inflate(R.layout.main_header_layout, null);

		initAds();
		initClickViews();
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);
	}

	private ImageCycleView mIcvAdvert;

	private void initAds() {
		mIcvAdvert = UIUtils.findView(header, R.id.icv_advert);
		getAds();
	}

	private List<AdModel> adList;

	/**
	 * Skipped entirely when offline. An empty or missing ad list leaves the carousel unconfigured.
	 */
	private void getAds() {
		if (toCheckNetWorkValid()) {
			Map<String, String> paramMap = ObjectUtil.newHashMap();
			HttpUtil.exec("/project/v1/advertising", paramMap, new RequestListener() {

				@Override
				public void requestCallback(RequestResultBean resultInfo) {
					if (resultInfo.getStatus() == 200) {
						// Replaces the list that onImageClick indexes. Image URLs are collected in
						// the same order, so carousel position n is adList entry n.
						adList = JSON.parseArray(resultInfo.getData(), AdModel.class);
						List<String> adUrl = new ArrayList<String>();
						if (adList != null && adList.size() > 0) {
							for (AdModel ad : adList) {
								adUrl.add(ad.getImgUrl());
							}
							initAdvView(adUrl);
						}
					} else {
						debug("ad error : " + resultInfo.getErrorMsg());
					}
				}
			});
		}

	}

	private void initAdvView(List<String> advUrl) {
		mIcvAdvert.setInterceptTouchView(mPullToRefreshListView.getRefreshableView());
		mIcvAdvert.setImageResources((ArrayList<String>) advUrl, new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void onPageChanged(int index, int pagecount) {
			}

			@Override
			public void displayImage(String imageURL, final ImageView imageView) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.displayer(new RoundedBitmapDisplayer(5)).build();
				if (!TextUtils.isEmpty(imageURL)) {
					int width = AndroidUtils.dip2px(mContext, 360);
					int height = AndroidUtils.dip2px(mContext, 240);
					// The pixel sizes from dip2px go into the image URL suffix, e.g. 720 and 480
					// give imageURL + "@720w_480h_1e_1c".
					String imageUrl = imageURL + "@" + width + "w_" + height + "h_1e_1c";
					ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							imageView.setImageBitmap(loadedImage);
						}
					});
				}
			}

			@Override
			public void onImageClick(int position) {
				// Type 1 opens the link as a web page, type 2 treats the link as a property id and
				// needs it to be a decimal integer for Integer.valueOf, and any other type only
				// shows a toast.
				int type = adList.get(position).getType();
				String link = adList.get(position).getProjectLink();
				LogUtil.d("link : " + link);
				if (type == 1) {
					Intent intent = new Intent(mContext, BannerWebActivity.class);
					intent.putExtra("url", link);
					startActivity(intent);
				} else if (type == 2) {
					Intent intent = new Intent(mContext, PropertyDetailActivity.class);
					intent.putExtra("property_id", Integer.valueOf(link));
					startActivity(intent);
				} else {
					toShowToast("未知类型");
				}
			}
		});
		mIcvAdvert.setDelayMillis(5000);
		mIcvAdvert.setAutoPlay(true);
		mIcvAdvert.setIndicatorVisiable(true);
		mIcvAdvert.startImageCycle();
	}

	private void initClickViews() {
		reportView = UIUtils.findView(header, R.id.main_report);
		recommandView = UIUtils.findView(header, R.id.main_recommand);
		lookView = UIUtils.findView(header, R.id.main_look);
		reportView.setOnClickListener(this);
		recommandView.setOnClickListener(this);
		lookView.setOnClickListener(this);

		purseView = UIUtils.findView(header, R.id.main_purse);
		signView = UIUtils.findView(header, R.id.main_sign);
		attachView = UIUtils.findView(header, R.id.main_attach);
		rankView = UIUtils.findView(header, R.id.main_rank);
		microView = UIUtils.findView(header, R.id.main_microshop);
		starView = UIUtils.findView(header, R.id.main_star);
		purseView.setOnClickListener(this);
		signView.setOnClickListener(this);
		attachView.setOnClickListener(this);
		rankView.setOnClickListener(this);
		microView.setOnClickListener(this);
		starView.setOnClickListener(this);
	}

	private View reportView;
	private View recommandView;
	private View lookView;
	private View purseView;
	private View signView;
	private View attachView;
	private View rankView;
	private View microView;
	private View starView;

	@Override
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.imgLeft:
			toMsgPage();
			break;
		case R.id.imgRightLayout:
			toCitySelectPage();
			break;
		case R.id.main_report:
			toReportPage();
			break;
		case R.id.main_recommand:
			toRecommandPage();
			break;
		case R.id.main_look:
			toLookPage();
			break;
		case R.id.main_purse:
			toPursePage();
			break;
		case R.id.main_sign:
			toSigninPage();
			break;
		case R.id.main_attach:
			toAttachView();
			break;
		case R.id.main_rank:
			toRankPage();
			break;
		case R.id.main_microshop:
			toMicroshopPage();
			break;
		case R.id.main_star:
			toStarPage();
			break;
		default:
			// Ids not handled here, such as the base title views, go to the base class.
			super.onClickListener(view);
			break;
		}
	}

	private void toCitySelectPage() {
		Intent intent = new Intent(mContext, PropertySelectCityActivity.class);
		// Started through the parent activity, so this activity must be hosted as a child or
		// getParent() is null. 2 is the request code onActivityResult treats as a city change.
		getParent().startActivityForResult(intent, 2);
	}

	private void toMsgPage() {
		Intent intent = new Intent(mContext, MainMessageActivity.class);
		startActivity(intent);
	}

	private void toReportPage() {
		if (aUtils.isLogin()) {
			UserModel user = getWlApplication().getUserInfo();
			// Status 2 blocks the action with an "attachment under review" toast.
			if (user != null && user.getStatus() == 2) {
				toShowToast("挂靠审核中");
			} else {
				Intent intent = new Intent(mContext, CustomerOperatorActivity.class);
				startActivity(intent);
			}
		} else {
			toShowToast("请先登录");
		}
	}

	private void toRecommandPage() {
		if (aUtils.isLogin()) {
			UserModel user = getWlApplication().getUserInfo();
			if (user != null && user.getStatus() == 2) {
				toShowToast("挂靠审核中");
			} else {
				// Clears every open activity, this one included, before opening BottomActivity on
				// tab 2. customerTab is 0 here and 1 from toLookPage.
				ActivityManager.newInstance().finishAllActivity();
				Intent intent = new Intent(mContext, BottomActivity.class);
				intent.putExtra("curIndex", 2);
				intent.putExtra("customerTab", 0);
				startActivity(intent);
			}
		} else {
			toShowToast("请先登录");
		}
	}

	private void toLookPage() {
		// Logged-in state is judged by non-null user info here, not by aUtils.isLogin() as in the
		// two pages above.
		UserModel user = getWlApplication().getUserInfo();
		if (user != null) {
			if (user.getStatus() == 2) {
				toShowToast("挂靠审核中");
			} else {
				ActivityManager.newInstance().finishAllActivity();
				Intent intent = new Intent(mContext, BottomActivity.class);
				intent.putExtra("curIndex", 2);
				intent.putExtra("customerTab", 1);
				startActivity(intent);
			}

		} else {
			toShowToast("请先登录");
		}
	}

	private void toPursePage() {
		UserModel userInfo = getWlApplication().getUserInfo();
		Intent intent = new Intent(mContext, UserDespoitActivity.class);
		// Zeros are sent when no user info is loaded, so the deposit page always gets all four
		// extras.
		intent.putExtra("straw", userInfo != null ? userInfo.getStraw() : 0);
		intent.putExtra("grain", userInfo != null ? userInfo.getGrain() : 0);
		intent.putExtra("authStatus", userInfo != null ? userInfo.getAuthStatus() : 0);
		intent.putExtra("binding", userInfo != null ? userInfo.getBinding() : 0);
		startActivity(intent);
	}

	private void toSigninPage() {
		Intent intent = new Intent(mContext, UserSignInActivity.class);
		startActivity(intent);
	}

	private void toAttachView() {
		UserModel userinfo = getWlApplication().getUserInfo();
		// Only agentType 2 is refused; missing user info still opens the store change page.
		if (userinfo != null && userinfo.getAgentType() == 2) {
			toShowToast("会员经纪人无法挂靠门店");
		} else {
			Intent intent = new Intent(mContext, AgentStoreChangeActivity.class);
			startActivityForResult(intent, 4);
		}
	}

	private void toRankPage() {
		if (getWlApplication().isStoreRole()) {
			Intent intent = new Intent(mContext, RankingActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, FreeRankingActivity.class);
			startActivity(intent);
		}
	}

	private void toMicroshopPage() {
		Intent intent = new Intent(mContext, IndexActivity.class);
		startActivity(intent);
	}

	private void toStarPage() {
		Intent intent = new Intent(mContext, UserStarActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are rows ahead of the adapter's items, one being the header added in
		// initListHeader. Position 2 maps to adapter item 0.
		if (position > 1) {
			PropertyListModel bean = adapter.getItem(position - 2);
			Intent intent = new Intent(mContext, PropertyDetailActivity.class);
			intent.putExtra("property_id", (int) bean.getId());
			startActivity(intent);
		}
	}

	@Override
	public void initRequestParams() {
		// A city_code of 0 is sent when no city has been chosen. Five items are requested per
		// page.
		cityId = SharePreferenceUtil.getInstance(mContext).getLong("city_code", 0l);
		paramMap = ObjectUtil.newHashMap();
		url = "/project/v1/list";
		paramMap.put("cityId", "" + cityId);
		paramMap.put("pageSize", "5");
		paramMap.put("pageNumber", "" + pageindex);
	}

	@Override
	public List<PropertyListModel> parseStringToList(String result) {
		// The raw JSON is cached before parsing, so a response that fails to parse is still stored
		// under "property_list_key".
		FileCacheManager.getInstance(mContext).putJsonString("property_list_key", result);
		return JSON.parseArray(result, PropertyListModel.class);
	}

	@Override
	public List<PropertyListModel> parseResultToList(RequestResultBean resultInfo) {
		FileCacheManager.getInstance(mContext).putJsonString("property_list_key", resultInfo.getData());
		return JSON.parseArray(resultInfo.getData(), PropertyListModel.class);
	}

	@Override
	protected void refreshList(List<PropertyListModel> newlist) {
		super.refreshList(newlist);
		showOnlyView(content);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any result code for request 2, including a cancelled pick.
		if (requestCode == 2) {
			cityTxt.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("city", "上海"));
			reLoadData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String curCity = PreferenceManager.getDefaultSharedPreferences(this).getString("city", "上海");
		// The list is reloaded only when the stored city differs from the one shown, so a plain
		// resume does not refetch it.
		if (!cityTxt.getText().equals(curCity)) {
			cityTxt.setText(curCity);
			reLoadData();
		}
		readMsgCount();// 每次进入界面都需要读取推送信息
		requestUserInfo();
	}

	@Override
	public void doRefresh() {
		reLoadData();
	}
}
