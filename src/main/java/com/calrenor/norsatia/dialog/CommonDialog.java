/*
 * A reusable alert with an optional title, a message and either one button or a left/right pair.
 * Each getInstance overload first writes its text and layout choices into static fields, then
 * returns the single shared instance; onCreateDialog later inflates the layout, and
 * initDialogStatus copies those static values into the views. The right button and the single
 * button pass a DialogBean with the title and content to the confirm listener; the left button
 * just dismisses. Subclasses can swap the content area with replaceContent(View) and change the
 * reported text by overriding replaceContent().
 */
package com.calrenor.norsatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.DialogBean;

/**
 * <p>
 * 通用对话框：可选标题，内容，一个或两个按钮
 * </p>
 */

public class CommonDialog extends DialogFragment {

	private Dialog dialog;

	private TextView titleView;// 标题
	private TextView contentView;// 内容

	private FrameLayout contentLay;

	private Button leftBtnView;// 左边按钮
	private Button rightBtnView;// 右边按钮

	private Button singleBtnView;// 单独按钮
	private View titleLay;// 标题布局
	private View multiBtnLay;// 多按钮布局

	/**
	 * One shared instance; the static fields below hold the text from whichever getInstance call
	 * ran last and are read only when the dialog view is built.
	 */
	private static CommonDialog mInstance = null;
	private static boolean hasTitle = false;// 对话框是否有标题
	private static String title = "";// 标题内容
	private static String content = "";// 对话框内容
	private static boolean singleBtn = true;// 对话框是多个按钮还是一个按钮
	private static String leftBtn = "";// 对话框按钮1
	private static String rightBtn = "";// 对话框按钮2

	protected OnCustomerDialogListener confirmListener = null;// 点击事件监听

	/**
	 * 获取单例（dialog）
	 * 
	 * @return
	 */
	protected static CommonDialog getInstance() {

		if (mInstance == null) {
			mInstance = new CommonDialog();
		}
		return mInstance;
	}

	/**
	 * 带内容的一个按钮的（dialog）
	 * 
	 * @return
	 */
	public synchronized static CommonDialog getInstance(String content,
			String leftBtn) {
		// One button: singleBtn is true, there is no title, and the single button shows leftBtn's
		// text.
		initData(false, "", content, true, leftBtn, "");
		return CommonDialog.getInstance();
	}

	/**
	 * 带内容的两个按钮的（dialog）
	 * 
	 * @return
	 */
	public synchronized static CommonDialog getInstance(String content,
			String leftBtn, String rightBtn) {
		// Two buttons: leftBtn labels the dismiss button, and rightBtn labels the one that reports
		// to the listener.
		initData(false, "", content, false, leftBtn, rightBtn);
		return CommonDialog.getInstance();
	}

	/**
	 * 
	 * @param hasTitle
	 *            是否有标题
	 * @param title
	 *            标题内容
	 * @param content
	 *            内容
	 * @param singleBtn
	 *            是否单个按钮
	 * @param leftBtn
	 *            按钮1
	 * @param rightBtn
	 *            按钮2
	 * @return
	 */
	public synchronized static CommonDialog getInstance(boolean hasTitle,
			String title, String content, boolean singleBtn, String leftBtn,
			String rightBtn) {
		initData(hasTitle, title, content, singleBtn, leftBtn, rightBtn);
		return CommonDialog.getInstance();
	}

	/**
	 * 初始化参数
	 * 
	 * @param hasTitle
	 * @param title
	 * @param content
	 * @param singleBtn
	 * @param leftBtn
	 * @param rightBtn
	 */
	protected static void initData(boolean hasTitle, String title,
			String content, boolean singleBtn, String leftBtn, String rightBtn) {
		// Values are stored, not applied; a dialog already showing keeps its old text until its
		// view is built again.
		CommonDialog.hasTitle = hasTitle;
		CommonDialog.title = title;
		CommonDialog.content = content;
		CommonDialog.singleBtn = singleBtn;
		CommonDialog.leftBtn = leftBtn;
		CommonDialog.rightBtn = rightBtn;
	}

