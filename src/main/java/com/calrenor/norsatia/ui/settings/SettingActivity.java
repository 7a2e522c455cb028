/*
 * Runs the settings screen: initView binds the setting rows and restores the push, Wi-Fi mode and
 * gesture lock state from stored preferences, and each click either flips a stored switch, opens
 * another screen, or starts a server request whose listener decides the next step. Changing the
 * password first asks the server whether a password exists, then either opens the set-password
 * screen or asks for the current password and verifies it with a login request, and the row stays
 * disabled until one of these paths ends. Leaving the account and switching operator both rewrite
 * the stored session and reset the gesture lock preferences.
 */
package com.calrenor.norsatia.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.DialogBean;
import com.calrenor.norsatia.bean.OperatorBean;
import com.calrenor.norsatia.bean.PushBean;
import com.calrenor.norsatia.dialog.CommonDialog;
import com.calrenor.norsatia.dialog.HttpResultDialog;
import com.calrenor.norsatia.dialog.SelectOperatorDialog1;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.gesture.GestureLockManagerActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.SetPasswordActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.StringUtils;
import com.norsatia.core.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * Also serves as the submit listener of the operator picker dialog, receiving the chosen operator
 * in onSubmit.
 */
public class SettingActivity extends BaseActivity implements SelectOperatorDialog1.onSubmitListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    private View pushView;
    private CheckBox pushBox;

    private View wifiView;
    private CheckBox wifiBox;

    private View gestureView;

    private View zanView;

    private View versionView;

    private View feedbackView;

    private View helpView;

    private View aboutUsView;

    private View exitView;

    private View questionView;
    private View switchAccountView;

    private TextView gesture_text;

    /**
     * Request code for the gesture lock screen; onActivityResult matches it to refresh the gesture
     * label.
     */
    private static final int GESTURE_REQUEST=17;
    /***手势锁*****/
    boolean isGestureOpen = false;
    SharedPreferences sPref = null;
    /**
     * Operator picker, created on the first successful operator list and reused afterwards.
     */
    private SelectOperatorDialog1 dialog;

    /**
     * Preference keys under which the push and Wi-Fi mode switches are stored; both read as false
     * when never saved.
     */
    public static final String WIFI_MODE_KEY = "wifi_mode_key";
    public static final String PUSH_KEY = "push_key";
    public SharePreferenceUtil spUtil;

    /**
     * 修改密码
     */
    private View editPasswordView;
    /**
     * Answers the check started by hasPassword: the data holds a boolean as text, so true in any
     * letter case opens the change dialog and anything else the set-password screen; on a non-200
     * status the error is shown and the row, disabled on click, is enabled again.
     */
    RequestListener hasPwdListener = new RequestListener() {
        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                boolean hasPassword = Boolean.parseBoolean(resultInfo.getData());
                if (hasPassword) {
                    modPwd();
                } else {
                    setPassword();
                }
            } else {
                toShowToast(resultInfo.getErrorMsg());
                editPasswordView.setEnabled(true);
            }
        }
    };

    /**
     * Any message toggles the soft keyboard; modPwd posts one 300 ms after showing its dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    /**
     * Receives the verification of the entered current password: success moves on to setPassword,
     * which re-enables the row, and failure shows the server error and re-enables it here.
     */
    private RequestListener verdictListener = new RequestListener() {
        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                setPassword();
            } else {
                toShowToast(resultInfo.getErrorMsg());
                editPasswordView.setEnabled(true);
            }
        }
    };
    /**
     * 切换账号
     */
    private RequestListener operatorListener = new RequestListener() {
        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            // A 200 status carries a JSON array of operators for the picker; the isAdded check
            // keeps the same fragment from being shown again while it is still attached.
            if (resultInfo.getStatus() == 200) {
                List<OperatorBean> list = JSON.parseArray(resultInfo.getData(), OperatorBean.class);
                if (dialog == null) {
                    dialog = new SelectOperatorDialog1();
                }
                dialog.setData(list);
                dialog.setListener(SettingActivity.this);
                if (!dialog.isAdded()) {
                    dialog.show(getSupportFragmentManager(), "");
                }
            } else {
                // Non-zero error statuses go to the error dialog, while status 0 only raises a
                // toast with the message.
                if (resultInfo.getStatus() != 0) {
                    showLoginException(resultInfo);
                } else {
                    UIUtils.showToast(SettingActivity.this, resultInfo.getErrorMsg());
                }
            }
        }
    };

    /**
     * Routes each row click; the like and help rows are bound but do nothing, and unknown ids fall
     * through to the base class.
     */
    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.setting_push:
                onOffPush();
                break;
            case R.id.setting_wifi_mode:
                onOffFWifiMode();
                break;
            case R.id.setting_gesture:
                gestureSettingCallBack();
                break;
            case R.id.setting_zan:
                break;
            case R.id.switch_account:
                //切换账号
                getOperatorCodes();
                break;
            case R.id.edit_password:
                //修改密码
                hasPassword();
                // Disabled until the password flow ends or fails, so repeated taps cannot start
                // parallel checks.
                editPasswordView.setEnabled(false);
                break;
            case R.id.setting_version:
                umengVersionUpdate();
                break;
            case R.id.setting_feedback:
                feedbackCallBack();
                break;
            case R.id.setting_help:
                break;
            case R.id.setting_about_us:
                aboutUsCallBack();
                break;
            case R.id.setting_question:
                questionAccess();
                break;
            case R.id.setting_change_account:
                showExitLoginDialog();
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }

    /**
     * 查看是否设置过密码
     */
    private void hasPassword() {
        // The request carries no parameters; the answer arrives in hasPwdListener.
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/whether_password", paramMap, hasPwdListener);
    }

    /**
     * 跳转设置密码页面
     */
    private void setPassword() {
        // Re-enables the row because this is an end point of the password flow; the stored phone,
        // or an empty string if none, is passed to the next screen.
        editPasswordView.setEnabled(true);
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(mContext);
        Intent intent = new Intent(mContext, SetPasswordActivity.class);
        intent.putExtra("phone", sp.getString("phone", ""));
        startActivity(intent);
    }

    /**
     * 修改密码
     */
    private void modPwd() {
        // Reads the phone and tenant code the verification login needs; missing values become
        // empty strings.
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(mContext);
        String phone = sp.getString("phone", "");
        String tenantCode = sp.getString("tenantCode", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.modify_password_layout, null);
        builder.setView(view);
        final EditText password = (EditText) view.findViewById(R.id.modifyPwd);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input stops here with a hint and re-enables the row; otherwise the
                // password is checked by a login request with the stored phone and tenant code,
                // and verdictListener handles the answer.
                String pwd = UIUtils.getViewText(password);
                if (StringUtils.IsNullOrEmptyString(pwd)) {
                    toShowToast("请输入原始密码");
                    editPasswordView.setEnabled(true);
                } else {
                    Map<String, String> paramMap = ObjectUtil.newHashMap();
                    paramMap.put("phone", phone);
                    paramMap.put("password", pwd);
                    paramMap.put("tenantCode", tenantCode);
                    HttpUtil.exec("/login/v1/login_password", paramMap, verdictListener);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editPasswordView.setEnabled(true);
            }
        });
        // Dismissing with back or an outside touch must re-enable the row too, or it would stay
        // disabled.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editPasswordView.setEnabled(true);
            }
        });
        builder.show();
        // The delay lets the dialog appear before the keyboard is toggled for the password field.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * 查看运营商code
     */
    private void getOperatorCodes() {
        // The operator list is looked up by the phone used to log in; operatorListener shows the
        // result.
        String phone = getWlApplication().getLoginPhone();
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("phone", phone);
        HttpUtil.exec("/login/v1/tenant/list", paramMap, operatorListener);
    }

    /**
     * 选择运营商错误提示
     *
     * @param resultInfo 错误信息
     */
    private void showLoginException(RequestResultBean resultInfo) {
        // An earlier error dialog under the same tag from this activity is closed first, so only
        // one is visible.
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("login");
        if (dialogFragment != null && dialogFragment.getActivity() == this) {
            dialogFragment.dismiss();
        }
        final HttpResultDialog dialog = new HttpResultDialog(R.style.httpDialog);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setArguments(HttpResultDialog.setArgs(resultInfo.getErrorMsg(),"确定"));
        // The dialog is shown only while the activity is not destroyed, since the network callback
        // can arrive after the screen has closed.
        if (!isDestroyed) {
            dialog.show(getSupportFragmentManager(), "login");
        }
    }

    /**
     * 常见问题
     */
    private void questionAccess() {
        Intent intent = new Intent(this, QuestionWebActivity.class);
        startActivity(intent);
    }

    /**
     * 提示退出提示框
     */
    private void showExitLoginDialog() {
        // Only the confirm action is wired, and it runs changeAccountCallback.
        CommonDialog dialog = CommonDialog.getInstance("是否退出当前账号", "否", "是");
        dialog.setOnConfirmListener(new CommonDialog.OnCustomerDialogListener() {
            @Override
            public void doAction(DialogBean dialogBean) {
                changeAccountCallback();
            }
        });
        dialog.show(getSupportFragmentManager(), "exit_login");
    }

    /**
     * 切换账号
     */
    private void changeAccountCallback() {
        // Finishes every open activity, clears the stored and in-memory session, sets the stored
        // city code to 0 and turns off the gesture lock, then opens the login screen and closes
        // this one.
        ActivityManager.newInstance().finishAllActivity();
        uMengOnEvent("click_change_account");
        SharePreferenceUtil.getInstance(mContext).setString("session", "");
        SharePreferenceUtil.getInstance(mContext).setLong("city_code", 0);
        clearGestureKey();
        getWlApplication().setSession("");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Started for a result so the gesture label can be refreshed when that screen returns.
     */
    private void gestureSettingCallBack() {
        startActivityForResult(new Intent(mContext, GestureLockManagerActivity.class), GESTURE_REQUEST);
    }

    private void feedbackCallBack() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    private void aboutUsCallBack() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    private void umengVersionUpdate() {
        // forceUpdate starts a version check; the listener set next turns status codes 0 to 3 into
        // a notification or toast and ignores any other code.
        UmengUpdateAgent.forceUpdate(mContext);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateNotification(mContext, updateResponse);
                        break;
                    case 1: // has no update
                        toShowToast("没有更新");
                        break;
                    case 2: // none wifi
                        toShowToast("没有wifi连接， 只在wifi下更新");
                        break;
                    case 3: // time out
                        toShowToast("连接超时");
                        break;
                }
            }
        });
    }

    private void onOffPush() {
        // The row click flips the checkbox by hand, so box, JPush state and stored flag change
        // together; for example an unchecked box becomes checked, push resumes and true is saved.
        uMengOnEvent("click_push_setting");
        boolean isChecked = !pushBox.isChecked();
        pushBox.setChecked(isChecked);
        if (isChecked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
        spUtil.setBoolean(PUSH_KEY, isChecked);
    }

    private void onOffFWifiMode() {
        // Only the checkbox and the stored flag change; nothing else is applied here.
        boolean isChecked = !wifiBox.isChecked();
        wifiBox.setChecked(isChecked);
        spUtil.setBoolean(WIFI_MODE_KEY, isChecked);
    }

    @Override
    public int getLayout() {
        return R.layout.setting_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("设置");
    }

    @Override
    public void initView() {
        super.initView();
        pushView = findViewById(R.id.setting_push);
        pushBox = (CheckBox) findViewById(R.id.setting_push_box);

        wifiView = findViewById(R.id.setting_wifi_mode);
        wifiBox = (CheckBox) findViewById(R.id.setting_wifi_mode_box);

        gestureView = findViewById(R.id.setting_gesture);

        zanView = findViewById(R.id.setting_zan);

        versionView = findViewById(R.id.setting_version);

        feedbackView = findViewById(R.id.setting_feedback);

        helpView = findViewById(R.id.setting_help);

        aboutUsView = findViewById(R.id.setting_about_us);

        exitView = findViewById(R.id.setting_change_account);
        questionView = findViewById(R.id.setting_question);

        gesture_text = (TextView) findViewById(R.id.setting_gesture_text);

        editPasswordView = findViewById(R.id.edit_password);
        switchAccountView = findViewById(R.id.switch_account);
        // 默认不显示切换账号功能
        switchAccountView.setVisibility(View.GONE);

        pushView.setOnClickListener(this);
        wifiView.setOnClickListener(this);
        gestureView.setOnClickListener(this);
        zanView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        editPasswordView.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);

        setGuestureText();

        // The stored push flag is applied to JPush on every visit, so push is stopped when the
        // flag was never saved, since it defaults to false.
        spUtil = SharePreferenceUtil.getInstance(mContext);
        boolean isPushChecked = spUtil.getBoolean(PUSH_KEY, false);
        pushBox.setChecked(isPushChecked);
        if (isPushChecked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }

        boolean isWifiMode = spUtil.getBoolean(WIFI_MODE_KEY, false);
        wifiBox.setChecked(isWifiMode);
    }
    /**
     * Reads the gesture lock flag from its own preference file, the same one clearGestureKey
     * resets, and shows the open or closed label.
     */
    private void setGuestureText(){
        sPref = getSharedPreferences("gesture_lock_file", Context.MODE_PRIVATE);
        isGestureOpen = sPref.getBoolean("gesture_key", false);
        if(isGestureOpen == true){
            gesture_text.setText("打开");
        }else{
            gesture_text.setText("关闭");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The label is reread whatever the result code, since the lock may have changed before
        // that screen was left.
        if(GESTURE_REQUEST==requestCode){
            setGuestureText();
        }
    }

    /**
     * Picking the current tenant just closes the dialog. Otherwise the login phone's stored
     * history, a JSON object mapping operator codes to session;data strings, is looked up: an
     * entry such as s1;{...} gives session s1 and push data {...}, which are applied without a new
     * login and followed by a refresh broadcast. With no entry the user is offered the login
     * screen instead.
     */
    @Override
    public void onSubmit(OperatorBean bean) {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(this);
        String history = sp.getString(getWlApplication().getLoginPhone(), "");
        Map<String, String> map = JSON.parseObject(history, new TypeReference<Map<String, String>>() {
        });
        String operatorCode = bean.getCode();
        String currentCode = sp.getString("tenantCode", "");
        // Both codes are trimmed so surrounding spaces do not count as a different operator.
        if (currentCode.trim().equals(operatorCode.trim())) {
            dialog.dismiss();
        } else {
            if (map != null && map.containsKey(operatorCode)) {
                String sessionAndData = map.get(operatorCode);
                String session = sessionAndData.split(";")[0];
                String resultData = sessionAndData.split(";")[1];
                sp.setString("tenantCode", operatorCode);
                PushBean data = JSON.parseObject(resultData, PushBean.class);
                setJpushAlias(data);
                getWlApplication().setSession(session);
                clearGestureKey();
                // The application and HttpUtil both take the new session, so requests after the
                // switch carry it.
                HttpUtil.setToken(session);
                Intent intent = new Intent("refresh");
                sendBroadcast(intent);
                toShowToast("账号已切换");
            } else {
                checkIfSetPassword();
            }
            dialog.dismiss();
        }
    }

    /**
     * Asks whether a password exists and passes the answer to the login screen as isShowPassword;
     * unlike hasPwdListener, the comparison is case-sensitive, so only the exact text true counts.
     */
    private void checkIfSetPassword() {
        // 查看是否设置密码
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/whether_password", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() == 200) {
                    boolean isShowPassword = resultInfo.getData().equals("true");
                    CommonDialog dialog = CommonDialog.getInstance("还未登录过这个账号,是否去登录", "否", "是");
                    dialog.setOnConfirmListener(new CommonDialog.OnCustomerDialogListener() {
                        @Override
                        public void doAction(DialogBean dialogBean) {
                            dialog.dismiss();
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            intent.putExtra("isShowPassword", isShowPassword);
                            startActivity(intent);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "exit_login");
                } else {
                    toShowToast("服务器错误，请稍后再试");
                }
            }
        });
    }

    /**
     * Turns the gesture lock off and empties its pattern with two separate synchronous commits, so
     * setGuestureText then shows it as closed.
     */
    private void clearGestureKey(){
        SharedPreferences sPref = getSharedPreferences("gesture_lock_file", Context.MODE_PRIVATE);
        sPref.edit().putBoolean("gesture_key",false).commit();
        sPref.edit().putString("gesture_pattern_key","").commit();
    }
}
