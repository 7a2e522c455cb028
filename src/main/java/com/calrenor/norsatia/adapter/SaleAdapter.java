/*
 * Renders a ranked list of RankModel entries, each row showing name, deal count, store name, an
 * avatar and a medal icon for the first three places. getView reuses rows through a ViewHolder
 * kept in the view's tag, resets every layout detail it may change, then styles the row by
 * position: the first row gets a top section, the last a bottom section, and a single row gets
 * both. setType switches rows to a variant without the store name, and takes effect on rows bound
 * after the call.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.global.ConstantsKey;
import com.calrenor.norsatia.model.RankModel;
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

public class SaleAdapter extends WlBaseAdapter<RankModel> {
    /**
     * 0 by default; 1 hides the store name and its separator line in rows bound afterwards.
     */
    int type = 0;

    public SaleAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ranksaler_list_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A final copy of holder, needed because the anonymous listener below can only capture a
        // variable that is never reassigned.
        final ViewHolder holder1 = holder;

        RankModel item = getItem(position);
        if (item != null) {
            // The default avatar is set first, and the row's earlier load cancelled, so a recycled
            // row doesn't show the previous person's picture.
            holder.imgHeader.setImageResource(R.drawable.icon_saler_header);
            ImageLoader.getInstance().cancelDisplayTask(holder.imgHeader);
            // Avatars load unless save-flow mode is on. Here it defaults to off.
            if (!SharePreferenceUtil.getInstance(mContext).getBoolean(
                    ConstantsKey.WIFI_MODE_KEY, false)) {
                // Options are rebuilt for each row: images cached in memory and on disk, decoded
                // as RGB_565 at two bytes per pixel, subsampled by a whole-number factor, and
                // shown with 5-pixel rounded corners.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .displayer(new RoundedBitmapDisplayer(5)).build();
                // An empty header URL leaves the default avatar in place.
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    ImageLoader.getInstance().displayImage(item.getHeadImg(), holder.imgHeader, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The loaded bitmap is cut into an oval and set directly,
                                    // replacing the rounded version the displayer showed.
                                    Bitmap b = ImageUtils.buildOvalBitmap(loadedImage);
                                    holder1.imgHeader.setImageBitmap(b);
                                }
                            }
                    );
                }
            }

            // Margins and section visibility are reset first, because a recycled row may carry
            // first- or last-row styling from an earlier position.
            UIUtils.setMargins(holder.l_top, 0, 0, 0, 0);
            UIUtils.setMargins(holder.l_bottom, 0, 0, 0, 0);
            UIUtils.setMargins(holder.l_content, 0, 0, 0, 0);

            holder.v_line_h.setVisibility(View.VISIBLE);
            holder.l_bottom.setVisibility(View.GONE);
            holder.l_top.setVisibility(View.GONE);

            if (type == 1) {
                holder.line.setVisibility(View.GONE);
                holder.txtShop.setVisibility(View.GONE);
            }

            // Example with three items: row 0 shows the top section and a 20dp content top margin,
            // row 1 keeps only its middle line, row 2 hides the line and shows the bottom section
            // with a 20dp content bottom margin.
            if (position == 0) {
                holder.l_top.setVisibility(View.VISIBLE);
                UIUtils.setMargins(holder.l_top, 0, 0, 0, AndroidUtils.dip2px(mContext, 10));
                UIUtils.setMargins(holder.l_content, 0, AndroidUtils.dip2px(mContext, 20), 0, 0);

                // A lone item is both first and last, and the last-row block below skips position
                // 0, so its closing styling is applied here, with 20dp content margins above and
                // below.
                if (getCount() == 1) {
                    holder.v_line_h.setVisibility(View.GONE);
                    holder.l_bottom.setVisibility(View.VISIBLE);

                    UIUtils.setMargins(holder.l_bottom, 0, AndroidUtils.dip2px(mContext, 10), 0, 0);

                    UIUtils.setMargins(holder.l_content, 0, AndroidUtils.dip2px(mContext, 20), 0,
                            AndroidUtils.dip2px(mContext, 20));
                }

            }

            if (position > 0 && position == getCount() - 1) {
                holder.v_line_h.setVisibility(View.GONE);
                holder.l_bottom.setVisibility(View.VISIBLE);

                UIUtils.setMargins(holder.l_bottom, 0, AndroidUtils.dip2px(mContext, 10), 0, 0);
                UIUtils.setMargins(holder.l_content, 0, 0, 0, AndroidUtils.dip2px(mContext, 20));
            }

            holder.txtName.setText(item.getName());

            holder.txtNum.setText(item.getDealCount() + "");

            holder.txtShop.setText(item.getStoreName());

            // Visibility is restored before the switch because rows past the third hide the icon
            // and may be recycled into the top three.
            holder.img_sort.setVisibility(View.VISIBLE);
            switch (position) {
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
                    break;
            }
        }

        return convertView;
    }

    /**
     * Non-static holder for the row's views, found once per inflated layout.
     */
    class ViewHolder {
        View l_top;
        View l_content;
        View l_bottom;
        View v_line_h;

        TextView txtName;
        TextView txtNum;
        TextView txtShop;

        ImageView img_sort;
        ImageView imgHeader;
        View line;

        public ViewHolder(View view) {
            l_content = view.findViewById(R.id.l_content);
            l_bottom = view.findViewById(R.id.l_bottom);
            l_top = view.findViewById(R.id.l_top);
            v_line_h = view.findViewById(R.id.v_line_h);

            txtName = (TextView) view.findViewById(R.id.txtName);
            txtNum = (TextView) view.findViewById(R.id.txtNum);
            txtShop = (TextView) view.findViewById(R.id.txtShop);
            img_sort = (ImageView) view.findViewById(R.id.img_sort);

            imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
            line = view.findViewById(R.id.v_line);
        }

    }

}
