/*
 * Lists contacts sorted by letter, with a letter header on the first row of each section, a
 * checkbox bound to each contact's checked state, and separate registered and unregistered
 * markers. Sections are identified by the char code of the first character of each contact's
 * letter. The title above the first registered contact is placed from positions recorded while
 * rows are bound.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.ContactBean;
import com.norsatia.core.adapter.WlBaseAdapter;

import java.util.Locale;

public class ContactAdapter extends WlBaseAdapter<ContactBean> implements SectionIndexer {
    
    /**
     * Each flag is set the first time getView binds a registered or unregistered contact and is
     * never reset. firstRegPos and firstUnregPos therefore keep the first such positions bound
     * since this adapter was created.
     */
    private boolean firstReg = false;
    private boolean firstUnreg = false;
    
    private int firstRegPos = -1;
    private int firstUnregPos = -1;
    
    public ContactAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
            holder.titleView = (TextView) convertView.findViewById(R.id.contact_title);
            holder.regView = convertView.findViewById(R.id.contact_reg);
            holder.unRegView = convertView.findViewById(R.id.contact_unreg);
            holder.letterView = (TextView) convertView.findViewById(R.id.contact_letter);
            holder.checkedView = (CheckBox) convertView.findViewById(R.id.contact_checked);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        final ContactBean contact = getItem(position);
        
        // Set on every bind, because a recycled row may still show another contact's state.
        holder.checkedView.setChecked(contact.isChecked());
        int section = getSectionForPosition(position);
        // A row is the first of its section when the scan returns its own position. With letters
        // A, A, B, position 1 gives section 65 and the scan returns 0, so the letter is hidden;
        // position 2 gives 66 and returns 2, so B is shown.
        if(position == getPositionForSection(section)){
            holder.letterView.setVisibility(View.VISIBLE);
            // Locale.ENGLISH makes the upper-casing the same whatever the device locale.
            holder.letterView.setText(contact.getLetter().substring(0, 1).toUpperCase(Locale.ENGLISH));
        }else{
            holder.letterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(contact.getName());
        
        if(contact.isReg()){
            if (!firstReg) {
                firstRegPos = position;
                firstReg = true;
            }
            holder.regView.setVisibility(View.VISIBLE);
            holder.unRegView.setVisibility(View.GONE);
            // Registered contacts never show the letter header, even at the start of a section.
            holder.letterView.setVisibility(View.GONE);
        }else{
            if (!firstUnreg) {
                firstUnregPos = position;
                firstUnreg = true;
            }
            holder.regView.setVisibility(View.GONE);
            holder.unRegView.setVisibility(View.VISIBLE);
        }
        
        // Only the row at firstRegPos shows the title; the row at firstUnregPos gets the same text
        // but stays hidden.
        if(position == firstRegPos){
            holder.titleView.setText("已注册好友");
            holder.titleView.setVisibility(View.VISIBLE);
        }else if(position == firstUnregPos){
            holder.titleView.setText("已注册好友");
            holder.titleView.setVisibility(View.GONE);
        }else{
            holder.titleView.setVisibility(View.GONE);
        }
        
        
        return convertView;
    }
    
    class ViewHolder{
        TextView nameView;
        TextView titleView;
        View regView;
        View unRegView;
        TextView letterView;
        CheckBox checkedView;
    }

    /**
     * Returns null, so section data comes only from the two position methods.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the top and returns the first item whose letter starts with the char whose code
     * equals section, or -1 if none does. getView runs this scan on every bind, so the cost grows
     * with the list. Each letter must be non-empty, or charAt(0) throws.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getLetter();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section is the char code of the letter's first character, e.g. "B" gives 66.
     */
    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getLetter().charAt(0);
    }

}
