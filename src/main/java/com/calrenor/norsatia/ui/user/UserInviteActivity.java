/*
 * Offers several ways to share an invitation that carries the user's invite code. The address-book
 * entry opens ContactsFriendActivity, and the four social entries fill a ShareSDK web-page share
 * and send it through the matching platform. Share results come back through a listener that posts
 * delayed messages to a Handler, which turns each code into a toast.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.FileUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * <br>类名称：UserInviteActivity
 * <br>类描述：邀请好友
 */
public class UserInviteActivity extends BaseActivity {

	private static final String TAG = "UserInviteActivity";
	private View inviteContact,inviteWeixin,inviteFriend,inviteQQ,inviteQzone;
	
	@Override
	public void onClickListener(View view) {
		super.onClickListener(view);
	}

	@Override
	public int getLayout() {
		return R.layout.user_invite_layout;
	}
	
	@Override
	public void initTitle() {
		super.initTitle();
		txtTitle.setText("邀请好友");
	}
	
	@Override
	public void initView() {
		super.initView();
		inviteContact = findViewById(R.id.invite_contact);
		inviteWeixin = findViewById(R.id.invite_weixin);
		inviteFriend = findViewById(R.id.invite_friend);
		inviteQQ = findViewById(R.id.invite_qq);
		inviteQzone = findViewById(R.id.invite_qzone);
		
		inviteContact.setOnClickListener(shareListener);
		inviteWeixin.setOnClickListener(shareListener);
		inviteFriend.setOnClickListener(shareListener);
		inviteQQ.setOnClickListener(shareListener);
		inviteQzone.setOnClickListener(shareListener);
	}

	/**
	 * One listener serves all five entries, and the share text is built on every click before the
	 * id is checked. The invite code comes from the intent extra, or from the "regCode" preference
	 * saved by the friend list screen when the extra is absent, with an empty string as the
	 * default.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			String tenantCode = SharePreferenceUtil.getInstance(mContext).getString("tenantCode", "");
			Platform.ShareParams sp = new Platform.ShareParams();
		 	String regCode = getIntent().getStringExtra("regCode");
		 	if(regCode == null){
		 	//未随Intent传入时从本地保存的值读取
		 		SharePreferenceUtil spu = SharePreferenceUtil.getInstance(mContext);
		 		regCode= spu.getString("regCode", "");
		 	}
			sp.setTitle(getString(R.string.app_name));
			sp.setText("我在玩"+getString(R.string.app_name)+"App，推荐你也装一下，邀请码："+regCode);
			sp.setUrl(getString(R.string.share_url));
			sp.setImageUrl(getString(R.string.logo_url));
			sp.setShareType(Platform.SHARE_WEBPAGE);
			// plat stays null for the contact entry and for unknown ids, so no share is sent for
			// them.
			Platform plat=null;
		 	switch(v.getId()){
		 		case R.id.invite_contact:
		 			uMengOnEvent("click_address_friends");
		 			Intent intent = new Intent(mContext,ContactsFriendActivity.class);
		 			startActivity(intent);
		 			break;
		 		case R.id.invite_weixin:
		 			uMengOnEvent("click_chat_friends");
		 			plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
		 			break;
		 		case R.id.invite_friend:
		 			uMengOnEvent("click_chat_friends");
		 			// Moments uses the full invite text as its title instead of the app name.
		 			sp.setTitle("我在玩"+getString(R.string.app_name)+"App，推荐你也装一下，邀请码："+regCode);
		 			plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
		 			break;
		 		case R.id.invite_qq:
		 			uMengOnEvent("click_qq_friends");
		 			// The QQ and QZone entries also get the share URL as the title link.
		 			sp.setTitleUrl(getString(R.string.share_url));
		 			plat = ShareSDK.getPlatform(mContext, QQ.NAME);
		 			break;
		 		case R.id.invite_qzone:
		 			uMengOnEvent("click_qq_space");
		 			sp.setTitleUrl(getString(R.string.share_url));
		 			plat = ShareSDK.getPlatform(mContext, QZone.NAME);
		 			break;
		 		default:
		 			break;
		 	}
		 	if(plat!=null){
		 		
		 		// The listener is set before share so each outcome is reported. Error, complete
		 		// and cancel post codes 1, 2 and 3, each delayed one second, and the handler maps
		 		// them to failure, success and cancel toasts.
		 		plat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						arg2.printStackTrace();
						LogUtil.i("UserInviteActivity", "Platform : " + arg0.toString() + ", arg1 : " + arg1 + ", arg2 : " + arg2);
						handler.sendEmptyMessageDelayed(1, 1000);
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						LogUtil.i("UserInviteActivity", "success");
						handler.sendEmptyMessageDelayed(2, 1000);
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						LogUtil.i("UserInviteActivity", "cancel");
						handler.sendEmptyMessageDelayed(3, 1000);
					}
				});
		 		plat.share(sp);
		 	}
		}
	};
	
	//生成本地图标文件
	private String getIconPath() {
		String path = FileUtils.getIconPath(this);
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity and
	 * shows its toasts there; codes other than 1 to 3 are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				toShowToast("分享失败");
				break;
			case 2:
				toShowToast("分享成功");
				break;
			case 3:
				toShowToast("分享取消");
				break;
			}
		};
	};
	
}
