/*
 * Supplies a two-tab pager: both fragments are created once in the constructor and returned by
 * index, and each tab title is taken from the array at the same index. The title array and the
 * fragment list must therefore keep the same length and order.
 */
package com.calrenor.norsatia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrenor.norsatia.ui.customer.NewCustomerFragment;
import com.calrenor.norsatia.ui.customer.PurposeCustomerFragment;

import java.util.ArrayList;

public class CustomerPageAdapter extends FragmentPagerAdapter{

	private static final String[] PAGETITLES = {"意向客户","报备客户"};
	private ArrayList<Fragment> mFragments=new ArrayList<Fragment>();
	
	public CustomerPageAdapter(FragmentManager fm) {
		super(fm);
		mFragments.add(new PurposeCustomerFragment());
		mFragments.add(new NewCustomerFragment());
	}

	@Override
    public CharSequence getPageTitle(int position) {
        return PAGETITLES[position];
    }
	
	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

}
