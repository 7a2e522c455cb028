package com.norsatia.core.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayout() into curView and runs initView() once the view is in the activity, so
 * views may be looked up through curView or mContext.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Activity mContext;
	protected View curView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		curView = inflater.inflate(getLayout(), container, false);
		return curView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	protected abstract int getLayout();

	protected abstract void initView();
}
