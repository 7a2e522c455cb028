// Stand-in for the SlidingMenu library's activity: its content sits above a SlidingMenu's menu view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.getContent().removeAllViews();
        getLayoutInflater().inflate(layoutResID, slidingMenu.getContent());
        attach();
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.getContent().removeAllViews();
        slidingMenu.getContent().addView(view, params);
        attach();
    }

    /** The window gets the sliding menu on the first content, so window features may be asked before. */
    private void attach() {
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }

    /**
     * Nothing here checks that setBehindContentView was called; the library's activity throws
     * IllegalStateException after onCreate when either the content or the menu view is unset.
     */
    public void setBehindContentView(int layoutResID) {
        slidingMenu.getMenu().removeAllViews();
        getLayoutInflater().inflate(layoutResID, slidingMenu.getMenu());
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