	/**
	 * 返回布局文件
	 * 
	 * @return
	 */
	public int getDailogLayout() {
		return R.layout.common_dialog_layout;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.BaseDialog);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(getDailogLayout(), null, false);
		initDailogView(view);
		dialog.setContentView(view);
		// Unlike the bottom-sheet base, this dialog closes on an outside tap.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	/**
	 * 加载按钮
	 * 
	 * @param view
	 */
	public void initDailogView(View view) {
		titleLay = view.findViewById(R.id.title_lay);
		titleView = (TextView) view.findViewById(R.id.title);
		contentLay = (FrameLayout) view.findViewById(R.id.content_lay);
		contentView = (TextView) view.findViewById(R.id.content);
		leftBtnView = (Button) view.findViewById(R.id.cancel_btn);
		rightBtnView = (Button) view.findViewById(R.id.confirm_btn);
		multiBtnLay = view.findViewById(R.id.two_button_lay);
		singleBtnView = (Button) view.findViewById(R.id.single_button_lay);
		// Must run after every findViewById above, since it sets visibility and text on those
		// views.
		initDialogStatus();
		// 添加监听事件
		leftBtnView.setOnClickListener(btnClickListener);
		rightBtnView.setOnClickListener(btnClickListener);
		singleBtnView.setOnClickListener(btnClickListener);

	}

	/**
	 * Returns the field set in onCreateDialog, so it is null before the first build.
	 */
	@Override
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 按钮的点击事件监听
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.cancel_btn:
				dismiss();
				break;
			case R.id.confirm_btn:
				// Confirm does not dismiss; the listener decides whether to close the dialog.
				if (confirmListener != null) {
					confirmListener.doAction(setDialogInfo());
				}
				break;
			case R.id.single_button_lay:
				if (confirmListener != null) {
					confirmListener.doAction(setDialogInfo());
				}
				break;
			}
		}
	};

	/**
	 * <p>
	 * 注册一个当用户点击确认时产生的动作，取消不产生任何动作
	 * </p>
	 * 
	 */
	public interface OnCustomerDialogListener {
		public void doAction(DialogBean info);// 点击监听
	}

	/**
	 * 设置用户点击完成按钮时事件
	 * 
	 * @param listener
	 */
	public void setOnConfirmListener(OnCustomerDialogListener listener) {
		this.confirmListener = listener;
		
	}

	/**
	 * 替换对话框item
	 * 
	 * @param child
	 */
	protected void replaceContent(View child) {
		// Clears the content area first so the given view replaces it instead of stacking;
		// initDailogView must have run, since contentLay is set there.
		contentLay.removeAllViews();// 移除所有子视图
		contentLay.addView(child);// 添加一个子视图
	}

	/**
	 * 设置对话框的显示信息
	 */
	private void initDialogStatus() {

		if (hasTitle) {
			titleLay.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleLay.setVisibility(View.GONE);
		}

		contentView.setText(content);

		// In single-button mode leftBtn's text goes on the lone button, and rightBtn is not shown
		// at all.
		if (singleBtn) {
			singleBtnView.setVisibility(View.VISIBLE);
			multiBtnLay.setVisibility(View.GONE);
			singleBtnView.setText(leftBtn);
		} else {
			singleBtnView.setVisibility(View.GONE);
			multiBtnLay.setVisibility(View.VISIBLE);
			leftBtnView.setText(leftBtn);
			rightBtnView.setText(rightBtn);
		}
	}

	/**
	 * 提交对话框信息
	 * 
	 * @return
	 */
	private DialogBean setDialogInfo() {
		DialogBean info = new DialogBean();
		// Content comes from replaceContent(), which subclasses may override; the title is the
		// static field as last set.
		info.setContent(replaceContent());
		info.setTitle(title);
		return info;
	}

	protected String replaceContent() {
		return content;
	}
}
