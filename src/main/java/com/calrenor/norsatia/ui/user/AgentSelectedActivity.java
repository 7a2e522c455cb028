/*
 * Lets the user choose the account role, store or distributor, by posting the choice to the
 * server. On success it records the role in the application object, returns RESULT_OK to the
 * caller and closes; on a server error it shows the error text and stays open.
 */
package com.calrenor.norsatia.ui.user;

import android.view.View;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;

import java.util.Map;

public class AgentSelectedActivity extends BaseActivity {
    private View storeBtn;
    private View agentBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_btn:// 门店
                selectAgentOrStore(2);
                break;
            case R.id.agent_btn:// 分销商
                selectAgentOrStore(1);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * selectAgentOrStore: (请求服务端). <br/>
     *
     * @param type 1 为分销商 2 为门店
     */
    private void selectAgentOrStore(final int type) {
        if (toCheckNetWorkValid()) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            // The button value and the sent agentType are swapped: type 1 (distributor button)
            // sends agentType "2", type 2 (store button) sends "1".
            if (type == 1) {
                paramMap.put("agentType", "2");
            } else if (type == 2) {
                paramMap.put("agentType", "1");
            }

            HttpUtil.exec("/agent/v1/agent_type_update", paramMap, new RequestListener() {

                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() == 200) {
                        // The local role is saved only after the server accepts the change; the
                        // store button (type 2) sets the store role to true, the distributor
                        // button to false.
                        getWlApplication().setStoreRole(!(type == 1));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                }
            });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.agent_selected_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    public void initView() {
        super.initView();
        storeBtn = findViewById(R.id.store_btn);
        agentBtn = findViewById(R.id.agent_btn);
        storeBtn.setOnClickListener(this);
        agentBtn.setOnClickListener(this);
    }

}
