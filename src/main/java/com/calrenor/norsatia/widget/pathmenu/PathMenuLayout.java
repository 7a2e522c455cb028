/*
 * Builds a floating menu whose item views and toggle button share one anchor chosen by a position
 * code, with the expand and collapse motion handed to MenuAnimations. The constructors create
 * nothing. init must run once before collapse, expand, hidebuttons or a toggle tap, since those
 * use the animator, button and overlay it builds. The toggle, the overlay and item clicks all read
 * or change one shown flag, which decides whether the next toggle tap runs the in or the out
 * animation.
 */
package com.calrenor.norsatia.widget.pathmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.norsatia.core.utils.AndroidUtils;

/**
 * 路径菜单布局
 */
public class PathMenuLayout extends RelativeLayout {
    /**
     * Position codes for init's pCode; any value not listed falls back to the bottom edge, centred
     * horizontally, which is the same placement as CENTERBOTTOM.
     */
    public static byte RIGHTBOTTOM = 1;
    public static byte CENTERBOTTOM = 2;
    public static byte LEFTBOTTOM = 3;
    public static byte LEFTCENTER = 4;
    public static byte LEFTTOP = 5;
    public static byte CENTERTOP = 6;
    public static byte RIGHTTOP = 7;
    public static byte RIGHTCENTER = 8;
    private LinearLayout[] llayouts;
    private RelativeLayout rlButton;
    private MenuAnimations myani;
    private boolean hasInit = false;
    /**
     * True while the items are expanded; the toggle reads it to pick the in or out animation, and
     * the overlay reads it to decide whether a touch closes the menu.
     */
    private boolean areButtonsShowing = false;
    private Context mycontext;
    private int duretime = 400;
    private int menu_normal;
    private RelativeLayout menu_bg;

    public PathMenuLayout(Context context) {
        super(context);
        this.mycontext = context;
    }

