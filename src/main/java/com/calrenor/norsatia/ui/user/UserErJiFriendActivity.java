/*
 * Lists a person's friends from a list of ErJiFriend objects passed in the intent; nothing is
 * loaded over the network. initView either shows the no-data view or fills ErJiFriendAdapter with
 * that list. Each row shows the name, phone and number of completed purchases. It also shows an
 * earnings line with the amount coloured, a round avatar when a head image URL exists, and a
 * divider on every row except the last.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.ErJiFriend;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.ImageUtils;

import java.util.List;

public class UserErJiFriendActivity extends BaseActivity {

    private List<ErJiFriend> friendList;
    private ListView mListView;
    private ErJiFriendAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.user_erji_friend_acivity;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("Ta的好友");
    }

    @Override
    public void initView() {
        super.initView();

        // A missing extra yields null, which the check below handles like an empty list.
        friendList = getIntent().getParcelableArrayListExtra("ErJiFriend");
        mListView = (ListView) findViewById(R.id.efriend_list);
        adapter = new ErJiFriendAdapter(mContext);

        if (friendList == null || friendList.size() == 0) {
            showNoDataView();
        } else {
            adapter.initItems(friendList);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClickListener(View v) {
        super.onClickListener(v);
    }

    class ErJiFriendAdapter extends WlBaseAdapter<ErJiFriend> {

        private Context context;

        public ErJiFriendAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled; the Holder created on inflation is stored as the row's tag and
            // reused.
            final Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.erji_friend_list_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            ErJiFriend item = getItem(position);
            holder.friendName.setText(item.getName());
            holder.friendPhone.setText(item.getPhone());
            holder.friendTrade.setText("完成认购"+item.getRenGou()+"笔");

            // The amount is turned into text once so the same string both builds the line and
            // locates the span.
            String maili = item.getMaiLi()+"";
            String content = "共收益"+ maili + "麦粒";
            SpannableStringBuilder style1 = new SpannableStringBuilder(content);
            // The colour covers the first occurrence of the amount; the prefix holds no digits, so
            // that is the amount itself. For example, 120 gives "共收益120麦粒" with the span over
            // indices 3 to 6.
            style1.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0xfA, 0x71, 0x23)), content.indexOf(maili),
                    content.indexOf(maili) + maili.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.friendObtain.setText(style1);

            if (!TextUtils.isEmpty(item.getHeadImg())) {
                // Options cache the image in memory and on disc and decode with RGB_565, which
                // uses less memory than full-colour ARGB.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .displayer(new RoundedBitmapDisplayer(5)).build();

                ImageLoader.getInstance().displayImage(item.getHeadImg(), holder.friendPhoto, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Bitmap circleBitmap = ImageUtils.buildOvalBitmap(loadedImage);
                        holder.friendPhoto.setImageBitmap(circleBitmap);
                    }
                });
            } else {
                // A recycled row drops the previous friend's photo and its pending load.
                ImageLoader.getInstance().cancelDisplayTask(holder.friendPhoto);
                holder.friendPhoto.setImageDrawable(null);
            }

            // Visibility is set in both branches because a recycled last row may be reused in the
            // middle of the list.
            if (position ==getCount() -1) {
                holder.friendDivide.setVisibility(View.GONE);
            }else {
                holder.friendDivide.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class Holder {

            TextView friendName;
            TextView friendPhone;
            TextView friendTrade;
            TextView friendObtain;
            ImageView friendPhoto;
            View friendDivide;

            /**
             * Looks up the six row views once per inflated row.
             */
            public Holder(View item) {

                friendName = (TextView) item.findViewById(R.id.friend_name);
                friendPhone = (TextView) item.findViewById(R.id.friend_phone);
                friendTrade = (TextView) item.findViewById(R.id.friend_trade);
                friendObtain = (TextView) item.findViewById(R.id.friend_obtain);
                friendPhoto = (ImageView) item.findViewById(R.id.friend_photo);
                friendDivide = item.findViewById(R.id.friend_divide);
            }
        }

    }
}
