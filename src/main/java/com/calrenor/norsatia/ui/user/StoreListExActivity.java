/*
 * Uses the generic list base class to let a user pick a store for the firm passed in the "company"
 * extra. initRequestParams gives the base class the firm id and the store endpoint, and both parse
 * methods read the answer as a JSON array of StoreModel. A tap returns the chosen store as
 * "selectedStore" with RESULT_OK.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.adapter.StoreAdapter;
import com.calrenor.norsatia.model.FirmModel;
import com.calrenor.norsatia.model.StoreModel;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;

public class StoreListExActivity extends BaseListActivity<StoreModel> {
    private String selectedFirmId;

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("门店选择");
    }

    @Override
    public void initList() {
        // The adapter is created before super.initList so the base class has it.
        adapter = new StoreAdapter(mContext);
        super.initList();
    }

    @Override
    protected void initData() {
        // The firm id is stored before the base class continues its data setup; a missing
        // "company" extra fails here.
        FirmModel firm = (FirmModel) getIntent().getSerializableExtra("company");
        selectedFirmId = firm.getId();
        super.initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indices, so position 1 returns adapter item 0.
        StoreModel info = adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.putExtra("selectedStore", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initRequestParams() {
        paramMap = ObjectUtil.newHashMap();
        paramMap.put("firmId", selectedFirmId);
        url = "/firm/v1/store";
    }

    @Override
    public List<StoreModel> parseStringToList(String result) {
        return JSON.parseArray(result, StoreModel.class);
    }

    @Override
    public List<StoreModel> parseResultToList(RequestResultBean resultInfo) {
        return JSON.parseArray(resultInfo.getData(), StoreModel.class);
    }
}
