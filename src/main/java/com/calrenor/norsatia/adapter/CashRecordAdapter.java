/*
 * Binds each CashRecordModel to a row with its apply time in locale date format, its grain amount
 * and its status name, and reuses recycled rows through a Holder kept in the view tag.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.CashRecordModel;
import com.calrenor.norsatia.util.FormateUtils;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.UIUtils;

public class CashRecordAdapter extends WlBaseAdapter<CashRecordModel> {

    public CashRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated and its three TextViews are looked up once; recycled rows get them
        // back from the tag without another findView.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cash_record_item_layout, null);
            holder.cashTime = UIUtils.findView(convertView, R.id.cashTime);
            holder.oneCashMoeny = UIUtils.findView(convertView, R.id.oneCashMoeny);
            holder.oneCashStatus = UIUtils.findView(convertView, R.id.oneCashStatus);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        CashRecordModel bean = getItem(position);
        holder.cashTime.setText(FormateUtils.getInstance().formateDateToLocale(bean.getApplyTime()));
        // Concatenating with "" turns the value into a String, so setText shows the value itself.
        holder.oneCashMoeny.setText(bean.getGrain()+"");
        holder.oneCashStatus.setText(bean.getStatusName());
        return convertView;
    }
    
    class Holder{
        TextView cashTime;
        TextView oneCashMoeny;
        TextView oneCashStatus;
    }

}
