// Stand-in for the SlidingMenu library: a menu view behind the content, shown by moving the content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menu;
    private final FrameLayout content;
    private Drawable shadow;
    private int shadowWidth;
    private int offset;
    private boolean showing;

    public SlidingMenu(Context context) {
        super(context);
        addView(menu = new FrameLayout(context));
        addView(content = new FrameLayout(context));
        menu.setVisibility(INVISIBLE);
    }

    /** Holder of the menu view. */
    public ViewGroup getMenu() {
        return menu;
    }

    /** Holder of the content view. */
    public ViewGroup getContent() {
        return content;
    }

    /** Only LEFT is used: the menu sits at the left. */
    public void setMode(int mode) {
    }

    /** The content follows toggle and showMenu only; no swipe. */
    public void setTouchModeAbove(int mode) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getContext().getDrawable(resId);
    }

    /** Width of content left in sight while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        offset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
        menu.requestLayout();
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        show(true);
    }

    public void toggle() {
        show(!showing);
    }

    private void show(boolean menuShowing) {
        showing = menuShowing;
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        content.setTranslationX(showing ? right - left - offset : 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showing && shadow != null) {
            int x = (int) content.getX();
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        }
    }
}
