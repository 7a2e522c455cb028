/*
 * Fetches the agent's performance totals and shows them in three MagicTextView counters registered
 * with a MagicLinearLayout. When a non-null result arrives, each counter gets its value and its
 * vertical window position, and only then is sendScroll called on the layout. The visible window
 * height is stored in a public static field that any class can read.
 */
package com.calrenor.norsatia.ui.user;

import android.graphics.Color;
import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.PerformanceModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.MagicLinearLayout;
import com.calrenor.norsatia.widget.MagicTextView;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;

import java.util.Map;

public class UserAchievementActivity extends BaseActivity {

    private static final String TAG = UserAchievementActivity.class.getSimpleName();

    private MagicLinearLayout mScrollView;

    private MagicTextView rengouView;
    private MagicTextView daofangView;
    private MagicTextView zongView;

    /**
     * Static, so its value is shared by all instances; initContent sets it each time the screen is
     * built.
     */
    public static int mWinheight=0;

    /**
     * Reused buffer for getLocationInWindow, where index 1 holds the y position.
     */
    private int[] location=new int[2];

    @Override
    public int getLayout() {
        return R.layout.user_achievement_layout;
    }

    @Override
    public void initView() {
        super.initView();
        initContent();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        vHead.setBackgroundColor(Color.TRANSPARENT);
        txtTitle.setText("我的业绩");
    }

    private void initContent() {
        Rect fram = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(fram);
        // Height of the window's visible display frame, taken before the views are looked up.
        mWinheight = fram.height();

        mScrollView= (MagicLinearLayout) findViewById(R.id.magic_scroll);

        rengouView= (MagicTextView) findViewById(R.id.rengou_txt);
        daofangView= (MagicTextView) findViewById(R.id.daofang_txt);
        zongView= (MagicTextView) findViewById(R.id.zong_txt);

        // Each counter is registered with the layout before data arrives, so sendScroll later
        // reaches all three.
        mScrollView.AddListener(rengouView);
        mScrollView.AddListener(daofangView);
        mScrollView.AddListener(zongView);

        requestAchievementData();
    }

    private void requestAchievementData(){
        if(!toCheckNetWorkValid()){
            return;
        }

        Map<String,String> paramMap= ObjectUtil.newHashMap();

        HttpUtil.exec("/agent/v1/performance", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if(resultInfo.getStatus()==200){
                    PerformanceModel achievement= JSON.parseObject(resultInfo.getData(),PerformanceModel.class);
                    showResultFromNet(achievement);
                }else{
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
        });
    }

    private void showResultFromNet(PerformanceModel achieve){
        // A null result leaves the counters unset and starts no animation.
        if(achieve!=null){
            rengouView.setValue(achieve.getTotalRenGou());
            daofangView.setValue(achieve.getTotalVisters());
            zongView.setValue(achieve.getTotalCustomers());
            startAnimation();
        }
    }

    private void startAnimation(){
        // Each counter's window y is recorded before sendScroll, so the layout works with current
        // positions.
        onMeasureTxt(rengouView);
        onMeasureTxt(daofangView);
        onMeasureTxt(zongView);
        mScrollView.sendScroll(1, 0);
    }

    private void onMeasureTxt(MagicTextView view){
        view.getLocationInWindow(location);
        view.setLocHeight(location[1]);
    }
}
