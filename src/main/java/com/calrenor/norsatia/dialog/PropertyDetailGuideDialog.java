/*
 * Shows the property_detail_guide_layout as a translucent, title-less overlay across the screen.
 * getInstance hands out one lazily created fragment, and onCreateDialog builds the dialog and
 * sizes its window to the display. A touch on the overlay closes it and stores true under
 * GUIDE_PROPERTY_DETAIL_KEY through GuideUtils.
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

public class PropertyDetailGuideDialog extends DialogFragment {
	private static PropertyDetailGuideDialog mInstance = null;

	/**
	 * The first call creates the fragment; every later call returns that same object.
	 */
	public static PropertyDetailGuideDialog getInstance() {
		if (mInstance == null) {
			mInstance = new PropertyDetailGuideDialog();
		}
		return mInstance;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.Translucent_NoTitle);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.property_detail_guide_layout, null,
				false);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		
		// Returning true consumes the touch, so the first press on the overlay closes it and
		// writes the flag. A touch outside cancels the dialog through setCanceledOnTouchOutside
		// without writing the flag.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.dismiss();
				GuideUtils.getInstance(getActivity()).setBoolean(GuideUtils.GUIDE_PROPERTY_DETAIL_KEY, true);
				return true;
			}
		});

		WindowManager wm = getActivity().getWindowManager();
		Display d = wm.getDefaultDisplay();
		Window window = dialog.getWindow();
		LayoutParams p = window.getAttributes();
		p.gravity=Gravity.TOP;
		// Width and height are copied in pixels from the default display, with top gravity, so the
		// overlay covers the screen from the top edge.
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
