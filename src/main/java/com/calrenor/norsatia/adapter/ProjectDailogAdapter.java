/*
 * Lists PropertyListModel names one per row and colours the row whose id equals pid #ee5854, the
 * rest #333333. A Holder kept in each row's tag saves repeated view lookups.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

/**
 * One row per project name; the project whose id is pid (the one chosen before) is highlighted.
 */
public class ProjectDailogAdapter extends WlBaseAdapter<PropertyListModel> {

    /**
     * Starts at 0, so until setPid is called only an item with id 0 is highlighted.
     */
    private long pid;

    public ProjectDailogAdapter(Context context) {
        super(context);
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.project_dailog_item, null);
            holder.projectName = UIUtils.findView(convertView, R.id.project_name);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        PropertyListModel bean = getItem(position);
        holder.projectName.setText(bean.getName());
        // The colour is set on every bind, not only for the match, so a recycled row that was
        // highlighted is reset.
        holder.projectName.setTextColor(bean.getId() == pid ? Color.parseColor("#ee5854") : Color.parseColor("#333333"));
        return convertView;
    }

    class Holder{
        TextView projectName;
    }

}
