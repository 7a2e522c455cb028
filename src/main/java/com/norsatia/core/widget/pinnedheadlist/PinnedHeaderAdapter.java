/*
 * Adapts one list that holds both section-title rows and item rows, where the positions in
 * mListSectionPos mark the title rows. getView picks the row type, reuses view holders and
 * delegates binding to subclass hooks. As the scroll listener, onScroll passes the first visible
 * position to PinnedHeaderListView.configureHeaderView. getPinnedHeaderState and
 * configurePinnedHeader locate a position's section by looking up getListChar's string in
 * mListItems, so each title row must be an entry equal to that string. Filtering is delegated to
 * getPinnedFilter.
 */
package com.norsatia.core.widget.pinnedheadlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norsatia_core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PinnedHeaderAdapter<T> extends BaseAdapter implements
        AbsListView.OnScrollListener, IPinnedHeader, Filterable {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    /**
     * ListView recycling needs type ids 0..count-1, so the count is 2.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;
    /**
     * Scratch values overwritten by every state or header call; they are shared by both methods.
     */
    private int currentSectionPosition = 0;
    private int nextSectionPosition = 0;
    private LayoutInflater li;
    private Context mContext;

    protected List<T> mListItems;
    /**
     * Positions of title rows in mListItems; it must be non-null and is searched by value.
     */
    protected ArrayList<Integer> mListSectionPos;


    public PinnedHeaderAdapter(Context context, List<T> mListItems,
                               ArrayList<Integer> listSection) {
        mContext = context;
        this.mListItems = mListItems;
        this.mListSectionPos = listSection;
        li = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which also makes getPinnedHeaderState return GONE.
        return (mListItems == null) ? 0 : mListItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Linear scan per call, so the cost grows with the number of sections.
        if (mListSectionPos.contains(position)) {
            return TYPE_SECTION;
        }
        return TYPE_ITEM;
    }

    @Override
    public T getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so equal items get the same id.
        return mListItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder sectionHolder = null;
        PinnedHeaderItemHolder itemHolder = null;

        int type = getItemViewType(position);
        // A fresh view gets its holder stored as a tag; since getItemViewType separates the types,
        // a recycled view carries the matching holder.
        if (null == convertView) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = getTypeItemView(li);
                    itemHolder = getTypeItemHolder(convertView);
                    convertView.setTag(itemHolder);
                    break;
                case TYPE_SECTION:
                    convertView = li.inflate(R.layout.section_row_view, null);
                    sectionHolder = new TitleHolder();
                    sectionHolder.textView = (TextView) convertView
                            .findViewById(R.id.row_title);
                    convertView.setTag(sectionHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ITEM:
                    itemHolder = (PinnedHeaderItemHolder) convertView.getTag();
                    break;
                case TYPE_SECTION:
                    sectionHolder = (TitleHolder) convertView.getTag();
                    break;
            }
        }

        // Binding runs for both fresh and recycled rows.
        switch (type) {
            case TYPE_ITEM:
                setTypeItemView(itemHolder, mListItems, position);

                break;
            case TYPE_SECTION:
                setTypeSectionView(sectionHolder, mListItems, position);
                break;
        }

        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position < 0) {
            return PINNED_HEADER_GONE;
        }

        // A title row is already showing its own title, so no pinned header is drawn.
        if (mListSectionPos.indexOf(position) != -1) {
            return PINNED_HEADER_GONE;
        }

        // Example: with sections at [0,5,9] and position 4 mapping to the entry at 0, current is 0
        // and next is 5; 4 == 5-1 gives PUSHED_UP, while position 3 gives VISIBLE.
        currentSectionPosition = getCurrentSectionPosition(position);
        nextSectionPosition = getNextSectionPosition(currentSectionPosition);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }

        return PINNED_HEADER_VISIBLE;
    }

    public int getCurrentSectionPosition(int position) {
        String list_char = getListChar(mListItems, position);
        // indexOf gives -1 when no entry equals the string, and the next-section lookup then
        // usually yields -1, leaving the state VISIBLE.
        return mListItems.indexOf(list_char);
    }

    public int getNextSectionPosition(int curr_sectionPosition) {
        int index = mListSectionPos.indexOf(curr_sectionPosition);// 返回其列表的索引
        if (index != -1) {
            if (index + 1 < mListSectionPos.size()) {
                return mListSectionPos.get(index + 1);//根据位置索引的下一个
            }
            // For the last section it returns that section itself, so later positions never match
            // next-1.
            return mListSectionPos.get(index);//根据位置返回这个索引
        }
        return -1;
    }

    public abstract View getTypeItemView(LayoutInflater li);

    public abstract PinnedHeaderItemHolder getTypeItemHolder(View view);

    public abstract void setTypeItemView(PinnedHeaderItemHolder itemHolder,
                                         List<T> listItem, int itemPos);

    public abstract void setTypeSectionView(TitleHolder sectionHolder,
                                            List<T> listItem, int itemPos);

    public abstract void setPinnedHeaderText(TextView v, List<T> listItem,
                                             int itemPos);

    //获取字符，列表
    public abstract String getListChar(List<T> listItems, int position);

    @Override
    public void configurePinnedHeader(View v, int position) {
        // The header view must contain a TextView with id row_title.
        final TextView header = (TextView) v.findViewById(R.id.row_title);
        currentSectionPosition = getCurrentSectionPosition(position);
        // The text is bound from the section row's position, not from the scrolled position.
        setPinnedHeaderText(header, mListItems, currentSectionPosition);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int total) {
        // 列表滑动时让PinnedHeaderListView更新头部View
        if (view instanceof PinnedHeaderListView) {
            PinnedHeaderListView pListView = (PinnedHeaderListView) view;
            pListView.configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract Filter getPinnedFilter();

    @Override
    public Filter getFilter() {
        // Filter creation is left entirely to the subclass.
        return getPinnedFilter();
    }

    /**
     * Caches the row_title TextView of a section row so binding skips findViewById.
     */
    public static class TitleHolder {
        public TextView textView;
    }

}
