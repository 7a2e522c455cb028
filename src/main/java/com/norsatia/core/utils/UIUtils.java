/*
 * Small view helpers: typed view lookup, trimmed text, sizing a ListView to its full content,
 * margins and short toasts.
 */
package com.norsatia.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class UIUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked; a wrong T throws ClassCastException where the caller assigns the
        // result.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static String getViewText(TextView view) {
        // Trimmed, so whitespace-only text counts as empty in isViewTextEmpty.
        return view.getText().toString().trim();
    }

    public static boolean isViewTextEmpty(TextView view) {
        return getViewText(view).length() == 0;
    }

    /**
     * Makes a ListView inside a ScrollView as tall as all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build each row fresh, with no recycled view.
            View item = adapter.getView(i, null, listView);
            // Unspecified specs let each row take its natural size.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only come between rows: 3 rows of 50 px with 2 px dividers give 150 + 2 × 2 =
        // 154; for an empty adapter, max keeps the result at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only params that carry margins are changed; any other view is left as it is.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
