/*
 * LinearLayout that relays scroll notifications to registered listeners. Nothing in it detects
 * scrolling, so callers report each change through sendScroll, passing a state such as UP, DOWN or
 * STOP and a move amount.
 */
package com.calrenor.norsatia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class MagicLinearLayout extends LinearLayout {
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int STOP = 3;

	public static interface ScrollListener {
		void onScrollChanged(int state, int move);
	}

	private List<ScrollListener> mListeners = new ArrayList<MagicLinearLayout.ScrollListener>();

	public MagicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MagicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicLinearLayout(Context context) {
		super(context);
	}

	private	int state = 0;
	
	public void AddListener(ScrollListener listener) {
		if (mListeners == null) {
			mListeners = new ArrayList<ScrollListener>();
		}
		mListeners.add(listener);
	}

	/**
	 * Calls listeners in registration order on the caller's thread; a listener added twice is
	 * called twice.
	 */
	public void sendScroll(int state, int diff) {
		for (ScrollListener listener : mListeners) {
			listener.onScrollChanged(state, diff);
		}
	}
}
