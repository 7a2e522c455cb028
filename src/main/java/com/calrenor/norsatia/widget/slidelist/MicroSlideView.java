/*
 * A SlideView row whose content fills the list width and whose drag reveals a delete label with id
 * v_1, 80 dp wide and as tall as the row, at its right.
 */
package com.calrenor.norsatia.widget.slidelist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.norsatia.core.utils.AndroidUtils;

/**
 * 微店列表的侧滑行：内容在左，右侧为删除按钮（id v_1）
 */
public class MicroSlideView extends SlideView {

    public MicroSlideView(Context context) {
        super(context);
    }

    /**
     * Puts the row content in at the full width, followed by the delete holder.
     */
    public void setContentView(View view) {
        // The content must be added first, because SlideView treats every child after the first as
        // the holder whose width bounds the drag.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(getContext());
        delete.setId(R.id.v_1);
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(Color.parseColor("#ee5854"));
        // dip2px turns the 80 dp into pixels, so how far the row opens scales with screen density.
        addView(delete, new LayoutParams(AndroidUtils.dip2px(getContext(), 80), LayoutParams.MATCH_PARENT));
    }
}
