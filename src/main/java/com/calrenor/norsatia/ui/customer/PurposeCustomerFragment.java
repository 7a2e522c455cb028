/*
 * Shows the intention-customer list, paged from /customer/v1/my_cust_intention_list through
 * BaseListFragment, with three filter bars for customer type, project and status whose choices are
 * stored in fields and sent by initRequestParams on the next reload. Row buttons post recommend,
 * start-viewing or add-customer requests and update the matching adapter item in place. A Timer
 * fires every 3000 ms and posts to a Handler, which takes one from each item's positive time and
 * stops the timer once no item has time left. The raw JSON of each parsed page is written to the
 * file cache and read back by getCacheData.
 */
package com.calrenor.norsatia.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.CustomerPurposeAdapter;
import com.calrenor.norsatia.bean.CustomerTag;
import com.calrenor.norsatia.dialog.ListFilterDialog;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.event.CustomerEvent;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.model.PropertyModel;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 意向客户列表
 */
public class PurposeCustomerFragment extends BaseListFragment<CustomerModel> {

	private View filterLay;
	private View filter1;
	private ImageView filter1Img;
	private TextView filter1Txt;
	private View filter2;
	private ImageView filter2Img;
	private TextView filter2Txt;
	private View filter3;
	private ImageView filter3Img;
	private TextView filter3Txt;
	
	/**
	 * Filter labels as they stood when a dialog opened; each dialog's callback compares the picked
	 * name against them, so picking the entry already shown does not reload.
	 */
	private String propertyStr;
	private String typeStr;
	private String statusStr;
	
	/**
	 * Both are created in startTimer and cancelled and nulled together in stopTimer; a cancelled
	 * Timer cannot schedule again, so stopTimer must clear the fields before startTimer can build
	 * new ones.
	 */
	Timer mTimer = null;
	TimerTask mTimerTask = null;
	
