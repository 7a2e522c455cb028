/*
 * Lets a user pick a store of the firm passed in the "company" extra and returns it as
 * "selectedStore" with RESULT_OK. The server's store list is sorted by letter into storeList. A
 * background Populate task turns it into mListItems, which mixes letter headers (Strings) with
 * StoreModel rows, and into mListSectionPos, which holds the header indices. setListAdapter then
 * builds the pinned-header list, index bar and preview from those shared lists, and onItemClick
 * reads the same mListItems. initExtra runs before initContent because the request needs
 * selectedFirmId.
 */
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
import com.calrenor.norsatia.model.StoreModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.search.BaseSearchWidget;
import com.calrenor.norsatia.widget.search.SearchWidgetNoButton;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.widget.pinnedheadlist.IndexBarView;
import com.norsatia.core.widget.pinnedheadlist.ListFilter;
import com.norsatia.core.widget.pinnedheadlist.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StoreListActivity extends BaseActivity implements ListFilter.PinnedHeaderFilterListener, AdapterView.OnItemClickListener {
    private static final String TAG = "StoreListActivity";
    private PinnedHeaderListView listView;
    private List<StoreModel> storeList = new ArrayList<StoreModel>();
    private SearchWidgetNoButton mSearchView;
    /**
     * Index in mListItems of each letter header, in ascending order; handed to the adapter and the
     * index bar.
     */
    private ArrayList<Integer> mListSectionPos = new ArrayList<>();
    /**
     * Holds header Strings and StoreModel rows interleaved; list positions map straight onto it.
     */
    private ArrayList<Object> mListItems = new ArrayList<>();
    private CompanyStoreHeaderAdapter adapter;
    /**
     * One letter per store in storeList order, with duplicates kept; returned to the filter
     * through getItems.
     */
    private ArrayList<String> items;
    private ListFilter filter;
    private String selectedFirmId;

    @Override
    public void onClickListener(View view) {
        switch (view.getId()) {
            // The reload button is handled here but does nothing; all other views go to the base
            // class.
            case R.id.btnReLoad:
                break;
            default:
                super.onClickListener(view);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.company_list_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("门店选择");
    }

    @Override
    public void initView() {
        super.initView();
        initExtra();
        initContent();
    }

    private void initContent() {
        listView = (PinnedHeaderListView) findViewById(R.id.ptrListView);
        listView.setOnItemClickListener(this);
        mSearchView = (SearchWidgetNoButton) findViewById(R.id.company_search);
        mSearchView.setOnSearchRequestListener(mOnSearchRequestlistener);
        mSearchView.setVisibility(View.GONE);
        // storeList is still empty here, so initData shows the no-data view until requestStoreList
        // replaces it with the loading view.
        initData();
        requestStoreList();
    }

    /**
     * Sent as searchFirmName on each request; it starts empty, and each search request replaces it
     * and refetches.
     */
    private String searchText = "";
    private BaseSearchWidget.onSearchRequestListener mOnSearchRequestlistener = new BaseSearchWidget.onSearchRequestListener() {
        @Override
        public void onSearchRequest(String search) {
            searchText = search;
            requestStoreList();
        }
    };

    private void requestStoreList() {
        // Without a valid network nothing is sent and the current view stays.
        if (toCheckNetWorkValid()) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("searchFirmName", searchText);
            paramMap.put("firmId", selectedFirmId);
            HttpUtil.exec("/firm/v1/store", paramMap, new RequestListener() {

                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() == 200) {
                        List<StoreModel> stores = JSON.parseArray(resultInfo.getData(), StoreModel.class);
                        // A null or empty result returns early, so the previously shown stores and
                        // storeList stay as they were, shown again in place of the loading view.
                        if (stores == null || stores.size() == 0) {
                            initData();
                            return;
                        }
                        mapToList(stores);
                        initData();
                    } else {
                        // On a failed status the old storeList is redisplayed, or the no-data view
                        // if there was none.
                        toShowToast(resultInfo.getErrorMsg());
                        initData();
                    }
                }
            });
            // The loading view is shown after the request is issued. Every answer replaces it
            // through initData, which leads to setListAdapter or showNoDataView.
            showLoadingView();
        }
    }

    /**
     * items is rebuilt only when storeList has entries, so an empty result leaves the earlier
     * letters in place. A non-empty list is grouped off the main thread by Populate, whose
     * onPostExecute calls setListAdapter.
     */
    private void initData() {
        if (storeList != null && storeList.size() > 0) {
            items = new ArrayList<String>();
            for (int i = 0; i < storeList.size(); i++) {
                items.add(storeList.get(i).getLetter());
            }
        }
        if (storeList != null && storeList.size() > 0) {
            new Populate().execute(storeList);
        } else {
            showNoDataView();
        }
    }

    private void initExtra() {
        // The "company" extra must hold a FirmModel, since its id is read with no null check.
        FirmModel firm = (FirmModel) getIntent().getSerializableExtra("company");
        selectedFirmId = firm.getId();
    }

    private void mapToList(List<StoreModel> list) {
        storeList.clear();
        // storeList now points to the parsed list itself, which is then sorted in place.
        storeList = list;
        if (storeList != null) {
            // Sorting by letter is what keeps each letter's stores together, because Populate
            // starts a new section whenever the letter changes.
            Collections.sort(storeList, new SortStore());
        }
    }

    /**
     * The image and text are set before the base class shows the no-data view.
     */
    @Override
    protected void showNoDataView() {
        ((ImageView) findViewById(R.id.img_nodata)).setImageResource(R.drawable.icon_no_data);
        ((TextView)findViewById(R.id.txt_nodata)).setText("暂无数据");
        super.showNoDataView();
    }

    /**
     * Each call builds a fresh adapter, filter, pinned header, index bar and preview, so nothing
     * from the previous list survives. An empty mListItems falls back to the no-data view.
     */
    private void setListAdapter() {
        if (mListItems == null || mListItems.size() == 0) {
            showNoDataView();
            return;
        }
        showContentView();
        adapter = new CompanyStoreHeaderAdapter(mContext, mListItems, mListSectionPos);
        filter = new ListFilter();
        filter.setPinnedHeaderFilterListener(this);
        adapter.setFilter(filter);

        // set adapter
        listView.setAdapter(adapter);

        // set pinnedview
        final View mPinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.section_row_view, listView, false);
        listView.setPinnedHeaderView(mPinnedHeaderView);

        // set indexbar view
        final IndexBarView mIndexBarView = (IndexBarView) LayoutInflater.from(this).inflate(R.layout.index_bar_view, listView, false);
        mIndexBarView.setData(listView, mListItems, mListSectionPos);
        listView.setIndexBarView(mIndexBarView);

        // set preview view
        final View mPreviewTextView = LayoutInflater.from(this).inflate(R.layout.preview_view, listView, false);
        listView.setPreviewView(mPreviewTextView);

        listView.setOnScrollListener(adapter);
    }

    @Override
    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public void doResults(CharSequence constraint, ArrayList<String> filtered) {
        new Populate().execute(storeList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are Strings and are ignored. For example, with mListItems ["A", s1, s2, "B",
        // s3], positions 0 and 3 do nothing and position 4 returns s3.
        Object obj = mListItems.get(position);
        if (obj instanceof StoreModel) {
            StoreModel model = (StoreModel) obj;
            Intent intent = new Intent();
            intent.putExtra("selectedStore", model);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class Populate extends AsyncTask<List<StoreModel>, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(List<StoreModel>... params) {
            // Both shared lists are emptied first, so each run rebuilds them from nothing.
            mListSectionPos.clear();
            mListItems.clear();
            List<StoreModel> mItems = params[0];
            if (mItems.size() > 0) {
                // Starting from "" means the first store always opens a section.
                String prev_section = "";
                for (int i = 0; i < mItems.size(); i++) {
                    StoreModel current_item = mItems.get(i);
                    String current_section = current_item.getLetter().toUpperCase(Locale.getDefault());
                    LogUtil.i("dev", "StoreModel:" + current_item + ", section : " + current_section);
                    // When the upper-cased letter changes, a header is added before the store and
                    // its index is recorded. For example, letters a, a, b give ["A", s1, s2, "B",
                    // s3] and section positions [0, 3].
                    if (!prev_section.equals(current_section)) {
                        mListItems.add(current_section);
                        mListItems.add(current_item);
                        mListSectionPos.add(mListItems.indexOf(current_section));
                        prev_section = current_section;
                    } else {
                        mListItems.add(current_item);
                    }
                }
                LogUtil.i("dev", "mListSectionPos:" + mListSectionPos.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A cancelled task leaves the list view untouched.
            if (!this.isCancelled()) {
                setListAdapter();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Orders stores by their raw letter with String.compareTo, which is case-sensitive, so "B"
     * sorts before "a".
     */
    private class SortStore implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            StoreModel lhsStore = (StoreModel) lhs;
            StoreModel rhsStore = (StoreModel) rhs;
            return lhsStore.getLetter().compareTo(rhsStore.getLetter());
        }
    }

}
