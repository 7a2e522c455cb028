/*
 * Builds a dialog fragment whose content view comes from a subclass layout and setup hook. The
 * static setArgs overloads pack title, message, button labels, cancel-button visibility and
 * back-key dismissal into a Bundle for setArguments. onAttach captures that Bundle, and onCreate
 * applies only the back-key flag. The other keys are stored for subclasses to read through the
 * protected args field.
 */
package com.norsatia.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.norsatia_core.R;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * Null when the fragment was created without arguments.
	 */
	protected Bundle args;

	/** 对话框使用的样式 */
	private int style = R.style.BaseDialog;
	
	
	public BaseDialogFragment() {
		
	}
	
	/**
	 * The custom style lives only in this field, not in the arguments Bundle.
	 */
	public BaseDialogFragment(int style) {
		this.style = style;
	}
	
	/**
	 * Example: setArgs("Delete?", "OK") gives back-key dismissal true, an empty title, a shown
	 * cancel button and the cancel label "取消".
	 */
	public static Bundle setArgs(String msgContent, String btnOkText ) {
		return setArgs(true,"",msgContent,btnOkText,true,"取消");
	}
	
	public static Bundle setArgs(String msgContent, String btnOkText, String btnCancelText ) {
		return setArgs(true,"",msgContent,btnOkText,true,btnCancelText);
	}
	
	/**
	 * Unlike the two shorter overloads, this one lets the caller hide the cancel button; the title
	 * stays empty and the back key still dismisses.
	 */
	public static Bundle setArgs(String msgContent, String btnOkText,boolean isshowCancelBtn ,String btnCancelText ) {
		return setArgs(true,"",msgContent,btnOkText,isshowCancelBtn,btnCancelText);
	}
	
	/**
	 * @param isBackDismiss 是否可以点击系统的返回取消Dialog
	 * @param msgTitle 标题
	 * @param msgContent 内容
	 * @param btnOkText ok按钮的文字
	 * @param isshowCancelBtn 是否显示cancel按钮
	 * @param btnCancelText cancel按钮的文字
	 * @return 参数Bundle
	 */
	protected static Bundle setArgs(boolean isBackDismiss,String msgTitle, String msgContent, String btnOkText, boolean isshowCancelBtn ,String btnCancelText ) {

		// All six keys are always written, so readers can fetch them without checking which
		// overload built the Bundle.
		Bundle args = new Bundle();
		args.putString("msgTitle", msgTitle);
		args.putString("msgContent", msgContent);
		args.putString("btnOkText", btnOkText);
		args.putString("btnCancelText", btnCancelText);
		args.putBoolean("isShowCancelButton", isshowCancelBtn);
		args.putBoolean("isBackDismiss", isBackDismiss);
		return args;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Captured before onCreate so the cancelable flag can be applied there.
		args = getArguments();
		super.onAttach(activity);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing arguments leave the default cancelability; a missing key means cancelable.
		if (args != null)
			setCancelable(args.getBoolean("isBackDismiss",true));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), style);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root with attachToRoot false means the layout's root params are not resolved
		// against a parent.
		View view = layoutInflater.inflate(getDailogLayout(), null,false);
		
		initDailogView(view);
		
		dialog.setContentView(view);
		// Touching outside never cancels; only the back key is governed by isBackDismiss.
		dialog.setCanceledOnTouchOutside(false);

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
