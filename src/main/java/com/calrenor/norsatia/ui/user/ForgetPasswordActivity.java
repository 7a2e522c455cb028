/*
 * Lets a user who forgot their password sign in with their phone number and an SMS code, then
 * opens SetPasswordActivity. In the main build the user first picks an operator: the phone number
 * is sent to the tenant-list endpoint, and the results are shown in SelectOperatorDialog1, which
 * calls back into onSubmit. The phone field, the chosen operator (bean) and the code field
 * together decide which request parameters are sent and whether the submit button is enabled. A
 * successful login stores the session in shared preferences and on app, then calls requestUser;
 * update navigates only when it gets a non-null user.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.OperatorBean;
import com.calrenor.norsatia.bean.PushBean;
import com.calrenor.norsatia.dialog.HttpResultDialog;
import com.calrenor.norsatia.dialog.SelectOperatorDialog1;
import com.calrenor.norsatia.model.UserModel;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.StringUtils;
import com.norsatia.core.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * Resets the password by logging in with phone and SMS code, then opens SetPasswordActivity. Only
 * the com.calrenor.norsatia build lets the user pick an operator; other builds always use
 * R.string.company_code as the tenant code.
 */
public class ForgetPasswordActivity extends LoginBaseActivity implements SelectOperatorDialog1.onSubmitListener {
    private EditText fphone; //手机号
    private EditText operatorView; //运营商
    private EditText captchaView; //验证码
    private Button complet; //完成
    private Button getCaptchaButton; //获取验证码
    /**
     * Created on the first successful operator lookup and reused for later lookups, with its list
     * replaced each time.
     */
    private SelectOperatorDialog1 dialog;
    private RelativeLayout yunyingLayout;
    /**
     * The operator chosen in the dialog. It is null until the user picks one, and it is reset on
     * every edit of the phone field.
     */
    private OperatorBean bean;
    // The operator code the pending login was sent with; editing the phone clears bean meanwhile.
    private String loginTenantCode;

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("忘记密码");
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        fphone = (EditText) UIUtils.findView(mContext, R.id.ft_phone);
        // The phone is prefilled before textChangeListener is attached further down, so this
        // setText does not run the watcher that clears the operator.
        if (intent != null) {
            fphone.setText(intent.getStringExtra("phone"));
        }
        operatorView = (EditText) UIUtils.findView(mContext, R.id.ft_yuyingshang);
        captchaView = (EditText) UIUtils.findView(mContext, R.id.ft_yzm);
        captchaView.addTextChangedListener(captchaWatcher);
        complet = (Button) UIUtils.findView(mContext, R.id.complet);
        fphone.addTextChangedListener(textChangeListener);
        getCaptchaButton = (Button) UIUtils.findView(mContext, R.id.get_yzm);
        yunyingLayout = (RelativeLayout) UIUtils.findView(mContext, R.id.yunyingLayout);
        yunyingLayout.setOnClickListener(this);
        operatorView.setOnClickListener(this);
        // Only the main build shows the operator row; other builds send R.string.company_code
        // instead.
        if (!"com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
            yunyingLayout.setVisibility(View.GONE);
        }
        getCaptchaButton.setOnClickListener(this);
        complet.setOnClickListener(this);
    }


    private TextWatcher captchaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            completeEnable();
        }
    };
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every edit of the phone field. It clears the chosen operator because the
        // operator list was fetched for the previous number, so a stale tenant code is never sent
        // with a new phone.
        @Override
        public void afterTextChanged(Editable s) {
            // The keyboard is hidden as soon as the text forms a valid cell number.
            if (RegexUtil.isCellPhone(s.toString())) {
                closeInput();
            }
            completeEnable();
            bean = null;
            operatorView.setText("");
        }
    };

    /**
     * Only checks that both fields are non-empty. Format and operator checks happen in
     * checkUserData when the button is pressed, so an enabled button can still be rejected.
     */
    private void completeEnable() {
        if (StringUtils.IsNullOrEmptyString(UIUtils.getViewText(fphone))
                || StringUtils.IsNullOrEmptyString(UIUtils.getViewText(captchaView))) {
            complet.setEnabled(false);
            complet.setTextColor(0xFFcccccc);
            complet.setBackgroundColor(0xFFf16667);
        } else {
            complet.setEnabled(true);
            complet.setTextColor(0xFFffffff);
            complet.setBackgroundColor(0xFFc82a2f);
        }
    }


    /**
     * Checks the phone locally first, so the tenant-list request is sent only for a well-formed
     * number. The reply is handled in operatorListener.
     */
    private void getOperatorCodes() {
        String phone = UIUtils.getViewText(fphone);
        if (TextUtils.isEmpty(phone)) {
            toShowToast("请先填写手机号");
            fphone.requestFocus();
        } else if (!RegexUtil.isCellPhone(phone)) {
            toShowToast("请输入正确的手机号");
            fphone.requestFocus();
        } else {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            HttpUtil.exec("/login/v1/tenant/list", paramMap, operatorListener);
        }
    }

    private RequestListener operatorListener = new RequestListener() {
        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            // Status 200 carries the operator list in data. Status 0 shows the server's error text
            // as a toast. Any other status goes through the shared error dialog.
            if (resultInfo.getStatus() == 200) {
                List<OperatorBean> list = JSON.parseArray(resultInfo.getData(), OperatorBean.class);
                // An empty or missing list means no operator knows this phone, so the dialog is
                // not shown at all.
                if (list == null || list.size() == 0) {
                    toShowToast("该手机号未注册");
                } else {
                    if (dialog == null) {
                        dialog = new SelectOperatorDialog1();
                    }
                    dialog.setData(list);
                    dialog.setListener(ForgetPasswordActivity.this);
                    // If a second lookup returns while the dialog is still showing, only its data
                    // is replaced; calling show again on an added fragment would fail.
                    if (!dialog.isAdded()) {
                        dialog.show(getSupportFragmentManager(), "");
                    }
                }
            } else if (resultInfo.getStatus() == 0) {
                UIUtils.showToast(ForgetPasswordActivity.this, resultInfo.getErrorMsg());
            } else {
                showLoginException(resultInfo);
            }
        }
    };

    private void closeInput() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger.isActive()) {
            inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showLoginException(RequestResultBean resultInfo) {
        //隐藏登录进入的Dialog
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("login");
        if (dialogFragment != null && dialogFragment.getActivity() == this) {
            dialogFragment.dismiss();
        }

        HttpResultDialog dialog = new HttpResultDialog(R.style.httpDialog);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setArguments(HttpResultDialog.setArgs(resultInfo.getErrorMsg(), "确定"));
        // Skips showing when the activity is already destroyed, because a fragment transaction at
        // that point would fail.
        if (!isDestroyed) {
            dialog.show(getSupportFragmentManager(), "login");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void getCodeWaiting(int time) {
        super.getCodeWaiting(time);
        getCaptchaButton.setTextColor(0xFFcccccc);
        // Countdown label, e.g. time 60 shows "重新获取(60s)".
        getCaptchaButton.setText("重新获取(" + time + "s)");
    }

    @Override
    protected void getCodeFinished() {
        super.getCodeFinished();
        getCaptchaButton.setTextColor(0xFFffffff);
        getCaptchaButton.setText("获取验证码");
    }

    @Override
    protected void enableButton() {
        getCaptchaButton.setEnabled(true);
    }

    protected void disableButton() {
        getCaptchaButton.setEnabled(false);
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ft_yuyingshang:
                closeInput();
                getOperatorCodes();
                break;
            case R.id.get_yzm:
                // The button is disabled before the request so repeated taps cannot send several
                // SMS requests.
                disableButton();
                String phone = UIUtils.getViewText(fphone);
                String operatorCode = "";
                // In the main build with no operator chosen, operatorCode stays empty and is sent
                // as is.
                if (!"com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
                    operatorCode = getString(R.string.company_code);
                } else {
                    if (bean != null) {
                        operatorCode = bean.getCode();
                    }
                }
                // Once count reaches 3, the request goes through showCodeSelect instead of calling
                // getCode directly.
                if (count >= 3) {
                    showCodeSelect("/login/v1/get_login_captcha", phone, operatorCode);
                } else {
                    getCode("/login/v1/get_login_captcha", phone, operatorCode);
                }
                break;
            case R.id.complet:
                // Disabled to block double submission. It is re-enabled either when validation
                // fails in login or when loginListener receives any reply.
                complet.setEnabled(false);
                login();
                break;
        }
    }

    /**
     * Worked case: in the main build with no operator picked, tenant_code is "", so checkUserData
     * shows "请选择运营商", no request is sent and the button comes back.
     */
    private void login() {
        String phone = fphone.getText().toString().trim();
        String tenant_code;
        if (!"com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
            tenant_code = getString(R.string.company_code);
        } else {
            tenant_code = bean != null ? bean.getCode().trim() : "";
        }

        String pass = UIUtils.getViewText(captchaView);

        if (checkUserData(phone, tenant_code, pass)) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            paramMap.put("tenantCode", tenant_code);
            paramMap.put("msgcode", pass);
            // The tenant code is saved here because loginListener must store the code this request
            // actually used.
            loginTenantCode = tenant_code;

            HttpUtil.exec("/login/v1/login", paramMap, loginListener);
        } else {
            complet.setEnabled(true);
        }
    }

    private RequestListener loginListener = new RequestListener() {
        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            Log.i("ForgetPasswordActivity", "resultInfo status:" + resultInfo.getStatus());
            // Only status 200 is a success. Every other status just shows the server's message,
            // and the button is re-enabled in both cases.
            if (resultInfo.getStatus() == 200) {
                String session = resultInfo.getToken();
                PushBean data = JSON.parseObject(resultInfo.getData(), PushBean.class);

                SharePreferenceUtil sp = SharePreferenceUtil.getInstance(mContext);
                // The alias returned by the server is stored as staffId. binding_count is reset to
                // 0 for the new session.
                sp.setString("staffId", data.getAlias());
                sp.setString("session", session);
                sp.setInt("binding_count", 0);


                if (!"com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
                    sp.setString("tenantCode", getString(R.string.company_code));
                } else {
                    sp.setString("tenantCode", loginTenantCode);
                }
                sp.setString("phone", UIUtils.getViewText(fphone));

                // The cached user is cleared before the new session is set, and HttpUtil's token
                // is set before requestUser is called.
                app.setUserInfo(null);
                app.setShowBinding(true);
                app.setAlias(data.getAlias());
                app.setTags(data.getTags());
                app.setSession(session);
                setJpushAlias(data);
                HttpUtil.setToken(session);
                requestUser();
            } else {
                toShowToast(resultInfo.getErrorMsg());
            }
            complet.setEnabled(true);
        }
    };

    /**
     * A null user is ignored and the screen stays open. Otherwise the phone and login=true go to
     * SetPasswordActivity, and this activity finishes so Back does not return to it.
     */
    @Override
    public void update(UserModel userInfo) {
        if (userInfo != null) {
            Intent intent = new Intent(mContext, SetPasswordActivity.class);
            intent.putExtra("phone", UIUtils.getViewText(fphone));
            intent.putExtra("login", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported, with one toast and
     * focus moved to the field at fault. Example: an empty phone never reaches the operator or
     * code checks. Returns true only when all four checks pass.
     */
    private boolean checkUserData(String phone, String tenantCode, String pass) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(this, "请输入手机号");
            fphone.requestFocus();
        } else if (!RegexUtil.isCellPhone(phone)) {
            UIUtils.showToast(this, "手机号格式错误");
            fphone.requestFocus();
        } else if (TextUtils.isEmpty(tenantCode)) {
            UIUtils.showToast(this, "请选择运营商");
        } else if (TextUtils.isEmpty(pass)) {
            UIUtils.showToast(this, "请输入验证码");
            captchaView.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public boolean checkLogin() {
        return false;
    }


    @Override
    public void onSubmit(OperatorBean bean) {
        //选择了运营商
        this.bean = bean;
        dialog.dismiss();
        operatorView.setClickable(true);
        if (bean != null) {
            operatorView.setText(bean.getShortName());
        } else {
            operatorView.setText("");
        }
    }

}
