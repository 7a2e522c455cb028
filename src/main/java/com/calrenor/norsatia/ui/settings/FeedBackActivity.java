/*
 * Feedback screen: the submit button sends the typed text to the feedback endpoint and closes the
 * screen on success. submit checks the network first, then rejects empty text with a toast, so no
 * request goes out in either case. The reply callback either thanks the user and finishes, or
 * shows the server's error message and leaves the screen open with the text kept for another try.
 */
package com.calrenor.norsatia.ui.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.config.HttpConfig;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;

/**
 * 意见反馈：提交成功后关闭
 */
public class FeedBackActivity extends BaseActivity {
    private EditText contentView;

    @Override
    public int getLayout() {
        return R.layout.feedback_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("意见反馈");
    }

    @Override
    public void initView() {
        super.initView();
        contentView = UIUtils.findView(mContext, R.id.feedback_content);
        UIUtils.findView(mContext, R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        // Clicks other than submit fall through to the BaseActivity handler.
        switch (v.getId()) {
            case R.id.feedback_submit:
                submit();
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }

    private void submit() {
        if (!toCheckNetWorkValid()) {
            return;
        }
        String content = UIUtils.getViewText(contentView);
        if (TextUtils.isEmpty(content)) {
            toShowToast("请输入反馈内容");
            return;
        }
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("content", content);
        HttpUtil.exec(HttpConfig.FEED_BACK_INDEX, paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // Only status 200 counts as success; any other status leaves the activity open
                // with the form intact.
                if (resultInfo.getStatus() == 200) {
                    toShowToast("感谢您的反馈");
                    finish();
                } else {
                    toShowToast(resultInfo.getErrorMsg());
                }
            }
        });
    }
}
