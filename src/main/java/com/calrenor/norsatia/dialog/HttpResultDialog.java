/*
 * Message dialog built on BaseDialogFragment. It reads its texts from args under "msgContent",
 * "btnOkText" and "btnCancelText", and reads the flag "isShowCancelButton", which defaults to
 * true. Both buttons share the one listener from setOnClickListener.
 */
package com.calrenor.norsatia.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.UIUtils;

public class HttpResultDialog extends BaseDialogFragment {

	private View.OnClickListener onClickListener;

	public HttpResultDialog() {
		super();
	}

	public HttpResultDialog(int style) {
		super(style);
	}

	@Override
	public int getDailogLayout() {
		return R.layout.http_result_dialog_layout;
	}

	@Override
	public void initDailogView(View view) {
		TextView message = UIUtils.findView(view, R.id.message);
		message.setText(args.getString("msgContent"));
		Button ok = UIUtils.findView(view, R.id.http_result_ok);
		ok.setText(args.getString("btnOkText"));

		LogUtil.i("===onClickListener===" + onClickListener);
		Button cancel = UIUtils.findView(view, R.id.http_result_cancel);
		// An absent key counts as true, which hides the cancel button; only an explicit false
		// shows the divider and the cancel button with btnCancelText.
		boolean isShowCancel = args.getBoolean("isShowCancelButton", true);
		LogUtil.i("===isShowCancel==" + isShowCancel);
		if (!isShowCancel) {
			View devide = UIUtils.findView(view, R.id.http_result_devide);
			devide.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			cancel.setText(args.getString("btnCancelText"));
		} else {
			cancel.setVisibility(View.GONE);
		}
		// The handler has to tell the buttons apart by view id. It is read here, so it must be set
		// before the view is built.
		ok.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