	/**
	 * Filter values sent with each list request: type as weiShopFlag, property as projectId and
	 * status as status; property is seeded from the hosting activity in onAttach and status stays
	 * empty until a status is picked.
	 */
	private boolean type = true;//true 表示全部客户
	private String property = "";
	private String status = "";
	private String propertyName = "";
	/**
	 * Each message from the timer task is one tick: every item with time above zero loses one,
	 * e.g. 3 becomes 2, and the list is redrawn; once every item is at zero or below, the tick
	 * stops the timer instead so it no longer fires.
	 */
	Handler handler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) {  
			List<CustomerModel> customers = adapter.getItems();
			boolean isrefresh = false;//是否需要刷新
			CustomerModel customerBean;
			long times;
			// A null item list makes the tick do nothing and leaves the timer running.
			if(null!= customers){
				for(int i = 0 ;i<customers.size();i++){
					customerBean = customers.get(i);
					times = customerBean.getTime();
					if(times > 0){
						isrefresh =true;
						customerBean.setTime(times-1);
					}
				}
				if(isrefresh){//需要刷新
					adapter.refreshItems(customers);
				}else{//不需要刷新了
					stopTimer();
				}
			}
					  
		} 
	};  
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the fragment to be hosted by CustomersActivity; its project id presets
		// the project filter and its name becomes the project bar label in initView.
		propertyName = ((CustomersActivity) activity).propertyName;
		property = ((CustomersActivity) activity).propertyId;
	}
	
	@Override
	protected int getLayout() {
		return R.layout.customer_purpose_fragment;
	}

	@Override
	public void initView() {
		adapter = new CustomerPurposeAdapter(mContext,this);
		super.initView();
		setNodataImage(R.drawable.icon_nocustomer, "暂无意向客户");
		
		//item点击颜色
		mPullToRefreshListView.getRefreshableView().setCacheColorHint(Color.parseColor("#00000000"));
	    mPullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);
	    
	    
	    filterLay = curView.findViewById(R.id.filter_lay);
        filter1 = curView.findViewById(R.id.filter_type_1);
        filter1Txt = (TextView) curView.findViewById(R.id.filter_type_1_txt);
        filter1Img = (ImageView) curView.findViewById(R.id.filter_type_1_img);
        filter1.setOnClickListener(filterListener);
        filter1Txt.setText("全部客户");
        
        filter2 = curView.findViewById(R.id.filter_type_2);
        filter2Txt = (TextView) curView.findViewById(R.id.filter_type_2_txt);
        filter2Img = (ImageView) curView.findViewById(R.id.filter_type_2_img);
        filter2.setOnClickListener(filterListener);
        // Without a preset project name the bar shows the generic project label.
        if(TextUtils.isEmpty(propertyName)){
        	filter2Txt.setText("楼盘");
        }else{
        	filter2Txt.setText(propertyName);
        }
        
        filter3 = curView.findViewById(R.id.filter_type_3);
        filter3Txt = (TextView) curView.findViewById(R.id.filter_type_3_txt);
        filter3Img = (ImageView) curView.findViewById(R.id.filter_type_3_img);
        filter3.setOnClickListener(filterListener);
        filter3Txt.setText("状态");
	}
	
	private View.OnClickListener filterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.filter_type_1:
				showCustomerTypeDialog();
				break;
			// The project list is fetched first; its dialog opens from the request callback.
			case R.id.filter_type_2:
				getProjects();
				break;
			case R.id.filter_type_3:
				showStatusDialog();
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public void onClick(View view) {
		// Row buttons carry their data in the view tag: the phone icon holds the CustomerModel,
		// while the left and right buttons hold a CustomerTag with the customer and its list
		// position.
		switch (view.getId()) {
		case R.id.imgTel:
			showCallPhoneDialog((CustomerModel) view.getTag());
			break;
		case R.id.l_btnleft:
			recommonedCustomer((CustomerTag) view.getTag());
			break;

		case R.id.l_btnright:
			lookCustomer((CustomerTag) view.getTag());
			break;
		default:
			break;
		}
	}

	
	
	
	/**
	 * 刷新客户数据
	 */
	public void refreshCustomerData() {
		// Resets paging so getListData requests page 1 with the current filters into an emptied
		// adapter.
		if (null != adapter)
			adapter.clearItems();
		pageindex = 1;
		getListData();
	}
	
	
	
	
	
	
	@Override
	public void initRequestParams() {
		// A fresh map is built on each call so the request carries the current pageindex and
		// filter fields; type is sent as the text "true" or "false".
		url = "/customer/v1/my_cust_intention_list";
		paramMap = ObjectUtil.newHashMap();
		paramMap.put("pageSize", "" + CommonConfig.PAGESIZE);
		paramMap.put("pageNumber", "" + pageindex);
		paramMap.put("weiShopFlag",""+type);
		paramMap.put("projectId", property);
		paramMap.put("status", status);
	}

	@Override
	public List<CustomerModel> getCacheData() {
		// Reads back the JSON that parseStringToList last stored under the same key; an empty or
		// missing entry falls through to the base class.
		String cacheString = FileCacheManager.getInstance(mContext).getJsonString("baobei_customer_key");
		if(!TextUtils.isEmpty(cacheString)){
			List<CustomerModel> datas = JSON.parseArray(cacheString,CustomerModel.class);
			return datas;
		}
		return super.getCacheData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CustomerModel> parseStringToList(String result) {
		// Every parsed response overwrites that cache entry before parsing, so the cache holds the
		// most recent page received.
		FileCacheManager.getInstance(mContext).putJsonString("baobei_customer_key", result);
		List<CustomerModel> datas = JSON.parseArray(result,CustomerModel.class);
		return datas;
	}

	@Override
	public List<CustomerModel> parseResultToList(RequestResultBean resultInfo) {
		String data = resultInfo.getData();
		// Only the data payload of the response is parsed.
		return parseStringToList(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens details only when the network check passes; position minus one maps the clicked
		// row to the adapter index, so row 0 is not read as an item.
		if (!noNetWorkPrompt()) {
			Intent intent = new Intent(mContext, CustomerDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("customer", adapter.getItem(position - 1));
			intent.putExtra("cusBean", bundle);
			// 跳详情页面
			startActivity(intent);
		}
	}
	
	
	public void onEventBackgroundThread(CustomerEvent event) {
		
	}

	public void onEvent(CustomerEvent event) {
		
	}

	public void onEventMainThread(CustomerEvent event) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * 发起带看
	 */
	private void lookCustomer(final CustomerTag tag){
		// A local map, separate from the list request's paramMap field.
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("id", "" + tag.getCustomer().getId());
		HttpUtil.exec("/customer/v1/faQi_daiKan", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				// On status 200 the item at the tag's position is set locally to status 4 with
				// time 300, without a refetch; at one tick per 3000 ms, 300 reaches zero after 300
				// ticks, about 900 seconds, while the timer runs.
				if (resultInfo.getStatus() == 200) {
					AndroidUtils.showToastMsg(mContext, "发起带看成功");
					CustomerModel customer = adapter.getItems().get(tag.getPosition());
					customer.setStatus(4);
					customer.setTime(300);
					adapter.notifyDataSetChanged();
				} else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * 推荐客户
	 */
	private void recommonedCustomer(final CustomerTag tag){
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("customerId", "" + tag.getCustomer().getId());
		HttpUtil.exec("/customer/v1/recommend", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				// On success the item at the tag's position is set to status 2 locally; any other
				// status shows the server's message.
				if (resultInfo.getStatus() == 200) {
					AndroidUtils.showToastMsg(mContext, "成功推荐客户");
					adapter.getItems().get(tag.getPosition()).setStatus(2);
					adapter.notifyDataSetChanged();
				} else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
	}
	
	
	
	@Override
	protected void refreshEverySecond() {
		// Stopping first keeps a second timer from running beside the old one; a new timer starts
		// only when the adapter holds at least one item.
		stopTimer();
		List<CustomerModel> customers = adapter.getItems();
		if(customers != null && customers.size()>0){
			startTimer();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Stopping before the view goes away keeps the timer thread from posting ticks that touch
		// the adapter afterwards.
		stopTimer();
		super.onDestroyView();
	}
	
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			};
		}
		
		// The first tick fires at once, then one every 3000 ms.
		mTimer.schedule(mTimerTask, 0, 3000);
	}
	
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	/**
	 * Returns true, after a toast, when the network is not available; callers go on only when it
	 * returns false.
	 */
	private boolean noNetWorkPrompt() {
		boolean flag = false;
		if (!AndroidUtils.isNetworkValid(mContext)) {
			AndroidUtils.showToastMsg(mContext,"亲，网络不给力哟，请先检查你的网络");
			flag = true;
		}
		return flag;
	}
	
	//拨打电话
	private void showCallPhoneDialog(CustomerModel customer) {
		// Flagged customers must first be added through addCustomer, which opens the call dialog
		// once the add succeeds; others go straight to the call dialog.
		if (customer.isFlag()) {//说明是微店的客户 先添加
			addCustomer(customer);
		} else {
			showCallDialog(customer);
		}
	}
	
	private void showCallDialog(final CustomerModel customer) {
		// Nothing opens when the phone is empty or null.
		if(!TextUtils.isEmpty(customer.getPhone())){
			NorsatiaDailog dialog = NorsatiaDailog.newInstance(customer.getPhone(), "呼叫");
			dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
				@Override
				public void OnBtnClickCallback(View v) {
					//umeng
					uMengOnEvent("click_phone");
					AndroidUtils.call(mContext, customer.getPhone());
				}
			});
			dialog.show(getChildFragmentManager(), "dialog_bind_project");
		}
	}
	
	//添加客户
	private void addCustomer(final CustomerModel bean) {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("weiStoreId", "" + bean.getWeiStoreId());
		paramMap.put("phone", bean.getPhone());
		paramMap.put("name", bean.getName());
		paramMap.put("projectId", "" + bean.getProjectId());
		// On success the list is reloaded and the call dialog opened for the same customer; any
		// failure shows a fixed message asking to recommend the customer first, not the server's
		// error.
		HttpUtil.exec("/customer/v1/bao_bei", paramMap, new RequestListener() {

			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
					//umeng
					uMengOnEvent("click_recommend");
					AndroidUtils.showToastMsg(mContext, "添加成功");
					reLoadData();
					//直接执行拨号操作
					showCallDialog(bean);
				} else {
					AndroidUtils.showToastMsg(mContext, "该客户来源于微店，请先推荐该客户");
				}
			}
		});
	}
	
	
	
	private void showCustomerTypeDialog() {
		List<String> list = new ArrayList<String>();
		list.add("全部客户");
		list.add("报名客户");
		// The current label is passed to the dialog as the selected entry and kept for comparison
		// with the picked name.
		typeStr = filter1Txt.getText().toString();
		ListFilterDialog dialog = new ListFilterDialog(mContext, list,
				typeStr, 1, 3);
		dialog.setOnItemListener(new ListFilterDialog.OnItemListener() {
			@Override
			public void doClick(String name, int position) {
				if (!name.equals(typeStr)) {
					filter1Txt.setText(name);
					// Entry 0 (all customers) sets type to true and entry 1 sets it to false.
					type = position == 0 ?true: false; 
					reLoadData();
				}
			}
		});
		dialog.show(getActivity().getSupportFragmentManager(), "type");
	}

	private void showPropertyDialog(final List<PropertyModel> projects) {
		List<String> list = new ArrayList<String>();
		// The all-projects entry sits at position 0, so project positions are shifted by one:
		// position 2 reads projects.get(1), and position 0 clears property.
		list.add("所有楼盘");
		for (PropertyModel bean : projects) {
			list.add(bean.getName());
		}
		propertyStr = filter2Txt.getText().toString();
		ListFilterDialog dialog = new ListFilterDialog(mContext, list,
				propertyStr, 2, 3);
		dialog.setOnItemListener(new ListFilterDialog.OnItemListener() {
			@Override
			public void doClick(String name, int position) {
				if (!name.equals(propertyStr)) {
					filter2Txt.setText(name);
					if (position != 0) {
						property = ""+ projects.get(position-1).getId();
					} else {
						property = "";
					}
					reLoadData();
				}
			}
		});
		dialog.show(getChildFragmentManager(), "property");
	}
	
	private void getProjects() {
		// A missing city code reads as -1, which becomes the text "-1" and leaves cityId out of
		// the request.
		String cityId = "" + SharePreferenceUtil.getInstance(mContext).getLong("city_code", -1);
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		if (!cityId.equals("-1")) {
			paramMap.put("cityId", cityId);
		}
		HttpUtil.exec("/project/v1/cust_project_list",paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
					String data = resultInfo.getData();
					List<PropertyModel> projects = JSON.parseArray(data, PropertyModel.class);
					// A null or empty project list opens no dialog and shows no message.
					if (null != projects && projects.size() > 0) {
						showPropertyDialog(projects);
					}
				} else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
	}
	
	private void showStatusDialog(){
		List<String> list = new ArrayList<String>();
		list.add("抢客");
		list.add("带看");
		list.add("到访");
		list.add("过期");
		list.add("预约");
		list.add("认购");
		list.add("取消");
		list.add("结佣");
		list.add("多份合同");
		statusStr = filter3Txt.getText().toString();
		// The entry order must match the code array in the callback, since the picked position
		// indexes it directly.
		ListFilterDialog dialog = new ListFilterDialog(mContext, list,statusStr, 3, 3);
		dialog.setOnItemListener(new ListFilterDialog.OnItemListener() {
			@Override
			public void doClick(String name, int position) {
				if (!name.equals(statusStr)) {
					filter3Txt.setText(name);
					// The entries' status codes: 抢客 sends "2", 带看 "4", and so on to 多份合同 "12".
					status = ""+new int[]{2, 4, 5, 6, 7, 8, 9, 10, 12}[position];
					reLoadData();
				}
			}
		});
		dialog.show(getChildFragmentManager(), "status");
		
	}
}
