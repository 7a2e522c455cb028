/*
 * Lists the companies for the city stored under "city_code" and returns the tapped one to the
 * caller. initRequestParams points the base list at the firm endpoint, the parse methods turn its
 * JSON into FirmModel items, and onItemClick ends the screen with RESULT_OK and the chosen item
 * under "selectedCompany".
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.adapter.FirmAdapter;
import com.calrenor.norsatia.model.FirmModel;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.List;

/**
 * 
 * 公司列表选择页面
 * 
 */
public class FirmListActivity extends BaseListActivity<FirmModel>{

	@Override
	public void initTitle() {
		super.initTitle();
		txtTitle.setText("公司选择");
	}
	
	@Override
	public void initList() {
		adapter = new FirmAdapter(mContext);
		super.initList();
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item index is one less than the clicked position, so position 1 yields the first
		// company.
		FirmModel info = adapter.getItem(position-1);
		
		Intent intent = new Intent();
		intent.putExtra("selectedCompany", info);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void initRequestParams() {
		// A missing city code sends cityId 0.
		long cityId=SharePreferenceUtil.getInstance(mContext).getLong("city_code", 0);
		paramMap = ObjectUtil.newHashMap();
		paramMap.put("cityId", cityId + "");
		url = "/firm/v1/firm";
	}

	@Override
	public List<FirmModel> parseStringToList(String result) {
		return JSON.parseArray(result,FirmModel.class);
	}

	@Override
	public List<FirmModel> parseResultToList(RequestResultBean resultInfo) {
		return JSON.parseArray(resultInfo.getData(),FirmModel.class);
	}

	
}
