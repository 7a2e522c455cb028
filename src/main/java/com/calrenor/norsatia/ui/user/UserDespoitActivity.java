/*
 * Runs the wallet screen. It shows straw and grain balances received through the intent, and
 * exchanges straw for grain via "/agent/v1/straw_to_grain". It also gates cash withdrawal on
 * real-name authentication and card binding. Clicks on the two detail labels and two buttons are
 * routed by view id in onClickListener. Withdrawal reads authStatus and binding, then either opens
 * the withdrawal page or sends the user to authenticate or bind a card. onActivityResult continues
 * that flow when those pages return, and requestUser reloads the profile after card binding to
 * refresh the status fields.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.PurseModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;

/**
 * wallet activity
 * <p>function:<p>
 * 1.exchange straw for grain
 * 2.apply for cash withdrawal
 */
public class UserDespoitActivity extends BaseActivity {

    private TextView udStrawView;
    private TextView udGrainView;
    private EditText udInputStrawView;
    private Button udSTGView;
    private Button udApplyView;
    private TextView ll_detailView;
    private TextView rl_detailView;

    /**
     * Values as branched on in toDespoitPage: 1 under review, 2 passed, -1 failed, any other value
     * not yet authenticated.
     */
    private int authStatus;
    /**
     * 1 bound, 2 under review, anything else unbound.
     */
    private int binding;

    /**
     * Intent extra keys the caller fills; a missing extra reads as 0, which toDespoitPage treats
     * as not authenticated.
     */
    public static final String AUTH_STATUS = "authStatus";
    public static final String BINDING = "binding";

    private int straw;
    private int grain;

    public static final String STRAW_KEY = "straw";
    public static final String GRAIN_KEY = "grain";
    public static final String INCOME_DETAIL = "收入明细";
    public static final String PAY_OUT_DETAIL = "支出明细";

    /**
     * Request codes that let onActivityResult tell the returning auth page from the card page.
     */
    private static final int AUTH_ACCOUNT_NAME = 0x01;//去认证
    private static final int BIND_CARD = 0x02;//去绑定

    @Override
    public int getLayout() {
        return R.layout.user_despoit_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("我的钱包");
        imgRight.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();

        udStrawView = (TextView) UIUtils.findView(mContext, R.id.ud_straw);
        udGrainView = (TextView) UIUtils.findView(mContext, R.id.ud_grain);
        udInputStrawView = (EditText) UIUtils.findView(mContext, R.id.ud_straw_a);
        udSTGView = (Button) UIUtils.findView(mContext, R.id.ud_stg);
        udApplyView = (Button) UIUtils.findView(mContext, R.id.ud_exchange);
        ll_detailView = (TextView) UIUtils.findView(mContext, R.id.ll_detail);
        ll_detailView.setVisibility(View.VISIBLE);
        rl_detailView = (TextView) UIUtils.findView(mContext, R.id.rl_detail);
        rl_detailView.setVisibility(View.VISIBLE);

        // These clicks arrive in onClickListener below, which switches on the view id.
        udSTGView.setOnClickListener(this);
        udApplyView.setOnClickListener(this);
        ll_detailView.setOnClickListener(this);
        rl_detailView.setOnClickListener(this);

        Intent intent = getIntent();
        straw = intent.getIntExtra(STRAW_KEY, 0);
        grain = intent.getIntExtra(GRAIN_KEY, 0);
        authStatus = intent.getIntExtra(AUTH_STATUS, 0);
        binding = intent.getIntExtra(BINDING, 0);

        // The balances are shown as plain integers; straw2GrainCommit parses udStrawView back as
        // the current straw balance.
        udStrawView.setText(straw + "");
        udGrainView.setText(grain + "");

    }

    @Override
    public void onClickListener(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.ll_detail:
                toConvertDetailActivity(INCOME_DETAIL);
                break;
            case R.id.rl_detail:
                toConvertDetailActivity(PAY_OUT_DETAIL);
                break;
            case R.id.ud_stg:
                straw2GrainCommit();
                break;
            case R.id.ud_exchange:
                toDespoitPage();
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }

    /**
     * 申请提现的时候执行的逻辑：
     * -- 第一步，实名认证，显示认证中，认证成功，如果失败，返回用户实名认证页面
     * -- 第二步，绑定银行卡，显示绑定中，绑定完成，如果失败，跳到绑定银行卡的页面
     * -- 第三步，绑定完成之后就可以提现了
     */
    private void toDespoitPage() {

        if (authStatus == 1) {
        //实名认证验证中
            toShowToast("实名认证验证中");
            return;
        }else if (authStatus == 2) {

            if (binding == 1) {
                applyCash();
            } else if (binding == 2) {
            //绑定中
                toShowToast("银行卡绑定审核中");
                return;
            } else {
                bindCard();
            }
        } else if (authStatus == -1) {
        //审核失败
            toShowToast("实名认证失败，请重新认证");
            toAuthPage();
        } else {
            // Status 0 or any value not listed above sends the user to authenticate.
            toAuthPage();
        }

    }
/**
 * 申请提现，进入申请页面
 */
    private void applyCash() {

        Intent intent = new Intent(mContext, DespoitActivity.class);
        // Grain is passed as the displayed text, a String, so the receiving page must read this
        // extra as a string, not an int.
        intent.putExtra(GRAIN_KEY, udGrainView.getText().toString());
        startActivity(intent);
    }

