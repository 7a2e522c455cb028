/*
 * Full-screen overlay dialog showing new_customer_guide_layout that closes on the first touch. The
 * constructor builds its view and window size once, through initViews. getInstance hands back one
 * instance per context and holds it only weakly.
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

import com.calrenor.norsatia.R;

import java.lang.ref.WeakReference;

public class NewCustomerGuideDialog extends Dialog {
	
	private static WeakReference<NewCustomerGuideDialog> mInstance = new WeakReference<NewCustomerGuideDialog>(null);
	
	public NewCustomerGuideDialog(Context context, int theme) {
		super(context, R.style.Translucent_NoTitle);
		initViews();
	}

	public NewCustomerGuideDialog(Context context) {
		this(context, -1);
	}
	
	/**
	 * Keeps the instance for its context, and only while it is in use, so a destroyed activity is
	 * not held and another context gets a dialog of its own.
	 */
	public static NewCustomerGuideDialog getInstance(Context context) {
		NewCustomerGuideDialog dialog = mInstance.get();
		// Dialog wraps the given context in a ContextWrapper, so its base context is compared by
		// identity with the one asked for; any other context gets a new dialog.
		if(dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
			dialog = new NewCustomerGuideDialog(context);
			mInstance = new WeakReference<NewCustomerGuideDialog>(dialog);
		}
		return dialog;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.new_customer_guide_layout, null, false);
		
		this.setCanceledOnTouchOutside(true);
		// Returning true consumes the touch, and the dialog closes on the first event, the initial
		// press.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		
		// The window is anchored at the top and sized to the display's full width and height, and
		// these params are passed to setContentView as the view's layout params.
		lp.gravity = Gravity.TOP;
	    lp.width = display.getWidth();
	    lp.height = display.getHeight();
	    setContentView(view, lp);
	}
}
