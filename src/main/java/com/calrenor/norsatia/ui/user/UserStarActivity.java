/*
 * Favourites screen. It titles itself "收藏楼盘", places a PropertyFragment built with false into
 * content_layout, and handles clicks from that list's rows. Each clickable part of a row carries
 * its PropertyListModel as the view tag. Tapping the image or body opens PropertyDetailActivity,
 * tapping the trends area opens PropertyTrendsActivity, and any other view id falls through to
 * BaseActivity.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.property.PropertyDetailActivity;
import com.calrenor.norsatia.ui.property.PropertyFragment;
import com.calrenor.norsatia.ui.property.PropertyTrendsActivity;
import com.norsatia.core.utils.UIUtils;

public class UserStarActivity extends BaseActivity {

    private RelativeLayout contentLayout;

    private PropertyFragment fragment;

    @Override
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.property_item_image:
            case R.id.property_item_body:
                // The tag must be the row's PropertyListModel; any other object makes this cast
                // throw ClassCastException.
                PropertyListModel property = (PropertyListModel) view.getTag();
                accessDetailActivity(property);
                break;
            case R.id.property_item_trends_layout:
                accessTrendsActivity((PropertyListModel) view.getTag());
                break;
            default:
                super.onClickListener(view);
                break;
        }
    }

    private void accessDetailActivity(PropertyListModel property) {
        uMengOnEvent("click_detail_building");
        Intent intent = new Intent(mContext, PropertyDetailActivity.class);
        // The id is narrowed to int, so the extra is stored as an int under "property_id"; reading
        // it back with getLongExtra would return the default instead.
        intent.putExtra("property_id", (int) property.getId());
        mContext.startActivity(intent);
    }

    private void accessTrendsActivity(PropertyListModel property) {
        Intent intent = new Intent(mContext, PropertyTrendsActivity.class);
        // longValue() unboxes the activity id, so a row whose new activity id is null throws
        // NullPointerException here; the extra is stored as a long under "trend_id".
        intent.putExtra("trend_id", property.getNewActivityId().longValue());
        mContext.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.user_star_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("收藏楼盘");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        super.initView();
        contentLayout = (RelativeLayout) UIUtils.findView(this, R.id.content_layout);
        fragment = new PropertyFragment(false);
        // The list fragment is placed inside content_layout when the view is set up, in place of
        // one the fragment manager restored there, so the screen holds one favourites list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout,fragment).commit();
    }
}
