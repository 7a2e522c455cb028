/*
 * Signs a user in with a phone number, an operator (tenant) code and either a password or an SMS
 * code. The operator is picked from a list fetched for the phone, unless the build's application
 * id differs from the package name, in which case the company_code resource is used. A successful
 * login stores the session, alias, tenant code and a per-phone history in shared preferences and
 * on the application object, then sets the HTTP token. It then asks the server whether a password
 * is set, and from there continues to user info, registration, role selection or city selection. A
 * flip animation switches the login mode, and text watchers enable the login button and drop a
 * stale operator.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.bean.OperatorBean;
import com.calrenor.norsatia.bean.PushBean;
import com.calrenor.norsatia.dialog.HttpResultDialog;
import com.calrenor.norsatia.dialog.SelectOperatorDialog1;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.gesture.LockSetupActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends LoginBaseActivity implements
        SelectOperatorDialog1.onSubmitListener, CompoundButton.OnCheckedChangeListener {
    private EditText loginPhone;
    private EditText tenantCode;
    private LinearLayout company_code;
    private Button login;
    private TextView register, forgetPassword, codeLogin;
    private SharedPreferences sr = null;
    private EditText password;
    private RelativeLayout login_type_code, login_type_password;
    private Button login_get_code;
    private EditText login_input_code;
    /**
     * 1 means password login and 2 means SMS-code login; it is flipped in onAnimationEnd and read
     * by login, checkUserData and onSubmit.
     */
    private int login_type = 1;
    private RelativeLayout background;
    private ImageView iv;
    private CheckBox password_reisvisible;
    /**
     * Taken from the intent extra, defaulting to true; when false both the mode toggle and the
     * password panel are hidden, and the code panel starts hidden anyway.
     */
    private boolean isShowPassword = true;
    /**
     * Created on the first operator reply and reused for later lists.
     */
    private SelectOperatorDialog1 dialog;
    /**
     * The operator chosen in the dialog; it stays null until onSubmit and is reset by
     * loginTextWatcher when the phone changes.
     */
    private OperatorBean bean;
    // The operator code the pending login was sent with; editing the phone clears bean meanwhile.
    private String loginTenantCode;
    private NorsatiaApplication app;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        app = getWlApplication();
        isShowPassword = getIntent().getBooleanExtra("isShowPassword", true);
        loginPhone = (EditText) UIUtils.findView(this, R.id.login_phone);
        tenantCode = (EditText) UIUtils.findView(this, R.id.login_tenantCode);
        company_code = (LinearLayout) UIUtils.findView(this, R.id.login_tenantCode_layout);
        login = (Button) UIUtils.findView(this, R.id.login);
        register = (TextView) UIUtils.findView(this, R.id.register);
        forgetPassword = (TextView) UIUtils.findView(this, R.id.forget_password);
        codeLogin = (TextView) UIUtils.findView(this, R.id.login_code);
        codeLogin.setVisibility(isShowPassword ? View.VISIBLE : View.GONE);
        password = (EditText) UIUtils.findView(this, R.id.password);
        password_reisvisible = (CheckBox) UIUtils.findView(this, R.id.password_reisvisible);
        login_type_code = (RelativeLayout) UIUtils.findView(this, R.id.login_type_code);
        login_type_code.setVisibility(View.GONE);
        login_get_code = (Button) UIUtils.findView(this, R.id.login_get_code);
        login_input_code = (EditText) UIUtils.findView(this, R.id.login_input_code);
        login_type_password = (RelativeLayout) UIUtils.findView(this, R.id.login_type_password);
        login_type_password.setVisibility(isShowPassword ? View.VISIBLE : View.GONE);
        background = (RelativeLayout) UIUtils.findView(this, R.id.background);
        iv = (ImageView) UIUtils.findView(this, R.id.iv);
        // For other application ids the operator row is hidden and pre-filled, so textWatcher's
        // non-empty tenant check can pass without the dialog.
        if (!"com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
            company_code.setVisibility(View.GONE);
            tenantCode.setText(getString(R.string.company_code));
        }
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        codeLogin.setOnClickListener(this);
        tenantCode.setOnClickListener(this);
        login_get_code.setOnClickListener(this);
        // The shared watcher recomputes the login button state on every field; the phone field
        // also gets loginTextWatcher.
        loginPhone.addTextChangedListener(textWatcher);
        tenantCode.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        login_input_code.addTextChangedListener(textWatcher);
        loginPhone.addTextChangedListener(loginTextWatcher);
        password_reisvisible.setOnCheckedChangeListener(this);
    }

    @Override
    protected void getCodeWaiting(int time) {
        super.getCodeWaiting(time);
        login_get_code.setTextColor(Color.LTGRAY);
        login_get_code.setText("重新获取(" + time + "s)");

    }

    @Override
    protected void getCodeFinished() {
        super.getCodeFinished();
        login_get_code.setTextColor(Color.WHITE);
        login_get_code.setText("获取验证码");
    }

    @Override
    protected void enableButton() {
        // enableButton and disableButton are the base class hooks for the get-code button.
        login_get_code.setEnabled(true);
    }

    @Override
    protected void disableButton() {
        login_get_code.setEnabled(false);
    }

    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.login_tenantCode:
                // Blocks repeat taps while the operator list loads; its reply, or an empty phone,
                // makes the field clickable again.
                tenantCode.setClickable(false);
                hideInputMethod();
                getOperatorCodes();
                break;

            case R.id.login_get_code:
                // getCodeWaiting and getCodeFinished from the base class drive the countdown
                // text.
                String phone = UIUtils.getViewText(loginPhone);
                // Derived the same way as in login(): from bean under the matching application id,
                // otherwise from the company_code resource.
                String operatorCode = "";
                if ("com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
                    if (bean != null) {
                        operatorCode = bean.getCode();
                    } else {
                        operatorCode = "";
                    }
                } else {
                    operatorCode = getString(R.string.company_code);
                }
                // Passing false skips the password check, since only phone and operator are needed
                // to request a code.
                if (checkUserData(false, phone, operatorCode, null)) {
                    // Disabled only once the check passes, so a failed check leaves it usable.
                    disableButton();
                    // count comes from the base class; from 3 onward the request goes through
                    // showCodeSelect and focus is not moved.
                    if (count >= 3) {
                        showCodeSelect("/login/v1/get_login_captcha", phone, operatorCode);
                        return;
                    }
                    password.requestFocus();
                    getCode("/login/v1/get_login_captcha", phone, operatorCode);
                }

                break;


            case R.id.login:
                uMengOnEvent("click_login");
                // Disabled against double submits; login() re-enables it when validation fails and
                // loginListener re-enables it on any reply.
                login.setEnabled(false);
                login();
                break;
            case R.id.register:
                uMengOnEvent("click_register");
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.forget_password:
                Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
                // Passes the typed phone on so the next screen can prefill it.
                intent.putExtra("phone", UIUtils.getViewText(loginPhone));
                startActivity(intent);
                break;
            case R.id.login_code:
                // The pivot is the centre of the background, so the flip turns about its middle.
                final float centerX = background.getWidth() / 2.0f;
                final float centerY = background.getHeight() / 2.0f;

                // Goes from 0 to 180 degrees at depth 300 without reverse: at time 0.5 the view is
                // edge-on at z 150, and it ends at z 0.
                Rotate3dAnimation rotation = new Rotate3dAnimation(0, 180, centerX, centerY, 300,
                        false);
                rotation.setDuration(500);
                // The view is not left rotated; the panel swap is done in onAnimationEnd instead.
                rotation.setFillAfter(false);
                rotation.setInterpolator(new LinearInterpolator());

                rotation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Swaps the visible panel and the toggle label only after the flip ends;
                        // other login_type values change nothing.
                        if (login_type == 1) {
                            login_type = 2;
                            login_type_password.setVisibility(View.GONE);
                            login_type_code.setVisibility(View.VISIBLE);
                            codeLogin.setText("密码登录");
                        } else if (login_type == 2) {
                            login_type = 1;
                            login_type_password.setVisibility(View.VISIBLE);
                            login_type_code.setVisibility(View.GONE);
                            codeLogin.setText("手机动态码登录");
                        }

                    }
                });
                background.startAnimation(rotation);
                break;
            default:
                super.onClickListener(v);
                break;
        }

    }

    /**
     * An empty phone shows a toast and makes the operator field clickable again, because no reply
     * will arrive to restore it.
     */
    private void getOperatorCodes() {
        String phone = UIUtils.getViewText(loginPhone);
        if (TextUtils.isEmpty(phone)) {
            toShowToast("请先填写手机号");
            tenantCode.setClickable(true);
        } else {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            HttpUtil.exec("/login/v1/tenant/list", paramMap, operatorListener);
        }
    }

    private RequestListener operatorListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            // Restored before the status check, so any reply re-enables the operator field.
            tenantCode.setClickable(true);
            if (resultInfo.getStatus() == 200) {
                Log.i("xyl", "TENANT_LIST:" + resultInfo.getData());
                List<OperatorBean> list = JSON.parseArray(resultInfo.getData(), OperatorBean.class);
                Log.i("xyl", "OperatorBean:" + JSON.toJSONString(list));
                // A null or empty parse result is shown as the phone not being registered.
                if (list == null || list.size() == 0) {
                    toShowToast("该手机未注册");
                } else {
                    if (dialog == null) {
                        dialog = new SelectOperatorDialog1();
                    }
                    dialog.setData(list);
                    dialog.setListener(LoginActivity.this);
                    // The isAdded check keeps a second show from being called on a dialog that is
                    // already attached.
                    if (!dialog.isAdded())
                        dialog.show(getSupportFragmentManager(), "");
                }

            } else if (resultInfo.getStatus() == 0) {
                UIUtils.showToast(LoginActivity.this, resultInfo.getErrorMsg());
            } else {
                showLoginException(resultInfo);
            }
        }
    };

    private TextWatcher loginTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
                tenantCode.setText("");
                bean = null;
            }
        }
    };

    @Override
    public boolean checkLogin() {
        return false;
    }

    private void login() {
        // The phone is trimmed here before validation and sending.
        String phone = loginPhone.getText().toString().trim();
        String tenant_code = "";
        if ("com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
            // Reached only when an operator was chosen; with no operator the empty code fails
            // checkUserData.
            if (bean != null)
                tenant_code = bean.getCode().trim();
            else {
                tenant_code = "";
            }
        } else {
            tenant_code = getString(R.string.company_code);
        }
        // Saved so loginListener records the code that was actually sent.
        loginTenantCode = tenant_code;

        // Password mode posts "password" to login_password, and code mode posts "msgcode" to
        // login, both to loginListener.
        if (login_type == 1) {
            String pass = UIUtils.getViewText(password);
            if (!checkUserData(true, phone, tenant_code, pass)) {
                login.setEnabled(true);
                return;
            }
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            paramMap.put("tenantCode", tenant_code);
            paramMap.put("password", pass);
            HttpUtil.exec("/login/v1/login_password", paramMap, loginListener);
        } else if (login_type == 2) {
            String pass = UIUtils.getViewText(login_input_code);
            if (!checkUserData(true, phone, tenant_code, pass)) {
                login.setEnabled(true);
                return;
            }
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            paramMap.put("tenantCode", tenant_code);
            paramMap.put("msgcode", pass);
            Log.i("xyl", "phone:" + phone + "tenantCode:" + tenant_code);
            HttpUtil.exec("/login/v1/login", paramMap, loginListener);
        }

    }

    /**
     * Checks run in order, and only the first failure is toasted. For example, a valid phone with
     * an empty tenant code toasts the operator prompt and returns false. With type false the pass
     * check is skipped, and the missing-pass message depends on login_type.
     */
    private boolean checkUserData(boolean type, String phone, String tenantCode, String pass) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(this, "请输入手机号");
        } else if (!RegexUtil.isCellPhone(phone)) {
            UIUtils.showToast(this, "手机号格式错误");
        } else if (TextUtils.isEmpty(tenantCode)) {
            UIUtils.showToast(this, "请选择运营商");
        } else if (type && TextUtils.isEmpty(pass)) {
            if (login_type == 1) {
                UIUtils.showToast(this, "请输入密码");
            } else if (login_type == 2) {
                UIUtils.showToast(this, "请输入验证码");
            }
        } else {
            result = true;
        }
        return result;
    }

    private RequestListener loginListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            Log.i("xyl", "resultInfo:" + resultInfo.toString());
            if (resultInfo.getStatus() == 200) {
                // The response token becomes the session used by HttpUtil and stored below.
                String session = resultInfo.getToken();
                PushBean data = JSON.parseObject(resultInfo.getData(), PushBean.class);
                SharePreferenceUtil sp = SharePreferenceUtil.getInstance(mContext);
                String phone = UIUtils.getViewText(loginPhone);
                // The value under the phone key is a JSON map from operator code to
                // "session;data-json", and an empty string means no history yet.
                String history = sp.getString(phone, "");
                Map<String, String> map;
                if (!history.equals("")) {
                    map = JSON.parseObject(history,
                            new TypeReference<Map<String, String>>() {
                            });
                } else {
                    map = new HashMap<String, String>();
                }
                if ("com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
                    // The code the request was sent with: checkUserData only passes with a
                    // non-empty one, which under this application id came from bean.
                    String operatorCode = loginTenantCode;
                    String sessionAndData = session + ";" + JSON.toJSONString(data);
                    // Only a first login per operator is recorded; an existing entry for that
                    // operator is kept as it is.
                    if (!map.containsKey(operatorCode)) {
                        map.put(operatorCode, sessionAndData);
                        history = JSON.toJSONString(map);
                        sp.setString(phone, history);
                    }
                }
                sp.setString("staffId", data.getAlias());
                sp.setString("session", session);

                // binding_count is reset and the cached user info is cleared, so state from a
                // previous account is not reused.
                sp.setInt("binding_count", 0);
                if ("com.calrenor.norsatia".equals(getString(R.string.applicationid))) {
                    sp.setString("tenantCode", loginTenantCode);
                } else {
                    sp.setString("tenantCode", getString(R.string.company_code));
                }
                app.setUserInfo(null);
                app.setShowBinding(true);
                app.setAlias(data.getAlias());
                app.setTags(data.getTags());
                app.setSession(session);
                sp.setString("phone", phone);
                app.setLoginPhone(phone);
                setJpushAlias(data);
                // Set before checkIsSetAgentType, so its request carries the new token.
                HttpUtil.setToken(session);
                int agentType = data.getAgentType();
                checkIsSetAgentType(agentType);
            } else if (resultInfo.getStatus() == 0) {
                UIUtils.showToast(LoginActivity.this, resultInfo.getErrorMsg());
            } else {
                showLoginException(resultInfo);
            }
            // Runs after every branch, so the button is usable again whatever the status.
            login.setEnabled(true);
        }
    };

    /**
     * Sends no parameters and relies on the token set just before.
     */
    private void checkIsSetAgentType(int agentType) {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/whether_password", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                Log.i("xyl", "chechIsSetPassword:" + resultInfo);
                if (resultInfo.getStatus() == 200) {
                    // Agent types 1 and 2 skip the password check; otherwise a data value of
                    // "true" continues to requestUser. Anything else opens registration at item 2
                    // and closes this screen, and a non-200 status does nothing.
                    if ((agentType == 1 || agentType == 2) || resultInfo.getData().equals("true")) {
                        requestUser();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("currentItem", 2);
                        startActivity(intent);
                        finish();
                    }
                }

            }

        });
    }


    /**
     * Opens LockSetupActivity with lock_action_key 0; a result under request code 1 makes
     * onActivityResult call requestUser.
     */
    private void setGuesture(int code) {
        Intent intent = new Intent();
        intent.putExtra("lock_action_key", 0);
        intent.setClass(mContext, LockSetupActivity.class);
        startActivityForResult(intent, code);
    }

    @Override
    public void update(UserModel userInfo) {
        super.update(userInfo);
        if (userInfo == null || userInfo.getAgentType() == 0) {
            Intent role = new Intent(mContext, AgentSelectedActivity.class);
            startActivityForResult(role, 2);
        } else {
            chooseIsChangeGuesture();
        }
    }

    private void chooseIsChangeGuesture() {
        selectCity();
    }

    /**
     * Dismisses any earlier "login" dialog belonging to this activity, so only one error dialog
     * shows at a time.
     */
    private void showLoginException(RequestResultBean resultInfo) {
        final HttpResultDialog dialog;
        DialogFragment writeDialog = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("login");
        if (writeDialog != null && writeDialog.getActivity() == this) {
            writeDialog.dismiss();
        }
        dialog = new HttpResultDialog(R.style.httpDialog);
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setArguments(HttpResultDialog.setArgs(resultInfo.getErrorMsg(), "确定"));
        // isDestroyed comes from the base class, and the dialog is not shown once the activity is
        // destroyed.
        if (isDestroyed == false) {
            dialog.show(getSupportFragmentManager(), "login");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            requestUser();
        } else if (requestCode == 2) {
            selectCity();
        }
    }

    private void selectCity() {
        uMengOnEvent("click_select_city");
        Intent intent = new Intent();
        intent.putExtra("select_city_action", true);
        intent.setClass(mContext, PropertySelectCityActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so back does not return to it.
        finish();
    }

    /**
     * Rotates a view about the y-axis through a Camera, pushing it along z by a depth that shrinks
     * or grows with time depending on reverse.
     */
    class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final float mDepthZ;
        private final boolean mReverse;
        private Camera mCamera;


        public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                                 float depthZ, boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera is created in initialize, so applyTransformation relies on initialize
            // having run first.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angle in degrees around the y-axis of the rotation at the given time.
            final float fromDegrees = mFromDegrees;
            // For 0 to 180 at interpolated time 0.25 this gives 45 degrees.
            float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = t.getMatrix();

            // save and restore keep each frame's translate and rotate from piling onto the next
            // frame.
            camera.save();
            if (mReverse) {
                camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moves the pivot to the origin before the camera matrix and back after it, so the
            // turn is about (centerX, centerY).
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text and unchecked masks it; the cursor is then placed at the end of
        // the text.
        password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
                .getInstance() : PasswordTransformationMethod.getInstance());
        password.setSelection(password.getText().length());
    }

    @Override
    public void onSubmit(OperatorBean bean) {
        this.bean = bean;
        dialog.dismiss();
        if (login_type == 1) {
            password.requestFocus();
            handler.sendEmptyMessageDelayed(1, 300);
        } else if (login_type == 2) {
            login_input_code.requestFocus();
        }
        tenantCode.setClickable(true);
        if (bean != null) {
            tenantCode.setText(bean.getShortName());
        } else {
            tenantCode.setText("");
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 does anything, which is showing the soft keyboard.
            switch (msg.what) {
                case 1:
                    showInputMethod();
                    break;

                default:
                    break;
            }
        }

    };

    protected void hideInputMethod() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the focused view's window before the operator list is requested.
        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    protected void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so it shows the keyboard when it is hidden, as after
        // hideInputMethod.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables login when the phone matches the cell-phone pattern, the tenant field is
            // filled, and either the password or the code field is filled, in either mode. A
            // password left over in code mode still enables the button, and checkUserData then
            // rejects the empty code.
            if (RegexUtil.isCellPhone(UIUtils.getViewText(loginPhone))
                    && !TextUtils.isEmpty(UIUtils.getViewText(tenantCode))
                    && (!TextUtils.isEmpty(UIUtils.getViewText(password)) || !TextUtils
                    .isEmpty(UIUtils.getViewText(login_input_code)))) {
                login.setEnabled(true);
                login.setTextColor(Color.WHITE);
                login.setBackgroundColor(0xffc82a2f);
            } else {
                login.setEnabled(false);
                login.setTextColor(Color.LTGRAY);
                login.setBackgroundColor(0xfff16667);
            }
        }

    };

}
