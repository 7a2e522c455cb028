/*
 * Lets a user set a new password for a phone number, then either closes or routes onward to city
 * selection or the main screen. The phone number and a "login" flag arrive as intent extras in
 * initView. Both password fields have eye-toggle checkboxes, and text watchers on both fields keep
 * the submit button enabled only while both are non-empty. A click runs the ordered checks in
 * checkData, posts the form to the reset endpoint, and lets setPasswordListener decide where to go
 * from isLogin.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.StringUtils;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;

public class SetPasswordActivity extends LoginBaseActivity {
    private EditText sphone;
    private EditText pwd;
    private EditText pwd_confirm;
    private CheckBox pwdcb;
    private CheckBox pwdConfirmcb;
    private Button setBtn;
    /**
     * Set from the "login" intent extra; on a successful reset it picks checkCity over a plain
     * finish.
     */
    private boolean isLogin = false;

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("设置密码");
    }

    @Override
    public void initView() {
        super.initView();
        sphone = (EditText) UIUtils.findView(mContext, R.id.f_set_phone);
        Intent intent = getIntent();
        // The phone field is filled from the "phone" extra and is never checked before it is sent,
        // so an empty extra sends an empty phone.
        if (intent != null) {
            sphone.setText(intent.getStringExtra("phone"));
            isLogin = intent.getBooleanExtra("login", false);
        }
        pwd = (EditText) UIUtils.findView(mContext, R.id.fset_pwd);
        pwd_confirm = (EditText) UIUtils.findView(mContext, R.id.fset_confirm_pwd);
        pwdcb = (CheckBox) UIUtils.findView(mContext, R.id.f_pwd_reisvisible);
        pwdConfirmcb = (CheckBox) UIUtils.findView(mContext, R.id.f_pwd_confirm_reisvisible);
        setBtn = (Button) UIUtils.findView(mContext, R.id.setBtn);

        // A checked box shows the password as plain text and an unchecked box masks it again; the
        // second listener does the same for the confirm field.
        pwdcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // move cursor to last
                pwd.setSelection(pwd.getText().length());
            }
        });
        pwdConfirmcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwd_confirm.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // move cursor to last
                pwd_confirm.setSelection(pwd_confirm.getText().length());
            }
        });

        // Both watchers call chgBtn after each edit, so the button's state follows whichever field
        // changed last.
        pwd_confirm.addTextChangedListener(pwdConfirmChangeListener);
        setBtn.setOnClickListener(this);

        pwd.addTextChangedListener(pwdChangeListener);
    }

    private TextWatcher pwdChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            chgBtn();
        }
    };

    private TextWatcher pwdConfirmChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            chgBtn();
        }
    };

    /**
     * Enabled with active colours only when both fields are non-empty; for example "abcd" and ""
     * gives the disabled default colours. It is called only from the two text watchers.
     */
    private void chgBtn() {
        if (StringUtils.IsNullOrEmptyString(UIUtils.getViewText(pwd)) || StringUtils.IsNullOrEmptyString(UIUtils.getViewText(pwd_confirm))) {
            setBtn.setEnabled(false);
            setBtn.setTextColor(getResources().getColor(R.color.set_btn_default_color));
            setBtn.setBackgroundColor(getResources().getColor(R.color.set_bg_default_color));
        } else {
            setBtn.setEnabled(true);
            setBtn.setTextColor(getResources().getColor(R.color.set_btn_active_color));
            setBtn.setBackgroundColor(getResources().getColor(R.color.set_bg_active_color));
        }
    }

    /**
     * The code-timer and button hooks from the base class do nothing on this screen.
     */
    @Override
    protected void getCodeWaiting(int time) {
    }

    @Override
    protected void getCodeFinished() {
    }

    @Override
    protected void enableButton() {
    }

    @Override
    protected void disableButton() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_password;
    }

    /**
     * Returns false to the base class's checkLogin hook.
     */
    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only setBtn is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setBtn:
                modPassword();
                break;
        }
    }

    private void modPassword() {
        String phone = UIUtils.getViewText(sphone);
        String pass = UIUtils.getViewText(pwd);
        String confirm = UIUtils.getViewText(pwd_confirm);
        // Nothing is sent unless checkData passes; on failure it has already shown a toast and
        // moved focus.
        if (checkData(pass, confirm)) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            paramMap.put("password", pass);
            paramMap.put("confirmPassword", confirm);
            HttpUtil.exec("/agent/v1/password_reset", paramMap, setPasswordListener);
        }
    }

    /**
     * Status 200 counts as success, and the success toast is shown on both routes. Any other
     * status shows the server's error message and keeps the screen open for another try.
     */
    RequestListener setPasswordListener = new RequestListener() {
        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                if (isLogin) {
                    checkCity();
                } else {
                    finish();
                }

                toShowToast("设置密码成功!");
            } else {
                toShowToast(resultInfo.getErrorMsg());
            }
        }
    };


    /**
     * The checks run in a fixed order and the first failure wins, so each press gives one message.
     * For example, pass "abcd" and confirm "abce" both pass the empty and pattern checks but fail
     * equals, which focuses the confirm field. Returns true only when every check passes.
     */
    private boolean checkData(String pass, String confirm) {
        boolean result = false;
        if (StringUtils.IsNullOrEmptyString(pass)) {
            toShowToast("请设置登录密码");
            pwd.requestFocus();
        } else if (!RegexUtil.checkPassword(pass)) {
            toShowToast("密码必须是4-16位的数字、字符组合");
            pwd.requestFocus();
        } else if (StringUtils.IsNullOrEmptyString(confirm)) {
            toShowToast("请确认密码");
            pwd_confirm.requestFocus();
        } else if (!RegexUtil.checkPassword(confirm)) {
            toShowToast("密码必须是4-16位的数字、字母组合");
            pwd_confirm.requestFocus();
        } else if (!pass.equals(confirm)) {
            toShowToast("两次密码输入不一致");
            pwd_confirm.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A stored city_code of 0 or below, which includes the missing-key default of 0, means no city
     * has been chosen. That case logs click_select_city and opens the city picker with
     * select_city_action set. Otherwise it goes straight to BottomActivity. Both branches finish
     * this screen so Back does not return to it.
     */
    private void checkCity() {
        long preCityCode = SharePreferenceUtil.getInstance(mContext).getLong("city_code", 0);
        if (preCityCode <= 0) {
            uMengOnEvent("click_select_city");
            Intent intent = new Intent();
            intent.putExtra("select_city_action", true);
            intent.setClass(mContext, PropertySelectCityActivity.class);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(mContext, BottomActivity.class));
            finish();
        }
    }
}
