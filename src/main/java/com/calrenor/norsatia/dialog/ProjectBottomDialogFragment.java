/*
 * Bottom sheet that lists PropertyListModel items through ProjectDailogAdapter, with an optional
 * project id passed to the adapter's setPid. newInstance stores the items and id in plain fields.
 * onCreateDialog builds the list and places the window at the bottom at full display width.
 * Tapping a row reports its position to the listener and closes the sheet. Touches outside it do
 * not close it.
 */
package com.calrenor.norsatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.ProjectDailogAdapter;
import com.calrenor.norsatia.bean.PropertyListModel;

import java.util.List;

public class ProjectBottomDialogFragment extends DialogFragment {

	private List<PropertyListModel> items;
	private OnItemSelectListener listener;
	/**
	 * Stays 0 when the one-argument newInstance is used; it reaches the adapter only through
	 * setPid.
	 */
	private long pid;
	
	public static ProjectBottomDialogFragment newInstance(List<PropertyListModel> items) {
		ProjectBottomDialogFragment frag = new ProjectBottomDialogFragment();
		// The items are kept in a field, not in a Bundle, so they are lost when the fragment is
		// re-created; onCreate handles that case.
		frag.items = items;
		return frag;
	}
	
	public static ProjectBottomDialogFragment newInstance(List<PropertyListModel> items, long projectId) {
		ProjectBottomDialogFragment frag = new ProjectBottomDialogFragment();
		frag.items = items;
		frag.pid = projectId;
		return frag;
	}

	/**
	 * The items and listener are not restored when the system re-creates a shown sheet with its
	 * activity, so the restored sheet closes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without setShowsDialog(false), onCreateDialog would run for the restored fragment with
		// null items.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.BaseActionSheet);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bottomlist_dialog, null, false);
		
		ListView list = (ListView) view.findViewById(R.id.list);
		ProjectDailogAdapter adapter = new ProjectDailogAdapter(getActivity());
		adapter.initItems(items);
		adapter.setPid(pid);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the row position is reported; the caller maps it back to the list it passed
				// in. With no listener, a tap just closes the sheet.
				if(listener != null) {
					listener.OnItemSelectCallback(position);
				}
				dismiss();
			}
			
		});
		dialog.setContentView(view);
		// Outside touches are ignored; choosing a row or pressing back closes the sheet.
		dialog.setCanceledOnTouchOutside(false);
		
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// BOTTOM gravity and the display's full width make the sheet span the lower edge of the
		// screen.
		lp.gravity = Gravity.BOTTOM;
	    lp.width = display.getWidth(); // 设置宽度
	    window.setAttributes(lp);	

		return dialog;
	}

	/**
	 * Returns the current listener, which may be null.
	 */
	public OnItemSelectListener OnItemSelectListener() {
		return listener;
	}

	public void setOnItemClickListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The position is an index into the items list given to newInstance.
	 */
	public interface OnItemSelectListener {
		public void OnItemSelectCallback(int position);
	}
}