    public PathMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mycontext = context;
    }

    public PathMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mycontext = context;
    }

    /**
     * @param imgResId 各个btn的图片资源数组
     * @param pCode    菜单布局的显示综合定位辅助方位码
     */
    public void init(int[] imgResId, int showhideButtonId, int crossId, byte pCode, int radius, int durationMillis) {
        // Kept so hidebuttons, which runs outside init, can put back the closed-state toggle
        // background.
        this.menu_normal = crossId;

        this.duretime = durationMillis;

        // Example: pCode 1 (RIGHTBOTTOM) ends with ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM,
        // while an unknown code keeps these two defaults.
        int ruleA = RelativeLayout.ALIGN_PARENT_BOTTOM;

        int ruleB = RelativeLayout.CENTER_HORIZONTAL;
        if (pCode == RIGHTBOTTOM) {
            ruleA = RelativeLayout.ALIGN_PARENT_RIGHT;
            ruleB = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (pCode == CENTERBOTTOM) {
            ruleA = RelativeLayout.CENTER_HORIZONTAL;
            ruleB = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (pCode == LEFTBOTTOM) {
            ruleA = RelativeLayout.ALIGN_PARENT_LEFT;
            ruleB = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (pCode == LEFTCENTER) {
            ruleA = RelativeLayout.ALIGN_PARENT_LEFT;
            ruleB = RelativeLayout.CENTER_VERTICAL;
        } else if (pCode == LEFTTOP) {
            ruleA = RelativeLayout.ALIGN_PARENT_LEFT;
            ruleB = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (pCode == CENTERTOP) {
            ruleA = RelativeLayout.CENTER_HORIZONTAL;
            ruleB = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (pCode == RIGHTTOP) {
            ruleA = RelativeLayout.ALIGN_PARENT_RIGHT;
            ruleB = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (pCode == RIGHTCENTER) {
            ruleA = RelativeLayout.ALIGN_PARENT_RIGHT;
            ruleB = RelativeLayout.CENTER_VERTICAL;
        }
        // Every item gets the same two rules, so all items sit stacked on one anchor point inside
        // this container until the animator moves them.
        RelativeLayout rl1 = new RelativeLayout(mycontext);
        int len = imgResId.length;
        llayouts = new LinearLayout[len];
        for (int i = 0; i < len; i++) {
            ImageView img = new ImageView(mycontext);
            img.setImageResource(imgResId[i]);

            LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(llps);
            llayouts[i] = new LinearLayout(mycontext);
            // Ids start at 100, so a listener from setButtonsOnClickListener can tell items apart
            // by v.getId(); for example, the item for imgResId[2] has id 102.
            llayouts[i].setId(100 + i);
            llayouts[i].addView(img);
            RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            rlps.alignWithParent = true;
            rlps.addRule(ruleA, RelativeLayout.TRUE);
            rlps.addRule(ruleB, RelativeLayout.TRUE);
            llayouts[i].setLayoutParams(rlps);
            llayouts[i].setVisibility(LinearLayout.INVISIBLE);

            rl1.addView(llayouts[i]);
        }

        RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rlps1.alignWithParent = true;
        rlps1.addRule(ruleA, RelativeLayout.TRUE);
        rlps1.addRule(ruleB, RelativeLayout.TRUE);

        // The 20dp right and 70dp bottom margins match the toggle's margins below, keeping the
        // container and the button on one anchor; they apply on the right and bottom for every
        // pCode.
        rlps1.setMargins(0, 0, AndroidUtils.dip2px(mycontext, 20),
                AndroidUtils.dip2px(mycontext, 70));
        rl1.setLayoutParams(rlps1);

        // 开关按钮
        RelativeLayout.LayoutParams buttonlps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        buttonlps.alignWithParent = true;
        buttonlps.addRule(ruleA, RelativeLayout.TRUE);
        buttonlps.addRule(ruleB, RelativeLayout.TRUE);
        buttonlps.setMargins(0, 0, AndroidUtils.dip2px(mycontext, 20),
                AndroidUtils.dip2px(mycontext, 70));
        this.rlButton = new RelativeLayout(mycontext);
        this.rlButton.setLayoutParams(buttonlps);
        this.rlButton.setBackgroundResource(crossId);
        this.myani = new MenuAnimations(rl1, pCode, radius);
        this.rlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing runs the out animation, restores crossId and turns the button from 0 to
                // 90 degrees over 200ms; opening reverses this and shows the overlay.
                if (areButtonsShowing) {
                    myani.startAnimationsOut(duretime);
                    rlButton.setBackgroundResource(crossId);
                    ObjectAnimator.ofFloat(rlButton, "rotation", 0, 90)
                            .setDuration(200).start();
                    menu_bg.setVisibility(View.GONE);
                } else {
                    myani.startAnimationsIn(duretime);
                    rlButton.setBackgroundResource(showhideButtonId);
                    ObjectAnimator.ofFloat(rlButton, "rotation", 90, 0)
                            .setDuration(200).start();
                    menu_bg.setVisibility(View.VISIBLE);
                }
                areButtonsShowing = !areButtonsShowing;
            }
        });
        menu_bg = new RelativeLayout(mycontext);
        RelativeLayout.LayoutParams layout_match = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        menu_bg.setBackgroundColor(Color.parseColor("#b2000000"));
        menu_bg.setLayoutParams(layout_match);

        menu_bg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch on the overlay, so views behind it get none.
                // Only the first event that finds the menu open calls hidebuttons, which clears
                // the flag for the events that follow.
                if (isShow()) {
                    hidebuttons();
                }
                return true;
            }
        });
        menu_bg.setVisibility(View.GONE);
        // Add order sets the stacking: overlay first, then items, then toggle, so the items and
        // the button are drawn above the overlay and still take taps.
        this.addView(menu_bg);

        this.addView(rl1);
        this.addView(rlButton);
        this.hasInit = true;
    }

    /**
     * Runs the out animation and clears the flag but leaves the overlay and the toggle background
     * alone; hidebuttons wraps it to handle both. myani is null before init.
     */
    public void collapse() {

        this.myani.startAnimationsOut(duretime);

        this.areButtonsShowing = false;
    }

    public void expand() {
        this.myani.startAnimationsIn(duretime);

        this.areButtonsShowing = true;
    }

    public boolean isInit() {
        return this.hasInit;
    }

    public boolean isShow() {
        return areButtonsShowing;
    }

    /**
     * Does nothing before init, because llayouts is still null, and each call replaces every
     * item's listener. The caller's listener gets the clicked wrapper as v, and then the menu
     * closes.
     */
    public void setButtonsOnClickListener(final OnClickListener l) {
        if (llayouts != null) {
            for (int i = 0; i < llayouts.length; i++) {
                if (llayouts[i] != null) {
                    llayouts[i].setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            l.onClick(v);
                            hidebuttons();
                        }
                    });

                }
            }

        }
    }

    /**
     * Hides the overlay, restores the menu_normal background and turns the toggle from 90 back to
     * 0 degrees over 200ms; collapse then runs the out animation and clears the flag.
     */
    public void hidebuttons() {
        menu_bg.setVisibility(View.INVISIBLE);
        rlButton.setBackgroundResource(menu_normal);
        ObjectAnimator
                .ofFloat(rlButton, "rotation", 90, 0).setDuration(200)
                .start();
        collapse();
    }
}
