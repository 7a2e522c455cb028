/*
 * Screen titled "我的好友" (my friends) that uses the account layout and adds nothing beyond
 * BaseActivity's title and view setup.
 */
package com.calrenor.norsatia.ui.user;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;

public class UserFriendActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.user_account_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("我的好友");
    }

    @Override
    public void initView() {
        super.initView();
    }

}
