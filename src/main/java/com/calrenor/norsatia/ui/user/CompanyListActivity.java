package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.CompanyStoreHeaderAdapter;
import com.calrenor.norsatia.model.FirmModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.search.BaseSearchWidget;
import com.calrenor.norsatia.widget.search.SearchWidgetNoButton;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.widget.pinnedheadlist.IndexBarView;
import com.norsatia.core.widget.pinnedheadlist.ListFilter;
import com.norsatia.core.widget.pinnedheadlist.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公司门店列表选择页
 * 
 * @功能描述 公司门店列表选择页
 */
public class CompanyListActivity extends BaseActivity implements ListFilter.PinnedHeaderFilterListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CompanyListActivity";


    /**
     * Sorted by letter in mapToList. It becomes null if the response parses to null, which is why
     * initData checks for null.
     */
    private List<FirmModel> companyList = new ArrayList<FirmModel>();

    /**
     * Positions in mListItems where each section header string sits. The adapter and the index bar
     * both read them.
     */
    private ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();

    /**
     * A flat list mixing header Strings and FirmModel rows. List positions index it directly, so
     * onItemClick depends on this same layout.
     */
    private ArrayList<Object> mListItems = new ArrayList<Object>();

    private CompanyStoreHeaderAdapter adapter;
    private PinnedHeaderListView listView;
    private SearchWidgetNoButton mSearchView;
    private ListFilter filter;
    private ArrayList<String> items;

    private String searchText = "";

    @Override
    public void onClickListener(View target) {
        switch (target.getId()) {
            case R.id.btnReLoad:
                break;
            default:
                super.onClickListener(target);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.company_list_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("公司选择");
    }

    @Override
    public void initView() {
        super.initView();
        initExtra();
        initContent();
        // initContent runs initData on the still-empty list, so the no-data view shows first. It
        // is then replaced by the loading view once a request is sent.
        requestFirmList();
    }

    /**
     * 初始化界面中使用控件
     */
    private void initContent() {
        listView = (PinnedHeaderListView) findViewById(R.id.ptrListView);
        listView.setOnItemClickListener(this);
        mSearchView = (SearchWidgetNoButton) findViewById(R.id.company_search);
        mSearchView.setOnSearchRequestListener(mOnSearchRequestlistener);
        mSearchView.setVisibility(View.GONE);
        initData();
    }
    
    /**
     * 请求网络
     */
    private void requestFirmList() {
        if (toCheckNetWorkValid()) {
            // 请求网络获取数据
            long cityId = SharePreferenceUtil.getInstance(mContext).getLong("city_code", 0L);
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("cityId", cityId + "");
            HttpUtil.exec("/firm/v1/firm", paramMap, new RequestListener() {
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() == 200) {
                         List<FirmModel> firms = JSON.parseArray(resultInfo.getData(),
                               FirmModel.class);
                        mapToList(firms);
                        initData();
                    } else {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                }
            });
            showLoadingView();
        }
    }

   
    private void initData() {
        // One letter per firm, in list order, handed to ListFilter through getItems.
        if (companyList != null && companyList.size() > 0) {
            items = new ArrayList<String>();
            for (int i = 0; i < companyList.size(); i++) {
                items.add(companyList.get(i).getLetter());
            }
        }
        if (companyList != null && companyList.size() > 0) {
            new Populate().execute(companyList);
        } else {
            showNoDataView();
        }
    }

    private void initExtra() {
    }

    /**
     * 替换公司列表并按字母排序
     * 
     * @param list
     */
    private void mapToList(List<FirmModel> list) {
        // This empties the previous list object before the reference is replaced by the parsed
        // one.
        companyList.clear();
        companyList = list;
        if (companyList != null) {
            // Sections are built from consecutive equal letters, so the list must be sorted before
            // Populate runs.
            Collections.sort(companyList, new SortCompany());
        }
    }

    /**
     * 无数据时显示
     */
    @Override
    protected void showNoDataView() {
        ImageView img = (ImageView) findViewById(R.id.img_nodata);
        img.setImageResource(R.drawable.icon_no_data);
        TextView text = (TextView) findViewById(R.id.txt_nodata);
        text.setText("暂无数据");
        super.showNoDataView();
    }

    /**
     * 设置公司门店列表展示
     */
    private void setListAdapter() {
        // An empty result shows the no-data view instead of installing an adapter.
        if (mListItems == null || mListItems.size() == 0) {
            showNoDataView();
            return;
        }
        showContentView();
        adapter = new CompanyStoreHeaderAdapter(mContext, mListItems, mListSectionPos);
        filter = new ListFilter();
        filter.setPinnedHeaderFilterListener(this);
        adapter.setFilter(filter);
        listView.setAdapter(adapter);

        // Create PinnedHeaderView
        // Inflate custom layout
        View mPinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.section_row_view, listView, false);
        listView.setPinnedHeaderView(mPinnedHeaderView);

        // Create IndexBarView
        // Inflate custom layout
        IndexBarView mIndexBarView = (IndexBarView) LayoutInflater.from(this).inflate(R.layout.index_bar_view, listView, false);
        mIndexBarView.setData(listView, mListItems, mListSectionPos);
        listView.setIndexBarView(mIndexBarView);

        // Create PreviewView
        // Inflate custom layout
        View mPreviewTextView = LayoutInflater.from(this).inflate(R.layout.preview_view, listView, false);
        listView.setPreviewView(mPreviewTextView);

        listView.setOnScrollListener(adapter);

    }

    private BaseSearchWidget.onSearchRequestListener mOnSearchRequestlistener = new BaseSearchWidget.onSearchRequestListener() {

        @Override
        public void onSearchRequest(String search) {
            searchText = search;
            requestFirmList();
        }
    };

    @Override
    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public void doResults(CharSequence constraint, ArrayList<String> filtered) {
        // The filter result is not used; the whole section list is rebuilt from companyList.
        new Populate().execute(companyList);
    }

    /**
     * Turns a sorted firm list into mListItems and mListSectionPos; only the first argument is
     * read. Letters B, A, B sort to A, B, B, giving ["A", a, "B", b1, b2] with section positions
     * [0, 2].
     */
    private class Populate extends AsyncTask<List<FirmModel>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(List<FirmModel>... params) {

            // Both lists are cleared first, so a rebuild from doResults does not duplicate rows.
            mListSectionPos.clear();
            mListItems.clear();

            List<FirmModel> mItems = params[0];

            if (mItems.size() > 0) {
                String prev_section = "";
                String current_section = "";

                for (int i = 0; i < mItems.size(); i++) {
                    FirmModel current_item = mItems.get(i);
                    current_section = current_item.getLetter().toUpperCase(Locale.getDefault());

                    // A header is added whenever the upper-cased letter changes, so equal letters
                    // must be adjacent.
                    if (!prev_section.equals(current_section)) {
                        mListItems.add(current_section);
                        mListItems.add(current_item);
                        // indexOf returns the first equal element. With grouped input each header
                        // string occurs once, so this is the header just added.
                        mListSectionPos.add(mListItems.indexOf(current_section));
                        prev_section = current_section;
                    } else {
                        mListItems.add(current_item);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Update the list
            if (!isCancelled()) {
                setListAdapter();
            }

            super.onPostExecute(result);
        }

    }

    private class SortCompany implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            FirmModel b1 = (FirmModel) lhs;
            FirmModel b2 = (FirmModel) rhs;
            // This comparison is case-sensitive, and a firm with a null letter throws here.
            return b1.getLetter().compareTo(b2.getLetter());
        }
    }

    /**
     * 点击公司门店item,跳转到上一个界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = mListItems.get(position);
        // Header rows are Strings, and taps on them are ignored.
        if (obj instanceof FirmModel) {
            FirmModel info = (FirmModel) obj;
            Intent intent = new Intent();
            intent.putExtra("selectedCompany", info);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
