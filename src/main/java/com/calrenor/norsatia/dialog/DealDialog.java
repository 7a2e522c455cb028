/*
 * Shows a list of DealPrizeBean items in a dialog whose theme and item list come from the
 * constructor. onCreateDialog creates the Dialog with that theme, inflates the layout that
 * getDailogLayout names and passes the view to initDailogView. initDailogView wires the adapter,
 * the empty-state view, a height cap for long lists and the close button. Touches outside the
 * dialog do not close it.
 */
package com.calrenor.norsatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.DealPrizeAdapter;
import com.calrenor.norsatia.bean.DealPrizeBean;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DealDialog extends DialogFragment {

	/**
	 * Theme for the Dialog created in onCreateDialog; it stays BaseDialog when the no-argument
	 * constructor is used.
	 */
	private int style = R.style.BaseDialog;
	
	/**
	 * Starts empty, so initDailogView can read its size when no list was given; the two-argument
	 * constructor replaces it with the caller's list, which must not be null because deals.size()
	 * is called on it.
	 */
	private List<DealPrizeBean> deals = new ArrayList<DealPrizeBean>();
	
	public DealDialog() {
		super();
	}
	
	public DealDialog(int style, List<DealPrizeBean> deals) {
		this.style = style;
		this.deals = deals;
	}
	
	public int getDailogLayout() {
		return R.layout.deal_prize_dialog_layout;
	}
	
	public void initDailogView(View view) {
		ListView lists = UIUtils.findView(view, R.id.dialog_list);
		DealPrizeAdapter adapter = new DealPrizeAdapter(getActivity());
		View emptyView = UIUtils.findView(view, R.id.noData);
		// The shared empty-state view is restyled here: its background is made transparent, its
		// image is hidden and its text is shown with a fixed message.
		emptyView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
		ImageView noDataImg = UIUtils.findView(emptyView, R.id.img_nodata);
		noDataImg.setVisibility(View.GONE);
		TextView noDataText = UIUtils.findView(emptyView, R.id.txt_nodata);
		noDataText.setVisibility(View.VISIBLE);
		noDataText.setText("暂无成交奖励");
		// The ListView shows emptyView in place of rows whenever the adapter holds no items.
		lists.setEmptyView(emptyView);
		adapter.initItems(deals);
		// With five or more deals, the list gets the fixed height from R.dimen.dialog_height and
		// scrolls inside it; with four or fewer, it keeps the layout's own height.
		// FrameLayout.LayoutParams assumes the list's parent is a FrameLayout.
		if(deals.size() >= 5) {
			int height = (int) getActivity().getResources().getDimension(R.dimen.dialog_height);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			lists.setLayoutParams(params);
		}
		lists.setAdapter(adapter);
		// The close image dismisses the dialog from inside it.
		ImageView close = UIUtils.findView(view, R.id.deal_prize_dialog_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), style);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(getDailogLayout(), null, false);
		initDailogView(view);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
