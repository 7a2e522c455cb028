/*
 * Renders DealPrizeBean items into deals_prize_item_layout rows. getView handles row reuse, and
 * setItemView fills the cached views from one bean. Each row shows an optional type heading, the
 * commission styled with its unit, and an optional property note in parentheses.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.DealPrizeBean;
import com.calrenor.norsatia.util.TextViewUtils;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

public class DealPrizeAdapter extends WlBaseAdapter<DealPrizeBean> {

    public DealPrizeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.deals_prize_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The list is read directly with items.get, so the position must lie inside the list or an
        // IndexOutOfBoundsException is thrown.
        setItemView(holder, items.get(position));
        return convertView;
    }

    static class ViewHolder{
        RelativeLayout titleLayout;
        TextView title;
        TextView money;
        TextView type;
        public ViewHolder(View view){
            titleLayout = UIUtils.findView(view, R.id.deals_prize_item_title);
            title = UIUtils.findView(view, R.id.deals_prize_item_text);
            money = UIUtils.findView(view, R.id.deals_prize_item_money);
            type = UIUtils.findView(view, R.id.deals_prize_item_type_text);
        }
    }

    private void setItemView(ViewHolder holder, DealPrizeBean prizeBean){
        int color = mContext.getResources().getColor(R.color.property_orange_color);
        // A null or empty type hides the whole title layout, not just its text.
        if(!TextUtils.isEmpty(prizeBean.getType())){
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.title.setText(prizeBean.getType());
        }else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // Only a positive commission is formatted with its unit, so 500 becomes "500" followed by
        // the unit, in the orange colour at size 18 for both parts. Zero or a negative value shows
        // the fixed pending text instead.
        if(prizeBean.getCommission() > 0){
            holder.money.setText(TextViewUtils.setTextView(prizeBean.getCommission() + "", prizeBean.getUnit(),color, 18, 18));
        }else{
            holder.money.setText("奖金待定");
        }
        if(!TextUtils.isEmpty(prizeBean.getProperty())){
            holder.type.setText("("+prizeBean.getProperty()+")");
        }else{
            // The empty text clears a note left over from the bean a recycled row showed before.
            holder.type.setText("");
        }
    }
}
