/*
 * Shows a property's surroundings from the serialized PropertyModel in the "property" extra. For
 * each of six categories (bus, metro, school, hospital, bank, other) it adds a titled card to the
 * content container, but only when that category's text is non-empty. No request is made, so the
 * content view is shown at once.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.PropertyModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.UIUtils;

/**
 * 周边详情的类
 */
public class PropertySurroundActivity extends BaseActivity {

	private LinearLayout contentLayout;

	/**
	 * 楼盘对象
	 */
	private PropertyModel property;


	@Override
	public int getLayout() {
		return R.layout.property_surround_layout;
	}

	@Override
	public void initView() {
		super.initView();

		txtTitle.setText("周边详情");

		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// If the extra is missing, property stays null and the page shows an empty
				// container.
				property = (PropertyModel) bundle.getSerializable("property");
			}
		}

		contentLayout = UIUtils.findView(this, R.id.surrounds_content);
		setDataView();
		showContentView();
	}


	private void setDataView() {

		if (property != null) {
			setBusView("公交", property.getGongjiao());
			setBusView("地铁", property.getDitie());
			setBusView("学校", property.getXuexiao());
			setBusView("医院", property.getYiyuan());
			setBusView("银行", property.getYinhang());
			setBusView("其他", property.getQita());
		}
	}

	/**
	 * 周边的item的内容
	 */
	private void setBusView(String names, String contents) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.property_surrounds_item_layout, null);
		TextView title = UIUtils.findView(view, R.id.property_surrounds_title);
		TextView content = UIUtils.findView(view, R.id.property_surrounds_content);

		// For null or empty text the inflated view is dropped and no card is added.
		if (!TextUtils.isEmpty(contents)) {
			title.setText(names);
			content.setText(contents);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// getDimension returns pixels; the same gap is used left, right and above so that
			// stacked cards are spaced apart.
			int gap = (int) getResources().getDimension(R.dimen.property_gap);
			params.leftMargin = gap;
			params.rightMargin = gap;
			params.topMargin = gap;
			view.setLayoutParams(params);

			contentLayout.addView(view);
		}
	}


}
