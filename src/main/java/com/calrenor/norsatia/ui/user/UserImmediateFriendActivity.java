/*
 * Shows the signed-in user's direct friends. initView binds the header, list and placeholder
 * views, selects the first ranking mode and calls getListData, which requests one page of up to
 * 1000 friends and parses the JSON data into friendList. The shared fields friendList and rankType
 * link the steps: the request callback sorts the new list by the current rankType before
 * refreshList hands it to ImmediateFriendAdapter, and each ranking tab re-sorts the same list in
 * place and refreshes the adapter. Tapping a row opens UserErJiFriendActivity with that friend's
 * sub-list, and both invite buttons open UserInviteActivity with the invite code.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.ErJiFriend;
import com.calrenor.norsatia.bean.Friend;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.GuideUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ImageUtils;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <br>类名称：UserImmediateFriendActivity
 * <br>类描述：直接好友列表
 */
public class UserImmediateFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView iFriendTotalTxt,iFriendImmeTxt,iFriendCountTxt;
	private ImageView iFriendTotalImg,iFriendImmeImg,iFriendCountImg;
	private View iFriendTotal,iFriendImme,iFriendCount;
	private ListView iFriendList;
	private View loadingView,noDataView;
	private TextView noDataTxt;
	private ImageView noDataImg;
	private ImmediateFriendAdapter adapter;
	private GuideUtils guideUtils = null;
	/**
	 * Starts as an empty list, so a ranking tab tapped before the response arrives sorts nothing.
	 * Each successful response replaces it, and the null checks in orderListByRankType and
	 * refreshList cover a response that parses to null.
	 */
	private List<Friend> friendList = new ArrayList<Friend>();
	/**
	 * Current ranking mode, one of the RANK_ constants; the request callback reads it again, so a
	 * reload keeps the chosen order.
	 */
	private int rankType;
	//列表参数
	private static final int PAGENUMBER = 1;  // 页数
	/**
	 * Paired with page 1, this fetches up to 1000 friends in a single request; the screen asks for
	 * no further pages.
	 */
	private static final int PAGESIZE = 1000;	// 每页大小
	//列表排序方式
	private static final int RANK_TOTAL = 1;
	private static final int RANK_IMME = 2;		//直接获益
	private static final int RANK_COUNT = 3;
	
	@Override
	public void onClickListener(View view) {

		// Each ranking tab runs the same steps in order: remember the mode, recolor the tabs,
		// re-sort friendList in place, then tell the adapter to refresh. Ids not handled here fall
		// through to the base class.
		switch (view.getId()) {
		case R.id.imgRight:
			inviteFriend();
			break;
		// The reload button re-runs the whole request, including the network check.
		case R.id.btnReLoad:
			getListData();
			break;
		case R.id.ifriend_imme_total:
			rankType = RANK_TOTAL;
			updateRankingViews(rankType);
			orderListByRankType(rankType);
			adapter.notifyAdapter();
			break;
		case R.id.ifriend_imme_rank:
			rankType = RANK_IMME;
			updateRankingViews(rankType);
			orderListByRankType(rankType);
			adapter.notifyAdapter();
			break;
		case R.id.ifriend_count_rank:
			rankType = RANK_COUNT;
			updateRankingViews(rankType);
			orderListByRankType(rankType);
			adapter.notifyAdapter();
			break;
		default:
			super.onClickListener(view);
			break;
		}
	}
	
	//选择好友排行
	private void updateRankingViews(int rankType){
		// Highlights the selected tab with red text and the pressed icon, and resets the other two
		// to grey with the normal icon; an unknown mode changes nothing.
		switch (rankType) {
		case RANK_TOTAL:
			iFriendTotalTxt.setTextColor(Color.parseColor("#ed5552"));
			iFriendTotalImg.setImageResource(R.drawable.ic_friend_rank_pressed);
			iFriendImmeTxt.setTextColor(Color.parseColor("#999999"));
			iFriendImmeImg.setImageResource(R.drawable.ic_friend_rank_nor);
			iFriendCountTxt.setTextColor(Color.parseColor("#999999"));
			iFriendCountImg.setImageResource(R.drawable.ic_friend_rank_nor);
			break;
		case RANK_IMME:
			iFriendTotalTxt.setTextColor(Color.parseColor("#999999"));
			iFriendTotalImg.setImageResource(R.drawable.ic_friend_rank_nor);
			iFriendImmeTxt.setTextColor(Color.parseColor("#ed5552"));
			iFriendImmeImg.setImageResource(R.drawable.ic_friend_rank_pressed);
			iFriendCountTxt.setTextColor(Color.parseColor("#999999"));
			iFriendCountImg.setImageResource(R.drawable.ic_friend_rank_nor);
			break;
		case RANK_COUNT:
			iFriendTotalTxt.setTextColor(Color.parseColor("#999999"));
			iFriendTotalImg.setImageResource(R.drawable.ic_friend_rank_nor);
			iFriendImmeTxt.setTextColor(Color.parseColor("#999999"));
			iFriendImmeImg.setImageResource(R.drawable.ic_friend_rank_nor);
			iFriendCountTxt.setTextColor(Color.parseColor("#ed5552"));
			iFriendCountImg.setImageResource(R.drawable.ic_friend_rank_pressed);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public int getLayout() {
		return R.layout.user_immediate_friend_layout;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		txtTitle.setText("好友列表");
	}
	
	@Override
	public void initView() {
		super.initView();
		
		iFriendTotal = findViewById(R.id.ifriend_imme_total);
		iFriendTotalTxt = (TextView) findViewById(R.id.ifriend_imme_total_txt);
		iFriendTotalImg = (ImageView) findViewById(R.id.ifriend_imme_total_img);
		
		iFriendImme = findViewById(R.id.ifriend_imme_rank);
		iFriendImmeTxt = (TextView) findViewById(R.id.ifriend_imme_rank_txt);
		iFriendImmeImg = (ImageView) findViewById(R.id.ifriend_imme_rank_img);

		iFriendCount = findViewById(R.id.ifriend_count_rank);
		iFriendCountTxt = (TextView) findViewById(R.id.ifriend_count_rank_txt);
		iFriendCountImg = (ImageView) findViewById(R.id.ifriend_count_rank_img);

		iFriendList = (ListView) findViewById(R.id.ifriend_list);
		
		noDataView = findViewById(R.id.noData);
		
		noDataTxt = (TextView) noDataView.findViewById(R.id.txt_nodata);
		noDataTxt.setText("您还没有好友哦, 好友越多收益越多");
		noDataTxt.setVisibility(View.VISIBLE);
		noDataImg = (ImageView) noDataView.findViewById(R.id.img_nodata);
		// The placeholder's button gives an empty list a direct path to inviting friends.
		Button share = (Button) noDataView.findViewById(R.id.btn_nodata);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteFriend();
			}
		});
		
		loadingView = findViewById(R.id.loading);
		
		iFriendTotal.setOnClickListener(this);
		iFriendImme.setOnClickListener(this);
		iFriendCount.setOnClickListener(this);
		
		iFriendList.setOnItemClickListener(this);
		adapter = new ImmediateFriendAdapter(mContext);
		// The first mode is selected before the request starts, so the first response is sorted by
		// it.
		rankType = RANK_TOTAL;
		updateRankingViews(rankType);

		getListData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, UserErJiFriendActivity.class);
		// The cast requires the friend's sub-list to be an ArrayList, because
		// putParcelableArrayListExtra accepts only that type.
		intent.putParcelableArrayListExtra("ErJiFriend", (ArrayList<ErJiFriend>) adapter.getItem(position).getFriendList());
		startActivity(intent);
	}
	
	private void inviteFriend(){
		uMengOnEvent("click_add_friends");
		// When user info is present, the invite code goes into the intent and into shared
		// preferences under "regCode". UserInviteActivity reads that preference back when its
		// intent carries no code, so without a user the invite screen uses whatever was last
		// saved.
		UserModel user = getWlApplication().getUserInfo();
		Intent i = new Intent(mContext, UserInviteActivity.class);
		if(user!=null){
			i.putExtra("regCode", user.getInviteCode());
			//保存在一个地方方便用
			SharePreferenceUtil spu = SharePreferenceUtil.getInstance(mContext);
			spu.setString("regCode", user.getInviteCode());
		}
		startActivity(i);
	}
	
	
	/**
	 * Hides the loading view and makes the placeholder the list's empty view. ListView shows an
	 * empty view only while its adapter is missing or empty, so this one path covers no network, a
	 * failed request and an empty result.
	 */
	private void showNoData(){
		loadingView.setVisibility(View.GONE);
		noDataTxt.setText("您还没有好友哦, 好友越多收益越多");
		noDataImg.setImageResource(R.drawable.icon_nocustomer);
		iFriendList.setEmptyView(noDataView);
	}

	/**
	 * The counterpart of showNoData: the loading view stands in for the list until the callback
	 * decides between data and placeholder.
	 */
	private void showLoading(){
		noDataView.setVisibility(View.GONE);
		iFriendList.setEmptyView(loadingView);
	}
	
	//获取好友列表
	private void getListData(){
		// Without a network, no request is made and the placeholder appears at once.
		if(!toCheckNetWorkValid()){ 
			showNoData();
		}else{
			Map<String,String> params = ObjectUtil.newHashMap();
			params.put("pageNumber", PAGENUMBER+"");
			params.put("pageSize", PAGESIZE+"");
			HttpUtil.exec("/agent/v1/frineds_list", params , new RequestListener() {
				@Override
				public void requestCallback(RequestResultBean resultInfo) {
					// Only status 200 counts as success; the data string is a JSON array parsed
					// into Friend objects, sorted by the current mode, then shown. Any other
					// status shows the server's error message and the placeholder.
					if(resultInfo.getStatus()==200){
						Log.i("lmk", "好友列表："+resultInfo.getData());
						friendList = JSON.parseArray(resultInfo.getData(), Friend.class);
						orderListByRankType(rankType);
						refreshList();
					}else{
						toShowToast(resultInfo.getErrorMsg());
						showNoData();
					}
				}
			});
			// Set after the request is handed to HttpUtil; refreshList or showNoData in the
			// callback replaces this state.
			showLoading();
		}
	}
	
	//刷新列表
	private void refreshList(){
		// A null or empty list goes to the placeholder and leaves the adapter untouched; otherwise
		// the adapter receives the list and is attached to the ListView on every refresh.
		if(friendList == null || friendList.size()==0){
			showNoData();
		}else{
			adapter.initItems(friendList);
			iFriendList.setAdapter(adapter);
			guideUtils = GuideUtils.getInstance(mContext);
		}
	}
	
	private void orderListByRankType(int rankType) {
		// Sorts friendList in place. Collections.sort is stable, so friends that compare equal
		// keep their order from the previous sort or from the server. An unknown mode leaves the
		// order as it is.
		if(friendList != null){
			switch (rankType){
			case RANK_TOTAL:
				Collections.sort(friendList, new SortByTotal());
				break;
			case RANK_IMME:
				Collections.sort(friendList, new SortByImme());
				break;
			case RANK_COUNT:
				Collections.sort(friendList, new SortByCount());
				break;
			default:
				break;
			}}
		
	}

	class ImmediateFriendAdapter extends WlBaseAdapter<Friend>{
		private Context context;
		public ImmediateFriendAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {
			// Rows are recycled: a row is inflated only when convertView is null, and its Holder
			// is stored as the tag so later binds skip the findViewById lookups.
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.imme_friend_list_item,null);
				holder = new Holder(convertView);
				convertView.setTag(holder); // 绑定ViewHolder对象
			} else {
				holder = (Holder) convertView.getTag(); // 取出ViewHolder对象
			}
			final Friend item = getItem(position);
			
			// Uses the nickname when the name is null or empty.
			if(TextUtils.isEmpty(item.getName())){
				holder.friendName.setText(item.getNickName());
			}else{
				holder.friendName.setText(item.getName());
			}
			holder.friendPhone.setText(item.getPhone());
			
			holder.friendTrade.setText("完成成交" + item.getRenGouNum() + "笔");
			holder.friendCount.setText("共" + item.getFriends() +"好友");
			
			// Colors only the number orange. For example, if the profit prints as "12.5", content
			// is "获益12.5", indexOf gives 2 and the span covers 2 to 6. The prefix holds no ASCII
			// characters, so the first match of the number always starts right after it.
			String maili = "" + item.getDirectProfit();
			String content = "获益" + maili;
			SpannableStringBuilder style1=new SpannableStringBuilder(content);
			style1.setSpan(new ForegroundColorSpan(Color.argb(0XFF, 0XFA, 0X71, 0X23)),
					content.indexOf(maili),content.indexOf(maili)+maili.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			holder.friendObtain.setText(style1);
			
			// Same highlighting for the total profit, after a four-character prefix, so the span
			// starts at index 4.
			String mailizong = "" + item.getTotalProfit();
			String contentzong = "我的获益" + mailizong;
			SpannableStringBuilder style2=new SpannableStringBuilder(contentzong);
			style2.setSpan(new ForegroundColorSpan(Color.argb(0XFF, 0XFA, 0X71, 0X23)),
					contentzong.indexOf(mailizong),contentzong.indexOf(mailizong)+mailizong.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			holder.friendTotal.setText(style2);
			
			final Holder holder1 = holder;
			
			if(!TextUtils.isEmpty(item.getHeadImg())){
				// Images are cached in memory and on disk, decoded as RGB_565 and downsampled. The
				// rounded displayer draws first, then onLoadingComplete swaps in an oval copy of
				// the loaded bitmap.
				final DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.displayer(new RoundedBitmapDisplayer(5)).build();
				ImageLoader.getInstance().displayImage(
						item.getHeadImg(),
						holder1.friendPhoto, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								// 头像裁剪为圆形
								Bitmap circleBitmap = ImageUtils.buildOvalBitmap(loadedImage);
								holder1.friendPhoto.setImageBitmap(circleBitmap);
							}
						});
			}else{
				// A recycled row drops the previous friend's photo and its pending load.
				ImageLoader.getInstance().cancelDisplayTask(holder1.friendPhoto);
				holder1.friendPhoto.setImageDrawable(null);
			}
			
			// A new listener is set on every bind, so a recycled row dials the phone of the friend
			// it now shows and not the one it was first built for.
			holder.friendCall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AndroidUtils.call(mContext, item.getPhone());
				}
			});

			return convertView;
			}
			
			class Holder {
				
				ImageView friendPhoto;
				TextView friendName,friendPhone, friendTrade,friendCount,friendObtain,friendTotal,friendCall;
				public Holder(View v) {
					friendPhoto = (ImageView) v.findViewById(R.id.friend_photo);
					friendName = (TextView) v.findViewById(R.id.friend_name);
					friendPhone = (TextView) v.findViewById(R.id.friend_phone);
					friendTrade = (TextView) v.findViewById(R.id.friend_trade);
					friendCount = (TextView) v.findViewById(R.id.friend_xiaxian);
					friendObtain = (TextView) v.findViewById(R.id.friend_item_imme);
					friendTotal = (TextView) v.findViewById(R.id.friend_item_total);
					friendCall = (TextView) v.findViewById(R.id.friend_item_phone);
				}
			}
	}
	
	
	
	
	/**
	 * Orders friends by the size of their sub-list, largest first, counting a null list as zero;
	 * for example, sizes 3 and 5 return 1, which puts the friend with 5 first.
	 */
	class SortByCount implements Comparator<Friend>{
		public int compare(Friend lhs, Friend rhs) {
			int count0 = 0,count1 = 0;
			if(lhs.getFriendList()!= null){
				count0 = lhs.getFriendList().size();
			}
			if(rhs.getFriendList()!= null){
				count1 = rhs.getFriendList().size();
			}
			if (count0 > count1) {
				return -1;
			}else if(count0 == count1){
				return 0;
			}
			return 1;
		}
	}
	
	/**
	 * Backs the RANK_TOTAL tab by ordering on getRenGouNum, the completed-deal count shown in each
	 * row, highest first; values are compared as doubles and equal values return 0.
	 */
	class SortByTotal implements Comparator<Friend> {
		public int compare(Friend lhs, Friend rhs) {
			double count0 = lhs.getRenGouNum();
			double count1 = rhs.getRenGouNum();
			if (count0 > count1) {
				return -1;
			}else if(count0 == count1){
				return 0;
			}
			return 1;
		}
	}
	
	/**
	 * Orders by getDirectProfit, the figure highlighted after "获益" in each row, highest first.
	 */
	class SortByImme implements Comparator<Friend> {
		public int compare(Friend lhs, Friend rhs) {
			double count0 = lhs.getDirectProfit();
			double count1 = rhs.getDirectProfit();
			if (count0 > count1) {
				return -1;
			}else if(count0 == count1){
				return 0;
			}
			return 1;
		}
	}
	

}
