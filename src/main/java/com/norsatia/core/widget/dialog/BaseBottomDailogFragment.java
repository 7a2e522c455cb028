/*
 * Builds a dialog fragment whose content is a subclass layout, shown at the bottom of the screen
 * and stretched to the display width. onAttach captures the arguments Bundle, and onCreate reads
 * its back-key flag to set cancelability. onCreateDialog inflates getDailogLayout(), passes the
 * view to initDailogView before it becomes the content, and then positions the window.
 */
package com.norsatia.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norsatia_core.R;

public abstract class BaseBottomDailogFragment extends DialogFragment {

	/**
	 * Set in onAttach from getArguments(); null when the fragment was given no arguments.
	 */
	protected Bundle args;

	/** 对话框使用的样式 */
	private int style = R.style.BaseActionSheet;
	
	
	public BaseBottomDailogFragment() {
		
	}
	
	/**
	 * This style is kept only in the field, not in the arguments Bundle.
	 */
	public BaseBottomDailogFragment(int style) {
		this.style = style;
	}
	
	/**
	 * Only "isBackDismiss" is read in this class; "btnOkText" is left for subclasses.
	 */
	protected static Bundle setArgs(boolean isBackDismiss,String btnOkText) {

		Bundle args = new Bundle();
		args.putString("btnOkText", btnOkText);
		args.putBoolean("isBackDismiss", isBackDismiss);
		return args;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Read before onCreate runs, so onCreate can apply the back-key flag.
		args = getArguments();
		super.onAttach(activity);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no arguments, cancelability keeps its default; a Bundle without the key yields
		// true.
		if (args != null)
			setCancelable(args.getBoolean("isBackDismiss",true));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), style);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(getDailogLayout(), null,false);
		
		initDailogView(view);
		
		dialog.setContentView(view);
		// Outside touches never cancel, while the back key follows isBackDismiss.
		dialog.setCanceledOnTouchOutside(false);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
		// Width comes from the default display, so the sheet spans the full screen width; gravity
		// BOTTOM anchors it there.
		lp.width = display.getWidth(); //设置宽度
		window.setAttributes(lp);
		return dialog;
	}
	
	 /**
	 * 获取布局文件ID
	 */
	public abstract int getDailogLayout();
	
	
	/**
	 * 初始化控件
	 * @param view
	 */
	public abstract void initDailogView(View view);
	

}
