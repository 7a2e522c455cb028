/*
 * Variant that hides the search control and treats every edit as a search, passing each trimmed
 * text change straight to the listener. With no listener set, the exception is thrown and caught
 * right away, so only a stack trace is printed.
 */
package com.calrenor.norsatia.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SearchWidgetNoButton extends BaseSearchWidget {

    public SearchWidgetNoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchWidgetNoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWidgetNoButton(Context context) {
        super(context);
    }


    @Override
    protected void initActionArea() {
        // The superclass call must come first because it assigns ibSearch.
        super.initActionArea();
        ibSearch.setVisibility(View.GONE);
    }

    @Override
    protected void onSearchTextChanged(String text) {
        super.onSearchTextChanged(text);
        try {
            if (listener != null) {
                listener.onSearchRequest(text);
            } else {
                throw new IllegalArgumentException("onSearchRequestListener 没有初始化！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
