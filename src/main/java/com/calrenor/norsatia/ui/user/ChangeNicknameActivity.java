/*
 * Edits the agent's nickname. The field starts with the "nick" extra, the cancel icon empties it,
 * and submit validates the text and posts it. On success, the same "nick" key carries the new name
 * back with RESULT_OK and the screen closes. On failure, a toast is shown and the screen stays
 * open.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.util.RegUtils;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;

public class ChangeNicknameActivity extends BaseActivity {
    private EditText nickView;
    private ImageView cancelView;
    private Button submitView;
    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.nick_cancel:
                clear();
                break;
            case R.id.nick_submit:
                submit();
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }
    private void clear() {
        nickView.setText("");
        
    }
    private void submit() {
        // Checks run in order: network, empty text, then the name pattern. Each failure returns
        // before any request is made.
        if (!toCheckNetWorkValid()) {
            return;
        }
        
        // Declared final because the anonymous callback reads it to return the name to the caller.
        final String nick = UIUtils.getViewText(nickView);
        if(TextUtils.isEmpty(nick)){
            toShowToast("\u8bf7\u8f93\u5165\u6635\u79f0");
            return;
        }
        
        //2-5位中文
        if(!RegUtils.checkName(nick)){
            UIUtils.showToast(this, "\u6635\u79f0\u5fc5\u987b\u662f2-5\u4f4d\u6c49\u5b57\u957f\u5ea6");
            return;
        }
        
        
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("nickName", nick);
        
        
        HttpUtil.exec("/agent/v1/nick_name_change", paramMap, new RequestListener() {
            
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // Returns the submitted text rather than anything from the response, so the caller
                // shows the name that was sent.
                if (resultInfo.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("nick", nick);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the screen stays open with the text intact, so the user can edit
                    // it and submit again.
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
        });
    }
    @Override
    public int getLayout() {
        return R.layout.change_nick_layout;
    }
    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("\u4fee\u6539\u6635\u79f0");
    }
    
    @Override
    public void initView() {
        super.initView();
        nickView = (EditText) UIUtils.findView(mContext, R.id.nick_edit);
        cancelView = (ImageView) UIUtils.findView(mContext, R.id.nick_cancel);
        submitView = (Button) UIUtils.findView(mContext, R.id.nick_submit);
        
        // Prefills the field with the nickname passed in by the caller under "nick", the same key
        // used for the result.
        String nick = getIntent().getStringExtra("nick");
        nickView.setText(nick);
        
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }
    
}
