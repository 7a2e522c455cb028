package com.calrenor.norsatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.norsatia.R;

/**
 * <p>
 * 普通弹出框
 * </p>
 */
public abstract class BaseDialogFragment extends DialogFragment {
	protected Bundle args;
	private int style = R.style.BaseDialog;
	
	public BaseDialogFragment() { }
	
	public BaseDialogFragment(int style) {
		this.style = style;
	}

	/**
	 * 初始化弹窗，设置显示的文本内容和点击按钮的文本
	 * @param msgContent 显示的文本内容
	 * @param btnOkText 点击按钮的文本
	 * @return
	 */
	public static Bundle setArgs(String msgContent, String btnOkText) {
		return setArgs(true, "", msgContent, btnOkText, true, "取消");
	}
	
	/**
	 * 初始化弹窗，设置显示的文本内容和点击按钮的文本
	 * @param msgContent 显示的文本内容
	 * @param btnOkText 点击按钮的文本
	 * @param btnCancelText 取消按钮的文本
	 * @return
	 */
	public static Bundle setArgs(String msgContent, String btnOkText, String btnCancelText) {
		return setArgs(true, "", msgContent, btnOkText, true, btnCancelText);
	}
	
	/**
	 * 初始化弹窗，设置显示的文本内容和点击按钮的文本
	 * @param msgContent 显示的文本内容
	 * @param btnOkText 点击按钮的文本
	 * @param isshowCancelBtn 是否显示取消按钮（True 显示）（false 不显示）
	 * @param btnCancelText 取消按钮的文本
	 * @return
	 */
	public static Bundle setArgs(String msgContent, String btnOkText, boolean isshowCancelBtn, String btnCancelText) {
		return setArgs(true, "", msgContent, btnOkText, isshowCancelBtn, btnCancelText);
	}
	
	
	/**
	 * 初始化弹窗，设置显示的文本内容和点击按钮的文本
	 * @param isBackDismiss 是否支持返回键取消
	 * @param msgTitle 显示的文本标题
	 * @param msgContent 显示的文本内容
	 * @param btnOkText 点击按钮的文本
	 * @param isshowCancelBtn 是否显示取消按钮（True 显示）（false 不显示）
	 * @param btnCancelText 取消按钮的文本
	 * @return
	 */
	protected static Bundle setArgs(boolean isBackDismiss, String msgTitle, String msgContent, String btnOkText, boolean isshowCancelBtn,String btnCancelText) {
		Bundle args = new Bundle();
		args.putString("msgTitle", msgTitle);
		args.putString("msgContent", msgContent);
		args.putString("btnOkText", btnOkText);
		args.putString("btnCancelText", btnCancelText);
		args.putBoolean("isShowCancelButton" , isshowCancelBtn);
		args.putBoolean("isBackDismiss", isBackDismiss);
		return args;
	}
	
	@Override
	public void onAttach(Activity activity) {
		args = getArguments();
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCancelable(args.getBoolean("isBackDismiss", true));
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), style);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getDailogLayout(), null , false);
        initDailogView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

  /**
   * 返回布局文件 
   * 
   * @return
   */
  public abstract int getDailogLayout();

  public abstract void initDailogView(View view);

}
