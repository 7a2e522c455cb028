/*
 * A city picker screen that either switches the current city or, when the intent sets
 * select_city_action, chooses one and then opens BottomActivity. initView starts Baidu location
 * and requests the city list from /firm/v1/city. The location callback saves the city and
 * coordinates and stops locating. It then asks /firm/v1/city_name_id for that city's id, and on
 * success shows a button for the located city. Picking that button or a list row writes "city" and
 * "city_code" to shared preferences. CityAdapter fills alphaIndexer and sections, which the side
 * bar uses to jump the list and show a letter overlay that hides 900 ms after the last touch.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.CityModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.util.MapUtils;
import com.calrenor.norsatia.widget.Chinese2PY;
import com.calrenor.norsatia.widget.MySideBar;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市的界面，用于切换城市和选择城市
 */
public class PropertySelectCityActivity extends BaseActivity implements MySideBar.OnTouchingLetterChangedListener,
        AdapterView.OnItemClickListener {

    /**
     * Empty until CityAdapter is built, so side-bar touches before the list loads do nothing.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Has one slot per list position, but only the first position of each letter group holds a
     * letter; the rest stay null.
     */
    private String[] sections; // 存放存在的汉语拼音首字母
    private Handler handler;
    /**
     * A single instance is reused so that handler.removeCallbacks can cancel a hide that is still
     * pending.
     */
    private OverlayThread overlayThread; // 隐藏首字母对话框
    /**
     * Replaced by the parsed server list on success; onItemClick indexes it with the list
     * position, so it must be the same list the adapter shows.
     */
    private List<CityModel> citys = new ArrayList<CityModel>();
    private ListView mainList;
    private MySideBar sideBar;
    WindowManager windowManager;
    private TextView overlay; // 对话框首字母textview
    /**
     * Also decides whether a choice starts BottomActivity before this screen finishes.
     */
    private boolean isSelectAction = false; // 标识是否是切换区域（false）还是选择区域（true）
    /**
     * Passed to setResult in onItemClick together with the string extras cityId and cityName.
     */
    public static final int RESULT_CITY_CODE = 550;

    public LocationClient locationClient;
    /**
     * Starts at 0, so the first back press is always more than 4000 ms after it and shows the tip.
     */
    private long mExitTime;
    private Button locationButton;
    private TextView locationText;
    private LocationClientOption option;

    /*
     * 定位SDK监听函数 实现BDLocationListener
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                // Saved under position_city, which getLocationCityInfo sends to the server and the
                // location button later copies into "city".
                SharePreferenceUtil.getInstance(getApplicationContext()).setString("position_city", MapUtils.formatCity(location.getCity()));

                // The same coordinate strings go to preferences, the application object and
                // HttpUtil, so later requests can carry them.
                String latitude = location.getLatitude() + "";
                String lontitude = location.getLongitude() + "";

                SharePreferenceUtil.getInstance(mContext).setString("Latitude", latitude);
                SharePreferenceUtil.getInstance(mContext).setString("Longitude", lontitude);

                getWlApplication().setLatitude(latitude);
                getWlApplication().setLontitude(lontitude);

                HttpUtil.setLatitude(latitude);
                HttpUtil.setLontitude(lontitude);


                // Stops after the first non-null fix, so the 2000 ms scan span set in
                // setLocationOption does not fire another city-id lookup on each report.
                stopLocation();

                // Must run after position_city is written above, because it reads the city name
                // back from preferences.
                getLocationCityInfo();

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            return;
        }
    }

    private MyLocationListenner locationListenner = new MyLocationListenner();

    /**
     * locationClient must already exist and have the listener registered, as initView does before
     * calling this.
     */
    public void startLocation() {
        if (option == null) {
            setLocationOption();
        }
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }


    /**
     * Asks for an address because onReceiveLocation reads the city from it; coordinates use bd09ll
     * and reports repeat every 2000 ms until stopped.
     */
    private void setLocationOption() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("bd09ll");
            option.setScanSpan(2000);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getLocationCityInfo() {
        MapUtils.getMapShareToDouble(SharePreferenceUtil.getInstance(mContext).getString("Latitude", ""));
        MapUtils.getMapShareToDouble(SharePreferenceUtil.getInstance(mContext).getString("Longitude", ""));

        // If no located city was stored, the name 上海 is sent instead.
        String city = SharePreferenceUtil.getInstance(mContext).getString("position_city", "上海");

        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("cityName", city);

        // The server maps the city name to its id, and getPositionCityListener handles the reply.
        HttpUtil.exec("/firm/v1/city_name_id", paramMap, getPositionCityListener);
    }


    private RequestListener getPositionCityListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            // On 200 the data must be a plain integer string, or Integer.valueOf throws
            // NumberFormatException.
            if (resultInfo.getStatus() == 200) {
                String data = resultInfo.getData();

                String city = SharePreferenceUtil.getInstance(mContext).getString("position_city", "");

                // Stored as an int here; the location button later copies it into the long
                // "city_code".
                SharePreferenceUtil.getInstance(mContext).setInt("position_city_code", Integer.valueOf(data));

                locationText.setText("当前定位城市");
                locationButton.setText(city + "");
                locationButton.setVisibility(View.VISIBLE);


            } else {
                // On failure the location button stays hidden, so only list rows can be picked.
                locationText.setText("城市定位失败");
            }
        }
    };

    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            // Copies the located city into the active "city" and "city_code"; the code falls back
            // to -1 when none was stored.
            case R.id.location_button:

                SharePreferenceUtil.getInstance(mContext).setString("city", SharePreferenceUtil.getInstance(mContext).getString("position_city", ""));
                SharePreferenceUtil.getInstance(mContext).setLong("city_code", SharePreferenceUtil.getInstance(mContext).getInt("position_city_code", -1));

                // Unlike a list click, no result is set here; in switch mode the screen simply
                // finishes.
                if (isSelectAction) {
                    Intent homeIntent = new Intent(mContext, BottomActivity.class);
                    startActivity(homeIntent);
                }
                finish();

                break;

            // The reload button appears on the load-failed view and fetches the city list again.
            case R.id.btnReLoad:
                showLoadingView();
                getCitys();
                break;
            default:
                super.onClickListener(v);
        }
    }


    @Override
    public int getLayout() {
        return R.layout.city_layout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay was added as its own window in initOverlay, so it has to be removed from the
        // WindowManager here.
        if (windowManager != null && overlay != null) {
            windowManager.removeView(overlay);
        }
        // Unregisters the listener and stops the client so no location callback reaches this
        // finished screen.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListenner);
            stopLocation();
        }
    }

    /**
     * The intent is read first because the title and left icon depend on it. The location button
     * stays hidden until a city id is resolved. initOverlay runs before the side-bar listener is
     * set, since that listener writes to overlay.
     */
    @Override
    public void initView() {
        super.initView();


        Intent intent = this.getIntent();
        if (intent != null) {
            isSelectAction = intent.getBooleanExtra("select_city_action", false);
        }
        if (isSelectAction) {
            txtTitle.setText("选择城市");
            imgLeft.setVisibility(View.GONE);
        } else {
            txtTitle.setText("切换城市");
        }


        locationText = UIUtils.findView(this, R.id.location_city_text);
        locationText.setText("正在定位中...");


        locationButton = UIUtils.findView(this, R.id.location_button);
        locationButton.setVisibility(View.GONE);


        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListenner);
        startLocation();


        mainList = UIUtils.findView(this, R.id.mainlist);
        sideBar = UIUtils.findView(this, R.id.myview);

        locationButton.setOnClickListener(this);


        mainList.setOnItemClickListener(this);
        // Created on the UI thread; it posts the delayed hide of the overlay.
        handler = new Handler();
        overlayThread = new OverlayThread();

        initOverlay();
        sideBar.setOnTouchingLetterChangedListener(this);
        showLoadingView();
        getCitys();
    }


    /**
     * Sends no parameters; getCityListener receives the reply.
     */
    private void getCitys() {

        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/firm/v1/city", paramMap, getCityListener);
    }


    private RequestListener getCityListener = new RequestListener() {

        @Override
        public void requestCallback(RequestResultBean resultInfo) {
            if (resultInfo.getStatus() == 200) {
                String data = resultInfo.getData();
                // Building the adapter also rebuilds alphaIndexer and sections from the new list,
                // so the side bar follows the latest data.
                citys = JSON.parseArray(data, CityModel.class);
                CityAdapter adapter = new CityAdapter(mContext, citys);
                showContentView();
                mainList.setAdapter(adapter);
            } else {
                // Shows the load-failed view, which holds btnReLoad, plus the server's error
                // message.
                showLoadFaildView();
                UIUtils.showToast(PropertySelectCityActivity.this, resultInfo.getErrorMsg());
            }
        }
    };


    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters with no city, and any touch before the list loads, are ignored.
        if (alphaIndexer.get(s) != null) {
            // alphaIndexer为字母和该item起始位置的map
            int position = alphaIndexer.get(s);
            mainList.setSelection(position);
            // sections holds the letter at its group's first position, so the overlay shows the
            // touched letter s.
            overlay.setText(sections[position]);
            overlay.setVisibility(View.VISIBLE);
            // Cancelling the pending hide means quick repeated touches keep the overlay visible
            // until 900 ms after the last one.
            handler.removeCallbacks(overlayThread);
            // 延迟后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 900);
        }
    }

    // 设置overlay不可见,用于处理按下中间的拼音字父提示框
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /*
     * 初始化弹出对话框text
     */
    private void initOverlay() {
        // Inflated with no parent and added as a separate window. It can neither take focus nor
        // touches, so input still reaches the list and the side bar. It starts invisible.
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.select_city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        int type = WindowManager.LayoutParams.TYPE_APPLICATION;
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, type, flags, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Its constructor writes the activity's alphaIndexer and sections, so the side bar follows
     * whichever adapter was built last.
     */
    public class CityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CityModel> list;

        public CityAdapter(Context context, List<CityModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            // Replaces both structures instead of adding to them, so nothing from an earlier list
            // remains.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];
            // 每个首字母指向它的第一个城市
            Chinese2PY py = new Chinese2PY();
            for (int i = 0; i < list.size(); i++) {
                // Takes the first character of the name's pinyin; an empty pinyin string would
                // make substring throw. Example: if three names' pinyin start with x, x, y, then
                // alphaIndexer becomes {x:0, y:2} and sections becomes [x, null, y].
                String letter = py.getStringPinYin(list.get(i).getName()).substring(0, 1);
                // Only a letter's first occurrence is kept; the list is not sorted, so a later
                // group with the same letter is not indexed.
                if (!alphaIndexer.containsKey(letter)) {
                    alphaIndexer.put(letter, i);
                    sections[i] = letter;
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_city_item_layout, null, false);
                holder = new ViewHolder();
                holder.setViewId(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setHolderItem(holder, list.get(position), position);
            return convertView;
        }

        /**
         * Both branches set every visibility because recycled rows keep the state of the row they
         * showed before.
         */
        private void setHolderItem(ViewHolder holder, CityModel model, int position) {
            // 第一项上方显示“热门城市”标题

            if (position == 0) {

                holder.cityMarkLayout.setVisibility(View.VISIBLE);
                holder.cityMarkDevider.setVisibility(View.GONE);
                holder.cityMarkName.setVisibility(View.VISIBLE);
                holder.cityMarkName.setText("热门城市");

            } else {
                holder.cityMarkLayout.setVisibility(View.GONE);
                holder.cityMarkDevider.setVisibility(View.GONE);
                holder.cityMarkName.setVisibility(View.GONE);
            }

            // Only the last row swaps the normal divider for the last-row divider.
            if (position == getCount() - 1) {
                holder.cityDeviderLast.setVisibility(View.VISIBLE);
                holder.cityDevider.setVisibility(View.GONE);
            } else {
                holder.cityDevider.setVisibility(View.VISIBLE);
                holder.cityDeviderLast.setVisibility(View.GONE);
            }

            // 设置显示城市名称
            holder.cityName.setText(model.getName());
        }

        class ViewHolder {

            TextView cityName;
            View cityDevider;
            View cityMarkDevider;
            LinearLayout cityMarkLayout;
            TextView cityMarkName;
            View cityDeviderLast;

            /**
             * Each lookup runs once, when a row is inflated.
             */
            public void setViewId(View content) {
                cityName = UIUtils.findView(content, R.id.select_city_item_name);
                cityDevider = UIUtils.findView(content, R.id.select_city_devide);

                cityMarkDevider = UIUtils.findView(content, R.id.select_city_mark_devide);
                cityMarkLayout = UIUtils.findView(content, R.id.select_city_mark_layout);

                cityMarkName = UIUtils.findView(content, R.id.select_city_mark_item_name);

                cityDeviderLast = UIUtils.findView(content, R.id.select_city_devide_last);

            }
        }

    }


    /**
     * The list has no header rows, so position indexes citys directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityModel city = citys.get(position);
        SharePreferenceUtil.getInstance(mContext).setString("city", city.getName());
        SharePreferenceUtil.getInstance(mContext).setLong("city_code", city.getId());

        if (isSelectAction) {
            Intent homeIntent = new Intent(mContext, BottomActivity.class);
            startActivity(homeIntent);
        }

        // Ids are passed back as text; for example, id 12 becomes "12".
        String cityId = city.getId() + "";
        String cityName = city.getName() + "";
        Intent intent = new Intent();
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        setResult(RESULT_CITY_CODE, intent);
        finish();

    }

    /**
     * Back is always consumed, so this screen never closes by back. A first press, or one more
     * than 4000 ms after the last tip, shows the tip and starts the window. A press 200 to 4000 ms
     * later exits the app. A press under 200 ms later is ignored. Example: tip at t, press at
     * t+1500 exits; press at t+100 does nothing. Key repeats and key releases are ignored.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        LogUtil.d("event : " + event.getRepeatCount());

        boolean isExist = false;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (System.currentTimeMillis() - mExitTime) > 4000) {
                Toast.makeText(this, this.getResources().getString(R.string.app_exist_tip),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && System.currentTimeMillis() - mExitTime > 200) {
                ActivityManager.newInstance().AppExit();
            }
            isExist = true;
        } else {
            // Keys other than the first back press go to the default dispatch.
            isExist = super.dispatchKeyEvent(event);
        }
        return isExist;
    }

}
