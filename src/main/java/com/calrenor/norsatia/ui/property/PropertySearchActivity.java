/*
 * Searches properties by name. While the box is empty, the list shows earlier picks stored through
 * ORMLite, newest p_time first. Each non-empty change posts the text, plus the saved city code
 * when there is one, to the server and shows the parsed results. Tapping an item stores it in that
 * history table with the current time and opens PropertyDetailActivity with its id. Each refresh
 * sets the adapter flag first: true for history lists, false for server results and for failed
 * requests.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.SearchAdapter;
import com.calrenor.norsatia.model.PropertyModel;
import com.calrenor.norsatia.ormhelper.DAOHelper;
import com.calrenor.norsatia.ormhelper.OrmLiteHelper;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.MyLog;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertySearchActivity extends BaseActivity {

	private EditText edit;
	ImageView deleteEdit;

	TextView emptyText;

	SearchAdapter adapter;
	RuntimeExceptionDao<PropertyModel, Integer> dao;

	@Override
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.search_item_content:
			// The tapped view carries its PropertyModel as its tag.
			PropertyModel search = (PropertyModel) view.getTag();
			accessDetailActivity(search);
			MyLog.i("==search_item_content==search==" + search.toString());
			break;
		case R.id.search_item_delete:
			// Deletes every stored row and then reloads, so the list falls back to the empty view.
			deleteSearchDb();
			adapter.refreshItems(getQueryList());
			break;
		case R.id.search_cancel:
			this.finish();
			break;
		case R.id.search_delete_icon:
			edit.setText("");
			break;
		default:
			super.onClickListener(view);
			break;
		}

	}

	private void accessDetailActivity(PropertyModel search) {
		insertSearch(search);
		Intent intent = new Intent(mContext, PropertyDetailActivity.class);
		intent.putExtra("property_id", search.getId());
		mContext.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.property_search_layout;
	}

	@Override
	public void initView() {
		super.initView();

		dao = DAOHelper.getSearchDao(mContext);
		adapter = new SearchAdapter(mContext);
		TextView cancelText = UIUtils.findView(this,
				R.id.search_cancel);
		cancelText.setVisibility(View.VISIBLE);
		cancelText.setOnClickListener(this);
		TextView title = UIUtils.findView(this, R.id.search_text);
		title.setVisibility(View.GONE);
		edit = UIUtils.findView(this, R.id.search_edit);
		edit.setVisibility(View.VISIBLE);
		edit.requestFocus();
		edit.setClickable(true);
		edit.setEnabled(true);
		deleteEdit = UIUtils.findView(this,
				R.id.search_delete_icon);
		deleteEdit.setOnClickListener(this);
		ListView searchList = UIUtils
				.findView(this, R.id.search_list);
		searchList.setAdapter(adapter);
		View emptyView = UIUtils.findView(this, R.id.noData);
		ImageView emptyImage = UIUtils.findView(emptyView,
				R.id.img_nodata);
		emptyImage.setVisibility(View.GONE);
		emptyText = UIUtils.findView(emptyView, R.id.txt_nodata);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText("暂无搜索记录");
		searchList.setEmptyView(emptyView);
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				MyLog.i("=========Editable s==" + s.toString());
				// Each change that leaves text sends its own request, so typing three letters
				// sends three searches.
				if (!TextUtils.isEmpty(s.toString())) {
					MyLog.i("发送请求");
					deleteEdit.setVisibility(View.VISIBLE);
					search(s.toString());
				} else {
					deleteEdit.setVisibility(View.GONE);
					// Emptying the box restores the history list and its empty-state text.
					emptyText.setText("暂无搜索记录");
					refreshAdapter(getQueryList());
				}
			}
		});
		refreshAdapter(getQueryList());
	}

	/**
	 * Returns all history rows ordered by p_time, newest first; on SQLException it returns the
	 * empty list, so callers can still refresh.
	 */
	private List<PropertyModel> getQueryList() {
		QueryBuilder<PropertyModel, Integer> query = dao.queryBuilder();
		query.orderBy("p_time", false);
		List<PropertyModel> searchs=new ArrayList<PropertyModel>();
		try {
			searchs = query.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return searchs;
	}

	

	private void deleteSearchDb() {
		// Hands the full query result to delete, which removes every history row.
		dao.delete(getQueryList());
	}

	/**
	 * Stamps bean with the current time. createIfNotExists returns the stored row when one with
	 * the same id exists, or the new bean otherwise. When the times differ, the row already
	 * existed and is updated. Example: a pick stored at time 100 and chosen again at 200 comes
	 * back with 100, so update writes 200 and moves it to the top. On any failure the table is
	 * created and search stays null, so this pick is not updated.
	 */
	private void insertSearch(PropertyModel bean) {
		bean.setTime(System.currentTimeMillis());
		PropertyModel search = null;
		try {
			search = dao.createIfNotExists(bean);
		} catch (Exception e) {
			ConnectionSource source = OrmLiteHelper.getInstance(mContext)
					.getConnectionSource();
			try {
				TableUtils.createTable(source, PropertyModel.class);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		if (search != null && search.getTime() != bean.getTime()) {
			dao.update(bean);
		}

	}

	private RequestListener searchListener = new RequestListener() {

		@Override
		public void requestCallback(RequestResultBean resultInfo) {
			// Only status 200 parses data as a PropertyModel array; any other status empties the
			// list and toasts the server's message.
			if (resultInfo.getStatus() == 200) {
				String data = resultInfo.getData();
				List<PropertyModel> searchs=JSON.parseArray(data, PropertyModel.class);
				adapter.setFlag(false);
				adapter.refreshItems(searchs);
			} else {
				refreshAdapter();
				UIUtils.showToast(mContext, resultInfo.getErrorMsg());
			}
		}
	};

	private void search(String search) {
		Map paramMap = ObjectUtil.newHashMap();
		// A city code of 0 means none is saved, so cityId is left out and only projectName is
		// sent.
		long cityID = SharePreferenceUtil.getInstance(mContext).getLong("city_code", 0);
		MyLog.i("==search=="+search);
		if (cityID!=0) {
			paramMap.put("cityId", ""+cityID);
		}
		paramMap.put("projectName", search);
		HttpUtil.exec("/project/v1/search_project", paramMap, searchListener);
	}

	private void refreshAdapter(List<PropertyModel> searchs) {
		adapter.setFlag(true);
		adapter.refreshItems(searchs);
	}

	private void refreshAdapter() {
		adapter.setFlag(false);
		adapter.refreshItems(null);
	}

}
