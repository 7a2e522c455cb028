/*
 * Banner that pages through images from a list of URLs in an inner ViewPager, with a row of dots
 * at the bottom marking the current page. setImageResources installs the URLs, listener, dots and
 * adapter; the adapter asks the listener to load each image and reports clicks to it. Auto play is
 * one Runnable on a main-thread Handler that reschedules itself. startImageCycle arms it and a
 * touch pauses it; lifting the finger or reattaching to a window rearms it, but only once
 * startImageCycle has been called, which isStarted records.
 */
package com.calrenor.norsatia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsatia.core.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * 广告轮播：按页显示图片，可自动翻页，底部圆点指示当前页
 */
public class ImageCycleView extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the adapter, the auto-play Runnable and the page listener; setImageResources
     * replaces it as a whole.
     */
    private ArrayList<String> mImageUrls = new ArrayList<String>();
    private ImageCycleViewListener mListener;
    private ViewGroup mInterceptView;
    private int mDelayMillis = 3000;
    private boolean isAutoPlay = false;
    private boolean isStarted = false;
    private float mDownX, mDownY;

    /**
     * Wraps to the first page after the last: with 3 images, page 2 moves to (2+1)%3 = 0. With one
     * image or none it only reschedules itself, so it keeps running until its callbacks are
     * removed.
     */
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            mHandler.postDelayed(this, mDelayMillis);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The pager is added first and the dots second, so the dots are drawn over the images.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = AndroidUtils.dip2px(context, 8);
        addView(mIndicator, lp);
        // Each page change recolours the dots and forwards the position and the page count to the
        // listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
                mListener.onPageChanged(position, mImageUrls.size());
            }
        });
    }

    /**
     * Shows one page per url, starting at the first; listener draws each page and hears clicks.
     */
    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        mImageUrls = imageUrlList;
        mListener = imageCycleViewListener;
        mIndicator.removeAllViews();
        // Dots are 8 dp across with 4 dp of margin on each side.
        int size = AndroidUtils.dip2px(getContext(), 8);
        for (int i = 0; i < mImageUrls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mIndicator.addView(dot, lp);
        }
        // A new adapter on every call rebuilds the pages from the new list; the first dot is then
        // marked to match the first page.
        mViewPager.setAdapter(new ImageCycleAdapter());
        selectIndicator(0);
    }

    public void setDelayMillis(int delayMillis) {
        mDelayMillis = delayMillis;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setIndicatorVisiable(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * view (the scrolling list holding this banner) is kept from taking a sideways drag.
     */
    public void setInterceptTouchView(ViewGroup view) {
        mInterceptView = view;
    }

    /**
     * Starts paging every delay milliseconds when auto play is on.
     */
    public void startImageCycle() {
        isStarted = true;
        // Removing first keeps at most one pending callback, so repeated calls do not speed up
        // paging.
        mHandler.removeCallbacks(mAutoPlay);
        if (isAutoPlay) {
            mHandler.postDelayed(mAutoPlay, mDelayMillis);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // No paging under the finger.
                mHandler.removeCallbacks(mAutoPlay);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move asks mInterceptView not to intercept for the rest of
                // this gesture, leaving the swipe to the pager; mostly vertical moves still reach
                // it.
                if (mInterceptView != null && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    mInterceptView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resumes only if paging was started before; startImageCycle posts only when auto
                // play is on.
                if (isStarted) {
                    startImageCycle();
                }
                break;
        }
        // Every event is still dispatched normally; the switch above only watches the gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarted) {
            startImageCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending Runnable so the Handler stops paging once the view leaves the
        // window.
        mHandler.removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot's background is the GradientDrawable made in setImageResources; only the
            // dot at position gets white.
            GradientDrawable shape = (GradientDrawable) mIndicator.getChildAt(i).getBackground();
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#80ffffff"));
        }
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the page index captured when this page was built.
                    mListener.onImageClick(position);
                }
            });
            container.addView(imageView);
            mListener.displayImage(mImageUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the ImageViews returned from instantiateItem, so the object is the view
            // itself, which isViewFromObject relies on.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {

        void onPageChanged(int index, int pagecount);

        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position);
    }
}
