/*
 * Variant that keeps the search control, sets a hint on the field and searches only on click.
 * Empty trimmed text shows a toast instead of searching. A missing listener raises an exception
 * that is caught and printed in place.
 */
package com.calrenor.norsatia.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norsatia.core.utils.AndroidUtils;

public class SearchWidgetWithButton extends BaseSearchWidget {

    public SearchWidgetWithButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchWidgetWithButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWidgetWithButton(Context context) {
        super(context);
    }


    @Override
    protected void initInputArea() {
        // The superclass call must come first because it assigns actvSearch before the hint is
        // set.
        super.initInputArea();
        actvSearch.setHint("输入客户姓名");
    }

    @Override
    protected void toSearch(String text) {
        super.toSearch(text);
        try {
            if (TextUtils.isEmpty(text)) {
                AndroidUtils.showToastMsg(getContext(), "请输入关键词");
            } else {
                if (listener != null) {
                    listener.onSearchRequest(text);
                } else {
                    throw new IllegalArgumentException("onSearchRequestListener 没有初始化！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
