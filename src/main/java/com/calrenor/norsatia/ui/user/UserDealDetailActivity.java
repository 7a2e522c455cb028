/*
 * Shows one deal's customer, phone, project and a read-only timeline of stage times. The DealModel
 * comes from the Intent bundle "deal" under key "model". initView binds the views and then calls
 * initData. initData appends one row per stage that has a non-null time, in a fixed order, chooses
 * the commission or refund rows from the cancel and create times, and sizes the list to show every
 * row. The phone icon opens a call dialog, and the back key first collapses the path menu if it is
 * open.
 */
package com.calrenor.norsatia.ui.user;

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

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.CustomerProcess;
import com.calrenor.norsatia.model.DealModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.FormateUtils;
import com.calrenor.norsatia.widget.pathmenu.PathMenuLayout;
import com.calrenor.norsatia.widget.pathmenu.VerticalMenuLayout;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDealDetailActivity extends BaseActivity {
	
	private ImageView imgLeft;
	private ImageView imgTel;
	private TextView txtName;
	private TextView txtPhone;
	private TextView txtProjectName;
	/**
	 * Each row map holds keys "txtBaobeiStatus" and "txtBaobeiTime", matching the adapter's from
	 * array.
	 */
	private List<HashMap<String, Object>> dataList;
	
	private DealModel dealModel;
	private List<CustomerProcess> customerProcesses;
	//查看模式
	private boolean isLook = false;
	//是否抢客成功
	private boolean isGrab = false;
	private VerticalMenuLayout pathMenu;
	private ListView baobeiProcess = null;
	
	/**
	 * Status labels shown in each timeline row; the row order comes from the initData call
	 * sequence, not from this interface.
	 */
	interface Course{		
		String BAOBEI = "报备";
		String TUIJIAN = "待抢客";
		String GRAB = "抢客接受";
		String GRABCONFIRM = "抢客确认";
		String DAIKANFAQI = "带看";
		String VISITCONFIRM = "抢客到访";
		String YUYUE = "预约";
		String RENGOU = "认购";
		String QIANYUE = "签约";
		String KEJIEYONG = "可结佣";
		String YIJIEYONG = "已结佣";
		String TUIFANG = "退房";
	}

	@Override
	public int getLayout() {
		return R.layout.customer_detail_layout;
	}

	@Override
	public void initView() {
		super.initView();
		
		Intent intent = getIntent();
		if (intent != null) {
			// The bundle must carry the model under "model", and the cast fails if it holds
			// another type.
			dealModel = (DealModel) intent.getBundleExtra("deal").get("model");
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
		
		// Runs after the views are bound, since initData writes into them.
		initData(dealModel);
	}

	private void initPathMenu() {
		pathMenu.init(isLook,
				isGrab,
				R.drawable.icon_path_press,
				R.drawable.icon_path_normal,
				PathMenuLayout.RIGHTBOTTOM,
				(int) getResources().getDimension(R.dimen.path_vertical_menu_radius), 
				400);
		
		pathMenu.setButtonsOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isbindstore is fixed at false, so buttons 101 and 102 both open the bind-store
				// dialog.
				boolean isbindstore = false;
				((NorsatiaApplication)mContext.getApplication()).getUserInfo();
				switch (v.getId()) {
				case 101:
						if(!isbindstore){
							showBindStoreDialog();
						}
					break;
				case 102:
						if(!isbindstore){
							showBindStoreDialog();
						}
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void showBindStoreDialog(){
		// Confirming opens AgentStoreChangeActivity, the screen for changing the agent's store.
		NorsatiaDailog dialog = NorsatiaDailog.newInstance("只有挂靠门店后才可能操作哦","确定");
		dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
			@Override
			public void OnBtnClickCallback(View v) {
				Intent intent = new Intent(mContext,AgentStoreChangeActivity.class);
				startActivity(intent);
			}
		});
		dialog.show(getSupportFragmentManager(), "bindstore_dialog");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed only to collapse an open path menu; otherwise the default
			// handling runs.
			if(pathMenu!=null&&pathMenu.isShow()){
				pathMenu.hidebuttons();
				flag = true;
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	/**
	 * Rows are appended in stage order, and each initData call adds nothing when its date is null.
	 */
	private void initData(DealModel dealModel){
		dataList = new ArrayList<>();
		//初始化报备数据
		initData(dealModel.getBaobeiTime(), Course.BAOBEI, dataList);
		//初始化推荐数据
		initData(dealModel.getTuijianTime(), Course.TUIJIAN , dataList);
		//初始化抢客接受数据
		initData(dealModel.getGrabTime(), Course.GRAB, dataList);
		//初始化抢客确认数据
		initData(dealModel.getGrabConfirmTime(), Course.GRABCONFIRM, dataList);
		//初始化带看发起数据
		initData(dealModel.getDaikanFaqiTime(), Course.DAIKANFAQI, dataList);
		//初始化抢客到访数据
		initData(dealModel.getVisitConfirmTime(), Course.VISITCONFIRM, dataList);
		//初始化预约数据
		initData(dealModel.getYuyueTime(), Course.YUYUE, dataList);
		//初始化认购数据
		initData(dealModel.getRengouTime(), Course.RENGOU, dataList);
		//初始化签约数据
		initData(dealModel.getQianyueTime(), Course.QIANYUE, dataList);
		//初始化可结佣退房数据
		if (dealModel.getCancelTime() == null) {
			initData(dealModel.getCreateTime(), Course.KEJIEYONG, dataList);
			initData(dealModel.getPayTime(), Course.YIJIEYONG, dataList);
		} else {
			// With a cancel time and a create time, both are formatted to the same pattern and
			// compared as strings. The commission rows are added only when the cancel string sorts
			// before the create string; otherwise neither commission nor refund rows appear.
			if (dealModel.getCreateTime() != null) {
				String returnTime = FormateUtils.getInstance().formate(dealModel.getCancelTime(), "yyyy-MM-dd HH:mm:ss");
				String signTime = FormateUtils.getInstance().formate(dealModel.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
				if (returnTime.compareToIgnoreCase(signTime) < 0) {
					initData(dealModel.getCreateTime(), Course.KEJIEYONG, dataList);
					initData(dealModel.getPayTime(), Course.YIJIEYONG, dataList);
				}
			} else {
				// With a cancel time but no create time, a single 退房 row carries the cancel time.
				initData(dealModel.getCancelTime(), Course.TUIFANG, dataList);
			}
		}
		// The from and to arrays pair each map key with the TextView it fills, in the same order.
		CustomerDetailListViewAdapter adapter = new CustomerDetailListViewAdapter(this, dataList, R.layout.customer_detail_list_view,
				new String[]{"txtBaobeiStatus", "txtBaobeiTime"},
				new int[]{R.id.txtBaobeiStatus, R.id.txtBaobeiTime});
		baobeiProcess.setAdapter(adapter);
		setListViewHeightBasedOnChildren(baobeiProcess);
		
		txtName.setText(dealModel.getCustName());
		txtPhone.setText(dealModel.getCustPhone());
		txtProjectName.setText(dealModel.getProjectName());
	}
	
	/**
	 * Skips null dates, so a stage without a time leaves no row; the time text comes from
	 * CommonUtil.DayToString.
	 */
	private void initData(Date date, String status, List<HashMap<String, Object>> dataList) {
		if (date != null) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("txtBaobeiStatus", status);
			data.put("txtBaobeiTime", CommonUtil.DayToString(date));
			dataList.add(data);
		}
	}
	
	/**
	 * Sets a fixed list height equal to the full content height so every row shows at once. Each
	 * row is measured with unspecified specs (0, 0) and the heights are summed, plus one divider
	 * between each pair of rows. For example, three 60px rows with 1px dividers give 180 + 2 =
	 * 182.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
        // 获取ListView对应的Adapter 
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) { 
            return; 
        } 
  
        int totalHeight = 0; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
            View listItem = listAdapter.getView(i, null, listView); 
            listItem.measure(0, 0); // 计算子项View 的宽高 
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
        } 
  
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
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
			if (dealModel != null) {
				showCallPhoneDialog(dealModel.getCustPhone());
			}
			break;
		default:
			super.onClickListener(view);
		}
	}
	
	private void showCallPhoneDialog(String phone) {
		// An empty or null phone shows no dialog.
		if (!TextUtils.isEmpty(phone)) {
			NorsatiaDailog dialog = NorsatiaDailog.newInstance(phone, "呼叫");
			dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {

				@Override
				public void OnBtnClickCallback(View v) {
					// Uses the phone passed in when the dialog was built, not a value read again
					// from dealModel.
					AndroidUtils.call(mContext, phone);
				}
			});
			dialog.show(getSupportFragmentManager(),
					"dialog_bind_project");
		}
	}
	
	/**
	 * 客户详情列表，自定义Adapter
	 */
	class CustomerDetailListViewAdapter extends SimpleAdapter{

		public CustomerDetailListViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	}
}
