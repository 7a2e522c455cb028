/*
 * Feeds a pinned-header list whose items mix FirmModel and StoreModel rows with String section
 * headers. Rows show the model's name, and section rows show the header string. Both the floating
 * header and the index letter come from the model's getLetter or from the string itself. Filtering
 * is handed to a ListFilter supplied through setFilter.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.FirmModel;
import com.calrenor.norsatia.model.StoreModel;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.widget.pinnedheadlist.ListFilter;
import com.norsatia.core.widget.pinnedheadlist.PinnedHeaderAdapter;
import com.norsatia.core.widget.pinnedheadlist.PinnedHeaderItemHolder;

import java.util.ArrayList;
import java.util.List;

public  class CompanyStoreHeaderAdapter extends PinnedHeaderAdapter<Object> {
	
	/**
	 * Null until setFilter is called; getFilter and getPinnedFilter both return this same object.
	 */
	private ListFilter filter = null;
	
	@Override
    public ListFilter getFilter() {
        return filter;
    }
    public void setFilter(ListFilter filter) {
        this.filter = filter;
    }
    
	@Override
	public View getTypeItemView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.company_store_pinned_item_layout, null);
	}

	@Override
	public PinnedHeaderItemHolder getTypeItemHolder(View view) {
		return new ItemHolder(view);
	}

	class ItemHolder extends PinnedHeaderItemHolder {
		TextView txtItem;

		public ItemHolder(View view) {
			txtItem = (TextView) view.findViewById(R.id.txtItem);
		}
	}

	/**
	 * An element that is neither a FirmModel nor a StoreModel leaves the text as it was.
	 */
	@Override
	public void setTypeItemView(PinnedHeaderItemHolder holder, List<Object> mListItems, int position) {
		ItemHolder itemHolder = (ItemHolder) holder;
		Object obj = mListItems.get(position);
		if(obj instanceof FirmModel){
		    FirmModel info = (FirmModel) obj;
		    itemHolder.txtItem.setText(info.getName());
		}else if (obj instanceof StoreModel) {
		    StoreModel store = (StoreModel) obj;
            itemHolder.txtItem.setText(store.getName());
        }
		
		
	}

	/**
	 * Only String elements set the title; for other types the title keeps what it showed before.
	 */
	@Override
	public void setTypeSectionView(PinnedHeaderAdapter.TitleHolder holder, List<Object> mListItems, int position) {
	    Object obj = mListItems.get(position);
        if(obj instanceof String){
            String header = (String) obj;
            holder.textView.setText(header);
        }
	}

	/**
	 * Clamps curSectionPos into the list before reading: with 5 items, -1 reads item 0 and 7 reads
	 * item 4. The list must be non-empty for these reads. An element of any other type leaves
	 * section null, and null is what goes to setText.
	 */
	@Override
	public void setPinnedHeaderText(TextView header, List<Object> mListItems, int curSectionPos) {
	    int size = mListItems.size();
	    String section = null;
	    Object obj = null;
	    if(curSectionPos < 0){
	        obj = mListItems.get(0);
	    }else if(curSectionPos > size -1){
	        obj = mListItems.get(size - 1);
	    }else{
	        obj = mListItems.get(curSectionPos);
	    }
	    
	    if(obj instanceof FirmModel){
	        LogUtil.i("pinned", "Company");
	        FirmModel info = (FirmModel) obj;
	        section = info.getLetter();
	    }else if (obj instanceof StoreModel) {
	        LogUtil.i("pinned", "Store");
	        StoreModel store = (StoreModel) obj;
	        section = store.getLetter();
        }else if(obj instanceof String){
            LogUtil.i("pinned", "string");
            section = (String) obj;
        }
	    
	    LogUtil.i("pinned", "section : "+section+ ", obj : "+obj);
		header.setText(section);
	}
	
	/**
	 * Returns "#" when position is -1 or not below the list size. Otherwise it returns the model's
	 * letter, or the string itself for a header row. With 3 items, position 3 gives "#", and
	 * position -2 is clamped to item 0.
	 */
	@Override
	public String getListChar(List<Object> mListItems, int position) {
	    String s = "#";
		if (position!=-1 && position < mListItems.size()) {
		    int size = mListItems.size();
		    Object obj = null;
	        if(position < 0){
	            obj = mListItems.get(0);
	        }else if(position > size -1){
	            obj = mListItems.get(size - 1);
	        }else{
	            obj = mListItems.get(position);
	        }
	        
	        if(obj instanceof FirmModel){
	            FirmModel info = (FirmModel) obj;
	            s = info.getLetter();
	        }else if(obj instanceof StoreModel){
	            StoreModel store = (StoreModel) obj;
	            s = store.getLetter();
	        }else if(obj instanceof String){
	            s = (String) obj;
	        }
	        
		}
		return s;
	}

	public CompanyStoreHeaderAdapter(Context mContext, List<Object> mListItems,ArrayList<Integer> mListSectionPos) {
		super(mContext, mListItems, mListSectionPos);
	}

	/**
	 * Returns the same ListFilter as getFilter, here typed as an Android Filter.
	 */
	@Override
	public Filter getPinnedFilter() {
		return filter;
	}


}
