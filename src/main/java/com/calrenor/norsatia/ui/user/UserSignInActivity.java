/*
 * Runs the daily sign-in page. Each resume reads the sign-in state from the server, and the
 * sign-in button posts a sign-in and redraws from that reply. Both replies go through
 * updateSignInView, which fills the seven-day grid, enables the button only while today is
 * unsigned, and copies the straw and grain balances into fields and into the application's user
 * info. The exchange icon opens the deposit page with those balances plus the user's auth and
 * binding values.
 */
package com.calrenor.norsatia.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.WeekDetail;
import com.calrenor.norsatia.model.SignModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.FormateUtils;
import com.calrenor.norsatia.widget.SignInGridView;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserSignInActivity extends BaseActivity {
    private static final String TAG=UserSignInActivity.class.getSimpleName();
    private SignInGridView gridView;
    private ImageView commitButton;
    /**
     * Starts as an empty model so that writeSignIn can test it before the first read returns; each
     * sign_read reply replaces it, but the sign_write reply does not.
     */
    private SignModel signModel=new SignModel();
    private SignInAdapter adapter;
    private TextView grainView;
    private TextView strawView;
    private ImageView  exchangeView;
    /**
     * Sent as a sticky broadcast after a successful sign-in, so a receiver registered later still
     * gets the last one.
     */
    public static final String ACTION_SIGN_IN="com.norsatia.maimaifang.ACTION_SIGN_IN";
    /**
     * Last balances copied in updateSignInView; they are 0 until a reply arrives and are handed to
     * the exchange page.
     */
    private int straw;
    private int grain;
    
    @Override
    public void onClickListener(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.sign_in_exchange:
                toExchangePage();
                break;
            case R.id.sign_in_btn:
                writeSignIn();
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }
    private void toExchangePage(){
        Intent intent = new Intent(mContext, UserDespoitActivity.class);
        intent.putExtra("straw",straw);
        intent.putExtra("grain",grain);
        UserModel userInfo=getWlApplication().getUserInfo();
        // With no cached user info, 0 is sent for both authStatus and binding.
        intent.putExtra("authStatus",userInfo!=null?userInfo.getAuthStatus():0);
        intent.putExtra("binding",userInfo!=null?userInfo.getBinding():0);
        startActivity(intent);
    }
    
    private void writeSignIn(){
        // Refuses a second sign-in from the last read state, without asking the server.
        if (signModel != null && signModel.isFlag()) {
            toShowToast("您今天已经签过到了");
            return;
        }
        
        if(!toCheckNetWorkValid()){
            return ;
        }
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/sign_write",paramMap,new RequestListener(){

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // Closes the progress dialog that is opened after exec below.
                dismisssProgressDialog();
                if (resultInfo.getStatus() == 200) {
                    toShowToast("签到成功");
                    uMengOnEvent("click_sign_in");

                    SignModel data=JSON.parseObject(resultInfo.getData(),SignModel.class);
                    updateSignInView(data);
                    // Sent only after the view has been redrawn from the sign-in reply.
                    sendStickyBroadcast(new Intent(ACTION_SIGN_IN));
                } else {
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
            
        });
        showProgressDialog("正在提交...");
    }
    
    
    
    @Override
    public int getLayout() {
        return R.layout.user_signin_layout;
    }
    
    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("每日签到");
    }

    @Override
    public void initView() {
        super.initView();
        gridView = (SignInGridView) findViewById(R.id.grid);
        commitButton = (ImageView) findViewById(R.id.sign_in_btn);
        commitButton.setOnClickListener(this);
        // With no model, the adapter shows seven placeholder days, all with the copper02 image,
        // until the first read arrives.
        adapter=new SignInAdapter(null);
        gridView.setAdapter(adapter);
        // The grid only displays progress; signing in goes through the button.
        gridView.setEnabled(false);
        
        grainView=(TextView) findViewById(R.id.sign_in_bao);
        strawView=(TextView) findViewById(R.id.sign_in_tong);
        
        exchangeView=(ImageView) findViewById(R.id.sign_in_exchange);
        exchangeView.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reads on every resume, so coming back from the exchange page refreshes the balances and
        // the grid.
        readSignModel();
    }
    
    
    private void readSignModel(){
        if(!toCheckNetWorkValid()){
            return ;
        }
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/sign_read",paramMap,new RequestListener(){

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                dismisssProgressDialog();
                if (resultInfo.getStatus() == 200) {
                    signModel=JSON.parseObject(resultInfo.getData(),SignModel.class);
                    LogUtil.i(TAG,"SignModel : "+signModel);
                    updateSignInView(signModel);
                } else {
                    toShowToast(resultInfo.getErrorMsg());
                }
                
            }
            
        });
        showProgressDialog("正在加载");
    }

    @SuppressLint("ResourceAsColor")
    private void updateSignInView(SignModel obj){
        if(obj!=null){
            if(adapter!=null){
                adapter.updateAdapter(obj);
            }
            if(obj.isFlag()){
                commitButton.setEnabled(false);
            }else{
                commitButton.setEnabled(true);
            }
            
            this.straw=obj.getStraw();
            this.grain=obj.getGrain();
            // Both balances are formatted by formatAddMoney with the argument 4.
            strawView.setText(FormateUtils.getInstance().formatAddMoney(obj.getStraw(),4));
            grainView.setText(FormateUtils.getInstance().formatAddMoney(obj.getGrain(),4));
            
            //同步账户信息
            UserModel model=getWlApplication().getUserInfo();
            // Keeps the application's cached user info in step with the reply, so other pages that
            // read it see the new balances.
            if(model!=null){
                model.setGrain(obj.getGrain());
                model.setStraw(obj.getStraw());
            }
        }
    }
    
    /**
     * Holds seven WeekDetail rows with day numbers 1 to 7; getDay1 to getDay7 fill the first
     * argument of each row on every update.
     */
    final class SignInAdapter extends BaseAdapter {
        private List<WeekDetail> list;
        private SignModel data;
        public SignInAdapter(SignModel data) {
            this.data=data;
            list = new ArrayList<WeekDetail>();
            WeekDetail edt = new WeekDetail(0, 0, 1);
            list.add(edt);
            edt = new WeekDetail(0, 0, 2);
            list.add(edt);
            edt = new WeekDetail(0, 0, 3);
            list.add(edt);

            edt = new WeekDetail(0, 0, 4);
            list.add(edt);
            edt = new WeekDetail(0, 0, 5);
            list.add(edt);
            edt = new WeekDetail(0, 0, 6);
            list.add(edt);
            edt = new WeekDetail(0, 0, 7);
            list.add(edt);
        }
        
        /**
         * A null model keeps the old rows but clears data, so getView then draws every day as
         * unsigned.
         */
        public void updateAdapter(SignModel data){
            this.data=data;
            if(data!=null){
                list = new ArrayList<WeekDetail>();
                WeekDetail edt = new WeekDetail(data.getDay1(), 0, 1);
                list.add(edt);
                edt = new WeekDetail(data.getDay2(), 0, 2);
                list.add(edt);
                edt = new WeekDetail(data.getDay3(), 0, 3);
                list.add(edt);

                edt = new WeekDetail(data.getDay4(), 0, 4);
                list.add(edt);
                edt = new WeekDetail(data.getDay5(), 0, 5);
                list.add(edt);
                edt = new WeekDetail(data.getDay6(), 0, 6);
                list.add(edt);
                edt = new WeekDetail(data.getDay7(), 0, 7);
                list.add(edt);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return list==null?0:list.size();
        }
        @Override
        public WeekDetail getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view=convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.user_signin_grid_item_layout, parent,false);
                holder = new Holder();
                holder.signInImg = (ImageView) view.findViewById(R.id.sign_in_img);
                holder.signInDay = (TextView) view.findViewById(R.id.sign_in_day);
                holder.signInReward = (TextView) view.findViewById(R.id.sign_in_jiangli);
                holder.signInUnit = (TextView) view.findViewById(R.id.sign_in_jiangli_unit);
                view.setTag(holder);
            } else{
                holder = (Holder) view.getTag();
            }
            // The label comes from the position: position 0 becomes day 1.
            holder.signInDay.setText("第" + (position + 1) + "天");
            holder.signInReward.setText("+"+list.get(position).getBaseScore());
            // copper01 marks signed days and copper02 marks the rest. When today is signed, the
            // first getDays() cells are marked, or all seven when days is 7; days=3 marks
            // positions 0 to 2. When today is unsigned, only the first getDays()-1 cells are
            // marked; days=3 marks positions 0 and 1.
            if(data==null){
                holder.signInImg.setImageResource(R.drawable.checkin_copper02);
            }else if(data.isFlag()){
                if(data.getDays()==7||position<data.getDays()){
                    holder.signInImg.setImageResource(R.drawable.checkin_copper01);
                }else{
                    holder.signInImg.setImageResource(R.drawable.checkin_copper02);
                }
            }else{
                if(position<data.getDays()-1){
                    holder.signInImg.setImageResource(R.drawable.checkin_copper01);
                }else{
                    holder.signInImg.setImageResource(R.drawable.checkin_copper02);
                }
            }
            return view;
        }

    }
    
    /**
     * Keeps one grid cell's views so that getView can reuse them.
     */
    class Holder {
        ImageView signInImg;
        TextView signInDay;
        TextView signInReward;
        TextView signInUnit;
    }

}
