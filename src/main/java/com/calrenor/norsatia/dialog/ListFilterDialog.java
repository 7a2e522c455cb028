/*
 * Drop-down panel that lists strings under one column of a two- or three-column filter bar.
 * onCreateDialog inflates the layout chosen by columnCount and hands it to initDailogView.
 * initDailogView fills the header and the list, then sizes the window to one column's width and
 * places it 51dp down from the top, aligned to that column. Picking a row reports its string and
 * position to OnItemListener and closes the panel. Back and outside touches also close it.
 */
package com.calrenor.norsatia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;

import java.util.List;

/**
 * Drop-down filter panel. columnCount is the number of columns (2 or 3) and column the 1-based one it
 * opens under.
 */
@SuppressLint("RtlHardcoded")
public class ListFilterDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	private ListView list;
	private FilterAdapter adapter;
	private OnItemListener listener;
	/**
	 * Assigned in onCreateDialog before initDailogView runs, which reads it; calling
	 * initDailogView on its own first would meet a null dialog.
	 */
	protected Dialog dialog;
	/**
	 * Caller's context, used by the adapter and for the dp-to-pixel conversion.
	 */
	private Context mContext;
	/**
	 * The caller's list, held by reference and handed to the adapter.
	 */
	private List<String> data;
	private int column;
	private String name;
	private int columnCount = 3;
	private ImageView img;
	private TextView txt;
	private View viewLay;
	private int style = R.style.BaseActionTop;

	/**
	 * columnCount must be non-zero, because the display width is divided by it.
	 */
	public ListFilterDialog (Context context, List<String> list, String name, int column, int columnCount) {
		this.mContext = context;
		this.data = list;
		this.column = column;
		this.name = name;
		this.columnCount = columnCount;
	}

	/**
	 * For the system, which re-creates a shown panel with its activity. The caller's list and
	 * listener are not restored with it, so the restored panel closes and the caller opens it anew.
	 */
	public ListFilterDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state means the system is restoring the panel. setShowsDialog(false) keeps a
		// dialog from being built from the empty fields, and dismiss then removes the fragment.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	public void setOnItemListener(OnItemListener l) {
		this.listener = l;
	}

	public int getDailogLayout() {
		// A value of 2 selects filter_2_layout; any other value, including 3, selects
		// filter_layout.
		return (columnCount == 2) ? R.layout.filter_2_layout : R.layout.filter_layout;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), style);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(getDailogLayout(), null, false);
		this.initDailogView(view);
		dialog.setContentView(view);
		return dialog;
	}

	public void initDailogView(View view) {
		viewLay = view.findViewById(R.id.filter_type);
		txt = (TextView) view.findViewById(R.id.filter_type_txt);
		img = (ImageView) view.findViewById(R.id.filter_type_img);
		list = (ListView) view.findViewById(R.id.filter_type_list);
		// A null or empty name keeps the header text that the layout defines.
		if (!TextUtils.isEmpty(name)) {
			txt.setText(name);
		}
		list.setOnItemClickListener(this);
		adapter = new FilterAdapter(mContext);
		adapter.initItems(data);
		list.setAdapter(adapter);
		// Back and outside touches both close the panel.
		setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A 1080-pixel-wide display with 3 columns gives a 360-pixel panel.
		int w = display.getWidth() / columnCount;
        LogUtil.d("niu", "width : "+w);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With TOP gravity, this y offset sets the panel 51dp, converted by AndroidUtils.dip2px,
		// below the window's top.
		lp.y = AndroidUtils.dip2px(mContext, 51.0F);
		// Any other columnCount/column combination keeps the window's existing gravity.
		if (columnCount == 3) {
			if (column == 1) {
				lp.gravity = Gravity.LEFT | Gravity.TOP;
			} else if (column == 2) {
				lp.gravity = Gravity.CENTER | Gravity.TOP;
			} else if (column == 3) {
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
			}
		} else if (columnCount == 2) {
			if (column == 1) {
				lp.gravity = Gravity.LEFT | Gravity.TOP;
			} else if (column == 2) {
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
			}
		}
		// The same params go to both the root view and the window.
		view.setLayoutParams(lp);
		window.setAttributes(lp);
	}

	/**
	 * Recycled rows keep their TextView in the tag, so a rebind only sets the text.
	 */
	final class FilterAdapter extends WlBaseAdapter<String> {

		public FilterAdapter(Context context) {
			super(context);
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_list_item, null);
				text = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}
			text.setText(getItem(position));
			return convertView;
		}

	}

	/**
	 * Receives the tapped string and its position in the list given to the constructor.
	 */
	public interface OnItemListener {
		public void doClick(String item, int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The item is read from the adapter before dismissing. dismissAllowingStateLoss avoids
			// the exception that dismiss throws after the activity's state has been saved.
			listener.doClick(adapter.getItem(position), position);
		}
		dismissAllowingStateLoss();
	}

}
