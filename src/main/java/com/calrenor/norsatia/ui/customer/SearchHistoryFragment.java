/*
 * Lists stored search history, customer records read through an ORMLite DAO newest first by
 * c_time, and opens the detail screen for a tapped entry. A non-selectable footer row holds the
 * delete control, which removes every record the history query returns and empties the list. When
 * no records exist the list shows its empty view with a text message and no image.
 */
package com.calrenor.norsatia.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.SearchHistoryAdapter;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.ormhelper.DAOHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.ui.fragment.BaseFragment;
import com.norsatia.core.utils.UIUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment {
	private WlBaseAdapter<CustomerModel> adapter;
	private ListView list;
	private RuntimeExceptionDao<CustomerModel, Integer> dao;
	private View v_search_history_delet,v_delete_history;
	
	@Override
	protected int getLayout() {
		return R.layout.search_hostory_fragment;
	}

	@Override
	protected void initView() {
		dao = DAOHelper.getCustomerSearchDao(mContext);
		list = UIUtils.findView(mContext, R.id.list);
		
		v_search_history_delet = LayoutInflater.from(mContext).inflate(R.layout.foot_search_customer_view, null);
		v_delete_history = UIUtils.findView(v_search_history_delet,R.id.v_delete_history );
		v_delete_history.setOnClickListener(this);
		
		View emptyView = UIUtils.findView(mContext, R.id.noData);
		ImageView img = (ImageView) emptyView.findViewById(R.id.img_nodata);
		img.setVisibility(View.GONE);
		TextView txt = (TextView) emptyView.findViewById(R.id.txt_nodata);
		txt.setVisibility(View.VISIBLE);
		txt.setText("暂无搜索历史纪录");
		
		list.setEmptyView(emptyView);
		// Added with isSelectable false, so the footer row does not reach the item click listener.
		list.addFooterView(v_search_history_delet, null, false);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the adapter directly, as the list has a footer but no header.
				CustomerModel item = adapter.getItem(position);
				// the history keeps the search time where a listed customer holds the protection left
				item.setTime(0);
				Intent intent = new Intent(mContext,CustomerDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("customer", item);
				intent.putExtra("cusBean", bundle);
				startActivity(intent);
			}
		});
		
		adapter = new SearchHistoryAdapter(mContext);
		list.setAdapter(adapter);
		getHistorySearch();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.v_delete_history:
			deletHistorySearch();
			break;
		default:
			break;
		}
	}

	// 获取历史搜索
	private void getHistorySearch() {
		List<CustomerModel> cs = getQueryList();
		// An empty result passes null to the adapter, clearing it so the empty view can show.
		if (cs != null && cs.size() > 0) {
			adapter.refreshItems(cs);
		} else {
			adapter.refreshItems(null);
		}
	}

	// 删除历史搜索
	private void deletHistorySearch() {
		deleteSearchDb();
		adapter.refreshItems(null);
	}

	/**
	 * 删除数据库搜索内容
	 */
	private void deleteSearchDb() {
		// Deletes exactly the rows the history query returns, which with no where clause is every
		// stored record; if the query fails the list is empty and nothing is deleted.
		dao.delete(getQueryList());
	}

	/**
	 * 查询历史搜索
	 */
	private List<CustomerModel> getQueryList() {
		QueryBuilder<CustomerModel, Integer> query = dao.queryBuilder();
		// 按时间倒序
		query.orderBy("c_time", false);
		List<CustomerModel> searchs = new ArrayList<CustomerModel>();
		try {
			// On SQLException the empty list created above is returned, so callers get no rows
			// rather than an exception.
			searchs = query.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return searchs;
	}
}
