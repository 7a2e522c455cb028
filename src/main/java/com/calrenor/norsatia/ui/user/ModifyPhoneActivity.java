/*
 * A screen with no logic of its own, which only supplies its layout.
 */
package com.calrenor.norsatia.ui.user;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;

public class ModifyPhoneActivity extends BaseActivity {


    @Override
    public int getLayout() {
        return R.layout.modify_phone_layout;
    }

}
