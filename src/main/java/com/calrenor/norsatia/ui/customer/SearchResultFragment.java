/*
 * Lists customers matching a search key, page by page, and lets the user recommend a customer or
 * start a visit for one. The base list class supplies url, paramMap, pageindex and adapter.
 * initRequestParams fills the request for the current page, and parseResultToList turns the
 * reply's data string into CustomerModel objects. Tapping a row first stores a timestamped copy of
 * that customer in a local table through dao, then opens the detail screen. The two row buttons
 * carry a CustomerTag and send a request whose success reloads the list.
 */
package com.calrenor.norsatia.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.SearchCustomerAdapter;
import com.calrenor.norsatia.bean.CustomerTag;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.ormhelper.DAOHelper;
import com.calrenor.norsatia.ormhelper.OrmLiteHelper;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ObjectUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/***
 *@desc 搜索客户的结果(推荐客户和带看客户)
 */
public class SearchResultFragment extends BaseListFragment<CustomerModel>{
	
	String searchkey;
	/**
	 * Local search table; set in initView and written only by insertSearch when a row is tapped.
	 */
	private RuntimeExceptionDao<CustomerModel, Integer> dao;
	
	@Override
	protected int getLayout() {
		return R.layout.search_result_fragment;
	}
	
	@Override
	public void initView() {
		dao=DAOHelper.getCustomerSearchDao(mContext);
		adapter=new SearchCustomerAdapter(mContext, this);
		super.initView();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row positions run one ahead of adapter indices, so tapping row 3 opens adapter item 2.
		CustomerModel item=adapter.getItem(position-1);
		insertSearch(item);
		Intent intent=new Intent(mContext,CustomerDetailActivity.class);
		Bundle bundle=new Bundle();
		// The customer is wrapped twice, under "customer" in a bundle and that bundle under
		// "cusBean" on the intent, so the detail screen must read both keys.
		bundle.putSerializable("customer", item);
		intent.putExtra("cusBean", bundle);
		startActivity(intent);
     }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//左按钮 推荐按钮 带看按钮
		case R.id.l_btnleft:
			// Both buttons must carry a CustomerTag as their view tag, or the cast throws
			// ClassCastException.
			recommonedCustomer((CustomerTag) v.getTag());
			break;
		case R.id.l_btnright:
			lookCustomer((CustomerTag) v.getTag());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initRequestParams() {
		url="/customer/v1/my_cust_search_list";
		paramMap=ObjectUtil.newHashMap();
		paramMap.put("search_param", searchkey);
		paramMap.put("pageSize", CommonConfig.PAGESIZE+"");
        // pageindex is read each time the params are built, so every page request sends the page
        // current at that moment.
        paramMap.put("pageNumber", pageindex+"");
	}
	
	@Override
	public List<CustomerModel> parseResultToList(RequestResultBean resultInfo) {
		String data=resultInfo.getData();
		return parseStringToList(data);
	}
	
	@Override
	public List<CustomerModel> parseStringToList(String result) {
		return JSON.parseArray(result,CustomerModel.class);
	}
	

	private void lookCustomer(CustomerTag tag) {
		Map<String ,String> paramMap=ObjectUtil.newHashMap();
		// This endpoint takes the customer id under "id", while the recommend call uses
		// "customerId".
		paramMap.put("id", tag.getCustomer().getId()+"");
		HttpUtil.exec("/customer/v1/faQi_daiKan", paramMap,new RequestListener() {

			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				// Only status 200 counts as success: it records an analytics event, confirms with
				// a toast and reloads the list; any other status shows the server's error message.
				if (resultInfo.getStatus()==200) {
					uMengOnEvent("click_launch_visit");
					AndroidUtils.showToastMsg(mContext, "发起带看成功");
					reLoadData();
				}else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
	}
	
	private void recommonedCustomer(CustomerTag tag) {
		Map<String ,String> paramMap=ObjectUtil.newHashMap();
		paramMap.put("customerId", tag.getCustomer().getId()+"");
		HttpUtil.exec("/customer/v1/recommend", paramMap,new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus()==200) {
					uMengOnEvent("click_push_clients");
					AndroidUtils.showToastMsg(mContext, "成功推荐客户");
					reLoadData();
				}else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
		
	}
	
	/**
	 * Saves a copy of the customer in the local search table, stamped with the current time, so
	 * the listed customer keeps its protection time. createIfNotExists returns the row already
	 * stored under the same id. If that row's time differs from the new stamp, the new time is
	 * written over it.
	 */
	private void insertSearch(CustomerModel item){
		// A JSON round trip gives a separate object, so stamping the time does not change the item
		// held by the adapter.
		CustomerModel bean=JSON.parseObject(JSON.toJSONString(item), CustomerModel.class);
		bean.setTime(System.currentTimeMillis());
		CustomerModel search=null;
		try {
			search=dao.createIfNotExists(bean);
		} catch (Exception e) {
			// If the insert throws, the table is created for later taps; this tap stores nothing
			// and search stays null, so no update follows.
			ConnectionSource source=OrmLiteHelper.getInstance(mContext).getConnectionSource();
			try {
				TableUtils.createTable(source, CustomerModel.class);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		if (search!=null&&search.getTime()!=bean.getTime()) {
			dao.update(bean);
		}
	}
}
