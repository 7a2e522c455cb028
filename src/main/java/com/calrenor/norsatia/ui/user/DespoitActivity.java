/*
 * Lets a logged-in user pick grain-payment records and apply to withdraw them to a bound bank
 * card. The base list class loads records from apply_cash through initRequestParams and the two
 * parse methods. Meanwhile the adapter's check callback keeps the available-amount label equal to
 * the sum of checked items. onResume fetches the bound cards into listCards, which both labels the
 * submit button and decides whether submitting opens the card dialog or the binding prompt.
 * Submission first passes an authentication-status check, and a reply from the card dialog resets
 * the labels and reloads the list.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.DepositAdapter;
import com.calrenor.norsatia.dialog.BindCardsDialog;
import com.calrenor.norsatia.dialog.IphoneDailog;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.CardModel;
import com.calrenor.norsatia.model.DepositModel;
import com.calrenor.norsatia.model.PurseModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.calrenor.norsatia.util.FormateUtils;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * 
 * 粮款申请提现页面
 * 
 */
public class DespoitActivity extends BaseListActivity<DepositModel> {
	private TextView ll_detail;
	private final int pageNumber = 1;
	private final int pageSize = 15;
	private String grain;
	private Button submitView;
	/**
	 * Bank cards from card_status; null until that reply arrives, and grain2RmbCommit treats null
	 * like an empty list.
	 */
	private List<CardModel> listCards;
	private TextView totalMoney;
	private TextView avaiMoney;

	@Override
	public int getLayout() {
		return R.layout.despoit_layout;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes card status each time the page comes back to the front, so the button label
		// follows newly bound cards.
		cardStatus();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		txtTitle.setText("申请提现");
	}

