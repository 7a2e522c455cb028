/*
 * Shows the user's account page: it fetches the account from the server, fills the avatar and the
 * item rows, and sends each row's click to a sub-page, a toast or a dialog. The avatar is changed
 * through a chain of activity results. The chooser dialog starts either the gallery
 * (FLAG_CHOOSE_IMG) or the camera (FLAG_TAKE_PHOTO), and each of those results hands a file path
 * to CropImageActivity. Its FLAG_MODIFY_FINISH result decodes the crop, shows an oval copy and
 * uploads the decoded image. The camera step needs localTempImageFileName to last from starting
 * the camera until its result arrives. A successful upload writes the new image URL into the
 * application's user info and stores that info as JSON in shared preferences.
 */
package com.calrenor.norsatia.ui.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.GetImageTypeDialogFragment;
import com.calrenor.norsatia.dialog.IphoneDailog;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.message.MainMessageActivity;
import com.calrenor.norsatia.ui.settings.SettingActivity;
import com.calrenor.norsatia.widget.SettingItemView;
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
import com.norsatia.core.utils.UIUtils;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

public class UserSecureActivity extends BaseActivity {
    /**
     * Parsed from the account_info reply and null until that request succeeds; until then,
     * auth-row clicks do nothing and the crop result skips updating it.
     */
    private UserModel userInfo;
    private View  userPhotoLay;
    private ImageView userPhoto;
    private SettingItemView  userNick;
    private SettingItemView  userAuth;
    private SettingItemView  userPhone;
    private SettingItemView  userMsg;
    private SettingItemView  userSetting;
    
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct from each other and from FLAG_CHOOSE_IMG, FLAG_TAKE_PHOTO and FLAG_MODIFY_FINISH
     * (100, 273, 274 against 5, 6, 7).
     */
    private static final int AUTH_ACCOUNT_NAME = 100;//实名认证
    public static final int CHANGE_NICK = 0x111;//昵称修改的请求码
    public static final int MSG = 0x112;//登录日志的请求码
    
