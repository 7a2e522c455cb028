/*
 * Runs the customer search screen: the content frame shows a SearchHistoryFragment while the
 * search box is empty and a new SearchResultFragment carrying the typed text whenever it is not,
 * swapped on every text change. The cancel button closes the screen, the delete icon clears the
 * box, and phone icons whose tag holds a number open a call dialog.
 */
package com.calrenor.norsatia.ui.customer;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.UIUtils;

public class SearchCustomerActivity extends BaseActivity {
	//搜索view
	private String search_key;
	private ImageView deleteEdit;
	private EditText edit;
	
	private View v_search_history_delet;
	private View v_delete_history;
	
	@Override
	public int getLayout() {
		return R.layout.search_customer_layout;
	}

	@Override
	public void initView() {
		super.initView();
		// History shows first, before anything is typed.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new SearchHistoryFragment()).commit();
		initSearchArea();
	}
	/**
	 * 初始化搜索区域
	 */
	private void initSearchArea(){
		TextView cancel = UIUtils.findView(this, R.id.search_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(this);
        edit = UIUtils.findView(this, R.id.search_edit);
        deleteEdit = UIUtils.findView(this, R.id.search_delete_icon);
        deleteEdit.setOnClickListener(this);
        
        edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit replaces the frame with a fresh fragment; searchkey is set before the
				// commit so the new result fragment already holds the text when it is attached.
				if(TextUtils.isEmpty(s)){
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new SearchHistoryFragment()).commit();
				}else{
					SearchResultFragment f = new SearchResultFragment();
					f.searchkey = UIUtils.getViewText(edit);
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, f).commit();
				}
			}
		});
                
	}

	@Override
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.search_cancel:
			finish();
			break;
			
		case R.id.search_delete_icon:
			// Clearing the box fires afterTextChanged, which swaps the history back in.
			edit.setText("");
			break;
			
		case R.id.imgTel:
			// The tag must hold the phone number as a String.
			showCallPhoneDialog((String)view.getTag());
			break;
			
		default:
			super.onClickListener(view);
			break;
		}
	}
	
	//拨打电话
	private void showCallPhoneDialog(final String phone) {
		// Empty or null numbers open nothing.
		if(!TextUtils.isEmpty(phone)){
			NorsatiaDailog dialog = NorsatiaDailog.newInstance(phone, "呼叫");
			dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
				@Override
				public void OnBtnClickCallback(View v) {
					AndroidUtils.call(mContext, phone);
				}
			});
			dialog.show(getSupportFragmentManager(), "dialog_bind_project");
		}
	}
}
