/*
 * Runs a two-step sign-up screen. In step one (frame1) the user gives a phone number, a tenant
 * code and an SMS captcha, which are posted to /reg/v1/register. On status 200 the returned token
 * and push data are saved to shared preferences, HttpUtil and the app object, and currentItem
 * becomes 2 so refreshView swaps in frame2. Step two collects a nickname, a password entered
 * twice, a role from the radio group and an optional invite code, and posts them to
 * /agent/v1/role_nick_password. On success it opens PropertySelectCityActivity and finishes. Text
 * watchers only gate the submit buttons, full validation runs on click, and the get-code button's
 * state and label are driven through the overridden hooks near the end.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PushBean;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.util.RegUtils;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends LoginBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private EditText registerName;
    private EditText registerTenantCode;
    private EditText registerCode;
    private EditText registerInvite;
    private EditText registerPhone;
    private EditText registerPassword;
    private EditText registerRepassword;
    private Button registerGetCode;
    private Button register1;
    private Button register2;
    private TextView textView;
    private RadioButton radiobutton1;
    private RadioButton radiobutton2;
    private CheckBox passwordVisible;
    private CheckBox repasswordVisible;
    private LinearLayout huiyuan;
    private LinearLayout mendian;
    private RadioGroup radioGroup;
    /**
     * Selects the visible step: 1 shows frame1 and 2 shows frame2; refreshView leaves visibility
     * unchanged for any other value. It starts from the "currentItem" intent extra and moves to 2
     * after a successful step-one response.
     */
    private int currentItem = 1;
    private LinearLayout frame1;
    private LinearLayout frame2;
    private LinearLayout company_code;
    private RelativeLayout register_rlinvite;

    /**
     * One listener serves both eye checkboxes, told apart by view id, so each checkbox only
     * affects its own password field.
     */
    private CompoundButton.OnCheckedChangeListener isPasswordVisibleListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.password_reisvisible:
                    registerRepassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text after the transformation method is
                    // swapped, so the user keeps typing where they left off.
                    registerRepassword.setSelection(registerRepassword.getText().length());
                    break;
                case R.id.password_isvisible:
                    registerPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    registerPassword.setSelection(registerPassword.getText().length());
                    break;
            }
        }
    };

    /**
     * Routes clicks for the views registered with this listener in initView; any other id falls
     * through to the base class.
     */
    @Override
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.register_get_code:
                uMengOnEvent("click_code");
                // The get-code button is disabled before the request so repeated taps don't send
                // several captchas; enableButton turns it back on.
                disableButton();
                String phone = registerPhone.getText().toString().trim();
                String tenantCode = UIUtils.getViewText(registerTenantCode);
                // Once count (kept by the base class) reaches 3, the request goes through
                // showCodeSelect instead of getCode. Both paths get the same endpoint, phone
                // number and tenant code.
                if (count >= 3) {
                    showCodeSelect("/reg/v1/get_reg_captcha", phone, tenantCode);
                } else {
                    getCode("/reg/v1/get_reg_captcha", phone, tenantCode);
                }
                // Moves focus to the captcha field so the user can type the code as soon as it
                // arrives.
                registerCode.requestFocus();
                break;
            case R.id.register1:
                uMengOnEvent("click_complete_register");
                register1();
                break;
            case R.id.textview://注册协议
                // Opens the agreement address held in R.string.register_contract in whatever app
                // handles ACTION_VIEW for that URI.
                Uri uri = Uri.parse(getResources().getString(R.string.register_contract));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.register2:
                register2();
                break;
            default:
                super.onClickListener(view);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.register_layout;
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public void initView() {
        // The base initView runs first; the code below expects txtTitle and the base setup to
        // exist before it runs.
        super.initView();
        txtTitle.setText("注册");
        radioGroup = UIUtils.findView(this, R.id.radiogroup);
        frame1 = UIUtils.findView(this, R.id.reg_layout);
        // Tapping empty space in either step's container hides the soft keyboard.
        frame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputMethod();
            }
        });
        frame2 = UIUtils.findView(this, R.id.reg_layout1);
        frame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputMethod();
            }
        });
        // Step two starts hidden; refreshView at the end of initView sets the final visibility
        // from currentItem.
        frame2.setVisibility(View.GONE);

        registerPhone = UIUtils.findView(this, R.id.register_phone);
        registerName = UIUtils.findView(this, R.id.register_name);
        registerInvite = UIUtils.findView(this, R.id.register_invitecode);
        registerTenantCode = UIUtils.findView(this, R.id.register_yun);
        company_code = UIUtils.findView(this, R.id.register_yun_layout);
        registerPassword = UIUtils.findView(this, R.id.register_password);
        registerRepassword = UIUtils.findView(this, R.id.register_repassword);
        passwordVisible = UIUtils.findView(this, R.id.password_isvisible);
        repasswordVisible = UIUtils.findView(this, R.id.password_reisvisible);
        radiobutton1 = UIUtils.findView(this, R.id.radiobutton1);
        radiobutton2 = UIUtils.findView(this, R.id.radiobutton2);
        huiyuan = UIUtils.findView(this, R.id.huiyuan);
        mendian = UIUtils.findView(this, R.id.mendian);
        register_rlinvite = UIUtils.findView(this, R.id.register_rlinvite);
        // Gives radiobutton1 the same highlight colour that onCheckedChanged gives it. The group
        // listener is attached later, so this first colour is set by hand.
        radiobutton1.setTextColor(0xffe73e43);

        // In builds whose applicationid is not com.calrenor.norsatia, the tenant code field is hidden and
        // prefilled from R.string.company_code. It still goes through the 5-character check in
        // checkRegisterData1, so that resource must hold a 5-character code.
        if (!"com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
            company_code.setVisibility(View.GONE);
            registerTenantCode.setText(getString(R.string.company_code));
        }

        registerCode = UIUtils.findView(this, R.id.register_code);
        registerGetCode = UIUtils.findView(this, R.id.register_get_code);
        register1 = UIUtils.findView(this, R.id.register1);
        // Both submit buttons start disabled and grey; only textWatcher1 and textWatcher2 turn
        // them on.
        register1.setEnabled(false);
        register1.setTextColor(Color.LTGRAY);
        register2 = UIUtils.findView(this, R.id.register2);
        register2.setEnabled(false);
        register2.setTextColor(Color.LTGRAY);

        textView = UIUtils.findView(this, R.id.textview);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        textView.setOnClickListener(this);

        registerGetCode.setOnClickListener(this);
        register1.setOnClickListener(this);
        register2.setOnClickListener(this);
        passwordVisible.setOnCheckedChangeListener(isPasswordVisibleListener);
        repasswordVisible.setOnCheckedChangeListener(isPasswordVisibleListener);
        // Phone, tenant code and captcha feed the step-one gate; name and both passwords feed the
        // step-two gate.
        registerPhone.addTextChangedListener(textWatcher1);
        registerTenantCode.addTextChangedListener(textWatcher1);
        registerCode.addTextChangedListener(textWatcher1);
        radioGroup.setOnCheckedChangeListener(this);
        registerName.addTextChangedListener(textWatcher2);
        registerPassword.addTextChangedListener(textWatcher2);
        registerRepassword.addTextChangedListener(textWatcher2);

        // A caller can open the screen straight on step two by passing currentItem = 2; without
        // the extra it defaults to 1.
        currentItem = getIntent().getIntExtra("currentItem", 1);
        refreshView();
    }

    /**
     * This watcher is shared by the phone, tenant code and captcha fields. Every edit re-checks all three,
     * not just the field that changed.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This is only a quick gate for the button. The 5-character tenant code and 6-digit code rules
            // are checked on submit in checkRegisterData1.
            if (RegexUtil.isCellPhone(UIUtils.getViewText(registerPhone))
                    && !TextUtils.isEmpty(UIUtils.getViewText(registerTenantCode))
                    && !TextUtils.isEmpty(UIUtils.getViewText(registerCode))) {
                register1.setEnabled(true);
                register1.setTextColor(Color.WHITE);
                register1.setBackgroundColor(0xffe73e43);
            } else {
                register1.setEnabled(false);
                register1.setTextColor(Color.LTGRAY);
                register1.setBackgroundColor(0xcce73e43);
            }
        }

    };

    /**
     * Gate for the step-two button: it is enabled only while nickname, password and repeated
     * password are all non-empty. Rules such as name format, minimum length and matching passwords
     * are left to checkRegisterData2.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(UIUtils.getViewText(registerName))
                    && !TextUtils.isEmpty(UIUtils.getViewText(registerPassword))
                    && !TextUtils.isEmpty(UIUtils.getViewText(registerRepassword))) {
                register2.setEnabled(true);
                register2.setTextColor(Color.WHITE);
                register2.setBackgroundColor(0xffe73e43);
            } else {
                register2.setEnabled(false);
                register2.setTextColor(Color.LTGRAY);
                // The disabled background is the same red with alpha 0xcc (204 of 255), so it
                // reads as a faded version of the enabled colour.
                register2.setBackgroundColor(0xcce73e43);
            }
        }

    };

    private void register2() {
        // If validation fails, the button is made clickable again and no request is sent; the
        // failing field already has a toast and focus.
        if (!checkRegisterData2()) {
            register2.setEnabled(true);
            return;
        }
        progressbar.setVisibility(View.VISIBLE);
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("nickName", UIUtils.getViewText(registerName));
        paramMap.put("password", UIUtils.getViewText(registerPassword));
        paramMap.put("confirmPassword", UIUtils.getViewText(registerRepassword));
        // Any checked id other than radiobutton1, including no selection, sends role "2".
        paramMap.put("roleType", radioGroup.getCheckedRadioButtonId() == R.id.radiobutton1 ? "1" : "2");
        // The invite code is sent for both roles, empty or not, even though its row is only
        // visible for radiobutton2.
        paramMap.put("inviteCode", UIUtils.getViewText(registerInvite));
        HttpUtil.exec("/agent/v1/role_nick_password", paramMap, registerListener2);
    }

    private void register1() {
        // The phone is trimmed here and that trimmed value is both validated and posted.
        String phone = registerPhone.getText().toString().trim();
        if (!checkRegisterData1(true, phone)) {
            register1.setEnabled(true);
            return;
        }
        progressbar.setVisibility(View.VISIBLE);
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("phone", phone);
        paramMap.put("msgcode", UIUtils.getViewText(registerCode));
        paramMap.put("nickName", "aaaaa");
        // The tenant code is what checkRegisterData1 has just checked; in builds that hide the
        // field it comes from R.string.company_code.
        paramMap.put("tenantCode", UIUtils.getViewText(registerTenantCode));
        // The reply goes to registerListener1, which decides whether to move to step two.
        HttpUtil.exec("/reg/v1/register", paramMap, registerListener1);
    }

    /**
     * Checks run in order: empty name, name rule in RegUtils.checkName, password length, then
     * password match. The first failure gets a toast and focus, and the method returns false.
     */
    private boolean checkRegisterData2() {
        boolean result = false;
        if (TextUtils.isEmpty(UIUtils.getViewText(registerName))) {
            UIUtils.showToast(this, "请输入昵称");
            registerName.requestFocus();
        } else if (!RegUtils.checkName(UIUtils.getViewText(registerName))) {
            registerName.requestFocus();
            UIUtils.showToast(this, "昵称必须是2-5位汉字长度");
        } else if (UIUtils.getViewText(registerPassword).length() < 6) {
            registerPassword.requestFocus();
            UIUtils.showToast(this, "密码必须是4-16位数字、字符组合");
        } else if (!UIUtils.getViewText(registerPassword).equals(UIUtils.getViewText(registerRepassword))) {
            registerRepassword.requestFocus();
            UIUtils.showToast(this, "两次输入密码不一致");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks run phone, then tenant code, then code. The first failing field gets a toast and focus, and
     * the method returns false. With flag false the code check is skipped; the only caller passes
     * true.
     */
    private boolean checkRegisterData1(boolean flag, String phone) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(this, "请输入手机号");
            registerPhone.requestFocus();
        } else if (!RegexUtil.isCellPhone(phone)) {
            UIUtils.showToast(this, "手机号格式不正确");
            registerPhone.requestFocus();
        } else {
            String tenantCode = UIUtils.getViewText(registerTenantCode);
            if (TextUtils.isEmpty(tenantCode)) {
                UIUtils.showToast(this, "请输入电商码");
                registerTenantCode.requestFocus();
            } else if (tenantCode.trim().length() != 5) {
                UIUtils.showToast(this, "电商码长度是5位数");
                registerTenantCode.requestFocus();
            } else if (flag) {
                String code = UIUtils.getViewText(registerCode);
                if (TextUtils.isEmpty(code)) {
                    UIUtils.showToast(mContext, "请输入验证码");
                    registerCode.requestFocus();
                } else if (!RegUtils.isMatch(code, "^\\d{6}$")) {
                    UIUtils.showToast(mContext, "验证码不是6位数字");
                    registerCode.requestFocus();
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Handles the step-one reply. Status 200 stores the session and moves to step two; any other
     * non-zero status goes to showExceptionMessage; status 0 shows the reply's error message as a
     * toast.
     */
    private RequestListener registerListener1 = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            progressbar.setVisibility(View.GONE);
            Log.i("xyl", "registerListener1:" + resultInfo);
            if (resultInfo.getStatus() == 200) {
                // The token and push data are stored before the view switches, so the step-two
                // request runs after HttpUtil has been given the new session.
                setRegisterData(resultInfo);
                currentItem = 2;
                refreshView();
            } else if (resultInfo.getStatus() != 0) {
                showExceptionMessage(resultInfo);
            } else {
                UIUtils.showToast(mContext, resultInfo.getErrorMsg());
            }
        }
    };

    /**
     * Handles the step-two reply with the same three status branches as registerListener1; only
     * status 200 leaves the screen.
     */
    private RequestListener registerListener2 = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            progressbar.setVisibility(View.GONE);
            if (resultInfo.getStatus() == 200) {
                uMengOnEvent("click_select_city");
                SharePreferenceUtil sp = SharePreferenceUtil.getInstance(mContext);
                // Reads the phone from the step-one field, which still holds its text because
                // frame1 is only hidden, not cleared.
                sp.setString("phone", UIUtils.getViewText(registerPhone));
                Intent intent = new Intent();
                intent.putExtra("select_city_action", true);
                intent.setClass(mContext, PropertySelectCityActivity.class);
                startActivity(intent);
                finish();
            } else if (resultInfo.getStatus() != 0) {
                showExceptionMessage(resultInfo);
            } else {
                UIUtils.showToast(mContext, resultInfo.getErrorMsg());
            }
            // Runs after every reply, whatever the status, and turns the step-one button back on.
            register1.setEnabled(true);
        }
    };

    /**
     * Parses the reply data as a PushBean and saves its alias as staffId, together with the
     * session token and tenant code. It resets binding_count to 0, gives the token to HttpUtil,
     * and updates the app object: the user info is cleared, binding is shown, and alias, tags and
     * session are set. It then registers the push alias.
     */
    private void setRegisterData(RequestResultBean resultInfo) {
        String session = resultInfo.getToken();
        PushBean data = JSON.parseObject(resultInfo.getData(), PushBean.class);
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(mContext);
        sp.setString("staffId", data.getAlias());
        sp.setString("session", session);
        sp.setInt("binding_count", 0);
        sp.setString("tenantCode", UIUtils.getViewText(registerTenantCode));
        HttpUtil.setToken(session);
        app.setUserInfo(null);
        app.setShowBinding(true);
        app.setAlias(data.getAlias());
        app.setTags(data.getTags());
        app.setSession(session);
        setJpushAlias(data);
    }

    /**
     * Switches the visible section with the role: radiobutton1 shows mendian and hides huiyuan and
     * the invite row, while radiobutton2 does the reverse. The two labels swap between red and
     * white to mark the selection.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton1:
                radiobutton1.setTextColor(0xffe73e43);
                radiobutton2.setTextColor(Color.WHITE);
                register_rlinvite.setVisibility(View.GONE);
                mendian.setVisibility(View.VISIBLE);
                huiyuan.setVisibility(View.GONE);
                break;
            case R.id.radiobutton2:
                radiobutton1.setTextColor(Color.WHITE);
                radiobutton2.setTextColor(0xffe73e43);
                register_rlinvite.setVisibility(View.VISIBLE);
                mendian.setVisibility(View.GONE);
                huiyuan.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void getCodeWaiting(int time) {
        // The base class runs first; then the label shows the seconds left, so time = 45 displays
        // "重新获取(45s)" in grey.
        super.getCodeWaiting(time);
        registerGetCode.setTextColor(Color.LTGRAY);
        registerGetCode.setText("重新获取(" + time + "s)");
    }

    @Override
    protected void getCodeFinished() {
        // Puts back the white "获取验证码" label once the countdown ends.
        super.getCodeFinished();
        registerGetCode.setTextColor(Color.WHITE);
        registerGetCode.setText("获取验证码");
    }

    @Override
    protected void enableButton() {
        registerGetCode.setEnabled(true);
    }

    @Override
    protected void disableButton() {
        registerGetCode.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the user through requestUser. Request code 2 is the code update
        // uses for AgentSelectedActivity; the result code isn't checked, so any return from that
        // screen goes on to city selection.
        if (requestCode == 1) {
            requestUser();
        } else if (requestCode == 2) {
            selectCity();
        }
    }

    /**
     * Same move to PropertySelectCityActivity as the registerListener2 success path, but it does
     * not save the phone to preferences. This screen is finished once the city screen is started.
     */
    private void selectCity() {
        uMengOnEvent("click_select_city");
        Intent intent = new Intent();
        intent.putExtra("select_city_action", true);
        intent.setClass(mContext, PropertySelectCityActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows exactly one of the two step containers; a currentItem other than 1 or 2 matches no
     * case and changes nothing.
     */
    private void refreshView() {
        switch (currentItem) {
            case 1:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.GONE);
                break;
            case 2:
                frame1.setVisibility(View.GONE);
                frame2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * After the base update, a null user or an agentType of 0 opens AgentSelectedActivity for
     * result code 2, and onActivityResult then leads to selectCity. Any other agent type goes to
     * city selection straight away.
     */
    @Override
    public void update(UserModel userInfo) {
        super.update(userInfo);
        if (userInfo == null || userInfo.getAgentType() == 0) {
            Intent role = new Intent(mContext, AgentSelectedActivity.class);
            startActivityForResult(role, 2);
        } else {
            selectCity();
        }
    }
}
