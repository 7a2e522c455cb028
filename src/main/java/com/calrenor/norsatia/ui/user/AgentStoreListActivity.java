/*
 * Expandable-list screen that adds only a getLayout returning 0 to its base.
 */
package com.calrenor.norsatia.ui.user;

import com.calrenor.norsatia.ui.base.BaseExpandListActivity;

public class AgentStoreListActivity extends BaseExpandListActivity {

    @Override
    public int getLayout() {
        return 0;
    }
}