    @Override
    public void onClickListener(View v) {
        // Handles clicks from the views registered in initView; any other id is passed to
        // BaseActivity.
        switch (v.getId()) {
            case R.id.account_photo_lay:
                toSelectPhotoPage();
                break;
            case R.id.account_name_lay:
                toChangeNicknamePage();
                break;
            case R.id.account_name_confirm_lay:
                toAuthPage();
                break;
            case R.id.account_phone_lay:
                toChangePhonePage();
                break;
            case R.id.account_login_lay:
                toMsgPage();
                break;
            case R.id.account_charge_lay:
                toSettingPage();
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }
    
    /**
     * Request codes for the avatar chain: choose or take, then crop, then finish.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_TAKE_PHOTO = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    
    /**
     * Holds the camera file name between doGoToCamera and the FLAG_TAKE_PHOTO result. Being
     * static, it outlives a recreated activity instance in the same process, and the saved state
     * keeps it for a new process. The result rebuilds the path from FILE_PIC_SCREENSHOT plus this
     * name, so both sides must use the same directory.
     */
    private static String localTempImageFileName = "";
    /**
     * Evaluated once, when the class loads; the camera folder is <external
     * root>/fangdamai/images/photo, built from these three constants.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final String IMAGE_PATH = "fangdamai";
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/photo");

    /**
     * Shows the source chooser; its listener sends the camera and album buttons to the matching
     * start method and ignores other ids.
     */
    private void toSelectPhotoPage(){
        FragmentManager fm = getSupportFragmentManager();
        GetImageTypeDialogFragment dialog = GetImageTypeDialogFragment.newInstance();
        dialog.setOnItemClickListener(new GetImageTypeDialogFragment.OnActionSheetItemClickListener() {
            public void OnActionSheetItemClick(View view) {
                switch (view.getId()) {
                case R.id.btnFromCamera:
                    doGoToCamera();
                    break;
                case R.id.btnFromAlbum:
                    doGoToImg();
                    break;
                }
            }
        });
        dialog.show(fm, "fragment_getimagetype");
    }

    /**
     * Asks any app that handles ACTION_PICK for an image; the chosen URI comes back in the
     * FLAG_CHOOSE_IMG result.
     */
    public void doGoToImg() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FLAG_CHOOSE_IMG);

    }

    public void doGoToCamera() {
        // Without mounted external storage the camera could not write into FILE_PIC_SCREENSHOT, so
        // the method returns and nothing happens.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            localTempImageFileName = "";
            // The name is the current time in milliseconds plus ".png", so a later capture does
            // not reuse an earlier file name.
            localTempImageFileName = String.valueOf((new Date()).getTime())
                    + ".png";
            // 启动相机
            File dir = FILE_PIC_SCREENSHOT;
            // mkdirs also creates any missing parent folders, such as the fangdamai folder itself.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(dir, localTempImageFileName);
            Uri u = Uri.fromFile(f);
            intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
            // With EXTRA_OUTPUT the camera app writes the full image to this file, so the
            // FLAG_TAKE_PHOTO case reads the file and not the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            // If no app handles ACTION_IMAGE_CAPTURE, the catch below swallows the exception and
            // the tap has no effect.
            startActivityForResult(intent, FLAG_TAKE_PHOTO);

        } catch (ActivityNotFoundException e) {

        }
    }
    
    /**
     * 昵称
     */
    private void toChangeNicknamePage(){
        // Sends the nickname the row shows now; the CHANGE_NICK result reads the new one back from
        // the same "nick" extra.
        Intent intent=new Intent(mContext, ChangeNicknameActivity.class);
        intent.putExtra("nick", userNick.getItemPrompt());
        startActivityForResult(intent, CHANGE_NICK);
    }
    /**
     * 实名认证
     */
    private void toAuthPage(){
        // Does nothing before the account has loaded. Auth status 1 or 2 only shows a toast; any
        // other value opens the verification page, and its AUTH_ACCOUNT_NAME result refreshes the
        // row.
        if(userInfo!=null){
            if(userInfo.getAuthStatus()==1){
                toShowToast("实名认证验证中");
            }else if(userInfo.getAuthStatus()==2){
                toShowToast("已通过实名认证");
            }else{
                Intent intent=new Intent(mContext, UserAuthorActivity.class);
                startActivityForResult(intent, AUTH_ACCOUNT_NAME);
            }
        }
    }
    /**
     * 更换手机号
     */
    private void toChangePhonePage(){
        toShowToast("此功能暂未开放");
    }
    /**
     * 登录日志
     */
    private void toMsgPage(){
        Intent intent=new Intent(mContext, MainMessageActivity.class);
        startActivityForResult(intent, MSG);
    }
    /**
     * 系统设置
     */
    private void toSettingPage(){
        // Started without a result code, so nothing on this page changes when the settings page
        // closes.
        Intent intent=new Intent(mContext,SettingActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("账户信息");
    }
    
    @Override
    public int getLayout() {
        return R.layout.user_secure_layout;
    }
    @Override
    public void initView() {
        // The views are bound before getAccountInfo runs because its callback writes into them
        // through updateUserInfo.
        super.initView(); 
        userPhotoLay=UIUtils.findView(mContext,R.id.account_photo_lay);
        userPhoto=(ImageView) UIUtils.findView(mContext, R.id.account_photo);
        userNick=(SettingItemView) UIUtils.findView(mContext,R.id.account_name_lay);
        userAuth=(SettingItemView) UIUtils.findView(mContext,R.id.account_name_confirm_lay);
        userPhone=(SettingItemView) UIUtils.findView(mContext,R.id.account_phone_lay);
        userMsg=(SettingItemView) UIUtils.findView(mContext,R.id.account_login_lay);
        userSetting=(SettingItemView) UIUtils.findView(mContext,R.id.account_charge_lay);

        userPhotoLay.setOnClickListener(this);
        userNick.setOnClickListener(this);
        userAuth.setOnClickListener(this);
        userMsg.setOnClickListener(this);
        userSetting.setOnClickListener(this);
        getAccountInfo();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera file name so that a new process, started while the camera app is open,
        // can still rebuild the photo path.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current value is the fallback when the key is absent, so a bundle without it leaves
        // the name as it was.
        localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
    }
    
    private void getAccountInfo(){
        // With no network the request is skipped, and userInfo stays null.
        if (!toCheckNetWorkValid()) {
            return;
        }
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/account_info", paramMap, new RequestListener(){

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // Only status 200 is parsed; any other status shows the server's error text and
                // leaves userInfo as it was.
                if (resultInfo.getStatus() == 200) {
                    String data = resultInfo.getData();
                    userInfo=JSON.parseObject(data,UserModel.class);
                    updateUserInfo(userInfo);
                } else {
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
            
        });
    }
    
    /**
     * A null model changes nothing. An auth status of -1 clears the real-name row; any other
     * status shows the model's name there.
     */
    private void updateUserInfo(UserModel userInfo){
        if(userInfo!=null){
            updatePhoto(userInfo.getHeadImg());
            userNick.setItemPrompt(userInfo.getNickName());
            if(userInfo.getAuthStatus()==-1){
                userAuth.setItemPrompt("");
            }else{
                userAuth.setItemPrompt(userInfo.getName());
            }
            userPhone.setItemPrompt(userInfo.getPhone());
        }
    }
    /**
     * Chooses when to load the avatar: on Wi-Fi it loads at once. On mobile data with save-flow
     * mode off, it asks first, and only the "not now" cancel button loads it, while the confirm
     * button turns the mode on without loading. In the remaining cases (save-flow mode on, or no
     * network) the view keeps its current image.
     */
    private void updatePhoto(final String imageUrl){
        boolean isWifiValid=AndroidUtils.isWifiValid(mContext);
        boolean isMobileNetValid=AndroidUtils.isMobileNetworkValid(this);
        boolean saveflow=getWlApplication().isSaveFlowMode();
        if(isWifiValid){
            setImageHeader(imageUrl, userPhoto,R.drawable.ic_photo_man);
        }else if(!saveflow&&isMobileNetValid){
            IphoneDailog dialog = IphoneDailog.newInstance(true,"友情提示！",
                    "当前网络环境为2G/3G状态,是否切换到省流量模式?",
                    "立刻切换",true,"暂不切换");
            dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener(){

                @Override
                public void OnBtnClickCallback(View view) {
                    getWlApplication().setSaveFlowMode(true);
                    toShowToast("已切换到省流量模式，请放心浏览");
                }
                
            });
            dialog.setOnBtnCancelListener(new NorsatiaDailog.onBtnCancelListener(){

                @Override
                public void onBtnCancelCallback(View view) {
                    setImageHeader(imageUrl, userPhoto,R.drawable.ic_photo_man);
                }
                
            });
            // The network callback can arrive late, so the dialog is shown only while isDestroyed
            // is false.
            if(!isDestroyed) {
                dialog.show(getSupportFragmentManager(), "flowMode");
            }
        }
    }
    /**
     * Set only by the crop result and kept as fields so that uploadUserHeader and its later
     * callback can read them.
     */
    private Bitmap  bitmap;
    private Bitmap circleBitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results for every request code end here, so no case below checks resultCode.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case CHANGE_NICK:
            /**
             * 此处为修改昵称成功，接收返回值并做相应操作
             */
            try {
                if (data != null) {
                    String nick = data.getStringExtra("nick");
                    userNick.setItemPrompt(nick);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case AUTH_ACCOUNT_NAME:
            /**
             * 此处为实名登录成功，接收返回值并做相应操作
             */
            try {
                // Takes the name from the application's user info, not from this page's userInfo;
                // if that info is null, the call throws and the catch only logs it.
                userAuth.setItemPrompt(getWlApplication().getUserInfo().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case FLAG_CHOOSE_IMG:
            /**
             * 选择图片
             */
            try {
                if (data == null)
                    return;
                Uri uri = data.getData();
                String path=null;
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    if (null == cursor) {
                        toShowToast("图片没找到");
                        return;  
                    }
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    LogUtil.d("path="+path);
                    Intent intent = new Intent(UserSecureActivity.this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }else{
                   path=uri.getPath();
                   LogUtil.d("path="+path);
                   Intent intent = new Intent(UserSecureActivity.this, CropImageActivity.class);
                   intent.putExtra("path", path);
                   startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            } catch (Exception e) {
            e.printStackTrace();
            }
            break;
        case FLAG_TAKE_PHOTO:
            /**
             * 拍照
             */
            try {

                // Rebuilds the same path that doGoToCamera handed to the camera.
                File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                // Sends the same "path" extra that the gallery branch sends, so the crop page
                // handles both sources alike.
                Intent intent = new Intent(UserSecureActivity.this, CropImageActivity.class);
                intent.putExtra("path", f.getAbsolutePath());
                startActivityForResult(intent, FLAG_MODIFY_FINISH);
            } catch (Exception e) {
            e.printStackTrace();
            }
            break;
        case FLAG_MODIFY_FINISH:
            /**
             * 裁剪完成
             */
            try {
                if (data != null) {
                    // The crop page returns its output file in the "path" extra.
                    String path = data.getStringExtra("path");
                    LogUtil.d("截取到的图片路径是 = " + path);
                    // bitmap keeps the decoded crop for upload, while circleBitmap is the oval copy
                    // for display and the stored model. The upload must come last because it reads
                    // both fields.
                    bitmap = BitmapFactory.decodeFile(path);
                    circleBitmap = ImageUtils.buildOvalBitmap(bitmap);
                    userPhoto.setImageBitmap(circleBitmap);
                    // The account may not have loaded (opened offline); the upload still runs.
                    if (userInfo != null) {
                        userInfo.setImageBp(circleBitmap);
                        getWlApplication().setUserInfo(userInfo);
                    }
                    uploadUserHeader();
                }

            } catch (Exception e) {
            e.printStackTrace();
            }
            break;
        }

    }
    
    /**
     * 上传头像
     */
    private void uploadUserHeader() {
        // Nothing is sent when no crop has finished yet, or when decodeFile could not read the
        // crop and returned null.
        if (bitmap == null){
            return;
        }
        RequestInterface requestInterface = new RequestInterface();
        // Sends bitmap as the "headImage" part to /agent/v1/head_image with no extra parameters; a
        // null reply is ignored.
        requestInterface.requestServer(mContext, "/agent/v1/head_image", null,
                "headImage", bitmap, new RequestInterface.RequestResultListener() {
                    
                    @Override
                    public void requestCallback(RequestResultInfo result) {
                        if (result == null){
                            return;
                        }
                        
                        // Code 0 is success. The URL is read from data.imageUrl in the reply; if
                        // that key is missing, the error is logged and the URL stays empty, but
                        // the model is still updated and stored.
                        if (result.getCode() == 0) {
                            String url = "";
                            try {
                                url = result.getJsonObj().getJSONObject("data")
                                        .getString("imageUrl");
                            } catch (JSONException e) {
                                LogUtil.e(e.toString());
                            }
                            getWlApplication().getUserInfo().setImageBp(circleBitmap);
                            getWlApplication().getUserInfo().setHeadImg(url);
                            // The updated user info is stored as JSON under "user_cache" so the
                            // new head image persists.
                            SharePreferenceUtil.getInstance(mContext).setString("user_cache", JSON.toJSONString(getWlApplication().getUserInfo()));
                            AndroidUtils.showToastMsg(mContext,"头像添加成功");
                        } else {
                            // Any non-zero code shows the server's message and leaves the stored
                            // user info unchanged.
                            toShowToast(result.getMessage());
                        }
                    }
                });
    }
}
