/*
 * Web screen titled "最新活动" whose page address comes from the launching intent's "url" string
 * extra, or null when that extra is absent.
 */
package com.calrenor.norsatia.ui.web;

import com.calrenor.norsatia.ui.base.BaseWebActivity;

public class BannerWebActivity extends BaseWebActivity {
    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("最新活动");
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
