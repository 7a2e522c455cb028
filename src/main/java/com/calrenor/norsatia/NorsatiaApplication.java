/*
 * Sets up process-wide services when the app starts in its main process, then holds shared state:
 * session token, coordinates, login phone, user profile and several flags, all exposed through
 * getters. Session and coordinates are loaded from preferences in onCreate and pushed into
 * HttpUtil. Two listeners keep them current afterwards. The preference listener re-reads the
 * session whenever the "session" key changes, and the location listener stores the first fix and
 * stops location until reLocation starts it again. The user profile is restored lazily from a
 * cached JSON string.
 */
package com.calrenor.norsatia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alipay.euler.andfix.patch.PatchManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrenor.norsatia.bean.PushMessageBean;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.gesture.LockScreenReceiver;
import com.calrenor.norsatia.util.MapUtils;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.norsatia.core.BaseApplication;
import com.norsatia.core.config.HttpConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

public class NorsatiaApplication extends BaseApplication {

	private String alias = "";
	
	private UserModel userInfo;
	
	private int appVersionCode;
	
	private SharePreferenceUtil spUtil;
	
    /**
     * Assigned in onCreate before the process check, so once onCreate has run it refers to this
     * instance in every process.
     */
    public static NorsatiaApplication globalContext = null;
    
    private String session;
    
    private String latitude, lontitude;
    
    private SharedPreferences mSettings;
    
    /**
     * Filled in onCreate only in the main process and stays empty elsewhere. It also stays empty
     * if the package lookup throws, because it is assigned after the version.
     */
    public static String app = "";
    
    public static String version = "";
    
    // 是否是租仓库的身份
    private boolean isStoreRole = false;
    
    private PushMessageBean pushMessage;
    
    /**
     * Kept in a final field because SharedPreferences holds registered listeners only weakly; a
     * listener created inline could be collected and stop receiving session changes.
     */
    private final PreferenceListener mPreferenceListener = new PreferenceListener();
    
    /**
     * Created only in the main process, so it is null in any other process.
     */
    public PatchManager mPatchManager;
    
    /**
     * Restored in onCreate from the gesture_key flag in gesture_lock_file; false until then.
     */
    private boolean isLocked = false;
    
    private boolean isShowBinding = true;
    
    private LockScreenReceiver receiver;
    
    private String loginPhone;//登录的手机号
    
    private String tags;//注册的标签
    
    private MyLocationListenner locationListener = new MyLocationListenner();
    
    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAlias() {
        return alias;
    }


    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isStoreRole() {
        return isStoreRole;
    }

    public void setStoreRole(boolean isStoreRole) {
        this.isStoreRole = isStoreRole;
    }

    public boolean isShowBinding() {
        return isShowBinding;
    }

    public void setShowBinding(boolean isShowBinding) {
        this.isShowBinding = isShowBinding;
    }

    /**
     * Backed by spUtil, which onCreate assigns only in the main process; this getter and its
     * setter need spUtil to be non-null.
     */
    public boolean isSaveFlowMode(){
		return spUtil.getBoolean("wifi_mode_key", false);
	}

	public void setSaveFlowMode(boolean isSaveFlowMode) {
		spUtil.setBoolean("wifi_mode_key", isSaveFlowMode);
	}
	
	/**
	 * Holds the same value as the "session" entry in the default preferences, which onCreate loads
	 * and PreferenceListener refreshes. setSession changes only this field, not the preference or
	 * the HttpUtil token.
	 */
	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getLontitude() {
		return lontitude;
	}

	/**
	 * Changes only the field; HttpUtil and the stored Longitude preference keep their old values
	 * until the location listener writes a new fix.
	 */
	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setUserInfo(UserModel info) {
		userInfo = info;
	}

	/**
	 * On the first call, or after setUserInfo(null), parses the JSON stored under user_cache into
	 * a UserModel and keeps it; an empty cache leaves the result null. It fetches
	 * SharePreferenceUtil itself rather than using spUtil, so it also works outside the
	 * main-process branch of onCreate.
	 */
	public UserModel getUserInfo() {
	    if (userInfo == null) {
	        String userJson = SharePreferenceUtil.getInstance(this.getApplicationContext()).getString("user_cache", "");
	        if (!TextUtils.isEmpty(userJson)) {
	            userInfo = JSON.parseObject(userJson, UserModel.class);
	        }
	    }
	    
	    return userInfo;
	}
	
