/*
 * Confirm dialog on NorsatiaDailog that only changes the layout, to confirm_dialog_white. Each
 * newInstance overload builds a Bundle through setArgs and sets it as the fragment arguments. The
 * shorter overloads fill in defaults: back-dismiss true, empty title and a shown cancel button.
 */
package com.calrenor.norsatia.dialog;

import android.os.Bundle;

import com.calrenor.norsatia.R;

public class IphoneDailog extends NorsatiaDailog {

	/**
	 * The cancel button gets a fixed label.
	 */
	public static IphoneDailog newInstance(String msgContent, String btnOkText) {
		IphoneDailog frag = new IphoneDailog();
		Bundle b = setArgs(true, "", msgContent, btnOkText, true, "取消");
		frag.setArguments(b);
		return frag;
	}

	public static IphoneDailog newInstance(String msgContent, String btnOkText, String btnCancelText) {
		IphoneDailog frag = new IphoneDailog();
		Bundle b = setArgs(true, "", msgContent, btnOkText, true, btnCancelText);
		frag.setArguments(b);
		return frag;
	}

	/**
	 * The caller decides whether the cancel button is shown; back-dismiss stays true and the title
	 * stays empty.
	 */
	public static IphoneDailog newInstance(String msgContent, String btnOkText, boolean isshowCancelBtn, String btnCancelText) {
		IphoneDailog frag = new IphoneDailog();
		Bundle b = setArgs(true, "", msgContent, btnOkText, isshowCancelBtn, btnCancelText);
		frag.setArguments(b);
		return frag;
	}

	/**
	 * Every value is passed through to setArgs unchanged.
	 */
	public static IphoneDailog newInstance(boolean isBackDismiss, String msgTitle, String msgContent, String btnOkText, boolean isshowCancelBtn,
			String btnCancelText) {
		IphoneDailog frag = new IphoneDailog();
		Bundle b = setArgs(isBackDismiss, msgTitle, msgContent, btnOkText, isshowCancelBtn, btnCancelText);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public int getDailogLayout() {
		return R.layout.confirm_dialog_white;
	}

}