    /**
     * 申请绑定银行卡，进入银行卡管理页面
     */
    private void bindCard() {
        Intent intent = new Intent(mContext, AccountCardManager.class);
        startActivityForResult(intent,BIND_CARD);
    }

    /**
     * 申请实名认证
     */
    private void toAuthPage() {

        Intent intent = new Intent(mContext, UserAuthorActivity.class);
        startActivityForResult(intent,AUTH_ACCOUNT_NAME);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only authStatus is reread from the application's user info; binding keeps the value from
        // the intent or the last requestUser.
        authStatus = getWlApplication().getUserInfo().getAuthStatus();

        // After the auth page returns: a bound card goes straight to withdrawal, a card under
        // review does nothing, and an unbound card opens card binding unless the auth page was
        // cancelled.
        if (requestCode == AUTH_ACCOUNT_NAME){
            if (binding == 1){
                applyCash();
            }else if (binding == 2){
            }else if (resultCode != RESULT_CANCELED){
                bindCard();
            }
        }else if (requestCode == BIND_CARD){
            // Card binding may have changed the binding status, so the profile is fetched again to
            // refresh it.
            requestUser();

        }

    }
    @Override
    public void requestUser() {
        // Offline, the refresh is skipped without any message.
        if (!toCheckNetWorkValid()) {
            return;
        }
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/personal_details", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                if (resultInfo.getStatus() == 200) {

                    String data = resultInfo.getData();

                    // The raw JSON is cached and the parsed user replaces the application-wide
                    // user info, so other screens see the new status.
                    FileCacheManager.getInstance(mContext).putJsonString("user_info_key", data);

                    UserModel userInfo = JSON.parseObject(data, UserModel.class);


                    getWlApplication().setUserInfo(userInfo);
                    straw = userInfo.getStraw();
                    grain = userInfo.getGrain();
                    authStatus = userInfo.getAuthStatus();
                    binding = userInfo.getBinding();
                    update(userInfo);

                }
            }
        });
    }
    /**
     * The Chinese label itself is passed as the "type" extra, choosing income or expense details.
     */
    private void toConvertDetailActivity(String type) {

        Intent intent = new Intent(this, ConvertDetailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void straw2GrainCommit() {

        if (!toCheckNetWorkValid()) {
            return;
        }

        String inputStr = udInputStrawView.getText().toString();
        // Checks run in order: empty, not an int, zero, above balance, not a multiple of 100. With
        // a balance of 250, input 300 fails the balance check; input 150 fails the multiple-of-100
        // check.
        if (TextUtils.isEmpty(inputStr)) {
            toShowToast("请输入要兑换的铜钱数");
            return;
        }
        // The field takes digits only, so text that Integer.valueOf refuses is past the int range,
        // more than any balance.
        int inputStraw;
        try {
            inputStraw = Integer.valueOf(inputStr);
        } catch (NumberFormatException e) {
            toShowToast("输入数额超过可兑换铜钱");
            return;
        }
        // The balance comes from the displayed text, which updateStrawArea rewrites after each
        // successful exchange.
        int existStraw = Integer.valueOf(udStrawView.getText().toString());
        if (inputStraw == 0) {
            toShowToast("兑换铜钱数必须大于0");
            return;
        }else if (inputStraw > existStraw) {
            toShowToast("输入数额超过可兑换铜钱");
            return;
        }else if (inputStraw % 100 != 0) {
            toShowToast("兑换铜钱只能是100的整数倍哟");
            return;
        }

        Map<String, String> paramMap = ObjectUtil.newHashMap();
        // The raw text is sent rather than the parsed number, so leading zeros reach the server as
        // typed.
        paramMap.put("straw", inputStr);
        HttpUtil.exec("/agent/v1/straw_to_grain", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                if (resultInfo.getStatus() == 200) {
                    PurseModel purseModel = JSON.parseObject(resultInfo.getData(), PurseModel.class);
                    updateStrawArea(purseModel);
                } else {
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
        });
    }

    private void updateStrawArea(PurseModel model) {
        // The success toast shows even when the response has no data; in that case the balances
        // and input are left unchanged.
        toShowToast("兑换成功");
        if (model == null) {
            return;
        }
        udStrawView.setText(model.getStraw() + "");
        udGrainView.setText(model.getGrain() + "");

        // Clearing the input stops the same amount from being submitted again with one tap.
        cleanInputArea();
    }

    private void cleanInputArea() {
        udInputStrawView.setText("");
    }

}
