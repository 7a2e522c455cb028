/*
 * Displays one question and its answer handed over by the caller: initView reads the qTitle and
 * qContent string extras from the launching intent and puts them into the two text views of the
 * detail layout.
 */
package com.calrenor.norsatia.ui.settings;

import android.content.Intent;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;

/**
 * 问题详解
 *
 */

public class QuestionDetailActivity extends BaseActivity {

    private TextView title,content;



    @Override
    public int getLayout() {
        return R.layout.question_detail_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("问题详解");
    }

    @Override
    public void initView() {
        super.initView();

        title = (TextView)findViewById(R.id.q_detail_title);
        content = (TextView)findViewById(R.id.q_detail_content);

        Intent intent = getIntent();
        // A missing extra yields null, which leaves that text view empty.
        String msgTitle = intent.getStringExtra("qTitle");
        String msgCon = intent.getStringExtra("qContent");
        title.setText(msgTitle);
        content.setText(msgCon);
    }
}
