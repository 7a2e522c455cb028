package com.calrenor.norsatia.ui.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.helper.ShareHelper;
import com.calrenor.norsatia.model.MessageModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.FileUtils;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the message list for one category, given as msgtype in the starting intent, and handles
 * sharing a single message.
 */
public class MessageActivity extends BaseActivity {
    private int msgtype;
    private Long msgId;
    private int msgNo;
    private Map<String,Object> paras;
    @Override
    public int getLayout() {
        return R.layout.message_layout;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // msgtype stays 0 when the extra is absent. A type outside 1–4 leaves the title
            // unchanged, but the fragment is still created with that type.
            msgtype = intent.getExtras().getInt("msgtype", 0);
        }
        switch (msgtype){
            case 1:txtTitle.setText("系统消息");break;
            case 2:txtTitle.setText("楼盘消息");break;
            case 3:txtTitle.setText("客户消息");break;
            case 4:txtTitle.setText("佣金消息");break;

            default:break;
        }
        SystemMessageFragment fragment = SystemMessageFragment.newInstance(msgtype);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, fragment);
        transaction.commit();

    }

    @Override
    public void onClickListener(View view) {
        switch (view.getId()){
            case R.id.imgLeft:
                finish();
                break;
            case R.id.imgShare:
                // Expects the share button's tag to hold the MessageModel of its row.
                MessageModel item = (MessageModel) view.getTag();
                showShareDailog(item);
                break;

                default:break;
        }
    }
    /**
     * Writes the launcher icon as a quality-100 JPEG only when no file exists at the path. An
     * IOException is only printed, and the path is returned either way.
     */
    private String getIconPath() {
        String path = FileUtils.getIconPath(this);
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                    Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    pic.compress(Bitmap.CompressFormat.JPEG,100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;

    }
    private void showShareDailog(MessageModel info) {
        // Stored so shareReward, which runs later from the share callback, knows which message was
        // shared.
        msgId = info.getId();
        OneKeyShareCallback sharebacklistener = new OneKeyShareCallback();
        //如果等于2和3直接弹出微信
        if(info.getMsgType() == 2||info.getMsgType() == 3){
            Platform.ShareParams sp = new Platform.ShareParams();
            // For types with no prefix in getMsgTypePer, the title is only the common share
            // content.
            sp.setTitle(getMsgTypePer(info.getMsgType()) + ShareHelper.getShareContent());
            sp.setText(getString(R.string.share_url));
            sp.setUrl(getString(R.string.share_url));
            sp.setImageUrl(getString(R.string.logo_url));
            sp.setShareType(1);  //设置分享
            // Only the last setShareType call counts, so SHARE_WEBPAGE is the value sent.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform wechat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
            wechat.setPlatformActionListener(sharebacklistener);
            wechat.share(sp);
        }else{
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 通知栏
         oks.setNotification(R.drawable.icon_launcher, getString(R.string.app_name));
        //分享标题
        oks.setTitle(getMsgTypePer(info.getMsgType()) + ShareHelper.getShareContent());

        // titleUrl是标题的网络链接
        oks.setTitleUrl(getString(R.string.share_url));
        // text是分享文本
        oks.setText(getString(R.string.share_url));
        // 分享网络图片
        oks.setImageUrl(getString(R.string.logo_url));
        // 分享网页
        oks.setUrl(getString(R.string.share_url));
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(getString(R.string.share_url));
        // 设置分享监听器
        oks.setCallback(sharebacklistener);
        // 启动分享GUI
         oks.show(this);
         }
    }
    /**
     * Reports the share outcome to the user with a toast. A completed share may also trigger the
     * share reward request.
     */
    public class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            LogUtil.i("onCancel()===");
            UIUtils.showToast(mContext, "分享取消");
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> data) {
            UIUtils.showToast(mContext, "分享成功");
            // The reward request is sent only when msgId is non-zero. Cancel and error never send
            // it.
            if(msgId!=0){
                shareReward();
            }

        }

        @Override
        public void onError(Platform platform, int action, Throwable arg2) {
            LogUtil.i("onFailure()===");
            UIUtils.showToast(mContext, "分享失败");
        }
    }
    /**
     * Maps a message type to a title prefix and logs the matching analytics event. Several types
     * share one prefix, for example 12, 22 and 23. Unlisted types return "" and log nothing.
     */
    private String getMsgTypePer(int msgtype){
        String pername = "";
        switch (msgtype){
            case 3:
                pername = "Hi，我又增加一位好友！";
                uMengOnEvent("click_friend_regist_Share_");
                break;
            case 10:
            case 17:
                uMengOnEvent("click_pushclient_Share");
                pername= "哈哈，我又推荐了一位客户！";
                break;
            case 11:
            case 18:
                uMengOnEvent("click_visit_Share");
                pername= "Ta有到访，我拿奖金！";
                break;
            case 12:
            case 22:
            case 23:
                uMengOnEvent("click_buy_Share");
                pername= "吼吼，认购成功喽，赚到手软！";
                break;
            case 13:
                uMengOnEvent("click_yiji_Share");
                pername= "瞧，我的好友有认购，又捡钱啦！";
                break;
            case 14:
                uMengOnEvent("click_erji_Share");
                pername= "Ta的朋友有认购我也赚，不看后悔！";
                break;
            case 15:
                uMengOnEvent("click_daikan_Share");
                pername= "我又有客户到访，你呢？";
                break;
            case 45:
                uMengOnEvent("click_regist_Share_");
                pername= "俺注册成功啦，参与即有奖！";
                break;
        }
        return pername;
    }

    /**
     * 分享奖励
     */
    private void shareReward(){
        Map<String,String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("id",""+msgId);
        // The reply is not acted on, so a failed reward request is invisible to the user.
        HttpUtil.exec("/message/v1/share_message", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                if (resultInfo.getStatus() == 200) {
                }
            }
        });
    }

}
