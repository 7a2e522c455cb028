package com.calrenor.norsatia.widget.pathmenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 路径菜单动画：菜单项从 pCode 所指的角落沿半径为 radius 的圆弧展开、收回
 */
public class MenuAnimations {

    /**
     * {first angle, sweep} in degrees, counter-clockwise from "right", indexed by pCode 1 to 8.
     * Corners fan out over a quarter circle and edge centres over a half circle, away from the
     * edges. Row 0 is the default anchor of PathMenuLayout (bottom edge, horizontal centre).
     */
    private static final int[][] ARCS = {{0, 180}, {90, 90}, {0, 180}, {0, 90}, {-90, 180},
            {-90, 90}, {180, 180}, {180, 90}, {90, 180}};

    private final ViewGroup clayout;
    private final int radius;
    private final int[] arc;
    private boolean isOpen = false;

    public MenuAnimations(ViewGroup comlayout, byte pCode, int radius) {
        clayout = comlayout;
        this.radius = radius;
        arc = pCode >= 1 && pCode <= 8 ? ARCS[pCode] : ARCS[0];
        for (int i = 0; i < clayout.getChildCount(); i++) {
            ViewHelper.setAlpha(clayout.getChildAt(i), 0);
        }
    }

    public void startAnimationsIn(int durationMillis) {
        isOpen = true;
        int count = clayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = clayout.getChildAt(i);
            // A single item goes to the middle of the arc.
            double angle = Math.toRadians(count == 1 ? arc[0] + arc[1] / 2.0
                    : arc[0] + arc[1] * i / (double) (count - 1));
            item.setVisibility(View.VISIBLE);
            ViewPropertyAnimator anim = ViewPropertyAnimator.animate(item);
            anim.setDuration(durationMillis);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setListener(null);
            anim.alpha(1);
            anim.x(item.getLeft() + (float) (radius * Math.cos(angle)))
                    .y(item.getTop() - (float) (radius * Math.sin(angle)));
        }
    }

    public void startAnimationsOut(int durationMillis) {
        isOpen = false;
        for (int i = 0; i < clayout.getChildCount(); i++) {
            final View item = clayout.getChildAt(i);
            ViewPropertyAnimator anim = ViewPropertyAnimator.animate(item);
            anim.setDuration(durationMillis);
            anim.setInterpolator(new AnticipateInterpolator());
            anim.alpha(0);
            anim.x(item.getLeft()).y(item.getTop());
            anim.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Not hidden when the menu was opened again meanwhile.
                    if (!isOpen) {
                        item.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
