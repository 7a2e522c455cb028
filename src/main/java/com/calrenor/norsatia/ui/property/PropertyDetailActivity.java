/*
 * Shows the detail page for one property project and handles the actions on it. initView reads the
 * project id from the intent and requests the project info. That callback stores the parsed
 * PropertyModel in property and then requests nearby projects. Only when the nearby request
 * returns, whether it succeeds or fails, does setDataView fill every section from property and the
 * photos list built from it. Clicks are handled in onClickListener; the collect, share, map,
 * contact and bottom-button actions all read property. onResume refreshes the device location and
 * recomputes the distance text once the project's coordinates are known.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.adapter.DoorsAdapter;
import com.calrenor.norsatia.adapter.NearbyPropertyAdapter;
import com.calrenor.norsatia.adapter.TrendsAdapter;
import com.calrenor.norsatia.bean.DealPrizeBean;
import com.calrenor.norsatia.bean.NearbyProperty;
import com.calrenor.norsatia.bean.ShareContent;
import com.calrenor.norsatia.config.HttpConfig;
import com.calrenor.norsatia.dialog.DealDialog;
import com.calrenor.norsatia.dialog.PropertyDetailGuideDialog;
import com.calrenor.norsatia.dialog.ShareContentEditDialog;
import com.calrenor.norsatia.model.PropertyModel;
import com.calrenor.norsatia.model.SaleHouseModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.util.GuideUtils;
import com.calrenor.norsatia.util.ImagesUtils;
import com.calrenor.norsatia.util.MapUtils;
import com.calrenor.norsatia.util.TextViewUtils;
import com.calrenor.norsatia.widget.MyListView;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.MyLog;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 楼盘详情页面.
 */
public class PropertyDetailActivity extends BaseActivity implements NearbyPropertyAdapter.OnItemClickListener{

    /** 楼盘ID */
    private int id;
    /** 图片 */
    private ArrayList<SaleHouseModel> photos = new ArrayList<>();
    /** 楼盘详情对象 */
    private PropertyModel property;
    /** 楼盘底部详情开关 */
    private boolean showBase = false;

    /**
     * Set in setMainView. It stays null until the data has been shown, which is how onResume tells
     * whether there is a distance label to refresh.
     */
    private TextView distance;
    /** 分享布局 */
    OnekeyShare oks;

    /**
     * Allows shareListener to retry a failed share report once. shareProperty sets it back to true
     * for each new share action.
     */
    private boolean isShare = true;

    private GuideUtils guideUtils;

    /**
     * Device position as strings from the application object. They start at "0" and are replaced
     * in each onResume; MapUtils.getMapShareToDouble turns them into numbers before the distance
     * is computed.
     */
    private String latitude = "0";
    private String longitude = "0";
    /**
     * Project coordinates parsed from property's PointY and PointX in setMainView. Zero means "not
     * known", and onResume skips the distance refresh while either one is zero.
     */
    private double pointy = 0;
    private double pointx = 0;

    /**
     * Filled only by a successful nearby-project response. It stays null after a failed request,
     * and setNearbyPropertyView then hides the nearby section.
     */
    private List<NearbyProperty> nearbyPropertyList;

