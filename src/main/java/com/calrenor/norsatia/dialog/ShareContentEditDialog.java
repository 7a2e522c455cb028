/*
 * Lets the user edit share text before sharing. initDailogView fills the box with the bracketed
 * title from the arguments and keeps a remaining-characters prompt in step with edits, against a
 * budget of 100. Confirm passes the title view's text and the edited content to the ShareInterface
 * listener, if any. Both buttons then dismiss with state loss allowed.
 */
package com.calrenor.norsatia.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.norsatia.R;

/**
 * @desc 输入分享的内容的弹窗
 */
public class ShareContentEditDialog extends BaseDialogFragment implements View.OnClickListener{
	private TextView prompt;
	private Button cancel;
	private Button confirm;
	private ShareInterface listener = null;
	private EditText content;
	private TextView title;
	
	public void setShareListener(ShareInterface l){this.listener = l;};
	
	@Override
	public int getDailogLayout() {
		return R.layout.share_content_edit_layout;
	}

	@Override
	public void initDailogView(View view) {
		String shareTitle = getArguments().getString("title");
		// A missing title argument falls back to a fixed default title.
		if (shareTitle == null) shareTitle = "热门房源";
		title = (TextView) view.findViewById(R.id.title);
		content = (EditText) view.findViewById(R.id.content);
		content.setText("【"+shareTitle+"】 ");
		cancel = (Button) view.findViewById(R.id.cancel_btn);
		confirm = (Button) view.findViewById(R.id.confirm_btn);
		prompt = (TextView) view.findViewById(R.id.prompt);
		int len = content.getText().toString().length();
		// The prefill counts against the budget: a four-character title gives 1+4+1+1 = 7
		// characters, so the prompt starts at 93.
		prompt.setText("还能输入 " + (100-len) + " 字");
		
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.toString().length();
				// Past 100 characters the prompt keeps its last value instead of showing a
				// negative count.
				if(len<=100){
					 prompt.setText("还能输入 " + (100-len) + " 字");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismissAllowingStateLoss();
			break;
		case R.id.confirm_btn:
			if(listener!=null){
				String t = title.getText().toString();
				String c = content.getText().toString();
				listener.doAction(t, c);
			}
			dismissAllowingStateLoss();
			break;
		}
	}
	
	public interface ShareInterface{
		public void doAction(String title, String content);
	}

}
