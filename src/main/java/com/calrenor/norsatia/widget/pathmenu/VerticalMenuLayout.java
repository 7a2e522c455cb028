/*
 * Builds a two-item floating menu, grab and look, whose icons switch to disabled drawables
 * according to two flags. The item views and toggle button are anchored together by a position
 * code, and the motion is handed to MenuVerticalAnimatioins. init must run once before collapse,
 * expand, hidebuttons or a toggle tap, since they use the animator, button and overlay it creates.
 * A single shown flag, changed by the toggle, the overlay and item clicks, decides whether the
 * next toggle tap runs the in or the out animation.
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

import com.calrenor.norsatia.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norsatia.core.utils.AndroidUtils;

/**
 * 垂直菜单布局
 */
public class VerticalMenuLayout extends RelativeLayout {
    /**
     * Position codes for init's pCode; unknown values fall back to the bottom edge, horizontally
     * centred, which is the same as CENTERBOTTOM.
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
    private MenuVerticalAnimatioins myani;
    private boolean hasInit = false;
    /**
     * True while the items are expanded; it picks the toggle's in or out branch and gates whether
     * an overlay touch closes the menu.
     */
    private boolean areButtonsShowing = false;
    private Context mycontext;
    /**
     * Milliseconds for the item animations; init replaces the 400 default with durationMillis.
     */
    private int duretime = 400;
    private int menu_normal;

    /**
     * 菜单展开时的半透明遮罩层，点击遮罩收起菜单
     */
    private RelativeLayout menu_bg;

    public VerticalMenuLayout(Context context) {
        super(context);
        this.mycontext = context;
    }

    public VerticalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mycontext = context;
    }

    public VerticalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mycontext = context;
    }

    /**
     * @param pCode 菜单布局的显示综合定位辅助方位码
     */
    public void init(Boolean isLook, Boolean isGrab, int showhideButtonId, int crossId, byte pCode, int radius, int durationMillis) {
        // Kept for hidebuttons, which restores this closed-state background outside init.
        this.menu_normal = crossId;
        this.duretime = durationMillis;
        // isLook and isGrab are unboxed here, so a null Boolean throws NullPointerException. A
        // false value picks the disabled drawable, but the item is still built and gets the same
        // click handling.
        int lookImageId = isLook ? R.drawable.icon_customer_look : R.drawable.icon_customer_look_disable;
        int grabImageId = isGrab ? R.drawable.icon_customer_recomm : R.drawable.icon_customer_recomm_disable;
        // Index order sets the item order below: grab is index 0 and look is index 1.
        int[] imgResId = {grabImageId, lookImageId};

        int ruleA = RelativeLayout.ALIGN_PARENT_BOTTOM;
        int ruleB = RelativeLayout.CENTER_HORIZONTAL;
        // Example: pCode 7 (RIGHTTOP) ends with ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP.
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
        RelativeLayout rl1 = new RelativeLayout(mycontext);
        int len = imgResId.length;
        llayouts = new LinearLayout[len];
        // Both items get the same two rules and start invisible, stacked on one anchor until the
        // animator moves them.
        for (int i = 0; i < len; i++) {
            ImageView img = new ImageView(mycontext);
            img.setImageResource(imgResId[i]);

            LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(llps);
            llayouts[i] = new LinearLayout(mycontext);
            // Ids start at 101 here, so a click listener can tell grab (101) from look (102) by
            // v.getId().
            llayouts[i].setId(101 + i);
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

        // The 20dp right and 70dp bottom margins match the toggle's margins, keeping the container
        // and the button on one anchor for every pCode.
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
        // pCode only shapes the anchoring rules here; the animator gets just the item container
        // and the radius.
        this.myani = new MenuVerticalAnimatioins(rl1, radius);
        this.rlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the state from before this tap, and the flag flips afterwards.
                // Closing runs the out animation, sets the crossId background, turns the button
                // from 0 to 90 degrees over 200ms and hides the overlay; opening reverses each
                // step.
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

                // Returning true consumes every overlay touch. Only the first event while the menu
                // is open calls hidebuttons, which clears the flag so later events in the same
                // gesture do nothing.
                if (isShow()) {
                    hidebuttons();
                }
                return true;
            }
        });
        menu_bg.setVisibility(View.GONE);
        // Added before the items and the toggle so both draw above the overlay and still take
        // taps.
        this.addView(menu_bg);

        this.addView(rl1);
        this.addView(rlButton);
        this.hasInit = true;
    }

    /**
     * Runs the out animation and clears the flag, leaving the overlay and the toggle background as
     * they are; it needs init first because myani is null until then.
     */
    public void collapse() {

        this.myani.startAnimationsOut(duretime);

        this.areButtonsShowing = false;
    }

    /**
     * Runs the in animation and sets the flag without showing the overlay or changing the toggle.
     */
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
     * Has no effect before init, since llayouts is null, and each call replaces both items'
     * listeners. The caller's listener runs with the clicked wrapper as v, and then the menu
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
     * Closes the menu from outside the toggle: hides the overlay, restores menu_normal, turns the
     * toggle from 90 back to 0 degrees over 200ms, then calls collapse.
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
