/*
 * Shows the signed-in user's profile page (avatar, nickname, store or invite-code line and three
 * counters) and sends taps on its rows to the related screens. Every load of profile data goes
 * through requestUserInfo, which fetches and caches the profile JSON when online or reads the
 * cached copy when offline, then hands the result to updateUserInfo for the views and the
 * application's store role. It runs on each resume, on a "refresh" or sign-in broadcast, and after
 * several child screens return OK. Changing the avatar goes from the chooser dialog to the camera
 * or gallery, then to CropImageActivity, then to the FLAG_MODIFY_FINISH branch, which shows an
 * oval preview and uploads it. The fields userInfo, bitmap, circleBitmap and the static camera
 * file name are shared across these steps.
 */
package com.calrenor.norsatia.ui.user;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.GetImageTypeDialogFragment;
import com.calrenor.norsatia.dialog.IphoneDailog;
import com.calrenor.norsatia.dialog.UserGuideDialog;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.microshop.IndexActivity;
import com.calrenor.norsatia.ui.settings.SettingActivity;
import com.calrenor.norsatia.util.FormateUtils;
import com.calrenor.norsatia.util.GuideUtils;
import com.calrenor.norsatia.widget.image.ImageHelper;
import com.calrenor.norsatia.widget.image.ImageResult;
import com.calrenor.norsatia.widget.imagecrop.CropImageActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.http.uploadfile.RequestInterface;
import com.norsatia.core.http.uploadfile.RequestResultInfo;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ImageUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements DoRefreshListener so the RefreshReceiver built in onCreate can call doRefresh, which
 * reloads the profile.
 */
public class UserInfoActivity extends BaseActivity implements RefreshReceiver.DoRefreshListener {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    private GuideUtils             guideUtils;
    private UserGuideDialog        guideDialog;
    /**
     * Shows the avatar, either loaded from the profile's headImg URL by updatePhoto or set
     * directly to the oval bitmap after a crop.
     */
    private ImageView              photoView;
    private TextView nameView;
    private TextView storeView;
    private TextView               strawView;
    private TextView               grainView;
    private TextView               dealSuccessView;
    private View                   userAccountView;
    private View                   userAchievementView;
    private View                   userDealSuccessView;
    private View                   userStarView;
    private View                   userFriendView;
    private View                   userShop;
    private View                   userWanShan;
    private View                   userSettingView;
    private BroadcastReceiver      mReceiver;
    /**
     * Last parsed profile; stays null until a request succeeds or a cached copy is read, so the
     * click listeners check it before reading fields.
     */
    private UserModel              userInfo;
    private View           userInviteView;
    private View           userAttachPrompt;
    private View           friendDivider;
    private ImageView      storeEditView;

    /**
     * Request codes whose OK results only reload the profile; they differ from the upload codes 5,
     * 6 and 7 and from the literal 101 used for UserSecureActivity.
     */
    private static final int REQUEST_ACCOUNT = 1001;
    private static final int REQUEST_AGENT_CHANGE = 1002;
    private boolean isFirstLoad = true;
    /**
     * True only between onResume and onPause; updatePhoto checks it so the flow-mode dialog is
     * only shown while the activity is in front.
     */
    private boolean isResumed = false;

    /*****************************
     * 上传相关
     ******************************/
    private static final int FLAG_CHOOSE_IMG    = 5;
    /**
     * Request codes for the gallery pick (5) and the camera (6); both results lead on to the crop
     * screen and then to FLAG_MODIFY_FINISH (7).
     */
    private static final int FLAG_TAKE_PHOTO  = 6;

    /**储存截图的根目录名称*/
    public static final String IMAGE_PATH = "fangdamai";
    /** SD卡 */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /** 本地存储根目录 */
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /** 截图存储目录 */
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/photo");
    private ImageResult  imageResult;
    /**
     * Decoded cropped image; this unshaped bitmap is what uploadUserHeader sends, while
     * circleBitmap is what the views and the stored profile get.
     */
    private Bitmap       bitmap;
    private Bitmap       circleBitmap;

    /**
     * The camera writes to the file named here, and the FLAG_TAKE_PHOTO result rebuilds the same
     * path from it. It must not change between launching the camera and handling its result. Being
     * static, it is shared by every instance of this activity in the process; the saved state keeps
     * it for a process killed while the camera is in front.
     */
    private static String localTempImageFileName = "";