	@Override
	public void initView() {
		super.initView();
		ll_detail = (TextView) UIUtils.findView(mContext, R.id.ll_detail);
		ll_detail.setText("提现记录");
		ll_detail.setVisibility(View.VISIBLE);
		ll_detail.setPadding(60, 0, 1, 5);
		imgRight.setVisibility(View.GONE);
		totalMoney = (TextView) UIUtils.findView(mContext, R.id.dh_total_money);
		avaiMoney = (TextView) UIUtils.findView(mContext, R.id.dh_avai_money);
		// After the lookups: super.initView runs initList while both labels are still null.
		initListHeader();
		ll_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, CashRecordActivity.class);
				startActivity(intent);
			}
		});

		submitView = (Button) UIUtils.findView(mContext, R.id.submit);
		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserModel user = getWlApplication().getUserInfo();
				if (user != null) {
					// Only status 2 proceeds to withdrawal; -1 and 0 open the authentication page,
					// 1 only reports the pending review, and other values do nothing.
					switch (user.getAuthStatus()) {
					case -1:
						toShowToast("实名认证失败，请重新认证");
						toAuthPage();
						break;
					case 0:
						toShowToast("你还未实名认证哦");
						toAuthPage();
						break;
					case 1:
						toShowToast("实名认证审核中");
						break;
					case 2:
						grain2RmbCommit();
						break;
					default:
						break;
					}
				} else {
					toShowToast("请先登录");
				}
			}
		});
	}
	
	private void toAuthPage() {
		Intent intent = new Intent(mContext, UserAuthorActivity.class);
		// Request code 1 is what onActivityResult matches to reload the user.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the user whatever the result code, so a cancelled authentication also triggers
		// the request.
		if (requestCode == 1) {
			requestUser();
		}
	}

	@Override
	public void initList() {
		adapter = new DepositAdapter(mContext);
		((DepositAdapter)adapter).setCheckAction(new DepositAdapter.CheckAction() {
			
			@Override
			public void doAction() {
				// Recomputes the selected total from every checked item each time a box changes,
				// e.g. checked grains 100 and 250 give 350, passed to formateNumberToCurrency with
				// "元" appended.
				List<DepositModel>data=adapter.getItems();
				int sum=0;
				for (int i=0;i<data.size();i++) {
					DepositModel model=data.get(i);
					if (model.isChecked()) {
						sum+=model.getGrain();
					}
				}
				// Still null while super.initView is inside initList.
				if (avaiMoney != null) {
					avaiMoney.setText(FormateUtils.getInstance().formateNumberToCurrency(sum)+"元");
				}
			}
		});
		// The adapter and its callback must exist before the base class sets up the list.
		super.initList();
	}
	
	private void initListHeader() {
		// The total shows the raw "grain" extra text, unformatted, until a withdrawal succeeds.
		grain = getIntent().getStringExtra("grain");
		if (totalMoney != null) {
			totalMoney.setText(grain+"元");
		}
		if (avaiMoney != null) {
			avaiMoney.setText("0元");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void initRequestParams() {
		url = "/agent/v1/apply_cash";
		paramMap = ObjectUtil.newHashMap();
		// Page size comes from CommonConfig.PAGESIZE and the page number from the inherited
		// pageindex.
		paramMap.put("pageSize", CommonConfig.PAGESIZE + "");
		paramMap.put("pageNumber", pageindex + "");
	}

	@Override
	public List<DepositModel> parseStringToList(String result) {
		List<DepositModel> list=JSON.parseArray(result,DepositModel.class);
		return list;
	}

	@Override
	public List<DepositModel> parseResultToList(RequestResultBean resultInfo) {
		List<DepositModel> list = JSON.parseArray(resultInfo.getData(),DepositModel.class);
		// An empty reply switches to the no-data view but still returns the list to the base
		// class.
		if (list == null || list.size()==0) {
			showNoDataView();
		}
		return list;
	}
	
	@Override
	protected void showNoDataView() {
		((ImageView)findViewById(R.id.img_nodata)).setImageResource(R.drawable.icon_no_data);
		((TextView)findViewById(R.id.txt_nodata)).setText("暂无数据");
		// Image and text are set before the base class shows the view.
		super.showNoDataView();
	}

	private void grain2RmbCommit() {
		// Without any bound card, the binding prompt is offered instead of the withdrawal.
		if (listCards != null && listCards.size() > 0) {
			if (!toCheckNetWorkValid()) {
				return;
			}
			List<DepositModel> data = adapter.getItems();
			// An empty adapter means nothing can be checked.
			if (data == null || data.size() == 0) {
				toShowToast("请勾选提现的项目");
				return;
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < data.size(); i++) {
				DepositModel model = data.get(i);
				if (model.isChecked()) {
					builder.append(model.getAgentGrainCashId()).append(",");
				}
			}
			// The builder stays empty when items exist but none is checked.
			if (TextUtils.isEmpty(builder)) {
				toShowToast("请选择提现金额");
				return;
			}
			// Drops the trailing comma: IDs 12 and 15 build "12,15," and pass "12,15".
			BindCardsDialog dialog = BindCardsDialog.newInstance(listCards,
					builder.substring(0, builder.length() - 1));
			dialog.setOnItemClickCallBack(new BindCardsDialog.OnItemClickCallBack() {
				@Override
				public void onItemClick(PurseModel purse) {
					// The dialog reports the chosen purse back here after submission.
					updateGrainArea(purse);
				}
			});
			dialog.show(getSupportFragmentManager(), "grainconvertdialog");
		} else {
			IphoneDailog dialog = IphoneDailog.newInstance(true,
					"友情提示！",
					"您还未绑定银行卡，请问是否绑定？",
					"立刻绑定", 
					true, 
					"暂不绑定");
			dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
				@Override
				public void OnBtnClickCallback(View v) {
					Intent intent = new Intent(mContext, AccountCardManager.class);
					startActivity(intent);
				}
			});
			dialog.show(getSupportFragmentManager(), "card bind");
		}
	}

	private void updateGrainArea(PurseModel purse) {
		// A null purse leaves the labels and the list unchanged.
		if(purse!=null){
			toShowToast("提现申请已提交，请等待审核");
			if (totalMoney != null) {
				totalMoney.setText(FormateUtils.getInstance().formateNumberToCurrency(purse.getGrain())+"元");
			}
			if (avaiMoney != null) {
				avaiMoney.setText("0元");
			}
			((DepositAdapter)adapter).unSelectedItems();
			reLoadData();
		}
	}
	
	private void cardStatus() {
		if (toCheckNetWorkValid()) {
			Map<String,String> paramMap = ObjectUtil.newHashMap();
			HttpUtil.exec("/agent/v1/card_status", paramMap, new RequestListener() {
				
				@Override
				public void requestCallback(RequestResultBean resultInfo) {
					// The button label follows the card list: no cards asks to bind an account,
					// otherwise it offers withdrawal.
					if (resultInfo.getStatus() == 200) {
						listCards = JSON.parseArray(resultInfo.getData(), CardModel.class);
						if (listCards == null || listCards.size() == 0) {
							submitView.setText("绑定提现账号");
						} else {
							submitView.setText("提现");
						}
					} else {
						toShowToast(resultInfo.getErrorMsg());
					}
				}
			});
		}
	}
	
}
