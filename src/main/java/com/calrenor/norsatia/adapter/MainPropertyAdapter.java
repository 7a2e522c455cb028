/*
 * Binds PropertyListModel items into property list rows. getView inflates or reuses a row with a
 * Holder of its views, then loads a sized thumbnail, sets the name and city, rebuilds up to three
 * coloured tag chips and formats the price. The image call uses a stored preference flag and the
 * current mobile network state, both read again for every row.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.global.ConstantsKey;
import com.calrenor.norsatia.util.ImagesUtils;
import com.calrenor.norsatia.util.TextViewUtils;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

public class MainPropertyAdapter extends WlBaseAdapter<PropertyListModel> {

    public MainPropertyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Holder is created along with the inflated row and stored as its tag, so a recycled
        // view hands back the same Holder.
        Holder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_property_item_layout, null);
            holder = new Holder();
            holder.photo = UIUtils.findView(convertView, R.id.mp_photo);
            holder.name = UIUtils.findView(convertView, R.id.mp_name);
            holder.addr = UIUtils.findView(convertView, R.id.mp_addr);
            holder.tag = UIUtils.findView(convertView, R.id.mp_tags);
            holder.price = UIUtils.findView(convertView, R.id.mp_price);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        PropertyListModel bean = getItem(position);
        // The stored flag goes to ImagesUtils.loadImages as it is, together with whether mobile
        // data is usable; how the two are combined is decided inside loadImages.
        boolean isLoad = SharePreferenceUtil.getInstance(mContext).getBoolean(ConstantsKey.WIFI_MODE_KEY, false);
        boolean isMobileOk = AndroidUtils.isMobileNetworkValid(mContext);
        int width = AndroidUtils.dip2px(mContext, 120);
        int height = AndroidUtils.dip2px(mContext, 80);

        // Requests a thumbnail by appending a pixel size suffix to the default picture URL; if
        // dip2px returns 240 and 160, the URL ends in @240w_160h_1e_1c.
        String url = bean.getDefPic() + "@" + width+"w_" + height+ "h_1e_1c";
        ImagesUtils.loadImages(url, holder.photo, isLoad, R.drawable.icon_default_property, isMobileOk);

        holder.name.setText(bean.getName());
        holder.addr.setText(bean.getCityName());


        // Chips are created anew on each bind, so chips left from a recycled row are removed
        // first; a null or empty tag string leaves the container empty.
        holder.tag.removeAllViews();
        if(!TextUtils.isEmpty(bean.getTags())) {
            // Tags are comma separated: "a,b,c,d" yields four strings, but only a, b and c become
            // chips because the loop breaks after the third.
            String[] tags = bean.getTags().split(",");
            int padding = AndroidUtils.dip2px(mContext, 4);
            int verticalPadding = AndroidUtils.dip2px(mContext, 2);
            if (tags != null && tags.length > 0) {
                holder.tag.removeAllViews();
                int index = 0;
                for (String tag : tags) {
                    TextView textView = new TextView(mContext);
                    textView.setText(tag);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every chip after the first gets a 5dp left gap.
                    if(index > 0) {
                        int margin = AndroidUtils.dip2px(mContext, 5);
                        params.setMargins(margin, 0, 0, 0);
                    }
                    textView.setLayoutParams(params);
                    textView.setTextSize(11);
                    // Each of the first three indexes has its own text colour and background; the
                    // break below keeps any higher index from getting here.
                    if(index == 0) {
                        textView.setTextColor(Color.parseColor("#4dec07"));
                        textView.setBackgroundResource(R.drawable.background_round_blue);
                    }else if(index == 1){
                        textView.setTextColor(Color.parseColor("#ff0000"));
                        textView.setBackgroundResource(R.drawable.background_round_red);
                    }else if(index == 2){
                        textView.setTextColor(Color.parseColor("#4e72a9"));
                        textView.setBackgroundResource(R.drawable.background_round_orange);
                    }
                    textView.setPadding(padding,verticalPadding,padding,verticalPadding);
                    holder.tag.addView(textView);
                    index++;
                    if(index == 3) break;
                }
            }
        }

        int defColor = mContext.getResources().getColor(R.color.property_orange_color);
        // A null price shows a fixed placeholder label; otherwise the number and its unit text go
        // to TextViewUtils.setTextView with the orange resource colour and the value 20.
        if(bean.getPrice() == null) {
            holder.price.setText("售价待定");
        }else{
            holder.price.setText(TextViewUtils.setTextView(bean.getPrice() + "", "元/平", defColor, 20));
        }
        return convertView;
    }


    final class Holder{
        ImageView photo;
        TextView name;
        TextView addr;
        LinearLayout tag;
        TextView price;
    }
}
