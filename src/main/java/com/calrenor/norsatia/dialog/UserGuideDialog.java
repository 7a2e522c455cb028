/*
 * Shows the user_guide_layout as a translucent, title-less overlay the size of the display.
 * getInstance returns one lazily created fragment, and onCreateDialog inflates the layout, wires
 * the touch handler and sizes the window. Pressing the overlay dismisses it and stores true under
 * GUIDE_USER_KEY through GuideUtils.
 */
package com.calrenor.norsatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.util.GuideUtils;

public class UserGuideDialog extends DialogFragment {
	private static UserGuideDialog mInstance = null;

	/**
	 * The fragment is created once, on the first call, and returned unchanged afterwards.
	 */
	public static UserGuideDialog getInstance() {
		if (mInstance == null) {
			mInstance = new UserGuideDialog();
		}
		return mInstance;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.Translucent_NoTitle);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.user_guide_layout, null,
				false);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		
		// The first touch event is consumed and closes the dialog while recording GUIDE_USER_KEY.
		// Dismissing by touching outside the content skips this handler, so the key is not
		// written.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.dismiss();
				GuideUtils.getInstance(getActivity()).setBoolean(GuideUtils.GUIDE_USER_KEY, true);
				return true;
			}
		});

		WindowManager wm = getActivity().getWindowManager();
		Display d = wm.getDefaultDisplay();
		Window window = dialog.getWindow();
		LayoutParams p = window.getAttributes();
		p.gravity=Gravity.TOP;
		// Copies the default display's pixel size and sets top gravity, so the overlay spans the
		// whole screen.
		p.width = d.getWidth();
		p.height = d.getHeight();
		window.setAttributes(p);

		return dialog;
	}

	private OnAnimationListener listener;

	public interface OnAnimationListener {
		public void update();
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnAnimationListener(OnAnimationListener listener) {
		this.listener = listener;
	}
}
