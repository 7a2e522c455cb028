/*
 * Shows the purpose_customer_guide_layout overlay as a plain Dialog rather than a fragment. The
 * constructor inflates the view and sizes it at once, so the dialog is ready when getInstance
 * returns it. A touch on the overlay or outside it only dismisses it; unlike the fragment guides,
 * nothing is written to GuideUtils.
 */
package com.calrenor.norsatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.calrenor.norsatia.R;

import java.lang.ref.WeakReference;

public class PurposeCustomerGuideDialog extends Dialog {
	private static WeakReference<PurposeCustomerGuideDialog> mInstance = new WeakReference<PurposeCustomerGuideDialog>(null);
	
	public PurposeCustomerGuideDialog(Context context, int theme) {
		super(context, R.style.Translucent_NoTitle);
		initViews();
	}
	
	public PurposeCustomerGuideDialog(Context context) {
		this(context, -1);
	}
	
	/**
	 * The instance is kept for the context it was made with, and only while it is in use, so a
	 * destroyed activity is not held and another context gets a dialog of its own.
	 */
	public static PurposeCustomerGuideDialog getInstance(Context context) {
		PurposeCustomerGuideDialog dialog = mInstance.get();
		// Dialog wraps the given context in a theme wrapper, so getBaseContext returns the context
		// first passed in, and the identity comparison decides reuse. A cleared reference or a
		// different context builds and stores a new dialog.
		if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
			dialog = new PurposeCustomerGuideDialog(context);
			mInstance = new WeakReference<PurposeCustomerGuideDialog>(dialog);
		}
		
		return dialog;
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.purpose_customer_guide_layout, null, false);
		setCanceledOnTouchOutside(true);
		view.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		Window window = getWindow();
		LayoutParams p = window.getAttributes();
		// The params are read from the window but applied through setContentView, so the inflated
		// view gets the display's full pixel width and height.
		p.gravity=Gravity.TOP | Gravity.LEFT;
		p.width = d.getWidth();
		p.height = d.getHeight();
		
		setContentView(view, p);
	}
	
}
