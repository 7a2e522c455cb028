/*
 * The listener both supplies the items and receives the hits, so it must be set before filter is
 * called. Filter runs performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.norsatia.core.widget.pinnedheadlist;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the listener's items by the typed text, case-insensitively, and hands the hits back.
 */
public class ListFilter extends Filter {

	private PinnedHeaderFilterListener listener;

	public void setPinnedHeaderFilterListener(PinnedHeaderFilterListener listener) {
		this.listener = listener;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		ArrayList<String> filtered = new ArrayList<String>();
		ArrayList<String> items = listener.getItems();
		// A null constraint becomes empty text, which every item contains, so all non-null items
		// pass.
		String key = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
		if (items != null) {
			for (String item : items) {
				// Null items are skipped; matching is a substring test.
				if (item != null && item.toLowerCase(Locale.getDefault()).contains(key)) {
					filtered.add(item);
				}
			}
		}
		FilterResults results = new FilterResults();
		results.values = filtered;
		results.count = filtered.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// values is always the ArrayList built in performFiltering, so the cast holds.
		listener.doResults(constraint, (ArrayList<String>) results.values);
	}

	public interface PinnedHeaderFilterListener {
		ArrayList<String> getItems();

		void doResults(CharSequence constraint, ArrayList<String> filtered);
	}
}
