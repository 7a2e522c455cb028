/*
 * Settings row widget that inflates setting_item_view, keeps references to its parts, applies the
 * SettingItemView XML attributes to them and adds the inflated tree as its own child. Construction
 * runs initViews, then initAttrs, then addView. initAttrs writes into the fields that initViews
 * sets, so that order must hold. After construction, callers change the row through the small
 * public API at the end, which reads and writes the same child views.
 */
package com.calrenor.norsatia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrenor.norsatia.R;

public class SettingItemView extends LinearLayout {
    /**
     * Root of the inflated layout; initAttrs sets the row background on it rather than on this
     * LinearLayout.
     */
    private View item;

    private View itemLay;
    private ImageView itemIcon;
    private TextView itemTitle;
    private TextView itemSubTitle;
    private View itemArrowLay;
    private TextView itemPrompt;
    private ImageView itemArrow;
    private ToggleButton itemBox;
    private View itemTop;
    private View itemBottom;
    /**
     * Container exposed through getItemMoreLay so callers can add extra content to the row.
     */
    private LinearLayout itemMoreLay;

    public SettingItemView(Context context) {
        super(context);
        // No AttributeSet is passed, so initAttrs gets no attribute values from XML.
        init(context, null, -1);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    @SuppressLint("NewApi") public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // init views
        View v = initViews(context);
        // init attrs
        initAttrs(context, attrs, defStyle);
        addView(v);
    }

    private View initViews(Context context) {
        // Inflated with no parent, so layout_ attributes on the layout's root are dropped; addView
        // later gives it this LinearLayout's default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.setting_item_view, null);
        item = v;

        itemLay = v.findViewById(R.id.cItemLay);
        itemIcon = (ImageView) v.findViewById(R.id.cItemIcon);
        itemTitle = (TextView) v.findViewById(R.id.cItemTitle);
        itemSubTitle = (TextView) v.findViewById(R.id.cItemSubTitle);
        itemArrowLay = v.findViewById(R.id.cItemArrowLay);
        itemPrompt = (TextView) v.findViewById(R.id.cItemPrompt);
        itemArrow = (ImageView) v.findViewById(R.id.cItemArrow);
        itemBox = (ToggleButton) v.findViewById(R.id.cItemBox);
        itemTop = v.findViewById(R.id.cItemTopDivider);
        itemBottom = v.findViewById(R.id.cItemBottomDivider);
        itemMoreLay = (LinearLayout) v.findViewById(R.id.cItemMoreLay);

        return v;
    }

    @SuppressWarnings("deprecation")
	private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // Defaults when an attribute is absent: white background, my_icon_01 icon, right-arrow
        // image, icon and arrow shown, switch hidden, both dividers shown, margins 0.
        int bg = typedArray.getResourceId(R.styleable.SettingItemView_itemBackground, android.R.color.white);
        int imgRes = typedArray.getResourceId(R.styleable.SettingItemView_itemIcon, R.drawable.my_icon_01);
        boolean isShowImg = typedArray.getBoolean(R.styleable.SettingItemView_itemShowIcon, true);
        String title = typedArray.getString(R.styleable.SettingItemView_itemTitle);
        String subTitle = typedArray.getString(R.styleable.SettingItemView_itemSubTitle);
        String content = typedArray.getString(R.styleable.SettingItemView_itemPrompt);
        int arrowRes = typedArray.getResourceId(R.styleable.SettingItemView_itemArrow, R.drawable.ic_right_arrow);
        boolean isShowArrow = typedArray.getBoolean(R.styleable.SettingItemView_itemShowArrow, true);
        boolean isShowSwitch = typedArray.getBoolean(R.styleable.SettingItemView_itemShowSwitch, false);
        int topMargin = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemTopLineMarginTop, 0);
        int leftMargin = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemBottomLineMarginLeft, 0);
        boolean isShowTopLine = typedArray.getBoolean(R.styleable.SettingItemView_itemShowTopLine, true);
        boolean isShowBottomLine = typedArray.getBoolean(R.styleable.SettingItemView_itemShowBottomLine, true);
        // recycle returns the TypedArray for reuse, so every value is read into locals before this
        // call, and the array must not be touched after it.
        typedArray.recycle();

        item.setBackgroundResource(bg);
        itemIcon.setImageResource(imgRes);
        // GONE rather than INVISIBLE, so hidden parts take no space in the row.
        itemIcon.setVisibility(isShowImg ? View.VISIBLE : View.GONE);
        // A missing title, subtitle or prompt attribute comes back as null from getString, and
        // setText(null) shows empty text.
        itemTitle.setText(title);
        itemSubTitle.setText(subTitle);
        itemPrompt.setText(content);
        itemArrow.setImageResource(arrowRes);
        itemArrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
        itemBox.setVisibility(isShowSwitch ? View.VISIBLE : View.GONE);
        itemTop.setVisibility(isShowTopLine ? View.VISIBLE : View.GONE);
        itemBottom.setVisibility(isShowBottomLine ? View.VISIBLE : View.GONE);

        // Both dividers are forced to 1px high and full width. The top divider gets only the top
        // margin and the bottom divider only the left margin,
        // replacing any margins from the layout file.
        LinearLayout.LayoutParams cParam = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        cParam.topMargin = topMargin;
        itemTop.setLayoutParams(cParam);

        LinearLayout.LayoutParams cParam2 = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        cParam2.leftMargin = leftMargin;
        itemBottom.setLayoutParams(cParam2);
    }

    /*********************************************
     * API（Public API）
     *********************************************/

    // public API：
    public ToggleButton getItemBox() {
        // Returns the toggle even when it is hidden, so callers can set listeners or state on it
        // directly.
        return itemBox;
    }

    public boolean isSwitchButtonOpened() {
        // A hidden switch reports false whatever its checked state, so a row built with
        // itemShowSwitch false always reads as off.
        return itemBox.getVisibility() == View.VISIBLE ? itemBox.isChecked() : false;
    }

    public LinearLayout getItemMoreLay() {
        return itemMoreLay;
    }

    public void setItemPrompt(String content) {
        // Replaces the prompt set from the itemPrompt attribute; getItemPrompt returns the current
        // text.
        itemPrompt.setText(content);
    }
    public String getItemPrompt(){
        return itemPrompt.getText().toString();
    }
    public void setArrowVisible(boolean visible){
        // Applies the same VISIBLE/GONE rule that initAttrs takes from itemShowArrow, and can be
        // used after construction.
        itemArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
