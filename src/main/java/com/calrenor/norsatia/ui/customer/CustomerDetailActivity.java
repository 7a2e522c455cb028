/*
 * Shows one customer's progress history and offers recommend and viewing actions from a path menu.
 * initView reads the customer from the intent and requests its process list from
 * /customer/v1/process. The callback fills the list and text fields, derives isLook and isGrab
 * from the customer's status and time, and then builds the menu with those flags. A successful
 * action requests the process list again, so the list, flags and menu are rebuilt.
 */
package com.calrenor.norsatia.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.model.CustomerProcess;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.widget.pathmenu.PathMenuLayout;
import com.calrenor.norsatia.widget.pathmenu.VerticalMenuLayout;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailActivity extends BaseActivity {

	private CustomerModel customer;
	private List<CustomerProcess> customerProcesses;
	private VerticalMenuLayout pathMenu;
	// 是否有带看
	private boolean isLook = false;
	// 是否推荐
	private boolean isGrab = false;
	// 客户报备
	private TextView txtPhone, txtName, txtProjectName;
	// 跟进流程
	private ListView baobeiProcess = null;
	// 流程名称、完成时间
	private List<HashMap<String, Object>> dataList;
	private ImageView imgLeft, imgTel;
	// 客户id
	private String cid;

	@Override
	public int getLayout() {
		return R.layout.customer_detail_layout;
	}

	@Override
	public void initView() {
		super.initView();
		Intent intent = getIntent();
		if (intent != null) {
			// The customer arrives as the customer entry of the cusBean bundle extra; its id
			// becomes cid, the parameter of every process request.
			customer = (CustomerModel) intent.getBundleExtra("cusBean").get(
					"customer");
			cid = customer.getId();
		}
		imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgLeft.setOnClickListener(this);

		imgTel = (ImageView) findViewById(R.id.imgTel);
		imgTel.setOnClickListener(this);

		txtName = (TextView) findViewById(R.id.txtName);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtProjectName = (TextView) findViewById(R.id.txtProjectName);
		baobeiProcess = (ListView) findViewById(R.id.baobeiProcess);
		pathMenu = (VerticalMenuLayout) findViewById(R.id.pathMenu);
		getCustomerInfo();
	}

	private void initPathMenu() {
		// The two flags must already be computed, which is why this runs only from initData; it is
		// called again after each successful refresh.
		pathMenu.init(isLook, isGrab,
				R.drawable.icon_path_press,
				R.drawable.icon_path_normal, PathMenuLayout.RIGHTBOTTOM,
				(int) getResources().getDimension(
						R.dimen.path_vertical_menu_radius), 400);

		pathMenu.setButtonsOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserModel user = ((NorsatiaApplication) mContext.getApplication()).getUserInfo();
				// status 3: attached to a store (binding is the bank card's state)
				boolean isbindstore = user != null && user.getStatus() == 3;
				switch (v.getId()) {
				// Button 101 recommends and 102 starts a viewing. Without store status 3, both
				// show the bind dialog; with it, a false flag makes the tap do nothing.
				case 101:
					// 推荐
					if (!isbindstore) {
						showBindStoreDialog();
					} else {
						if (isGrab) {
							recommonedCustomer();
						}
					}
					break;
				case 102:
					if (!isbindstore) {
						showBindStoreDialog();
					} else {
						if (isLook) {
							lookCustomer();
						}
					}
					break;
				}
			}
		});
	}

	private void showBindStoreDialog() {
		NorsatiaDailog dailog = NorsatiaDailog.newInstance("只有挂靠门店后才可能操作哦",
				"确定");
		dailog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
			@Override
			public void OnBtnClickCallback(View v) {
				// Confirming the dialog opens the store change screen; the current screen stays
				// open.
				Intent intent = new Intent(mContext,
						AgentStoreChangeActivity.class);
				startActivity(intent);
			}
		});
		dailog.show(getSupportFragmentManager(), "bindstore_dialog");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first collapses an expanded path menu and consumes the key; otherwise normal
			// back handling applies.
			if (pathMenu != null && pathMenu.isShow()) {
				pathMenu.hidebuttons();
				consumed = true;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	private void initData() {
		// Runs only after a successful fetch; a null list leaves the screen and menu untouched.
		if (customerProcesses != null) {
			dataList = new ArrayList<HashMap<String, Object>>();
			for (CustomerProcess process : customerProcesses) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txtBaobeiStatus", process.getStatusName());
				map.put("txtBaobeiTime",
						CommonUtil.DayToString(process.getStatusDate()));
				dataList.add(map);
			}
			CustomerDetailListViewAdapter listadapter = new CustomerDetailListViewAdapter(
					this, dataList, R.layout.customer_detail_list_view,
					new String[] { "txtBaobeiStatus", "txtBaobeiTime" },
					new int[] { R.id.txtBaobeiStatus, R.id.txtBaobeiTime });
			baobeiProcess.setAdapter(listadapter);
			setListViewHeightBasedOnChildren(baobeiProcess);
			txtName.setText(customer.getName());
			txtPhone.setText(customer.getPhone());
			txtProjectName.setText(customer.getProjectName());

			// Both actions start enabled. Status 1 with time above 0 disables both. Any status
			// above 1 disables recommend, and viewing is also disabled for status 4 or 5 with time
			// above 0, or for status 6 or 10. For example, status 4 with time 0 gives isLook true
			// and isGrab false, status 7 gives the same, and status 0 keeps both true.
			isLook = true;
			isGrab = true;
			if (customer.getStatus() == 1) {
				if (customer.getTime() > 0) {
					isLook = false;
					isGrab = false;
				}
			} else if (customer.getStatus() > 1) {
				isGrab = false;
				if (customer.getStatus() >= 4 && customer.getStatus() <= 5) {
					if (customer.getTime() > 0) {
						isLook = false;
					}
				} else if (customer.getStatus() == 10
						|| customer.getStatus() == 6) {
					isLook = false;
				}

			}

			initPathMenu();
		}
	}

	class CustomerDetailListViewAdapter extends SimpleAdapter {

		public CustomerDetailListViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		/**
		 * Reporting every row as disabled makes the history list non-clickable.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

	}

	/**
	 * 更新ListView高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. For
		// example, 3 rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.imgLeft:
			onBackPressed();
			break;
		case R.id.imgTel:
			if (customer != null) {
				// The call dialog opens only with a loaded customer, and showCallPhoneDialog also
				// skips an empty number.
				showCallPhoneDialog(customer.getPhone());
			}
			break;
		default:
			super.onClickListener(view);
			break;
		}
	}

	/**
	 * 获取客户信息流程
	 */
	private void getCustomerInfo() {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("id", cid);
		// The callback dismisses the progress dialog that is shown after exec returns, on both
		// success and error.
		HttpUtil.exec("/customer/v1/process", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				dismisssProgressDialog();
				if (resultInfo.getStatus() == 200) {
					// The data of a successful response is parsed as a JSON array of
					// CustomerProcess before initData builds the screen.
					customerProcesses = JSON.parseArray(resultInfo.getData(),
							CustomerProcess.class);
					initData();
				} else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}

			}
		});

		showProgressDialog("正在加载中...");
	}

	/**
	 * 呼叫客户电话
	 * 
	 * @param phone
	 */
	private void showCallPhoneDialog(final String phone) {
		if (!TextUtils.isEmpty(phone)) {
			NorsatiaDailog dailog = NorsatiaDailog.newInstance(phone, "呼叫");
			dailog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
				@Override
				public void OnBtnClickCallback(View v) {
					// The call is placed only from the dialog button, using the number captured
					// when the dialog was built.
					AndroidUtils.call(mContext, phone);
				}
			});
			dailog.show(getSupportFragmentManager(), "dialog_bind_project");
		}
	}

	/**
	 * 发起带看
	 */
	private void lookCustomer() {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		// Prefixing an empty string turns the id into text; this endpoint takes it as id, while
		// recommend sends it as customerId.
		paramMap.put("id", "" + customer.getId());
		HttpUtil.exec("/customer/v1/faQi_daiKan", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
					AndroidUtils.showToastMsg(mContext, "发起带看成功");
					// Refetching reloads the history and recomputes the flags, so a finished
					// action can disable its own button.
					getCustomerInfo();
				} else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
	}

	/**
	 * 推荐客户
	 */
	private void recommonedCustomer() {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("customerId", "" + customer.getId());
		HttpUtil.exec("/customer/v1/recommend", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
					AndroidUtils.showToastMsg(mContext, "成功推荐客户");
					// Same refresh as after a viewing, which shows the loading dialog again.
					getCustomerInfo();
				} else {
					AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
				}
			}
		});
	}
}
