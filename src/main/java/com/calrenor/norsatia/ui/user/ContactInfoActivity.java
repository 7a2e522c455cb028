package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看联系人
 * 
 * @功能描述 查看联系人
 */
public class ContactInfoActivity extends BaseActivity {

    private ListView telList;
    private TextView nameView;
    private SimpleAdapter adapter;
    private String contactName;

    @Override
    public int getLayout() {
        return R.layout.contact_info_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("联系人");
    }

    @Override
    public void initView() {
        super.initView();
        telList = (ListView) UIUtils.findView(mContext, R.id.telList);
        nameView = (TextView) UIUtils.findView(mContext, R.id.contact_name);
        // Stays null when the activity was started without an intent.
        ArrayList<HashMap<String, String>> tels = null;
        Intent intent = getIntent();
        if (intent != null) {
            tels = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("telList");
            contactName = intent.getStringExtra("name");
        }
        nameView.setText(contactName);

        // Each row map must contain the keys "phoneType" and "phone"; they are bound to the two
        // text views in that order.
        adapter = new SimpleAdapter(mContext, tels, R.layout.contact_tel_layout, new String[] { "phoneType", "phone" }, new int[] {
                R.id.contact_phone_type, R.id.contact_phone });
        telList.setAdapter(adapter);
        telList.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The result carries the contact name passed in and the number from the tapped row,
            // with RESULT_OK.
            HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("name", contactName);
            intent.putExtra("phone", map.get("phone"));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

}
