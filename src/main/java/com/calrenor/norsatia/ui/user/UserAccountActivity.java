/*
 * Shows the user's straw and grain balances, passed in as intent extras, and lets the user turn
 * straw into grain and ask to withdraw grain to a bound bank card. Two text watchers preview each
 * conversion while the user types. The card list is fetched again on every onResume, and whether
 * it is empty decides if the withdraw button opens the card picker dialog or a prompt to bind a
 * card. A successful server reply comes back as a PurseModel, which refreshes the shown balances
 * and the grain field used as the withdraw limit, and then clears both inputs.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.BindCardsDialog;
import com.calrenor.norsatia.dialog.IphoneDailog;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.CardModel;
import com.calrenor.norsatia.model.PurseModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;
import java.util.Map;

public class UserAccountActivity extends BaseActivity {

    private static final String TAG = UserAccountActivity.class.getSimpleName();

    /**
     * Intent extra keys read by initExtra; a missing extra yields 0.
     */
    public static final String STRAW_KEY = "straw";
    public static final String GRAIN_KEY = "grain";
    public static final String GRAIN_ALL_KEY = "grain_all";

    /**
     * straw and grainAll only fill the labels at start, while grain is also the upper limit
     * checked by grain2RmbCommit and is refreshed after each successful conversion.
     */
    private int straw;
    private int grain;
    private int grainAll;

    /**
     * Filled by cardStatus; it stays null until the first successful reply, and grain2RmbCommit
     * treats null or empty as no card bound.
     */
    private List<CardModel> listCards;

    private TextView curStrawView;
    private TextView curGrainView;
    private TextView curGrainAllView;

    private EditText changeStrawView;
    private TextView resultGrainView;

    private EditText changeGrainView;
    private TextView resultRmbView;

    private Button confirmCommit;
    private Button applyCommit;

    private TextWatcher strawTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a non-empty, all-digit string is parsed, so an empty field leaves the preview
            // unchanged; a value too large for long throws NumberFormatException, which shows a
            // toast and resets both inputs.
            if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
                long count;
                try{
                    count=Long.valueOf(s.toString());
                }catch(NumberFormatException e){
                    toShowToast("非法数字");
                    cleanInputArea();
                    return;
                }
                // 100 straw give 1 grain: input 300 shows "3", while 250 or 50 blank the preview
                // because they are not whole multiples of 100.
                if(count>=100&&count<Long.MAX_VALUE&&count%100==0){
                    resultGrainView.setText(""+count/100);
                }else{
                    resultGrainView.setText("");
                }
            }
        }
    };

    private TextWatcher grainTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The withdraw preview mirrors the grain amount one to one: "150" shows "150", while
            // "0", empty or non-digit text shows "0".
            if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
                long count;
                try{
                    count=Long.valueOf(s.toString());
                }catch(NumberFormatException e){
                    toShowToast("非法数字");
                    cleanInputArea();
                    return;
                }
                if(count>0&&count<Long.MAX_VALUE){
                    resultRmbView.setText(""+count);
                }else{
                    resultRmbView.setText("0");
                }
            }else{
                resultRmbView.setText("0");
            }
        }
    };

    @Override
    public void onClickListener(View view) {
        // Buttons are told apart by view id, and any other id goes to the base class handler.
        int key=view.getId();
        switch(key){
            case R.id.imgRight:
                uMengOnEvent("click_exchange_detail");
                toConvertDetailActivity();
                break;
            case R.id.account_s2g_commit:
                uMengOnEvent("click_exchange");
                straw2GrainCommit();
                break;
            case R.id.account_g2r_commit:
                uMengOnEvent("click_withdraw");
                grain2RmbCommit();
                break;
            default:
                super.onClickListener(view);
                break;
        }
    }

    private void toConvertDetailActivity() {
        Intent intent=new Intent(this,ConvertDetailActivity.class);
        // The detail screen gets its label through the "type" extra.
        intent.putExtra("type", "收入明细");
        startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.user_account_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // initExtra must run before initContent, because initContent writes the extra values into
        // the balance labels.
        initExtra();
        initContent();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("我的钱包");
        imgRight.setImageResource(R.drawable.ic_title_detail);
        imgRight.setVisibility(View.VISIBLE);
    }

    private void initExtra() {
        Intent intent=getIntent();
        straw=intent.getIntExtra(STRAW_KEY, 0);
        grain=intent.getIntExtra(GRAIN_KEY, 0);
        grainAll=intent.getIntExtra(GRAIN_ALL_KEY, 0);
    }

    private void initContent() {
        curStrawView= (TextView) findViewById(R.id.account_maijie_txt);
        curGrainView= (TextView) findViewById(R.id.account_maili_txt);
        curGrainAllView= (TextView) findViewById(R.id.account_maili_all_txt);
        curGrainAllView.setText(""+grainAll);
        curStrawView.setText(""+straw);
        curGrainView.setText(""+grain);

        changeStrawView= (EditText) findViewById(R.id.account_straw_exchange_et);
        resultGrainView= (TextView) findViewById(R.id.account_grain_et);
        confirmCommit= (Button) findViewById(R.id.account_s2g_commit);
        // The activity itself is the click listener, so these buttons reach onClickListener.
        confirmCommit.setOnClickListener(this);
        changeStrawView.addTextChangedListener(strawTextWatcher);

        changeGrainView= (EditText) findViewById(R.id.account_grain_exchange_et);
        resultRmbView= (TextView) findViewById(R.id.account_rmb_et);
        applyCommit= (Button) findViewById(R.id.account_g2r_commit);
        applyCommit.setOnClickListener(this);
        changeGrainView.addTextChangedListener(grainTextWatcher);
    }

    /**
     * 查询是否已经绑定银行卡
     *
     */
    private void cardStatus(){
        if(!toCheckNetWorkValid()){
            return;
        }

        Map<String,String> paramMap= ObjectUtil.newHashMap();

        HttpUtil.exec("/agent/v1/card_status", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // The button label reflects whether at least one card came back, and listCards
                // keeps that list for grain2RmbCommit.
                if (resultInfo.getStatus()==200) {
                    listCards = JSON.parseArray(resultInfo.getData(), CardModel.class);

                    if(listCards!=null&&listCards.size()>0){
                        applyCommit.setText("申请兑换");
                    }else{
                        applyCommit.setText("绑定提现账号");
                    }

                } else {
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on each resume picks up a card bound in AccountCardManager once the user
        // returns here.
        cardStatus();
    }

    /**
     * 购粮提交
     */
    private void straw2GrainCommit(){
        if(!toCheckNetWorkValid()){
            return;
        }

        // Checks run in order: empty, zero, above balance, not a multiple of 100.
        String input=changeStrawView.getText().toString();
        if(TextUtils.isEmpty(input)){
            toShowToast("请输入要兑换的铜钱数");
        }else{
            long count=Long.valueOf(input);
                LogUtil.i(TAG, "铜钱数：" + count);
            // The balance is read from the label, which updateStrawArea keeps current; with a
            // balance of 250, input 300 fails the balance check, while 200 is sent.
            int remain=Integer.valueOf(curStrawView.getText().toString());
            if(count==0){
                toShowToast("兑换铜钱数必须大于0");
            }else if(count>remain){
                toShowToast("输入数额超过可兑换铜钱");
            }else if(count%100!=0){
                toShowToast("兑换铜钱只能是100的整数倍哟");
            }else{
                Map<String,String> paramMap= ObjectUtil.newHashMap();
                // The raw input string is sent as typed.
                paramMap.put("straw",input);

                HttpUtil.exec("/agent/v1/straw_to_grain", paramMap, new RequestListener() {
                    @Override
                    public void requestCallback(RequestResultBean resultInfo) {
                        if (resultInfo.getStatus()==200) {
                            PurseModel purse = JSON.parseObject(resultInfo.getData(), PurseModel.class);
                            updateStrawArea(purse);
                        } else {
                            toShowToast(resultInfo.getErrorMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * 提现提交
     */
    private void grain2RmbCommit(){
        // With no cards known, the bind prompt is shown instead of any amount check.
        if(listCards!=null&&listCards.size()>0){
            if(!toCheckNetWorkValid()){
                return;
            }

            String input=changeGrainView.getText().toString();
            if(TextUtils.isEmpty(input)){
                toShowToast("请输入要兑换的元宝数");
            }else{
                long count=Long.valueOf(input);
                LogUtil.i(TAG, "元宝数：" + count);

                if(count==0){
                    toShowToast("兑换元宝数必须大于0");
                }else if(count>grain){
                    toShowToast("输入数额超过可兑换元宝");
                }else if(count<100){
                    toShowToast("元宝最少需100，才能兑换人民币哟");
                }else{
                    // The dialog gets the card list and the typed amount, and its callback passes
                    // the resulting purse to updateGrainArea.
                    BindCardsDialog dialog=BindCardsDialog.newInstance(listCards,input);
                    dialog.setOnItemClickCallBack(new BindCardsDialog.OnItemClickCallBack() {
                        @Override
                        public void onItemClick(PurseModel purse) {
                            updateGrainArea(purse);
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"grainconvertdialog");
                }
            }
        }else{
            IphoneDailog dialog=IphoneDailog.newInstance(true, "友情提示！", "您还未绑定银行卡，请问是否绑定？", "立刻绑定", true, "暂不绑定");
            dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
                @Override
                public void OnBtnClickCallback(View v) {
                        // The confirm button opens the card manager; onResume then refreshes
                        // listCards when the user comes back.
                        Intent intent = new Intent(mContext, AccountCardManager.class);
                    startActivity(intent);
                }
            });
            dialog.show(getSupportFragmentManager(),"card bind");
        }
    }

    /**
     * Posts the grain amount and the chosen card id as strings; on success the grain balance is
     * refreshed, otherwise the server's error text is shown through AndroidUtils with mContext.
     */
    private void requestGrainConvert(long cardId,String inputGrain) {
        Map<String,String> paramMap=ObjectUtil.newHashMap();
        paramMap.put("grain", inputGrain);
        paramMap.put("agentBankId",""+cardId);

        HttpUtil.exec("/agent/v1/grain_to_money", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() == 200) {
                    PurseModel purse = JSON.parseObject(resultInfo.getData(), PurseModel.class);
                    updateGrainArea(purse);
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
            }
        });
    }

    private void updateStrawArea(PurseModel purse) {
        // The toast appears even when the reply parses to null; labels and inputs change only for
        // a non-null purse.
        toShowToast("兑换成功");
        if(purse!=null){
            curStrawView.setText(""+purse.getStraw());
            curGrainView.setText(""+purse.getGrain());
            // Keeping grain in step lets the withdraw limit match the new balance without a
            // reload.
            grain=purse.getGrain();
            cleanInputArea();
        }
    }

    private void updateGrainArea(PurseModel purse) {
        // A null purse leaves balances and inputs as they were, with no toast.
        if(purse!=null){
            toShowToast("兑换成功");
            curGrainView.setText(""+purse.getGrain());
            this.grain=purse.getGrain();
            cleanInputArea();
        }
    }

    /**
     * Setting the texts fires both watchers: the straw watcher ignores empty text, so its preview
     * stays "0", and the grain watcher itself sets "0".
     */
    private void cleanInputArea() {
        changeStrawView.setText("");
        changeGrainView.setText("");
        resultGrainView.setText("0");
        resultRmbView.setText("0");
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK whenever the user leaves by back, whether or not a
        // conversion happened.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