	/**
	 * 获取当前进程名
	 * 
	 * @param context
	 * @return 进程名
	 */
	public String getCurProcessName(Context context) {

		// Finds this process's name by matching its pid against the running app processes; returns
		// null when none matches.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				
				return appProcess.processName;
			}
		}
		return null;
	}
	
	/**
	 * Most setup runs only when the current process name equals the applicationid string, so other
	 * processes get the HTTP config and globalContext but no SDKs, listeners or restored state.
	 */
	@Override
	public void onCreate() {
	    Log.i("appstart", "application开始时间:" + System.currentTimeMillis());
		super.onCreate();
		// Set before the process check, so every process gets the same HTTP configuration.
		HttpConfig.APPKey = "APP_KEY_PLACEHOLDER";
		HttpConfig.APPTOKEN = "APP_SECRET_PLACEHOLDER";
		HttpConfig.SERVERURL = com.calrenor.norsatia.config.HttpConfig.URL;
		
		String curProcessName = getCurProcessName(this);
		globalContext = this;
		if (getString(R.string.applicationid).equals(curProcessName)) {
		    this.spUtil = SharePreferenceUtil.getInstance(this);
		    // The lock flag lives in its own private preferences file, separate from spUtil and
		    // the default preferences.
		    setLocked(getSharedPreferences("gesture_lock_file", Context.MODE_PRIVATE).getBoolean("gesture_key", false));
            initLoaderImage();
            
            mPatchManager = new PatchManager(this);
            // The stored patchVersion, defaulting to "0", is given to init before loadPatch
            // applies the patches already on disk.
            mPatchManager.init(spUtil.getString("patchVersion", "0"));
            mPatchManager.loadPatch();
            
            // 图片加载框架
            initLoaderImage();
    
            // 初始化定位
            locationClient.registerLocationListener(locationListener); // 注册监听函数
            // The listener stops location after its first non-null fix. reLocation starts it again.
            startLocation();

            // Unlike the coordinates and phone read from spUtil, the session lives in the default
            // preferences, and the listener registered here follows later writes to it.
            mSettings = PreferenceManager.getDefaultSharedPreferences(this);
            mSettings.registerOnSharedPreferenceChangeListener(mPreferenceListener);

            session = mSettings.getString("session", "");
            latitude = spUtil.getString("Latitude", "");
            lontitude = spUtil.getString("Longitude", "");
            loginPhone = spUtil.getString("phone", "");

            // Pushes the restored session and last saved coordinates into HttpUtil, so requests
            // made before a new fix still carry them.
            HttpUtil.setToken(session);
            HttpUtil.setLatitude(latitude);
            HttpUtil.setLontitude(lontitude);
            
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                HttpUtil.setVersion_name(version);
                app =    getString(R.string.applicationid);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            initGesture();

            JPushInterface.setDebugMode(false); 
            JPushInterface.init(this); 
            
            // Push stays stopped unless push_key was saved as true; every start reapplies that
            // setting to JPush.
            boolean isPushChecked = spUtil.getBoolean("push_key", false);
            if (isPushChecked) {
                JPushInterface.resumePush(getApplicationContext());
            } else {
                JPushInterface.stopPush(getApplicationContext());
            }
            
            ShareSDK.initSDK(this);
            
            // Crash reporting is configured last so the channel and version gathered above are
            // attached; both are empty if the package lookup failed.
            CrashReport.UserStrategy uStrategy = new CrashReport.UserStrategy(this);
            uStrategy.setAppChannel(app);    //app渠道
            uStrategy.setAppVersion(version);    //app版本
            CrashReport.initCrashReport(this, "BUGLY_APP_ID", false, uStrategy);
            Log.i("appstart", "application结束时间:" + System.currentTimeMillis());
		}
	}
	
	/**
	 * Releases what onCreate registered: the lock receiver, the cached profile, the location
	 * listener and ShareSDK.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		unregisterReceiver(receiver);
		
		setUserInfo(null);
		
		if (locationClient != null)
		    locationClient.unRegisterLocationListener(locationListener);
		
		ShareSDK.stopSDK();
	}

    /**
     * Registers the lock receiver for screen on and off, system dialog dismissal and two app
     * actions, then broadcasts the start action. Registration comes first, so the receiver is
     * among those that get that broadcast.
     */
    private void initGesture() {
        receiver = new LockScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.norsatia.free.start");
        filter.addAction("com.norsatia.fangmm.ACTION_LOCK_TIME");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);
        
        Intent start = new Intent("com.norsatia.free.start");
        sendBroadcast(start);
    }

	/**
	 * ImageLoader.getInstance() must be initialised by this before any image is displayed through
	 * it.
	 */
	private void initLoaderImage() {
		// ImageLoader
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps a single decoded size per image URI in the memory cache instead of several.
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO loads the most recently requested images first while older queued requests wait.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Cached files older than 604800 seconds, that is 7 × 24 × 3600 or one week, are treated
		// as expired.
		builder.diskCache(new LimitedAgeDiscCache(StorageUtils
				.getIndividualCacheDirectory((getApplicationContext())),
				604800L));
		DisplayImageOptions options = getDefaultOptionsBuilder().build();
		builder.defaultDisplayImageOptions(options);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Returns a fresh builder on each call, so callers can change options before build without
	 * affecting others. RGB_565 uses 2 bytes per pixel instead of 4, and no_pic is shown both for
	 * an empty URI and for a failed load.
	 */
	public static final DisplayImageOptions.Builder getDefaultOptionsBuilder() {
        DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
        displayOptions.showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.no_pic)
                .showImageOnFail(R.drawable.no_pic).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565);
        return displayOptions;
    }

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored and location keeps running, so only a non-null fix stops
			// it.
			if (location != null) {
				spUtil.setString("position_city", MapUtils.formatCity(location.getCity()));
				// Coordinates are kept as strings made by concatenating the doubles, e.g. 31.2
				// becomes "31.2". They are saved so the next launch starts from them.
				latitude = location.getLatitude() + "";
				lontitude = location.getLongitude() + "";
				spUtil.setString("Latitude", latitude);
				spUtil.setString("Longitude", lontitude);
				HttpUtil.setLatitude(latitude);
				HttpUtil.setLontitude(lontitude);
				stopLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Restarts the location that the listener stopped after its first fix; the next fix overwrites
	 * the stored city and coordinates.
	 */
	public void reLocation() {
		startLocation();
	}

	private class PreferenceListener implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Reads from mSettings, the instance this listener is registered on, and updates
			// HttpUtil so new requests use the changed token; other keys are ignored.
			if (key.equals("session")) {
				session = mSettings.getString("session", "");
				HttpUtil.setToken(session);
			}
		}

	}
	
	/**
	 * Holds one message in memory only; nothing here persists it.
	 */
	public PushMessageBean getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(PushMessageBean pushMessage) {
		this.pushMessage = pushMessage;
	}

}
