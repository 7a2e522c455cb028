/*
 * Shows the About screen: the base activity inflates the layout returned here, then initView sets
 * the title and fills a label with the installed app version name read through AndroidUtils.
 */
package com.calrenor.norsatia.ui.settings;

import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.AndroidUtils;

public class AboutUsActivity extends BaseActivity {


    @Override
    public int getLayout() {
        return R.layout.about_us_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("关于我们");
    }

    @Override
    public void initView() {
        super.initView();

        TextView version = (TextView)findViewById(R.id.current_version);
        version.setText("当前版本：V"+ AndroidUtils.getCurrentAppVersionName(mContext));


    }
}
