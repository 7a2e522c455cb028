/*
 * Turns the shared CommonDialog into an email prompt. The getInstance overloads call initData on
 * the base class and then return one lazily created instance. initDailogView swaps in a layout
 * with a local-part field and a host field with suffix suggestions, and replaceContent() joins the
 * two inputs into one string.
 */
package com.calrenor.norsatia.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.calrenor.norsatia.R;

public class SendEmailDialog extends CommonDialog {
	private static SendEmailDialog mInstance = null;
	private AutoCompleteTextView host;
	private EditText address;

	protected static SendEmailDialog getInstance() {
		if (mInstance == null) {
			mInstance = new SendEmailDialog();
		}
		return mInstance;
	}
	
	/**
	 * Single-button form: singleBtn is true and the right label is empty. The three-argument form
	 * below passes false and both labels.
	 */
	public static synchronized SendEmailDialog getInstance(String content, String leftBtn) {
		initData(false, "", content, true, leftBtn, "");
		return getInstance();
	}
	
	public static synchronized SendEmailDialog getInstance(String content,
			String leftBtn, String rightBtn) {
		initData(false, "", content, false, leftBtn, rightBtn);
		return getInstance();
	}
	
	public static synchronized SendEmailDialog getInstance(boolean hasTitle ,
			String title, String content,boolean singleBtn,String leftBtn, String rightBtn) {
		initData(hasTitle, title, content, singleBtn, leftBtn, rightBtn);
		return getInstance();
	}

	@Override
	public void initDailogView(View view) {
		super.initDailogView(view);
		String[] emailSuf = getResources().getStringArray(R.array.email_suffix);
		View child = LayoutInflater.from(getActivity()).inflate(R.layout.send_email_layout, null);
		address = (EditText) child.findViewById(R.id.email_address);
		host = (AutoCompleteTextView) child.findViewById(R.id.email_host);
		host.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				emailSuf));
		// Suggestions from the email_suffix array appear after the first typed character.
		host.setThreshold(1);
		replaceContent(child);
	}

	@Override
	protected String replaceContent() {
		String addressStr = address.getText().toString();
		String hostStr = host.getText().toString();
		// Both parts are joined as typed; with both fields empty the result is just "@".
		String content = addressStr + "@" + hostStr;
		return content;
	}
	

}
