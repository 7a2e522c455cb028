/*
 * Binds FreeSaleBean rows into a ranked list item. Each getView call inflates or reuses a row,
 * caches its child views in a ViewHolder, then resets and re-applies the avatar, spacing, label
 * text, colours and rank badge for that position. The type field, set through setType, picks
 * between a rewards layout and a friends-only layout for rows bound after the change. Position and
 * getCount decide which rows show the top and bottom sections and which get a badge, so row order
 * is the ranking shown.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.FreeSaleBean;
import com.calrenor.norsatia.global.ConstantsKey;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ImageUtils;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

public class FreeSaleAdapter extends WlBaseAdapter<FreeSaleBean> {
    /**
     * Display mode: 1 shows the grain total plus a friend count; any other value, including the
     * default 0, shows only the friend count.
     */
    int type;

    /**
     * Affects only rows bound after the call; rows already on screen keep their text until they
     * are redrawn.
     */
    public void setType(int type){
        this.type = type;
    }
    public FreeSaleAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is stored as the view tag on first inflation and read back on reuse, so
        // findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_ranksaler_list_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final FreeSaleBean item = getItem(position);
        // A null item leaves the row exactly as it was inflated or recycled.
        if(item != null) {
            // The placeholder goes in first so a recycled row does not show the previous user's
            // avatar while loading, or when there is no head image at all.
            holder.imgHeader.setImageResource(R.drawable.icon_saler_header);
            // Avatars load unless save-flow mode ("wifi_mode_key") is on. It defaults to off.
            boolean isLoadImage = !SharePreferenceUtil.getInstance(mContext).getBoolean(ConstantsKey.WIFI_MODE_KEY, false);
            if (isLoadImage) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .displayer(new RoundedBitmapDisplayer(5))
                        .build();
                // Rows with a null or empty head image URL keep the placeholder.
                if(!TextUtils.isEmpty(item.getHeadImg())) {
                    ImageLoader.getInstance()
                            .displayImage("" + item.getHeadImg(),
                                    holder.imgHeader, options, new SimpleImageLoadingListener() {

                                        @Override
                                        public void onLoadingComplete(String imageUri,
                                                                      View view, Bitmap loadedImage) {

                                            // The loaded image is replaced by an oval bitmap built
                                            // by ImageUtils rather than keeping the rounded-corner
                                            // result from the displayer.
                                            Bitmap circleBitmap = ImageUtils.buildOvalBitmap(loadedImage);
                                            holder.imgHeader.setImageBitmap(circleBitmap);
                                        }
                                    });
                }
            }

            // Clear every margin and hide both end sections before the position checks, since only
            // the first and last rows use them.
            UIUtils.setMargins(holder.l_top,0, 0, 0, 0);
            UIUtils.setMargins(holder.l_bottom, 0, 0, 0, 0);
            UIUtils.setMargins(holder.l_content, 0, 0, 0, 0);

            holder.v_line_h.setVisibility(View.VISIBLE);
            holder.l_bottom.setVisibility(View.GONE);
            holder.l_top.setVisibility(View.GONE);

            // First row: shows the top section with a 10dp gap below it and pushes the content
            // down 20dp.
            if (position == 0) {
                holder.l_top.setVisibility(View.VISIBLE);
                UIUtils.setMargins(holder.l_top, 0, 0, 0, AndroidUtils.dip2px(mContext, 10));
                UIUtils.setMargins(holder.l_content, 0, AndroidUtils.dip2px(mContext, 20), 0, 0);

                // A single-row list is both first and last, but the last-row check below requires
                // position > 0, so this branch shows the bottom section itself; with getCount() ==
                // 1 the content ends up with 20dp above and below.
                if(getCount() == 1){
                    holder.v_line_h.setVisibility(View.GONE);
                    holder.l_bottom.setVisibility(View.VISIBLE);
                    UIUtils.setMargins(holder.l_bottom, 0, AndroidUtils.dip2px(mContext, 10), 0, 0);
                    UIUtils.setMargins(holder.l_content, 0, AndroidUtils.dip2px(mContext, 20), 0,AndroidUtils.dip2px(mContext, 20));
                }
            }

            // Last row of a list with two or more rows hides the divider, shows the bottom section
            // 10dp down and gives the content a 20dp bottom margin; with 5 rows this runs only for
            // position 4.
            if (position > 0 && position == getCount() - 1) {
                holder.v_line_h.setVisibility(View.GONE);
                holder.l_bottom.setVisibility(View.VISIBLE);
                UIUtils.setMargins(holder.l_bottom, 0, AndroidUtils.dip2px(mContext, 10), 0, 0);
                UIUtils.setMargins(holder.l_content, 0, 0, 0, AndroidUtils.dip2px(mContext, 20));
            }

            holder.txtName.setText(item.getNickName());
            // In mode 1 the secondary friend-count area is shown and the main number is the grain
            // total; otherwise that area is hidden and the main number is the friend count with
            // its unit suffix.
            if(type == 1){
                holder.l_f_num.setVisibility(View.VISIBLE);
                holder.txtDes.setText("总获得元宝：");
                holder.txtNum.setText(""+item.getGrain());
                holder.txtFriendNum.setText(item.getFriends()+ "人");
            }else{
                holder.l_f_num.setVisibility(View.GONE);
                holder.txtDes.setText("总好友数：");
                holder.txtNum.setText(item.getFriends()+ "人");
            }

            // The current user's row uses one highlight colour on all five text views; other rows
            // get the normal colours, which must be set again because a recycled view may still
            // hold the highlight.
            if(item.isMe()){
                holder.txtDes.setTextColor(Color.parseColor("#0F82CE"));
                holder.txtName.setTextColor(Color.parseColor("#0F82CE"));
                holder.txtNum.setTextColor(Color.parseColor("#0F82CE"));
                holder.txtFriendNum.setTextColor(Color.parseColor("#0F82CE"));
                holder.txtSecondDes.setTextColor(Color.parseColor("#0F82CE"));
            }else{
                holder.txtName.setTextColor(Color.parseColor("#333333"));
                holder.txtDes.setTextColor(Color.parseColor("#666666"));
                holder.txtNum.setTextColor(Color.parseColor("#666666"));
                holder.txtFriendNum.setTextColor(Color.parseColor("#999999"));
                holder.txtSecondDes.setTextColor(Color.parseColor("#999999"));
            }
            // The level views are always hidden in this list; only the sort badge is used.
            holder.imgLevel.setVisibility(View.GONE);
            holder.txtLevel.setVisibility(View.GONE);
            holder.img_sort.setVisibility(View.VISIBLE);
            // Badges follow the row position, not a field of the item: positions 0, 1 and 2 get
            // the three top icons and every later row hides the badge.
            switch (position){
                case 0:
                    holder.img_sort.setImageResource(R.drawable.icon_sort_1);
                    break;
                case 1:
                    holder.img_sort.setImageResource(R.drawable.icon_sort_2);
                    break;
                case 2:
                    holder.img_sort.setImageResource(R.drawable.icon_sort_3);
                    break;
                default:
                    holder.img_sort.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Holds the child views of one row; it is created once per inflated view and kept in that
     * view's tag.
     */
    class ViewHolder {
        View l_bottom;
        View l_top;
        View v_line_h;
        ImageView imgHeader;
        ImageView img_sort;
        ImageView imgLevel;
        TextView txtLevel;
        TextView txtName;
        TextView txtNum;
        TextView txtDes;
        TextView txtFriendNum;
        TextView txtSecondDes;
        View line;
        View l_f_num;
        View l_content;

        /**
         * txtLevel and imgLevel are bound to the layout's rank ids.
         */
        public ViewHolder(View v) {
            l_content = v.findViewById(R.id.l_content);
            l_bottom = v.findViewById(R.id.l_bottom);
            l_top = v.findViewById(R.id.l_top);
            v_line_h = v.findViewById(R.id.v_line_h);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtNum = (TextView) v.findViewById(R.id.txtNum);
            txtDes = (TextView) v.findViewById(R.id.txtDes);
            txtLevel = (TextView) v.findViewById(R.id.txtRank);
            txtFriendNum = (TextView) v.findViewById(R.id.txtFriendNum);
            txtSecondDes = (TextView) v.findViewById(R.id.txtSecondDes);
            imgLevel = (ImageView) v.findViewById(R.id.imgRank);
            img_sort = (ImageView) v.findViewById(R.id.img_sort);
            imgHeader = (ImageView) v.findViewById(R.id.imgHeader);
            line = v.findViewById(R.id.v_line);
            l_f_num = v.findViewById(R.id.l_f_num);

        }
    }
}
