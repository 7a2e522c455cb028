/*
 * Minimal fragment that inflates menu_fragment from getLayout, with empty view setup and click
 * handling.
 */
package com.norsatia.core.ui.fragment;

import android.view.View;

import com.norsatia_core.R;

public class LeftmenuFragment extends BaseFragment {

	@Override
	protected void initView()
	{
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected int getLayout() {
		return R.layout.menu_fragment;
	}


}
