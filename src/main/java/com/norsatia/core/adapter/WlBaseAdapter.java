/*
 * Generic list adapter that keeps its rows in a replaceable list and leaves row views to
 * subclasses; some mutators notify the attached view and some do not.
 */
package com.norsatia.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class WlBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    public WlBaseAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    protected List<T> items;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clearItems() {
        items = new ArrayList<T>();
    }

    /**
     * Adds to the current list in place, so after initItems or refreshItems the caller's own list
     * grows as well.
     */
    public void appendItem(List<T> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Unlike refreshItems, no redraw is signalled, so this fits setting data before the adapter is
     * attached.
     */
    public void initItems(List<T> datas) {
        this.items = datas;
    }

    public void refreshItems(List<T> datas) {
        this.items = datas;
        notifyDataSetChanged();
    }

    public void notifyAdapter() {
        notifyDataSetChanged();
    }


}
