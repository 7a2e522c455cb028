/*
 * Shows one project's visitor log for a given user as a paged pull-to-refresh list. The user id,
 * project id and project name come from intent extras in initTitle. initRequestParams sends the
 * ids with the page size and page number, and both parse methods read the data as a JSON array of
 * detail rows.
 */
package com.calrenor.norsatia.ui.microshop;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.VisitDetailAdapter;
import com.calrenor.norsatia.bean.VisitDetailBean;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;

public class VisitDetailsActivity extends
		BaseListActivity<VisitDetailBean> {

	private String uid;
	private String pid;
	private String pname;

	@Override
	public int getLayout() {
		return R.layout.visit_details_layout;
	}

	@Override
	public void initTitle() {

		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			pid = intent.getStringExtra("pid");
			pname = intent.getStringExtra("pname");
		}
		super.initTitle();

		txtTitle.setText(pname);
		
		// The export icon is hidden, because this screen has no title-bar action.
		imgRight.setVisibility(View.GONE);
	}

	@Override
	public void initView() {

		// The adapter is assigned before super.initView, so the base class's setup runs with this
		// adapter already in place.
		adapter = new VisitDetailAdapter(mContext);
		super.initView();

		View header = LayoutInflater.from(mContext).inflate(
				R.layout.header_visit_detail_view, null);
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);

	}

	@Override
	public void initRequestParams() {

		url = "/microShop/v1/visitorLogsByProject";
		paramMap = ObjectUtil.newHashMap();
		// Unlike the statistics screen, this request is scoped by userId as well as projectId.
		// Both come from the extras read in initTitle.
		paramMap.put("userId", uid);
		paramMap.put("projectId", pid);
		paramMap.put("pageSize", CommonConfig.PAGESIZE + "");
		paramMap.put("pageNumber", pageindex + "");
	}

	@Override
	public List<VisitDetailBean> parseStringToList(String result) {

		return JSON.parseArray(result, VisitDetailBean.class);
	}

	@Override
	public List<VisitDetailBean> parseResultToList(RequestResultBean resultInfo) {

		// The data field is parsed as a JSON array, and each element becomes one row.
		return JSON.parseArray(resultInfo.getData(), VisitDetailBean.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
