/*
 * Lets an agent link to a brokerage firm and one of its stores, or end or withdraw that link. One
 * of three panels is shown, chosen by the status of the user cached in the application.
 * initContent looks up the panels and then reads that user to pick a panel. In the bind panel the
 * user picks a firm and then a store in child screens, whose results arrive in onActivityResult,
 * and commit posts both ids. The submit, withdraw and unbind requests each end by setting
 * RESULT_OK and closing the screen, whatever the response.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.FirmModel;
import com.calrenor.norsatia.model.StoreModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.Map;

public class AgentStoreChangeActivity extends BaseActivity {
    private static final String TAG = AgentStoreChangeActivity.class.getSimpleName();
    /**
     * Request codes for the two picker screens; onActivityResult matches on them to tell a firm
     * result from a store result.
     */
    private static final int REQUEST_CODE_SELECT_COMPANY = 0;
    private static final int REQUEST_CODE_SELECT_STORE = 1;
    
    /**
     * Snapshot of the logged-in user, taken from the application in requestAgentIsAttached;
     * commitBinderStoreInfo refuses to submit while it is null.
     */
    private UserModel user = null;
    /**
     * Panel for a user who is already linked, holding the linked firm and store names and an
     * unbind button.
     */
    private LinearLayout mRemoveBinder;
    private Button removeBtn;
    private TextView alreadyBindCom;
    private TextView alreadyBindStore;
    
    /**
     * Panel for a new link: the two rows open the pickers, and the two labels echo the chosen
     * names.
     */
    private RelativeLayout companyLay;
    private RelativeLayout storeLay;
    private LinearLayout  mBindStore;
    private TextView   bindCompany;
    private TextView   bindStore;
    
    private Button     commitBtn;
    
    /**
     * Panel shown while a link request is under review, with a button that withdraws the request.
     */
    private LinearLayout mStoreCheck;
    private TextView     bindComCheck;
    private TextView     bindStoreCheck;
    
    private Button     removeApplyBtn;
    
    /**
     * Choices returned by the picker screens. Both must be set before a link can be submitted, and
     * choosing a new firm resets the store to null.
     */
    private FirmModel      selectFirm;
    private StoreModel     selectStore;//选中的店内信息
    
    /**
     * Each click listener only forwards to one method of this class and is attached to its view in
     * initContent.
     */
    private View.OnClickListener bindCompanyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            //选择经纪公司
            showCompanySelectDialog();
        }
    };
    private View.OnClickListener bindStoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            //选择经纪人店内信息
            showStoreSelectDialog();
        }
    };
    private View.OnClickListener commitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            //提交经纪人店内信息
            commitBinderStoreInfo();
        }
    };

    /**
     * Attached to the unbind button inside the linked panel.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeAttach();
        }
    };
    /**
     * Attached to the withdraw button inside the review panel.
     */
    private View.OnClickListener removeAttachListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            removeAttachApply();
        }
    };
    /**
     * Picks exactly one of the three panels from the user status. 3 shows the linked panel, 2
     * shows the review panel, and null or any other value shows the bind form; for example, status
     * 1 falls through to the bind form.
     */
    private void updateViews(UserModel info) {
        if(info == null){
            showAttachCompany();
        }else if(info.getStatus() == 3){
            //已挂靠
            showLeaveCompanyView(info);
        }else if(info.getStatus() == 2){
            //审核中
            showCheckCompany(info);
        }else{
            showAttachCompany();
        }
    }
    
    /**
     * Hides the other two panels, so only the linked panel is visible, filled with the firm and
     * store names from the user record.
     */
    private void showLeaveCompanyView(UserModel info) {
        mRemoveBinder.setVisibility(View.VISIBLE);
        alreadyBindCom.setText(info.getFirmName());
        alreadyBindStore.setText(info.getStoreName());
        
        mBindStore.setVisibility(View.GONE);
        mStoreCheck.setVisibility(View.GONE);
        // All three panel methods write this same title text, which differs from the text set in
        // initTitle.
        txtTitle.setText("\u95e8\u5e97\u6302\u9760");
    }
    /**
     * Shows the firm and store names of the pending request, read from the user record, in the
     * review panel.
     */
    private void showCheckCompany(UserModel info) {
        mRemoveBinder.setVisibility(View.GONE);
        mBindStore.setVisibility(View.GONE);
        mStoreCheck.setVisibility(View.VISIBLE);
        bindComCheck.setText(info.getFirmName());
        bindStoreCheck.setText(info.getStoreName());
        txtTitle.setText("\u95e8\u5e97\u6302\u9760");
        
    }
    /**
     * Leaves the form labels as they are; the selections are only filled in by onActivityResult.
     */
    private void showAttachCompany() {
        mRemoveBinder.setVisibility(View.GONE);
        mBindStore.setVisibility(View.VISIBLE);
        mStoreCheck.setVisibility(View.GONE);
        txtTitle.setText("\u95e8\u5e97\u6302\u9760");
    }

    /**
     * Withdraws a pending request by posting an empty parameter map, so no ids are sent by the
     * client.
     */
    private void removeAttachApply(){
        //撤销挂靠申请
       
        if(toCheckNetWorkValid()){
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            
            HttpUtil.exec("/firm/v1/cancel_attach", paramMap, new RequestListener() {
                
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    dismisssProgressDialog();
                    
                    if (resultInfo.getStatus() == 200) {
                        //重新请求用户信息
                        requestUser();
                        // Logs the same analytics event as removeAttach, so withdrawing and
                        // unbinding are counted under one name.
                        uMengOnEvent("click_relieve_link");
                        toShowToast(resultInfo.getData());
                    } else {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                    // Runs on both branches, so the caller gets RESULT_OK even when the server
                    // refused the request.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            
            showProgressDialog("\u6b63\u5728\u63d0\u4ea4");
        }
    }
    
    /**
     * Ends an existing link through a different endpoint from removeAttachApply, again with no
     * parameters; the response is handled the same way.
     */
    private void removeAttach() {
        //解绑
        
        if(toCheckNetWorkValid()){
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            
            HttpUtil.exec("/firm/v1/delete_attach", paramMap, new RequestListener() {
                
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    dismisssProgressDialog();
                    
                    if (resultInfo.getStatus() == 200) {
                        //重新请求用户信息
                        requestUser();
                        uMengOnEvent("click_relieve_link");
                        toShowToast(resultInfo.getData());
                    } else {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });
            
            showProgressDialog("\u6b63\u5728\u63d0\u4ea4");
        }
    }
    /**
     * 读取当前用户信息并更新视图
     */
    private void requestAgentIsAttached() {
        debug("\u5224\u65ad\u6302\u9760\u72b6\u6001");
        
        // Reads the user cached in the application and makes no network request; a null result
        // shows the bind form.
        user = getWlApplication().getUserInfo();
        
        updateViews(user);
    }
    
    /**
     * 提交经纪公司与门店挂靠申请
     */
    private void commitBinderStoreInfo() {
        // Checks run in order: network, user, firm, then store. The first one that fails shows a
        // toast, and nothing is sent.
        if(toCheckNetWorkValid()){
            
            if(user == null){
                toShowToast("\u7528\u6237\u4fe1\u606f\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55");
                return;
            }
            
            if(selectFirm == null){
                toShowToast("\u8bf7\u9009\u62e9\u7ecf\u7eaa\u516c\u53f8");
                return;
            }
            
            if(selectStore == null){
                toShowToast("\u8bf7\u9009\u62e9\u95e8\u5e97");
                return;
            }
            
            
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            
            // Ids are sent as decimal strings, so firm id 12 and store id 305 give firmId "12" and
            // storeId "305".
            paramMap.put("firmId", "" + selectFirm.getId());
            paramMap.put("storeId", "" + selectStore.getId());
            
            //门店挂靠审核
            HttpUtil.exec("/firm/v1/firm_store_binding", paramMap, new RequestListener() {
                
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    dismisssProgressDialog();
                    
                    if (resultInfo.getStatus() == 200) {
                        //重新请求用户信息
                        requestUser();
                        uMengOnEvent("click_link");
                        toShowToast(resultInfo.getData());
                    } else {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                    // Runs on success and failure alike, so the screen closes even after an error
                    // toast and the caller still receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            
            showProgressDialog("\u6b63\u5728\u63d0\u4ea4");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.agent_store_change_layout;
    }
    
    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("\u6302\u9760\u7ecf\u7eaa\u516c\u53f8");
    }
    
    @Override
    public void initView() {
        super.initView();
        initContent();
        
    }
    
    /**
     * 初始化表单信息
     */
    private void initContent() {

        // Each panel's children are looked up inside that panel's own container.
        mRemoveBinder = (LinearLayout) findViewById(R.id.remove_binding);
        removeBtn = (Button) mRemoveBinder.findViewById(R.id.remove_binder_btn);
        alreadyBindCom = (TextView) mRemoveBinder.findViewById(R.id.agent_company);
        alreadyBindStore = (TextView) mRemoveBinder.findViewById(R.id.agent_store);
        removeBtn.setOnClickListener(removeClickListener);
        removeBtn.setVisibility(View.GONE);
        
        mBindStore  = (LinearLayout) findViewById(R.id.bind_store_lay);
        // The two clickable rows are found from the activity root, not from inside mBindStore.
        companyLay  = (RelativeLayout) findViewById(R.id.company_lay);
        storeLay    = (RelativeLayout) findViewById(R.id.store_lay);
        bindCompany = (TextView) mBindStore.findViewById(R.id.bind_company_txt);
        bindStore   = (TextView) mBindStore.findViewById(R.id.bind_store_txt);
        commitBtn   = (Button) mBindStore.findViewById(R.id.store_commit);
        companyLay.setOnClickListener(bindCompanyListener);
        storeLay.setOnClickListener(bindStoreListener);
        commitBtn.setOnClickListener(commitBtnClickListener);

        // These lookups must finish before the requestAgentIsAttached call below. updateViews
        // changes the visibility of all three panels and would fail on any field that is still
        // null.
        mStoreCheck = (LinearLayout) findViewById(R.id.store_checking);
        bindComCheck = (TextView) mStoreCheck.findViewById(R.id.etBelongToCom);
        bindStoreCheck = (TextView) mStoreCheck.findViewById(R.id.etBelongToStore);
        removeApplyBtn = (Button) mStoreCheck.findViewById(R.id.remove_apply_btn);
        removeApplyBtn.setOnClickListener(removeAttachListener);
        //拉取经纪人信息，结合信息以显示相关视图
        requestAgentIsAttached();
    }
    
    private void requestStoreList(){
        if(toCheckNetWorkValid()){
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            
            //拉取店内列表
            HttpUtil.exec("/firm/v1/store", paramMap, new RequestListener() {
                
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    dismisssProgressDialog();
                    
                    if (resultInfo.getStatus() != 200) {
                        toShowToast(resultInfo.getErrorMsg());
                        
                    }
                }
            });
            
            
            showProgressDialog("\u6b63\u5728\u52a0\u8f7d...");
        }
    }
    
    private void requestFirmList(){
        if(toCheckNetWorkValid()){
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("cityId", SharePreferenceUtil.getInstance(mContext).getLong("city_code",0) + "");
            //拉取经纪公司列表
            HttpUtil.exec("/firm/v1/firm", paramMap, new RequestListener() {
                
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    dismisssProgressDialog();
                    
                    if (resultInfo.getStatus() != 200) {
                        toShowToast(resultInfo.getErrorMsg());
                        
                    }
                }
            });
            
            
            showProgressDialog("\u6b63\u5728\u52a0\u8f7d...");
        }
    }
    
    /**
     * Opens the firm picker; its result comes back to onActivityResult under
     * REQUEST_CODE_SELECT_COMPANY.
     */
    private void showCompanySelectDialog(){
        uMengOnEvent("click_broke_firm");
        //打开经纪公司选择页面
        Intent intent = new Intent(this,FirmListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_COMPANY);
    }
    
    private void showStoreSelectDialog(){
        uMengOnEvent("click_broke_shop");
        //打开所选经纪公司的门店选择页面
        if(selectFirm == null || TextUtils.isEmpty(selectFirm.getName())){
            // Without a selected firm that has a non-empty name, only a toast is shown and no
            // picker opens.
            toShowToast("\u8bf7\u5148\u9009\u62e9\u7ecf\u7eaa\u516c\u53f8");
        }else{
            // The store picker receives the chosen firm under the "company" extra.
            Intent intent = new Intent(this,StoreListExActivity.class);
            intent.putExtra("company", selectFirm);
            startActivityForResult(intent, REQUEST_CODE_SELECT_STORE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both selections as they were. data is read without a null
        // check, so a RESULT_OK reply must carry its extra.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_SELECT_COMPANY){
                selectFirm = (FirmModel) data.getSerializableExtra("selectedCompany");
                bindCompany.setText(selectFirm.getName());
                // A store belongs to one firm, so a new firm needs its store picked again.
                selectStore = null;
                bindStore.setText("");
            }else if(requestCode == REQUEST_CODE_SELECT_STORE){
                // Example: pick firm A, then store S, then firm B. The store is cleared at the
                // firm B step and must be picked again before commit will send anything.
                selectStore = (StoreModel) data.getSerializableExtra("selectedStore");
                bindStore.setText(selectStore.getName());
            }
        }
    }
    
}