    /**
     * Handles the report sent to the share endpoint. A 200 status needs no action; any other
     * status triggers one more attempt.
     */
    private RequestListener shareListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {

            if(resultInfo.getStatus() == 200) {

            }else{
                // shareRequest reuses this same listener, so if the flag were not cleared a
                // failing endpoint would be retried on every failure. Clearing it after the first
                // retry limits each share action to two reports at most.
                if(isShare) {
                    shareRequest();
                    isShare = false;
                }

            }
        }
    };

    /**
     * Callback for the project info request, sent from initView and from the reload button.
     */
    private RequestListener getPropertyInfoListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                String data = resultInfo.getData();
                Log.i("xyl", "楼盘详情返回值为:"+data);
                // The JSON data is parsed into a PropertyModel. A null result still shows the
                // content view, but it skips the nearby request and therefore never reaches
                // setDataView.
                property = JSON.parseObject(data, new TypeReference<PropertyModel>() {
                });
                showContentView();
                if (property != null) {


                    // The detail sections are filled later, from getNearbyPropertyListener, so
                    // that the nearby list is available when setDataView runs.
                    getNearbyProperty();

                    // The contact button is wired here rather than in setDataView, so it is ready
                    // as soon as the project info arrives.
                    View view = UIUtils.findView(PropertyDetailActivity.this, R.id.contact_leader);
                    TextView contact_leader = UIUtils.findView(view, R.id.textview_contact_leader);
                    contact_leader.setText("联系项目经理" + property.getContactsName());
                    view.setOnClickListener(PropertyDetailActivity.this);
                    Log.i("xyl", "property.getContactsName():" + property.getContactsName());
                    // The contact button is shown only when a contact name is non-null and
                    // non-empty. This keeps the call action in onClickListener from being
                    // reachable without a contact.
                    view.setVisibility(property.getContactsName()!=null&&!property.getContactsName().equals("")?View.VISIBLE:View.GONE);
                }
            } else {
                // On failure the load-failed view is shown. Its reload button (btnReLoad in
                // onClickListener) sends this same request again.
                showLoadFaildView();
                UIUtils.showToast(PropertyDetailActivity.this, resultInfo.getErrorMsg());
            }
        }
    };

    /**
     * Callback for the nearby-project request. Both branches call setDataView, so a nearby failure
     * does not block the rest of the page.
     */
    private RequestListener getNearbyPropertyListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                String data = resultInfo.getData();
                Log.i("xyl", "附近楼盘返回值为:" + data);

                // A successful response parses the data as an array of NearbyProperty. An
                // unsuccessful one leaves nearbyPropertyList null.
                nearbyPropertyList = JSON.parseArray(data,NearbyProperty.class);
                setDataView();
            } else {
                setDataView();
                UIUtils.showToast(PropertyDetailActivity.this, resultInfo.getErrorMsg());
            }
        }
    };

    /**
     * Callback for both collect and uncollect. The local isLike flag is flipped only after the
     * server returns 200, so the icon always matches the last successful call.
     */
    private RequestListener likePropertyListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                // Sends a broadcast with the "refresh" action so that other screens listening for
                // it can reload their data.
                sendBroadcast(new Intent("refresh"));
                // The branch reads the flag as it was before the call. A false flag means the like
                // endpoint was used, so the state becomes collected; otherwise the state becomes
                // uncollected.
                if(!property.isIsLike()) {
                    property.setIsLike(true);
                    imgRight.setImageResource(R.drawable.icon_collected);
                    UIUtils.showToast(mContext, "成功收藏此楼盘");
                }else{
                    property.setIsLike(false);
                    imgRight.setImageResource(R.drawable.icon_uncollect);
                    UIUtils.showToast(mContext, "取消收藏");
                }

            } else {
                UIUtils.showToast(PropertyDetailActivity.this, resultInfo.getErrorMsg());
            }
        }
    };

    /**
     * Central click dispatch. Ids not handled here are passed to the base class, which covers
     * shared controls such as the title bar's back button.
     */
    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            // imgRight is hidden in initView and only made visible in setImageIcon, so this branch
            // runs only after property has been loaded.
            case R.id.imgRight:

                addCollectProperty();
                break;

            // Retries the project info load after a failure and shows the loading view again while
            // it runs.
            case R.id.btnReLoad:
                showLoadingView();
                getPropertyInfo();
                break;

            //带看
            case R.id.property_detail_records:

                // The records button passes true and the recommend button passes false. See
                // bottomClick for where each value leads.
                bottomClick(true);
                break;

            //推客
            case R.id.property_detail_recommend:
                Log.i("xyl","property:"+property);
                bottomClick(false);
                break;

            case R.id.contact_leader:
                // ACTION_CALL dials the contact phone directly, without showing the dialer first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + property.getContactsPhone()));
                startActivity(intent);

                break;

            //楼盘地图
            case R.id.location_layout:
            // The location row and the map link row both open the same map screen.
            case R.id.map_link_layout:

                accessPropertyMap();
                break;

            //周边配套
            case R.id.property_detail_transport:

                accessPropertySurrounds();
                break;

            //查看照片
            case R.id.property_image:
                // "wifi_mode_key" is the data-saving preference. When it is on and the device is
                // on a mobile network, a toast is shown instead of the photo browser. With no
                // photos at all the click does nothing.
                boolean isLoad = SharePreferenceUtil.getInstance(mContext).getBoolean("wifi_mode_key",false);
                if (!photos.isEmpty()) {
                    boolean ifMobileNetwork = AndroidUtils.isMobileNetworkValid(mContext);
                    if (isLoad && ifMobileNetwork){
                        UIUtils.showToast(mContext,"当前为省流量模式");
                    }else {
                        accessPropertyBrowseImage(false,0);
                    }
                }

                break;

            //分享
            case R.id.property_icon_share:
                // Sharing requires a login, which is checked through a non-empty "session" string
                // in the default shared preferences.
                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(this);
                String session = settings.getString("session", "");
                if (TextUtils.isEmpty(session)) {
                    UIUtils.showToast(mContext, "请先登录，再进行楼盘分享");
                } else {
                    shareProperty();
                }

                break;

            //展开
            case R.id.property_detail_expand_layout:
                isShowDetailBase();

                break;

            default:
                super.onClickListener(v);
                break;
        }

    }

    /**
     * The location is refreshed on every resume. The distance text is only redrawn if setMainView
     * has already run and both project coordinates are non-zero.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NorsatiaApplication application = getWlApplication();
        // The values read next come from the application object right after the relocation
        // request, so they may still be the previous fix if relocation finishes later.
        application.reLocation();
        latitude = application.getLatitude();
        longitude = application.getLontitude();
        if (distance!=null&&pointx!=0&&pointy!=0)
            distance.setText(MapUtils.getDistance(MapUtils.getMapShareToDouble(latitude), MapUtils.getMapShareToDouble(longitude), pointy, pointx));
    }

    /**
     * Builds the share link, lets the user edit the share title in ShareContentEditDialog, and
     * then shows the share sheet and reports the share to the server.
     */
    private void shareProperty() {

        // Resets the one-retry allowance used by shareListener for this new share action.
        isShare = true;

            String Url = HttpConfig.URL+"/weishop/detail.html";
            String content = property.getProjectName();

            // If UTF-8 encoding fails the name part of the link stays empty, but the link is still
            // built and shared.
            String urlEncode = "";
            try {
                urlEncode = URLEncoder.encode(property.getProjectName(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The link carries the project id, the URL-encoded project name and the staff id from
            // preferences, for example ...detail.html?id=12&projectName=<encoded>&userId=34. A
            // missing staff id gives an empty userId value.
            final String shareUrl = Url + "?id=" + property.getProjectId() + "&projectName=" + urlEncode
                    + "&userId=" + SharePreferenceUtil.getInstance(mContext).getString("staffId", "");

            final ShareContent share = new ShareContent();

            // The dialog receives the project name as its initial title through the "title"
            // argument.
            final ShareContentEditDialog shareDialog = new ShareContentEditDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title",content);
            shareDialog.setArguments(bundle);
            // doAction runs when the user confirms in the dialog. Its second argument, the edited
            // text, becomes the share title; the original text is not used.
            shareDialog.setShareListener(new ShareContentEditDialog.ShareInterface() {

                @Override
                public void doAction(String originContent, String content) {

                    // The share body text is left empty, so the share rests on the title, the link
                    // and the image.
                    share.setContent("");

                    share.setLinkUrl(shareUrl);
                    share.setTitle(content);
                    share.setBitmapUrl(property.getDefPic());

                    // The main image view is saved to a file whose path is attached. On failure
                    // the path is the empty string.
                    final String bitmapPath = takeScreenShot();
                    share.setBitmapPath(bitmapPath);
                    showShareDialog(share);
                    // The share is reported to the server when the share sheet opens, not when a
                    // platform confirms the share.
                    shareRequest();

                }
            });
            shareDialog.show(getSupportFragmentManager(), "share");
    }

    /**
     * Configures the OnekeyShare sheet from a ShareContent and opens it as a dialog.
     */
    protected void showShareDialog(ShareContent content) {
        // oks is normally created in initView. This check only matters if the method is reached
        // before that.
        if (oks == null) {
            oks = new OnekeyShare();
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitleFlag();
        oks.setNotification(R.drawable.icon_launcher, getString(R.string.app_name));

        // 设置分享标题
        oks.setTitle(content.getTitle());
        oks.setTitleUrl(content.getLinkUrl());
        oks.setText(content.getContent());
        oks.setUrl(content.getLinkUrl());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(content.getLinkUrl());

        // The image URL is the project's default picture, or the app's logo URL resource when the
        // project has none.
        if (!TextUtils.isEmpty(property.getDefPic())){
            oks.setImageUrl(property.getDefPic());
        }else {
            oks.setImageUrl(getString(R.string.logo_url));
        }


        // These platforms are removed from the share sheet, so only the remaining ones are
        // offered.
        oks.addHiddenPlatform("Renren");// 去除人人网
        oks.addHiddenPlatform("KaiXin");// 去除开心网
        oks.addHiddenPlatform("Email");// 去除邮箱
        oks.addHiddenPlatform("SinaWeibo");// 去除新浪
        oks.addHiddenPlatform("TencentWeibo");// 去除腾讯微博
        oks.addHiddenPlatform("QZone");
        oks.addHiddenPlatform("QQ");// 去除qq
        oks.addHiddenPlatform("ShortMessage");// 去除短信分享


        oks.setDialogMode();

        // 启动分享GUI
        if (!oks.isShowing()) {
            // Opening is skipped while the sheet is already visible, so a repeated confirm does
            // not stack a second sheet.
            oks.show(this);
        }

    }

    /**
     * Reports a share of the current project to the "/microShop/v1/share" endpoint with the
     * project id, the project name and the staff id. The result goes to shareListener, which may
     * call this method once more.
     */
    private void shareRequest(){

        // Values are added with "" + so that numeric ids and a null staff id are sent as strings.
        Map paramMap = ObjectUtil.newHashMap();
        String userId = SharePreferenceUtil.getInstance(mContext).getString("staffId", "");
        paramMap.put("projectId", "" + property.getProjectId());
        paramMap.put("projectName", property.getProjectName());
        paramMap.put("userId", "" + userId);
        HttpUtil.exec("/microShop/v1/share", paramMap, shareListener);

    }

    /**
     * Writes the main image view's drawing cache to a PNG file. It returns the file path on
     * success and the empty string if any step throws.
     */
    private String takeScreenShot() {
        // 将楼盘主图保存为图片文件
        ImageView property_detail_image = UIUtils.findView(this,R.id.property_image);
        // The drawing cache gives a Bitmap of what the view currently shows, which is either the
        // loaded picture or its placeholder.
        property_detail_image.setDrawingCacheEnabled(true);
        property_detail_image.buildDrawingCache();
        Bitmap bitmap = property_detail_image.getDrawingCache();
        // The path is relative and the file name is fixed, so each share overwrites the previous
        // file.
        String SavePath = "mnt/sdcard/temp/ScreenImages";
        try {
            File file_path = new File(SavePath);
            String str_file_full_path = SavePath + "/property_temp1.png";
            File file_full = new File(str_file_full_path);
            // The directory is created and an empty file is made before the stream is opened. Each
            // share writes the same file.
            if (!file_path.exists()) {
                file_path.mkdirs();
            }
            if (!file_full.exists()) {
                file_full.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file_full);
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();
            }
            property_detail_image.destroyDrawingCache();
            // The cache is released before returning on success. On failure the cache is released
            // after the catch block instead.
            return file_full.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 释放绘图缓存
        property_detail_image.destroyDrawingCache();
        return "";

    }

    /**
     * Layout used for this screen.
     */
    @Override
    public int getLayout() {
        return R.layout.property_detail_layout;
    }

    /**
     * Sets up the screen and starts the first load. The only state taken from the intent is the
     * project id.
     */
    @Override
    public void initView() {
        super.initView();
        txtTitle.setText("楼盘详情");

        Intent intent = getIntent();
        // 分享初始化对象
        oks = new OnekeyShare();
        // A missing "property_id" extra gives id 0. getLikeProperty then leaves projectId out of
        // its parameters.
        if (intent != null) {

            id = intent.getIntExtra("property_id", 0);

        }

        // The collect icon stays hidden until setImageIcon runs after loading, because its click
        // reads property.
        imgRight.setVisibility(View.GONE);

        Button property_detail_recommend = UIUtils.findView(this, R.id.property_detail_recommend);
        property_detail_recommend.setOnClickListener(this);
        Button property_detail_records = UIUtils.findView(this, R.id.property_detail_records);
        property_detail_records.setOnClickListener(this);

        // The loading view stays until getPropertyInfoListener shows either the content view or
        // the load-failed view.
        showLoadingView();
        getPropertyInfo();

         guideUtils = GuideUtils.getInstance(this);
        PropertyDetailGuideDialog.getInstance();
        if(!guideUtils.getBoolean("guide_property_detail_key", false)){
        }

    }

    /**
     * 获取楼盘信息.
     */
    private void getPropertyInfo() {
        // Requests "/project/v1/info" with the project id as a string. The response is handled by
        // getPropertyInfoListener.
        Map paramMap = ObjectUtil.newHashMap();
        paramMap.put("id", id+"");
        HttpUtil.exec("/project/v1/info", paramMap, getPropertyInfoListener);
    }

    /**
     * Requests up to five nearby projects for the same id. It is called only after the project
     * info has been parsed successfully.
     */
    private void getNearbyProperty() {
        Map paramMap = ObjectUtil.newHashMap();
        paramMap.put("projectId", id+"");
        paramMap.put("pageSize", "5");
        HttpUtil.exec("/project/v1/nearby_project", paramMap, getNearbyPropertyListener);
    }

    /**
     * 底部操作按钮.
     */
    private void bottomClick(boolean isRecommend) {
        // There are three outcomes: no user gives a login prompt, status 2 gives a pending-review
        // message, and any other status goes on to the navigation below.
        UserModel user = getWlApplication().getUserInfo();
		if (user == null) {
			toShowToast("请先登录");
        } else if (user.getStatus() == 2) {
            toShowToast("挂靠审核中");
        } else {

            Intent intent;
                // true (from the records button) opens CustomerOperatorActivity with the project
                // name and id. false (from the recommend button) clears the activity stack and
                // opens BottomActivity.
                if (isRecommend) {

                intent = new Intent(mContext, CustomerOperatorActivity.class);
                intent.putExtra("property_name", property.getProjectName());
                Log.i("xyl","propertyId"+property.getProjectId());
                intent.putExtra("propertyId", property.getProjectId());

            }else {
                // All activities, this one included, are finished before the new one is started.
                // The intent is built from mContext, which this activity still holds.
                ActivityManager.newInstance().finishAllActivity();
                intent = new Intent(mContext, BottomActivity.class);
                intent.putExtra("propertyId", "" + property.getProjectId());
                intent.putExtra("propertyName", property.getProjectName());
                // The id is sent as a String here but as the raw getter value in the other branch,
                // so the receiving screens read it with different types.
                intent.putExtra("curIndex", 2);
                intent.putExtra("customerTab", 1);
            }
            startActivity(intent);
        }
    }

    /**
     * 设置定位布局.
     */
    private void setLocationView() {

        // Fills the address and surroundings block. Each surroundings row is hidden when its text
        // is empty.
        LinearLayout property_detail_location_layout = UIUtils.findView(this,R.id.property_detail_location_layout);
        RelativeLayout location_layout = UIUtils.findView(this, R.id.location_layout);
        RelativeLayout property_detail_transport = UIUtils.findView(this,R.id.property_detail_transport);

        // Tapping the location row opens the map screen through onClickListener.
        location_layout.setOnClickListener(this);

        // 定位
        boolean isShow = false;
        // 地址
        if (!TextUtils.isEmpty(property.getAddress())) {
            property_detail_location_layout.setVisibility(View.VISIBLE);
            TextView property_detail_location_text = UIUtils.findView(this, R.id.property_detail_location_text);
            property_detail_location_text.setText(property.getAddress());
        } else {
            property_detail_location_layout.setVisibility(View.GONE);
        }

        // 公交
        LinearLayout property_detail_bus_layout = UIUtils.findView(this,R.id.property_detail_bus_layout);
        TextView property_detail_bus = UIUtils.findView(this,R.id.property_detail_bus);
        // Each non-empty row sets isShow. One non-empty field among bus, metro, school, hospital,
        // bank and other is enough to keep the transport block.
        if (TextUtils.isEmpty(property.getGongjiao())) {
            property_detail_bus_layout.setVisibility(View.GONE);
        } else {
            isShow = true;
            property_detail_bus.setText(property.getGongjiao());
        }

        // 地铁
        LinearLayout property_detail_metro_layout = UIUtils.findView(this,R.id.property_detail_metro_layout);
        TextView property_detail_metro = UIUtils.findView(this,R.id.property_detail_metro);
        if (TextUtils.isEmpty(property.getDitie())) {
            property_detail_metro_layout.setVisibility(View.GONE);
        } else {
            isShow = true;
            property_detail_metro.setText(property.getDitie());
        }

        // 学校
        LinearLayout property_detail_school_layout = UIUtils.findView(this,R.id.property_detail_school_layout);
        TextView property_detail_school = UIUtils.findView(this,R.id.property_detail_school);
        if (TextUtils.isEmpty(property.getXuexiao())) {
            property_detail_school_layout.setVisibility(View.GONE);
        } else {
            isShow = true;
            property_detail_school.setText(property.getXuexiao());
        }

        // 医院
        LinearLayout property_detail_hospital_layout = UIUtils.findView(this,R.id.property_detail_hospital_layout);
        TextView property_detail_hospital = UIUtils.findView(this,R.id.property_detail_hospital);
        if (TextUtils.isEmpty(property.getYiyuan())) {
            property_detail_hospital_layout.setVisibility(View.GONE);
        } else {
            isShow = true;
            property_detail_hospital.setText(property.getYiyuan());
        }

        // 银行
        LinearLayout property_detail_bank_layout = UIUtils.findView(this,R.id.property_detail_bank_layout);
        TextView property_detail_bank = UIUtils.findView(this,R.id.property_detail_bank);
        if (TextUtils.isEmpty(property.getYinhang())) {
            property_detail_bank_layout.setVisibility(View.GONE);
        } else {
            isShow = true;
            property_detail_bank.setText(property.getYinhang());
        }

        // 其他
        LinearLayout property_detail_others_layout = UIUtils.findView(this, R.id.property_detail_others_layout);
        TextView property_detail_others = UIUtils.findView(this, R.id.property_detail_others);
        if (TextUtils.isEmpty(property.getQita())) {
            property_detail_others_layout.setVisibility(View.GONE);
        } else {
            isShow = true;
            property_detail_others.setText(property.getQita());

        }
        // When any surroundings text exists, the block becomes clickable and opens
        // PropertySurroundActivity, and the arrow is shown. Otherwise the whole block is hidden.
        if (isShow) {
            property_detail_transport.setOnClickListener(this);
            ImageView property_detail_location_arrow_image = UIUtils.findView(this,
                    R.id.property_detail_location_arrow_image);
            property_detail_location_arrow_image.setVisibility(View.VISIBLE);
        } else {
            property_detail_transport.setVisibility(View.GONE);
        }
    }

    /**
     * 楼盘大图浏览.
     * @param isHouse 是否是户型图
     * @param position 要显示的照片
     */
    private void accessPropertyBrowseImage(boolean isHouse, int position) {
        // Opens the photo browser with the whole photos list. isHouse selects the floor-plan mode
        // together with the index of the tapped floor plan.
        uMengOnEvent("see_house_picture");
        Intent intent = new Intent(mContext, PropertyBrowseActivity.class);
        // position is an index into the house type list, not into photos. Without isHouse the
        // browser receives no position extra.
        if (isHouse) {
            intent.putExtra("isHouse", true);
            intent.putExtra("houseTypePosition",position);
        }
        Bundle bundle = new Bundle();
        // photos is an ArrayList, so it can be passed as a Serializable extra.
        bundle.putSerializable("property_images", photos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转楼盘动态.
     */
    private void accessPropertyTrends(long trendId) {
        // Opens the trend detail screen for the given trend id.
        uMengOnEvent("click_dynamic");
           Intent intent = new Intent(mContext, PropertyTrendsActivity.class);
        intent.putExtra("trend_id", trendId);
        startActivity(intent);
    }

    /**
     * 点击图标收藏楼盘.
     */
    private void addCollectProperty() {
        // A single collect action; the request itself is built in getLikeProperty.
        getLikeProperty();

    }



    /**
     * 收藏或取消收藏楼盘
     */
    private void getLikeProperty() {
        // The endpoint follows the current state: like_project when not yet collected,
        // cancel_project when already collected. likePropertyListener flips the state when the
        // call succeeds.
        uMengOnEvent("click_store_house");

        String url;
        if (!property.isIsLike()){
            url = "/project/v1/like_project";
        }else {
            url = "/project/v1/cancel_project";
        }
        Map paramMap = ObjectUtil.newHashMap();
        // With id 0 (no id in the intent) the request is sent without a projectId parameter.
        if (id > 0) {
            paramMap.put("projectId",""+id);
        }
        HttpUtil.exec(url,paramMap,likePropertyListener);
    }

    /**
     * 去楼盘地图.
     */
    private void accessPropertyMap() {
        // Opens the map screen with the project's coordinates, name and address.
        uMengOnEvent("click_see_map");
        Intent intent = new Intent(mContext, PropertyMapActivity.class);
        // PointY is sent as the latitude and PointX as the longitude. An empty or null value is
        // sent as 0.
        intent.putExtra("Latitude", property.getPointY() != null && !property.getPointY().equals("") ? Double.parseDouble(property.getPointY()) : 0);
        intent.putExtra("Longitude", property.getPointX() != null && !property.getPointX().equals("") ? Double.parseDouble(property.getPointX()) : 0);
        intent.putExtra("property_name", property.getProjectName());
        intent.putExtra("property_address", property.getAddress());
        startActivity(intent);
    }

    /**
     * 去楼盘周边配套.
     */
    private void accessPropertySurrounds() {
        // Passes the whole PropertyModel as a Serializable, so the surroundings screen reads the
        // same texts that setLocationView checked.
        uMengOnEvent("click_surround");
        Intent intent = new Intent(mContext, PropertySurroundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("property",property);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fills every section from property. The order matters: getTotalImageList must run before
     * setImageIcon because the picture count is read from photos.
     */
    private void setDataView() {
        // Builds the photos list that the picture count, the photo browser and floor-plan clicks
        // all use.
        getTotalImageList();
        setImageIcon();
        setMainView();
        // 设置楼盘定位.
        setLocationView();
        //楼盘动态
        setTrendListView();
        //户型信息
        setDoorsListView();
        // 设置团购打折.
        setDiscountView();
        // 设置佣金奖励.
        setRewardView();
        // 设置合作信息.
        setCooperativeView();
        // 设置目标客户.
        setTargetView();
        // 设置开发技巧.
        setSkillsView();
        // 设置售后支持.
        setSupportView();

        // 设置附近楼盘
        setNearbyPropertyView();

    }

    /**
     * Shows nearby projects in a horizontal list. A click on a card arrives in onItemClick.
     */
    private void setNearbyPropertyView(){

        RecyclerView recyclerView = UIUtils.findView(this,R.id.recyclerview);
        LinearLayout nearbyPropertyLayout = UIUtils.findView(this,R.id.property_detail_nearby_view);

        // HORIZONTAL with reverseLayout false lists the cards left to right in response order.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);

        // A null list, from a failed request or before any response, hides the section. An empty
        // but non-null list keeps the section with no cards.
        if (nearbyPropertyList != null){

            NearbyPropertyAdapter adapter = new NearbyPropertyAdapter(PropertyDetailActivity.this,nearbyPropertyList);
            adapter.setListener(this);
            // Adds spacing between cards of 10 dp converted to pixels, using the adapter's inner
            // decoration class.
            RecyclerView.ItemDecoration itemDecoration = adapter.new SpaceItemDecoration(AndroidUtils.dip2px(this, 10.0f));
            recyclerView.addItemDecoration(itemDecoration);

            recyclerView.setAdapter(adapter);
        } else {
            nearbyPropertyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the collect icon in its current state, the commission badge, and the picture count.
     */
    private void setImageIcon(){
        imgRight.setVisibility(View.VISIBLE);

        if (property.isIsLike()){
            imgRight.setImageResource(R.drawable.icon_collected);
        }else {
            imgRight.setImageResource(R.drawable.icon_uncollect);
        }

        ImageView property_icon_commission = UIUtils.findView(this, R.id.property_icon_commission);
        if (property.isYong()){
            property_icon_commission.setVisibility(View.VISIBLE);
        }else {
            property_icon_commission.setVisibility(View.GONE);
        }

        // The count comes from photos, which was filled just before in setDataView. For example, 3
        // rendering pictures and 2 floor plans give 5.
        TextView property_detail_count_text = UIUtils.findView(this,R.id.property_detail_count_text);
        property_detail_count_text.setText("共" + photos.size() + "张图片");
    }

    /**
     * Shows project trends in a list sized to fit all its rows, or hides the trends block when
     * there are none.
     */
    private void setTrendListView() {
        LinearLayout property_detail_trends_view = UIUtils.findView(this,R.id.property_detail_trends_view);
        if (property.getActivityListItemDTOs() != null && property.getActivityListItemDTOs().size() != 0) {
            // 动态列表
            MyListView trend_list =  UIUtils.findView(this, R.id.trends_list);
            trend_list.setFocusable(false);
            TrendsAdapter trendsAdapter = new TrendsAdapter(mContext);
            trendsAdapter.initItems(property.getActivityListItemDTOs());
            trend_list.setAdapter(trendsAdapter);

            // The list height is set from its children, so all rows are shown at once instead of
            // scrolling inside the page.
            UIUtils.setListViewHeightBasedOnChildren(trend_list);
            trend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes the same DTO list the adapter was filled from,
                    // so it maps directly to that trend's id.
                    accessPropertyTrends(property.getActivityListItemDTOs().get(position).getId());
                }
            });

        } else {
            property_detail_trends_view.setVisibility(View.GONE);

        }
    }

    /**
     * Shows floor plans in a list sized to fit all its rows. Tapping a row opens the photo browser
     * at that floor plan.
     */
    private void setDoorsListView() {
        LinearLayout property_detail_house_type_view = UIUtils.findView(this,R.id.property_detail_house_type_view);
        if (property.getHouseTypeListItemDTOs() != null && property.getHouseTypeListItemDTOs().size() != 0) {
            // 户型列表
            MyListView doors_list =  UIUtils.findView(this, R.id.doors_list);
            doors_list.setFocusable(false);
            DoorsAdapter doorsAdapter = new DoorsAdapter(mContext);
            doorsAdapter.initItems(property.getHouseTypeListItemDTOs());
            doors_list.setAdapter(doorsAdapter);

            UIUtils.setListViewHeightBasedOnChildren(doors_list);

            doors_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The same data-saving check as the main image: data-saving on plus a mobile
                    // network blocks the browser and shows a toast.
                    boolean isLoad = SharePreferenceUtil.getInstance(mContext).getBoolean("wifi_mode_key",false);
                    boolean ifMobileNetwork = AndroidUtils.isMobileNetworkValid(mContext);
                    if (isLoad && ifMobileNetwork){
                        UIUtils.showToast(mContext,"当前为省流量模式");
                    }else {
                        accessPropertyBrowseImage(true, position);
                    }
                }
            });
        } else {
            //户型信息
            property_detail_house_type_view.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the header: main image, name, distance, address, city, prices, tags, the three dates
     * and the base-info block.
     */
    private void setMainView() {
        // 展开
        LinearLayout property_detail_expand_layout = UIUtils.findView(this,R.id.property_detail_expand_layout);
        property_detail_expand_layout.setOnClickListener(this);
        // 主图
        ImageView property_detail_image = UIUtils.findView(this, R.id.property_image);
        // 获取是否省流量模式
        boolean isLoad = SharePreferenceUtil.getInstance(mContext).getBoolean("wifi_mode_key",false);
        boolean ifMobileNetwork = AndroidUtils.isMobileNetworkValid(mContext);
        // The requested image size is 360 × 240 dp in pixels. At a density of 3.0 this gives 1080
        // × 720.
        int width = AndroidUtils.dip2px(mContext, 360);
        int height = AndroidUtils.dip2px(mContext, 240);
        // The size is appended to the picture URL as an "@...w_...h_1e_1c" suffix, for example
        // "<defPic>@1080w_720h_1e_1c".
        String imageUrl = property.getDefPic()+"@"+width+"w_"+height+"h_1e_1c";
        // ImagesUtils receives the data-saving flag and the mobile-network flag, and falls back to
        // the default property drawable.
        ImagesUtils.loadImages(imageUrl,property_detail_image,isLoad, R.drawable.icon_default_property,ifMobileNetwork);

        property_detail_image.setOnClickListener(this);
        // 分享
        ImageView property_icon_share = UIUtils.findView(this, R.id.property_icon_share);
        property_icon_share.setOnClickListener(this);
        TextView property_detail_name = UIUtils.findView(this, R.id.property_detail_name);
        property_detail_name.setText(property.getProjectName());
        // 距离
        distance = UIUtils.findView(this,R.id.property_detail_distance);
        // An empty coordinate becomes 0, and onResume treats 0 as "no coordinate". A non-numeric
        // string would make Double.parseDouble throw.
        if (TextUtils.isEmpty(property.getPointY())){
            pointy = 0;
        }else {
            pointy = Double.parseDouble(property.getPointY());
        }
        if (TextUtils.isEmpty(property.getPointX())){
            pointx = 0;
        }else {
            pointx = Double.parseDouble(property.getPointX());
        }
         // The distance is computed from the device position and the project position, with pointy
         // used as latitude and pointx as longitude.
         distance.setText(MapUtils.getDistance(MapUtils.getMapShareToDouble(latitude), MapUtils.getMapShareToDouble(longitude), pointy,pointx));

        // 楼盘地址
        TextView property_detail_address = UIUtils.findView(this,R.id.property_detail_address);
        property_detail_address.setText(property.getAddress());
        // 楼盘区域
        TextView property_detail_area = UIUtils.findView(this,R.id.property_detail_area);
        property_detail_area.setText(property.getCityName());

        int textColor = mContext.getResources().getColor(R.color.property_orange_color);

        TextView property_item_price = UIUtils.findView(this,R.id.property_item_price);

        // An average price of 0 shows the undecided-price text. Otherwise the number is styled
        // together with its per-area unit.
        if (property.getAvgPrice() == 0){
            property_item_price.setText("售价待定");
        }else {
            property_item_price.setText(TextViewUtils.setTextView(property.getAvgPrice()+"", "元/平", textColor, 18));

        }
        setTags();

        // 总价处理
        TextView property_item_total_price = UIUtils.findView(this,R.id.property_item_total_price);
        // A minimum total of 0 shows the undecided-total text. The maximum is not checked on its
        // own.
        if (property.getMinTotalPrice() == 0){
            property_item_total_price.setText("总价待定");
        }else {
            // Above 10000 both bounds are shown in units of ten thousand with integer division.
            // For example, 1,259,999 and 1,800,000 become 125 and 180. A minimum of exactly 10000
            // stays in plain yuan.
            if (property.getMinTotalPrice() > 10000){
                int minPrice = property.getMinTotalPrice()/10000;
                int maxPrice = property.getMaxTotalPrice()/10000;
                property_item_total_price.setText(TextViewUtils.setTextView(minPrice+"", "万元", textColor, 16,
                        "~"+maxPrice, "万元"));

            }else {
                // In this branch both bounds are shown unchanged with the plain currency unit.
                property_item_total_price.setText(TextViewUtils.setTextView(property.getMinTotalPrice()+"", "元", textColor, 16,
                        "~"+property.getMaxTotalPrice(), "元"));
            }
        }
        // 开盘处理
        TextView property_item_open = UIUtils.findView(this,R.id.property_item_open);
        // The opening date is formatted once for the check and again for display. An empty result
        // shows the undecided-time text.
        if (!TextUtils.isEmpty(CommonUtil.DateToString(property.getKaipanTime()))){
            property_item_open.setText(CommonUtil.DateToString(property.getKaipanTime()));
        }else {
            property_item_open.setText("时间待定");
        }
        // 交房处理
        TextView property_item_get_room = UIUtils.findView(this,R.id.property_item_get_room);
        if (!TextUtils.isEmpty(CommonUtil.DateToString(property.getJiaofangTime()))){
            property_item_get_room.setText(CommonUtil.DateToString(property.getJiaofangTime()));
        }else {
            property_item_get_room.setText("时间待定");
        }
        //有效期
        TextView property_detail_time = UIUtils.findView(this, R.id.property_detail_time);
        // Only the start date decides the branch. If the start date exists and the end date is
        // missing, the text is the start date, the separator and whatever DateToString returns for
        // the end.
        if (!TextUtils.isEmpty(CommonUtil.DateToString(property.getCooperateTimeBegin()))){
            property_detail_time.setText(CommonUtil.DateToString(property.getCooperateTimeBegin())+
                    " 至 "+ CommonUtil.DateToString(property.getCooperateTimeEnd()));
        }else {
            property_detail_time.setText("时间待定");
        }

        RelativeLayout map_link_layout = UIUtils.findView(this,R.id.map_link_layout);
        map_link_layout.setOnClickListener(this);

        // The collapsible base-info block is filled here, even though its visibility is only
        // changed by isShowDetailBase.
        setBaseDataView();

    }

    /**
     * 显示楼盘标签.
     */
    private void setTags(){
        // Three fixed tag labels are filled from the comma-separated tags string.
        LinearLayout property_detail_label_layout = UIUtils.findView(this,R.id.property_detail_label_layout);
        TextView property_detail_label1 = UIUtils.findView(this,R.id.property_detail_label1);
        TextView property_detail_label2 = UIUtils.findView(this,R.id.property_detail_label2);
        TextView property_detail_label3 = UIUtils.findView(this,R.id.property_detail_label3);

        // All labels start invisible rather than gone, so they keep their space in the row.
        property_detail_label1.setVisibility(View.INVISIBLE);
        property_detail_label2.setVisibility(View.INVISIBLE);
        property_detail_label3.setVisibility(View.INVISIBLE);

        // A null or empty tags string hides the whole tag row.
        if(property.getTags() == null || property.getTags().length() < 1){
            property_detail_label_layout.setVisibility(View.GONE);
        }else {
            String[] tags = property.getTags().split(",");
            int px = (int)mContext.getResources().getDimension(R.dimen.property_tags_width);
            property_detail_label_layout.setVisibility(View.VISIBLE);
            // The labels are filled from the right. One tag uses label3, two tags use label2 and
            // label3, and three use all labels. Any other count leaves every label invisible while
            // the row stays visible.
            if(tags.length == 1) {
                property_detail_label3.setText(tags[0]);
                property_detail_label3.setVisibility(View.VISIBLE);
            }
            if(tags.length == 2) {
                property_detail_label2.setText(tags[0]);
                property_detail_label3.setText(tags[1]);
                property_detail_label2.setVisibility(View.VISIBLE);
                property_detail_label3.setVisibility(View.VISIBLE);
            }
            if(tags.length == 3) {
                property_detail_label1.setText(tags[0]);
                property_detail_label2.setText(tags[1]);
                property_detail_label3.setText(tags[2]);
                property_detail_label1.setVisibility(View.VISIBLE);
                property_detail_label2.setVisibility(View.VISIBLE);
                property_detail_label3.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 显示楼盘详细信息.
     */
    private void isShowDetailBase() {
        // Toggles the base-info block and its arrow icon.
        uMengOnEvent("click_more_houseinf");
        LinearLayout property_detail_base_layout = UIUtils.findView(this, R.id.property_detail_base);
        ImageView property_detail_switch_img = UIUtils.findView(this,R.id.property_detail_switch);
        // isShown also needs every parent to be visible, so the branch follows what is on screen,
        // not only this view's own flag.
        if(property_detail_base_layout.isShown()) {
            property_detail_switch_img.setImageResource(R.drawable.icon_property_down);
            property_detail_base_layout.setVisibility(View.GONE);
        }else {
            property_detail_base_layout.setVisibility(View.VISIBLE);
            property_detail_switch_img.setImageResource(R.drawable.icon_property_up);
        }
    }

    /**
     * Shows the discount text in a TextView inflated from property_detail_textview, or hides the
     * discount block when the text is empty.
     */
    private void setDiscountView() {

        LinearLayout property_detail_discount_view = UIUtils.findView(this,R.id.property_detail_discount_view);

        if (TextUtils.isEmpty(property.getZhuanxiangyouhui())){
            property_detail_discount_view.setVisibility(View.GONE);
        }else {
            LinearLayout property_detail_discount_content =UIUtils.findView(this, R.id.property_detail_discount_content);
            // Inflating with a null parent gives the TextView default layout parameters when it is
            // added to the container.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.property_detail_textview,null);
            textView.setText(property.getZhuanxiangyouhui());
            property_detail_discount_content.addView(textView);

        }

    }

    /**
     * Each of the following text blocks (cooperation rule, target customer, skills, support)
     * follows the same rule: empty text hides the block, otherwise the text is placed in it.
     */
    private void setCooperativeView() {

        LinearLayout property_detail_cooperative_view = UIUtils.findView(this,R.id.property_detail_cooperative_view);
        if (TextUtils.isEmpty(property.getOoperateRule())){
            property_detail_cooperative_view.setVisibility(View.GONE);

        }else {
            TextView property_detail_cooperative_content = UIUtils.findView(this, R.id.property_detail_cooperative_content);
            property_detail_cooperative_content.setText(property.getOoperateRule());
        }

    }

    private void setTargetView() {
        LinearLayout property_detail_target_view = UIUtils.findView(this,R.id.property_detail_target_view);
        if (TextUtils.isEmpty(property.getTargetCustomer())){
            property_detail_target_view.setVisibility(View.GONE);
        }else {
            TextView property_detail_target_content = UIUtils.findView(this,R.id.property_detail_target_content);
            property_detail_target_content.setText(property.getTargetCustomer());
        }

    }

    private void setSkillsView() {
        LinearLayout property_detail_skills_view = UIUtils.findView(this,R.id.property_detail_skills_view);
        if (TextUtils.isEmpty(property.getExploitSkill())){
            property_detail_skills_view.setVisibility(View.GONE);
        }else {
            TextView property_detail_skills_content = UIUtils.findView(this,R.id.property_detail_skills_content);
            property_detail_skills_content.setText(property.getExploitSkill());
        }

    }

    private void setSupportView() {
        LinearLayout property_detail_support_view = UIUtils.findView(this,R.id.property_detail_support_view);
        if (TextUtils.isEmpty(property.getSupport())){
            property_detail_support_view.setVisibility(View.GONE);
        }else {
            TextView property_detail_support_content = UIUtils.findView(this,R.id.property_detail_support_content);
            property_detail_support_content.setText(property.getSupport());
        }

    }

    /**
     * Shows the two commission ranges and prepares the sorted deal list for the deals dialog.
     */
    private void setRewardView() {
        int textColor = mContext.getResources().getColor(R.color.property_orange_color);

        TextView property_detail_reward_Commission = UIUtils.findView(this, R.id.property_detail_reward_Commission);
        TextView property_detail_reward_prize = UIUtils.findView(this, R.id.property_detail_reward_prize);

        // There are four cases per commission type: no minimum gives the undecided text; a minimum
        // without a maximum gives the minimum alone; equal values after trimming give one value;
        // otherwise the text is "min unit — max unit".
        if (!TextUtils.isEmpty(property.getDaikanCommissionsMin())){
            if (!TextUtils.isEmpty(property.getDaikanCommissionsMax())){
                // Trimming makes "500" and " 500 " count as equal, so they are shown as the single
                // value 500 with the minimum's unit.
                if (property.getDaikanCommissionsMin().trim().equals(property.getDaikanCommissionsMax().trim())){
                    property_detail_reward_Commission.setText(TextViewUtils.setTextView(
                            property.getDaikanCommissionsMin(),property.getDaikanCommissionsMinUnit(),textColor,16
                    ));
                }else {

                    // The range uses each bound's own unit, so the two ends can have different
                    // units.
                    property_detail_reward_Commission.setText(TextViewUtils.setTextView(
                            property.getDaikanCommissionsMin()+"",property.getDaikanCommissionsMinUnit()," — "+property.getDaikanCommissionsMax(),property.getDaikanCommissionsMaxUnit(),textColor,16
                    ));
                }
            }else {
                property_detail_reward_Commission.setText(TextViewUtils.setTextView(
                        property.getDaikanCommissionsMin(),property.getDaikanCommissionsMinUnit(),textColor,16
                ));
            }
        }else {
            property_detail_reward_Commission.setText("奖金待定");

        }

        if (!TextUtils.isEmpty(property.getTuikeCommissionsMin())){
            if (!TextUtils.isEmpty(property.getTuikeCommissionsMax())){
                if (property.getTuikeCommissionsMin().trim().equals(property.getTuikeCommissionsMax().trim())){
                    property_detail_reward_prize.setText(TextViewUtils.setTextView(
                            property.getTuikeCommissionsMin(),property.getTuikeCommissionsMinUnit(),textColor,16
                    ));
                }else {
                    property_detail_reward_prize.setText(TextViewUtils.setTextView(
                            property.getTuikeCommissionsMin()+"",property.getTuikeCommissionsMinUnit()," — "+property.getTuikeCommissionsMax(),property.getTuikeCommissionsMaxUnit(),textColor,16
                    ));
                }
            }else {
                property_detail_reward_prize.setText(TextViewUtils.setTextView(
                        property.getTuikeCommissionsMin(),property.getTuikeCommissionsMinUnit(),textColor,16
                ));
            }
        }else {
            property_detail_reward_prize.setText("奖金待定");
        }



        // 获取数据，对应的分组
        // 然后按照进行排序
        final List<DealPrizeBean> prizeBeans = new ArrayList<>();
        // Each commission list is sorted in place by ascending commission, and its first entry
        // gets the group label. The dialog list then has one group followed by the other, with a
        // label on each group's first item.
        if(property.getDaikanCommissions().size() > 0) {
            // Sorting here changes the lists held by property itself, so anything that reads them
            // later sees the sorted order.
            Collections.sort(property.getDaikanCommissions(), new SortDeals());
            property.getDaikanCommissions().get(0).setType("带看成交奖");
        }
        if (property.getTuikeCommissions().size() > 0) {
            Collections.sort(property.getTuikeCommissions(), new SortDeals());
            property.getTuikeCommissions().get(0).setType("推客成交奖");
        }

        // The dialog list is a new list that refers to the same bean objects, so the labels set
        // above appear in it.
        prizeBeans.addAll(property.getDaikanCommissions());
        prizeBeans.addAll(property.getTuikeCommissions());

        RelativeLayout deals_layout = UIUtils.findView(this,R.id.deals_layout);
        // The final list is captured by the click listener, and each tap opens a dialog with the
        // same entries.
        deals_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDealsDialog(prizeBeans);
            }
        });

    }

    /**
     * 升序
     */
    private class SortDeals implements Comparator<DealPrizeBean> {
        @Override
        public int compare(DealPrizeBean lhs, DealPrizeBean rhs) {
            // Ascending by commission; equal values return 0. For example, 500, 200 and 800 sort
            // to 200, 500, 800.
            return (lhs.getCommission() > rhs.getCommission()) ? 1 : (lhs.getCommission() == rhs.getCommission()) ? 0 : -1;
        }
    }

    /**
     * 显示成交奖
     */
    private void showDealsDialog(List<DealPrizeBean> prizeBeans) {
        uMengOnEvent("click_see_map");
        // An existing "deals" dialog that belongs to this activity is dismissed first, so two
        // tapped-open dialogs are never stacked.
        DialogFragment prev = (DialogFragment) getSupportFragmentManager().findFragmentByTag("deals");
        if (prev != null && prev.getActivity() == this) {
            prev.dismiss();
        }
        MyLog.i("====showLoginException===");

        // The dialog gets the httpDialog style and the grouped, sorted prize list.
        DealDialog dialog = new DealDialog(R.style.httpDialog, prizeBeans);
        dialog.show(getSupportFragmentManager(), "deals");
    }

    /**
     * Fills each base-info row through setIsShow. Which overload runs depends on each getter's
     * return type, and a unit is appended only when there is a value.
     */
    private void setBaseDataView() {
        // 楼盘类型
        LinearLayout base_info_type = UIUtils.findView(this,R.id.base_info_type);
        TextView property_detail_base_type = UIUtils.findView(this,R.id.property_detail_base_type);
        setIsShow(base_info_type, property_detail_base_type, property.getProperty(), "");

        // 建筑类型
        LinearLayout base_info_building = UIUtils.findView(this,R.id.base_info_building);
        TextView property_detail_base_building = UIUtils.findView(this,R.id.property_detail_base_building);
        setIsShow(base_info_building, property_detail_base_building, property.getBuildType(), "");

        // 建筑装修
        LinearLayout decoration_layout = UIUtils.findView(this,R.id.decoration_layout);
        TextView property_detail_base_decoration = UIUtils.findView(this,R.id.property_detail_base_decoration);
        setIsShow(decoration_layout, property_detail_base_decoration, property.getZhuangXiu(), "");

        // 总户数
        LinearLayout count_layout = UIUtils.findView(this,R.id.count_layout);
        TextView property_detail_base_count = UIUtils.findView(this,R.id.property_detail_base_count);
        // For example, a household count of 1200 shows as "1200" followed by the household unit.
        setIsShow(count_layout, property_detail_base_count, property.getHomeCount(), "户");

        // 容积率
        LinearLayout plot_layout = UIUtils.findView(this, R.id.plot_layout);
        TextView property_detail_base_plot = UIUtils.findView(this,R.id.property_detail_base_plot);
        setIsShow(plot_layout, property_detail_base_plot, property.getRongJiLv(), "");

        // 绿化率
        LinearLayout green_layout = UIUtils.findView(this,R.id.green_layout);
        TextView property_detail_base_green = UIUtils.findView(this,R.id.property_detail_base_green);
        // For example, a greening value of "35" shows as "35%".
        setIsShow(green_layout, property_detail_base_green, property.getLvHuaLv(), "%");

        //车位个数
        LinearLayout park_layout = UIUtils.findView(this,R.id.park_layout);
        TextView property_detail_base_park = UIUtils.findView(this,R.id.property_detail_base_park);
        setIsShow(park_layout, property_detail_base_park, property.getPackNum(), "个");

        //产权
        LinearLayout rights_layout = UIUtils.findView(this,R.id.rights_layout);
        TextView property_detail_base_rights = UIUtils.findView(this,R.id.property_detail_base_rights);
        setIsShow(rights_layout, property_detail_base_rights, property.getChanquan(), "年");

        LinearLayout company_layout = UIUtils.findView(this,R.id.company_layout);
        TextView property_detail_base_company = UIUtils.findView(this,R.id.property_detail_base_company);
        setIsShow(company_layout, property_detail_base_company, property.getDeveloper(), "");

        //物业公司
        LinearLayout wuye_layout = UIUtils.findView(this,R.id.wuye_layout);
        TextView property_detail_base_wuye = UIUtils.findView(this,R.id.property_detail_base_wuye);
        setIsShow(wuye_layout, property_detail_base_wuye, property.getWuyeComp(), "");

        //物业费
        LinearLayout wuyefei_layout = UIUtils.findView(this,R.id.wuyefei_layout);
        TextView property_detail_base_wuyefei = UIUtils.findView(this,R.id.property_detail_base_wuyefei);
        setIsShow(wuyefei_layout, property_detail_base_wuyefei, property.getWuyefei(), "元/平/月");
    }

    /**
     * Text version: empty or null info shows the placeholder text, otherwise info is shown with
     * the unit appended. The layout argument is not used, so rows are never hidden.
     */
    private void setIsShow(LinearLayout layout,TextView textView,String info,String unit){
        if (TextUtils.isEmpty(info)){
            textView.setText("暂无");
        }else {
            textView.setText(info+unit);
        }
    }

    /**
     * Number version: 0 shows the placeholder text. Any other value, negative ones included, is
     * shown with the unit appended.
     */
    private void setIsShow(LinearLayout layout,TextView textView,int info,String unit){
        if (info == 0){
            textView.setText("暂无");
        }else {
            textView.setText(info+unit);
        }
    }

    /**
     * Appends the picture groups to photos in a fixed order: renderings, show flat, real scenes,
     * floor plans, surroundings, exterior, transport. Empty or null groups are skipped.
     */
    private void getTotalImageList() {
        if (property.getXiaoguoPic() != null && property.getXiaoguoPic().size() > 0) {
            // 效果图
            List<SaleHouseModel> beans = getSinglePhotos(property.getXiaoguoPic());
            // Only the first item of each group gets its group label, which marks where that group
            // starts inside the flat photos list.
            beans.get(0).setType("效果图");
            photos.addAll(beans);
        }

        if (property.getYangbanPic() != null && property.getYangbanPic().size() > 0) {
            // 样板间
            List<SaleHouseModel> beans = getSinglePhotos(property.getYangbanPic());
            beans.get(0).setType("样板间");
            photos.addAll(beans);
        }
        if (property.getShijingPic() != null && property.getShijingPic().size() > 0) {
            // 实景图
            List<SaleHouseModel> beans = getSinglePhotos(property.getShijingPic());
            beans.get(0).setType("实景图");
            photos.addAll(beans);
        }
        // Floor-plan pictures are taken from the house type DTOs rather than from a plain URL
        // list, so they are copied with getHousePhotos.
        if (property.getHouseTypeListItemDTOs() != null && property.getHouseTypeListItemDTOs().size() > 0) {
            // 户型图
            List<SaleHouseModel> beans = getHousePhotos(property.getHouseTypeListItemDTOs());
            beans.get(0).setType("户型图");
            photos.addAll(beans);
        }
        if (property.getZhoubianPic() != null && property.getZhoubianPic().size() > 0) {
            // 周边配套图
            List<SaleHouseModel> beans = getSinglePhotos(property.getZhoubianPic());
            beans.get(0).setType("周边配套图");
            photos.addAll(beans);
        }
        if (property.getWaijingPic() != null && property.getWaijingPic().size() > 0) {
            // 外景图
            List<SaleHouseModel> beans = getSinglePhotos(property.getWaijingPic());
            beans.get(0).setType("外景图");
            photos.addAll(beans);
        }
        if (property.getJiaotongPic() != null && property.getJiaotongPic().size() > 0) {
            // 交通图
            List<SaleHouseModel> beans = getSinglePhotos(property.getJiaotongPic());
            beans.get(0).setType("交通图");
            photos.addAll(beans);
        }

    }

    /**
     * Wraps each URL in a new SaleHouseModel that has only the image URL set. An empty input gives
     * an empty list.
     */
    private List<SaleHouseModel> getSinglePhotos(List<String> imageUrls) {
        List<SaleHouseModel> images = new ArrayList<SaleHouseModel>();
        for (int i = 0; i < imageUrls.size(); i++) {
            SaleHouseModel image = new SaleHouseModel();
            image.setImgUrl(imageUrls.get(i));
            images.add(image);
        }
        return images;
    }

    private List<SaleHouseModel> getHousePhotos(List<SaleHouseModel> houseTypeBeans) {
            List<SaleHouseModel> images = new ArrayList<SaleHouseModel>();
            for (int i = 0; i < houseTypeBeans.size(); i++) {
                SaleHouseModel image = new SaleHouseModel();
                // Only the URL is copied into a new object, so the group label set on the copy
                // does not change the DTOs shown in the floor-plan list.
                image.setImgUrl(houseTypeBeans.get(i).getImgUrl());
                images.add(image);
            }
        return images;
    }

    /**
     * Opens the tapped nearby project as a new detail page and finishes this one, so going back
     * does not return here.
     */
    @Override
    public void onItemClick(int id) {
        // finish is called before the new activity starts. This activity is still usable as the
        // intent context until it is actually destroyed.
        finish();
        Intent intent = new Intent(this,PropertyDetailActivity.class);
        intent.putExtra("property_id",id);
        startActivity(intent);
    }
}
