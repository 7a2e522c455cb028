/*
 * A search box view that inflates a layout holding a text field and a search control into itself.
 * It routes each edit of the field to onSearchTextChanged and each click on the control to
 * toSearch. Both hooks only log in this class. Subclasses change behaviour by overriding
 * getLayoutId, the two init steps and the two hooks. The constructors run these overrides before
 * any subclass constructor body, so subclass fields with initializers are not yet set when they
 * run.
 */
package com.calrenor.norsatia.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import com.calrenor.norsatia.R;
import com.norsatia.core.utils.LogUtil;

public class BaseSearchWidget extends FrameLayout {

    /**
     * Null until setOnSearchRequestListener is called; subclasses check for null before invoking
     * it.
     */
    protected onSearchRequestListener listener;
    protected AutoCompleteTextView actvSearch;
    protected View ibSearch;
    /**
     * Holds the result of inflate with this as the root, which is the widget itself rather than
     * the layout's top child.
     */
    protected View view;

    public BaseSearchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSearchWidget(Context context) {
        super(context);
        init();
    }

    /**
     * 得到Layout的Id
     */
    protected int getLayoutId() {
        return R.layout.search_widget;
    }

    public View getView() {
        return view;
    }

    /**
     * Called from every constructor: the layout is inflated first because both init steps look up
     * their views inside it.
     */
    private void init() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initInputArea();
        initActionArea();
    }

    /**
     * 初始化动作区
     */
    protected void initActionArea() {
        ibSearch = view.findViewById(R.id.ibSearch);

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces reaches toSearch as an empty string.
                String searchText = actvSearch.getText().toString().trim();
                toSearch(searchText);
            }
        });

    }

    /**
     * 初始化输入区
     */
    protected void initInputArea() {
        actvSearch = (AutoCompleteTextView) view.findViewById(R.id.actvSearch);

        actvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including text set through setSearchText, and always passes
                // the trimmed text.
                onSearchTextChanged(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 搜索文本改变了
     */
    protected void onSearchTextChanged(String text) {
        LogUtil.i("onSearchTextChanged=" + text);
    }



    protected void toSearch(String text) {
        LogUtil.i("onSearchTextChanged=" + text);
    }

    public void setOnSearchRequestListener(onSearchRequestListener onSearchRequestListener) {
        this.listener = onSearchRequestListener;
    }

    /**
     * Goes through the text watcher, so onSearchTextChanged also runs for text set here.
     */
    public void setSearchText(CharSequence sequence) {
        actvSearch.setText(sequence);
    }

    public interface onSearchRequestListener {
        void onSearchRequest(String text);
    }

}