    /**
     * Listens for the "refresh" action; registered in onCreate and unregistered in onDestroy,
     * separately from mReceiver.
     */
    private RefreshReceiver        receiver;
    private static final int FLAG_MODIFY_FINISH = 7;

    public int getLayout() {
        return R.layout.user_info_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("我的");
        imgLeft.setVisibility(View.GONE);
    }

    /**
     * Registers the "refresh" receiver here so it lives exactly as long as the activity, matching
     * the unregisterReceiver call in onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new RefreshReceiver(this);
        IntentFilter filter = new IntentFilter(
                "refresh");
        //注册广播
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name in the saved state under the same key that
        // onRestoreInstanceState reads.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current static value when the key is absent, so a missing entry leaves
        // the name unchanged.
        localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before requestUserInfo because the offline path runs updateUserInfo synchronously,
        // and updatePhoto needs isResumed already true to show its dialog.
        isResumed = true;
        // Reloading on every resume keeps the page current after any child screen closes, whatever
        // its result.
        requestUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void initView() {
        super.initView();
        photoView = (ImageView) findViewById(R.id.user_photo);
        nameView = (TextView) findViewById(R.id.user_name);
        storeView = (TextView) findViewById(R.id.user_store);
        storeEditView = (ImageView) findViewById(R.id.user_store_edit);
        strawView = (TextView) findViewById(R.id.user_maijie_txt);
        grainView = (TextView) findViewById(R.id.user_maili_txt);
        dealSuccessView = (TextView) findViewById(R.id.user_chengjiao_txt);
        userAccountView = findViewById(R.id.user_account);
        userAchievementView = findViewById(R.id.user_achievement);
        userDealSuccessView = findViewById(R.id.user_deal_detail);
        userStarView = findViewById(R.id.user_star);
        userFriendView = findViewById(R.id.user_friend);
        userAttachPrompt = findViewById(R.id.imgAttach);
        userShop = findViewById(R.id.user_shop);
        userWanShan = findViewById(R.id.user_wanshan);
        userSettingView = findViewById(R.id.user_setting);
        friendDivider = findViewById(R.id.user_friend_divider);
        userInviteView = findViewById(R.id.user_invite_friend);
        guideUtils = GuideUtils.getInstance(this);
        guideDialog = UserGuideDialog.getInstance();

        if (!guideUtils.getBoolean("guide_user_key", false)) { // 是否第一次启动

        }

        photoView.setOnClickListener(photoClickListener);
        storeEditView.setOnClickListener(storeEditClickListener);
        userAccountView.setOnClickListener(accountClickListener);
        userAchievementView.setOnClickListener(achievementClickListener);
        userDealSuccessView.setOnClickListener(dealDetailClickListener);
        userStarView.setOnClickListener(starClickListener);
        userFriendView.setOnClickListener(friendClickListener);
        userShop.setOnClickListener(shopClickListener);
        userWanShan.setOnClickListener(wanShanClickListener);
        userSettingView.setOnClickListener(settingClickListener);
        userInviteView.setOnClickListener(inviteClickListener);

        // registerBroadcast does nothing if mReceiver is already set, so calling initView more
        // than once registers the sign-in receiver only once.
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers must be unregistered here; unregisterbroadcast also clears mReceiver so a
        // later registerBroadcast can register again.
        unregisterbroadcast();
        unregisterReceiver(receiver);
    }

    /**
     * Online, the server response is cached under "user_info_key" and parsed; offline, the same
     * key is read back, so the offline page shows the last successful response.
     */
    private void requestUserInfo() {
        // If the cache is empty offline, nothing is updated and the views keep whatever they
        // showed before.
        if (!toCheckNetWorkValid()) {
            String userInfoStr = FileCacheManager.getInstance(mContext).getJsonString("user_info_key");
            if (!TextUtils.isEmpty(userInfoStr)) {
                userInfo = JSON.parseObject(userInfoStr, UserModel.class);
                getWlApplication().setUserInfo(userInfo);
                updateUserInfo(userInfo);
            }
            return;
        }

        // The request carries an empty parameter map.
        Map<String, String> paramMap = ObjectUtil.newHashMap();

        HttpUtil.exec("/agent/v1/personal_details", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // Only status 200 counts as success; the raw data string is cached before parsing
                // so the offline path reads exactly what the server sent.
                if(resultInfo.getStatus() == 200){
                    String userInfoJson = resultInfo.getData();
                    FileCacheManager.getInstance(mContext).putJsonString("user_info_key", userInfoJson);
                    userInfo = JSON.parseObject(userInfoJson, UserModel.class);
                    getWlApplication().setUserInfo(userInfo);
                    updateUserInfo(userInfo);
                }else{
                    // On failure userInfo and the views are left as they were and only the error
                    // message is shown.
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
        });
    }

