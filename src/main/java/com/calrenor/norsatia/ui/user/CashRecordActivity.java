/*
 * Shows an agent's cash records as a paged list, with the requested total and the successful total
 * above it. initRequestParams fills the inherited url and paramMap for the list request.
 * parseResultToList passes the response data to parseStringToList, which unwraps the rows, fills
 * both totals, and switches to the empty view when no rows come back.
 */
package com.calrenor.norsatia.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.CashRecordAdapter;
import com.calrenor.norsatia.bean.CashRecordTag;
import com.calrenor.norsatia.model.CashRecordModel;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.List;

/**
 * 经纪人提现记录表
 */
public class CashRecordActivity extends BaseListActivity<CashRecordModel> {
    
    /**
     * Labels for the requested total and the successful total, refreshed on every parse.
     */
    private TextView applyMoney;
    private TextView cashSuccessMoney;
    @Override
    public int getLayout() {
        return R.layout.cash_record_layout;
    }
    
    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("\u63d0\u73b0\u8bb0\u5f55");
    }
    
    @Override
    public void initView() {
        super.initView();
        // Both labels are found through UIUtils from the activity context after the base views are
        // set up.
        applyMoney = (TextView) UIUtils.findView(mContext, R.id.applyMoney);
        cashSuccessMoney = (TextView) UIUtils.findView(mContext, R.id.cashSuccessMoney);
    }
    
    /**
     * Sets the empty-state image and text before the base method shows the view.
     */
    @Override
    protected void showNoDataView() {
        ((ImageView) findViewById(R.id.img_nodata)).setImageResource(R.drawable.icon_no_data);
        ((TextView) findViewById(R.id.txt_nodata)).setText("\u6682\u65e0\u6570\u636e");
        super.showNoDataView();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing to do
    }
    
    @Override
    public void initRequestParams() {
        // pageNumber is read from pageindex at the time this runs, so page 3 sends "3" alongside
        // pageSize from CommonConfig.
        url = "/agent/v1/apply_cash_record";
        
        paramMap = ObjectUtil.newHashMap();
        paramMap.put("pageSize", "" + CommonConfig.PAGESIZE);
        paramMap.put("pageNumber", "" + pageindex);
    }
    
    @Override
    public void initList() {
        // The adapter is assigned first so it is already in place when super.initList runs.
        adapter = new CashRecordAdapter(mContext);
        super.initList();
    }
    
    @Override
    public List<CashRecordModel> parseStringToList(String result) {
        // The data string is a wrapper object whose list member is itself a JSON array string,
        // which is parsed in a second step.
        CashRecordTag recordTag = JSON.parseObject(result, CashRecordTag.class);
        List<CashRecordModel> list = JSON.parseArray(recordTag.getList(), CashRecordModel.class);
        
        // Totals are updated on every parse, including pages that contain no rows.
        applyMoney.setText(recordTag.getTotalGrainCash() +"\u5143");
        cashSuccessMoney.setText(recordTag.getTotalGrainCashSuccess() +"\u5143");
        // A null or empty page shows the no-data view, but the list, which may be null, is still
        // returned.
        if (list == null || list.size() == 0) {
            showNoDataView();
        }
        return list;
    }
    
    @Override
    public List<CashRecordModel> parseResultToList(RequestResultBean resultInfo) {
        return parseStringToList(resultInfo.getData());
    }
}