    /**
     * A null profile is ignored, so views and the application's store role keep their earlier
     * state.
     */
    private void updateUserInfo(UserModel info) {
        if (info != null) {
            updatePhoto(info.getHeadImg());
            updateName(info.getNickName());
            updateStore(info.getStatus(),info.getStoreName(),info.getInviteCode());
            updateWheat(info.getStraw(),info.getGrain(),info.getDealNum());
            //判断用户是否是店员角色
            if(info.getAgentType() == 1){
                getWlApplication().setStoreRole(true);
            }else {
                getWlApplication().setStoreRole(false);
            }
            // The friend row, its divider and the invite row are hidden for a store-role user or a
            // status-2 profile, and shown again otherwise, so a reload can change them back.
            if(getWlApplication().isStoreRole() || info.getStatus() == 2){
                friendDivider.setVisibility(View.GONE);
                userFriendView.setVisibility(View.GONE);
                userInviteView.setVisibility(View.GONE);
            }else {
                friendDivider.setVisibility(View.VISIBLE);
                userFriendView.setVisibility(View.VISIBLE);
                userInviteView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateWheat(int straw, int grain, int dealNum) {
        // The three counters are passed through the same formatter with the argument 4, so they
        // display in the same style.
        strawView.setText(FormateUtils.getInstance().formatAddMoney(straw,4));
        grainView.setText(FormateUtils.getInstance().formatAddMoney(grain,4));
        dealSuccessView.setText(FormateUtils.getInstance().formatAddMoney(dealNum,4));
    }

    /**
     * Only statuses 1, 2 and 3 change the views; any other status leaves storeView, the edit icon
     * and the attach prompt as they were.
     */
    private void updateStore(int status,String storeName,String invite) {
        if(status == 1){
            userAttachPrompt.setVisibility(View.GONE);
            storeEditView.setVisibility(View.GONE);
            // Status 1 shows the invite code, or hides the line when there is no code.
            if(StringUtils.IsNullOrEmptyString(invite)){
                storeView.setVisibility(View.GONE);
            }else {
                storeView.setText("邀请码：" + invite);
            }
        }
        else if(status == 2){
            storeEditView.setVisibility(View.GONE);
            userAttachPrompt.setVisibility(View.GONE);
            storeView.setText("挂靠审核中...");
        }
        else if(status == 3){
            // Status 3 is the only case that shows the edit icon, which opens
            // AgentStoreChangeActivity.
            storeEditView.setVisibility(View.VISIBLE);
            userAttachPrompt.setVisibility(View.GONE);
            storeView.setText(storeName);
        }
    }

    private void updateName(String name) {
        nameView.setText(name);
    }

    /**
     * On Wi-Fi the avatar always loads. Otherwise it returns without loading when save-flow mode
     * is on or there is no mobile network; with mobile data and the mode off, a dialog asks
     * whether to switch to save-flow mode.
     */
    private void updatePhoto(final String imageUrl) {
        boolean isWifiActivate = AndroidUtils.isWifiValid(mContext);
        boolean isNetworkActivate = AndroidUtils.isMobileNetworkValid(this);
        boolean isSaveFlowMode = getWlApplication().isSaveFlowMode();

        if (isWifiActivate) {
            setImageHeader(imageUrl, photoView, R.drawable.ic_photo_man);
        }

        else {
            if (isSaveFlowMode || !isNetworkActivate) {
                return;
            }
            IphoneDailog dialog = IphoneDailog.newInstance(true, "友情提示！", "当前网络环境为2G/3G状态,是否切换到省流量模式?", "立刻切换", true, "暂不切换");
            dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
                @Override
                public void OnBtnClickCallback(View v) {
                    // Confirming turns on save-flow mode without loading the avatar, so the
                    // placeholder or previous image stays.
                    getWlApplication().setSaveFlowMode(true);
                    toShowToast("已切换到省流量模式，请放心浏览");
                }
            });
            dialog.setOnBtnCancelListener(new NorsatiaDailog.onBtnCancelListener() {
                @Override
                public void onBtnCancelCallback(View v) {
                    // Declining loads the avatar over mobile data; the mode stays off, so the next
                    // call asks again.
                    setImageHeader(imageUrl, photoView, R.drawable.ic_photo_man);
                }
            });

            // When the activity is not resumed the dialog is skipped, and the avatar is not loaded
            // either, since only the cancel button would load it.
            if (isResumed) {
                dialog.show(getSupportFragmentManager(), "flowMode");
            }
        }
    }

    /**
     * The two buttons of the action sheet pick camera or album; any other view id does nothing.
     */
    private void showGetHeaderImage() {
        FragmentManager fm = getSupportFragmentManager();
        GetImageTypeDialogFragment dialog = GetImageTypeDialogFragment.newInstance();
        dialog.setOnItemClickListener(new GetImageTypeDialogFragment.OnActionSheetItemClickListener() {

            @Override
            public void OnActionSheetItemClick(View v) {
                switch (v.getId()) {
                    case R.id.btnFromCamera:
                        doGoToCamera();
                        break;
                    case R.id.btnFromAlbum:
                        doGoToImg();
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show(fm, "fragment_getimagetype");
    }

    /**
     * Asks any app handling ACTION_PICK for an image; the result comes back as FLAG_CHOOSE_IMG.
     */
    public void doGoToImg() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * Runs only when external storage is mounted; otherwise the tap does nothing. The file name is
     * the current time in milliseconds, so a tap at 123456789 ms gives 123456789.png in
     * FILE_PIC_SCREENSHOT.
     */
    public void doGoToCamera() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";

                File filePath = FILE_PIC_SCREENSHOT;
                // The photo directory is created on first use so the camera has somewhere to write
                // the file.
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }

                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                File f = new File(filePath, localTempImageFileName);
                // A file URI to the target file is passed as EXTRA_OUTPUT, so the camera writes
                // the full image there instead of returning it in the result Intent.
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick, photo or crop falls through and
     * changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                /** 调用相册 */
                case FLAG_CHOOSE_IMG:
                    try {
                        if (data != null) {
                            Uri uri = data.getData();
                            // A URI with an authority is resolved through the content resolver to
                            // a file path in the DATA column; a URI without one is taken as a file
                            // path directly.
                            if (!TextUtils.isEmpty(uri.getAuthority())) {
                                // 查询选择图片
                                Cursor cursor = getContentResolver().query(
                                        uri,
                                        new String[]{MediaStore.Images.Media.DATA},
                                        null,
                                        null,
                                        null);
                                // 返回 没找到选择图片
                                if (null == cursor) {
                                    toShowToast("图片没找到");
                                    return;
                                }
                                // 光标移动至开头 获取图片路径
                                cursor.moveToFirst();
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                cursor.close();
                                Log.i(TAG, "path=" + path);

                                // The crop screen gets a file path and later returns the cropped
                                // file's path as the "path" extra.
                                Intent intent = new Intent(this, CropImageActivity.class);
                                intent.putExtra("path", path);
                                startActivityForResult(intent, FLAG_MODIFY_FINISH);

                            } else {
                                Log.i(TAG, "path=" + uri.getPath());

                                Intent intent = new Intent(this, CropImageActivity.class);
                                intent.putExtra("path", uri.getPath());
                                startActivityForResult(intent, FLAG_MODIFY_FINISH);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                /** 照相 */
                case FLAG_TAKE_PHOTO:
                    try {
                        // Rebuilds the camera target from the static name set in doGoToCamera,
                        // which is why that name must survive until this result arrives.
                        File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);

                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("path", f.getAbsolutePath());
                        startActivityForResult(intent, FLAG_MODIFY_FINISH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case FLAG_MODIFY_FINISH:
                    try {
                        if (data != null) {
                            // The path written by CropImageActivity is decoded into bitmap, then
                            // shaped into circleBitmap for display.
                            String path = data.getStringExtra("path");

                            Log.i(TAG, "截取到的图片路径是 = " + path);

                            bitmap = BitmapFactory.decodeFile(path);
                            circleBitmap = ImageUtils.buildOvalBitmap(bitmap);

                            photoView.setImageBitmap(circleBitmap);
                            // With no profile loaded yet (request pending, or offline without a
                            // cache) only the preview changes, and the upload still runs.
                            if (userInfo != null) {
                                userInfo.setImageBp(circleBitmap);
                                getWlApplication().setUserInfo(userInfo);
                            }
                            // The preview and a loaded profile are already updated. If the upload
                            // is skipped (offline or bitmap null), they still show the new image.
                            uploadUserHeader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // 101 is the code used by the wanShan row for UserSecureActivity; an OK result
                // reloads the profile.
                case 101:
                    try {

                        requestUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Returning OK from the wallet or the store-change screen reloads the profile so
                // counters and store status are current.
                case REQUEST_ACCOUNT:
                    try {
                        requestUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_AGENT_CHANGE:
                    try {
                        requestUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onGetImageSucResult(ImageResult imageResult) {
        // Opens a fixed-ratio crop with 150 for each size and ratio argument, so the crop comes
        // out square.
        ImageHelper.startCropFixedRatioImage(mContext, imageResult.getUri(), 150, 150, 150, 150);
    }

    /**
     * Takes the cropped image from the "data" extra, shows its oval form and uploads it; unlike
     * FLAG_MODIFY_FINISH it does not touch userInfo.
     */
    private void onCropResult(ImageResult imageResult, Intent data) {
        bitmap = data.getParcelableExtra("data");
        circleBitmap = ImageUtils.buildOvalBitmap(bitmap);
        photoView.setImageBitmap(circleBitmap);
        uploadUserHeader();
    }

    /**
     * Uploads the unshaped bitmap as the "headImage" part to the head-image endpoint; it returns
     * silently when offline or when no bitmap has been decoded.
     */
    private void uploadUserHeader() {

        if (!toCheckNetWorkValid()) {
            return;
        }
        if (bitmap == null) {
            return;
        }

        RequestInterface requestInterface = new RequestInterface();
        requestInterface.requestServer(mContext, "/agent/v1/head_image", null, "headImage", bitmap, new RequestInterface.RequestResultListener() {

            @Override
            public void requestCallback(RequestResultInfo result) {
                if (result != null) {
                    // This upload client signals success with code 0, unlike the status 200 check
                    // in requestUserInfo.
                    if (result.getCode() == 0) {
                        String json = "";
                        try {
                            // If "data.imageUrl" is missing, the exception is only logged, json
                            // stays "" and the success steps below still run.
                            json = result.getJsonObj().getJSONObject("data").getString("imageUrl");

                        } catch (JSONException e) {
                            LogUtil.e(TAG, e.toString());
                        }

                        // The application's profile gets the oval bitmap and the new image URL, so
                        // other screens reading it see the new avatar.
                        getWlApplication().getUserInfo().setImageBp(circleBitmap);
                        getWlApplication().getUserInfo().setHeadImg(json);
                        // Saved under "user_cache" in shared preferences, where the application
                        // restores the user from, not in the "user_info_key" file cache.
                        SharePreferenceUtil.getInstance(mContext).setString("user_cache", JSON.toJSONString(getWlApplication().getUserInfo()));
                        AndroidUtils.showToastMsg(mContext, "头像添加成功");
                    } else {
                        // A non-zero code only shows the server message; the preview and any
                        // loaded profile keep the new image.
                        toShowToast(result.getMessage());
                    }
                }
            }
        });
    }

    private View.OnClickListener rightFunClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            uMengOnEvent("click_setting");
            startActivity(new Intent(mContext, SettingActivity.class));
        }
    };

    /**
     * With a loaded profile the invite code is passed to UserInviteActivity and also saved under
     * "regCode" in shared preferences; without one the screen opens with neither.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            uMengOnEvent("click_invite_friends");
            Intent intent = new Intent(UserInfoActivity.this,UserInviteActivity.class);
            if(userInfo != null) {
                intent.putExtra("regCode", userInfo.getInviteCode());
                SharePreferenceUtil.getInstance(mContext).setString("regCode", userInfo.getInviteCode());
            }
            startActivity(intent);
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The network check comes first, so offline the toast appears and neither the event
            // nor the chooser follows.
            if (noNetWorkPrompt())
                return;
            uMengOnEvent("click_photo");
            showGetHeaderImage();
        }
    };

    private View.OnClickListener storeEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The event is logged before the network check, so it is recorded even when the screen
            // does not open; an OK result reloads the profile.
            uMengOnEvent("click_link_manage");
            if (noNetWorkPrompt())
                return;
            Intent intent = new Intent(mContext, AgentStoreChangeActivity.class);
            startActivityForResult(intent, REQUEST_AGENT_CHANGE);
        }
    };

    private View.OnClickListener accountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            uMengOnEvent("click_my_wallet");
            if (noNetWorkPrompt())
                return;
            uMengOnEvent("click_exchange");
            Intent intent = new Intent(mContext, UserDespoitActivity.class);
            // With no profile loaded yet, the wallet screen gets 0 for each of the four values
            // instead of failing on null.
            intent.putExtra("straw", userInfo != null ? userInfo.getStraw() : 0);
            intent.putExtra("grain", userInfo != null ? userInfo.getGrain() : 0);
            intent.putExtra("authStatus", userInfo != null ? userInfo.getAuthStatus() : 0);
            intent.putExtra("binding",userInfo != null ? userInfo.getBinding() : 0);
            startActivityForResult(intent, REQUEST_ACCOUNT);
        }
    };

    private View.OnClickListener dealDetailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logs the deal event before the network check and a second event after it, so only
            // online taps record both.
            uMengOnEvent("click_deal_detail");
            if (noNetWorkPrompt())
                return;
            uMengOnEvent("click_performance");
            Intent intent = new Intent(mContext, UserDealListActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener achievementClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Offline taps stop at the toast; the event and navigation happen only with a network.
            if (noNetWorkPrompt())
                return;
            uMengOnEvent("click_commission_list");
            Intent intent = new Intent(mContext, UserAchievementActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener starClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The favourites event is logged even offline; only the navigation waits for the
            // network check.
            uMengOnEvent("see_collect_house");
            if (noNetWorkPrompt())
                return;
            Intent intent = new Intent(mContext, UserStarActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener friendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // No event is logged for this row; only the network check gates the navigation.
            if (noNetWorkPrompt())
                return;
            Intent intent = new Intent(mContext, UserImmediateFriendActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener wanShanClickListener = new View.OnClickListener() {

        // Opens without a network check and with request code 101, whose OK result reloads the
        // profile.
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, UserSecureActivity.class);
            startActivityForResult(intent, 101);
        }
    };

    private View.OnClickListener settingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Settings opens without a network check or event.
            Intent intent = new Intent(mContext, SettingActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener shopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, IndexActivity.class);
            startActivity(intent);
            // Records in shared preferences that the micro-shop row has been opened, right after
            // starting IndexActivity.
            SharePreferenceUtil.getInstance(mContext).setBoolean("micro_shop_clicked",true);
        }
    };

    /**
     * Creates and registers the sign-in receiver once; only the sign-in action reloads the
     * profile.
     */
    private void registerBroadcast(){

        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LogUtil.d(TAG, "action : " + action);
                    if(action.equals("com.norsatia.maimaifang.ACTION_SIGN_IN")){
                        requestUserInfo();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.norsatia.maimaifang.ACTION_SIGN_IN");
            registerReceiver(mReceiver,filter);
        }

    }

    /**
     * Clears the field after unregistering so the null check in registerBroadcast allows a fresh
     * registration.
     */
    private void unregisterbroadcast(){
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

    }

    /**
     * Returns true and shows a toast when there is no usable network; callers return early on
     * true.
     */
    private boolean noNetWorkPrompt() {
        boolean isNetWorkInvalid = false;
        if (!AndroidUtils.isNetworkValid(mContext)) {
            AndroidUtils.showToastMsg(mContext, "亲，网络不给力哟，请先检查你的网络");
            isNetWorkInvalid = true;
        }
        return isNetWorkInvalid;
    }

    @Override
    public void doRefresh() {
        requestUserInfo();
    }
}
