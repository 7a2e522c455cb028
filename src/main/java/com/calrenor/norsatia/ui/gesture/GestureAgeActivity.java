/*
 * Lets the user pick how long the gesture lock waits, from the values in R.array.gesture_age, and
 * saves the choice. The list position, not the value, is stored under GESTRUE_AGE_KEY in the
 * shared gesture preferences file, with 1 as the default. The adapter marks the row at that
 * position and moves the mark on each tap.
 */
package com.calrenor.norsatia.ui.gesture;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;

public class GestureAgeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private GestureSimpleAdapter mAdapter;
	private int[] mData;
	private int sectionPos = 1;
	private SharedPreferences sPref;

	@Override
	public int getLayout() {
		return R.layout.gesture_age_layout;
	}

	@Override
	public void initView() {
		super.initView();
		initTitleArea();
		initContent();
	}

	private void initTitleArea() {
		txtTitle.setText("密码时效");
		imgRight.setVisibility(View.GONE);
	}

	private void initContent() {
		sPref = getSharedPreferences(GestureLockManagerActivity.GESTURE_FILE_NAME,
				Context.MODE_PRIVATE);
		// Defaults to position 1, the second row, when no choice has been saved yet.
		sectionPos = sPref.getInt(GestureLockManagerActivity.GESTRUE_AGE_KEY, 1);
		mListView = (ListView) findViewById(R.id.gesture_age_list);
		mData = getResources().getIntArray(R.array.gesture_age);
		mAdapter = new GestureSimpleAdapter(mData, sectionPos);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.updateAdapter(position);
		// commit() writes at once, so the settings screen sees the new position when it rereads
		// the file on return.
		sPref.edit().putInt(GestureLockManagerActivity.GESTRUE_AGE_KEY,position).commit();
	}

	/**
	 * Shows one row per array value and a mark on the row at selectedPos.
	 */
	class GestureSimpleAdapter extends BaseAdapter {

		private int[] mData = null;
		private int selectedPos = 1;

		public GestureSimpleAdapter(int[] data,int sectionPos) {
			this.mData = data;
			this.selectedPos = sectionPos;
		}

		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Integer getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gesture_age_item, null);
				holder = new ViewHolder();
				holder.txtView = (TextView) convertView
						.findViewById(R.id.age_txt);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.age_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Integer item = getItem(position);

			// Labels are chosen by the array value: 0, 1, 3 and 5 get a text, and any other value
			// leaves the label as it was.
			if (item==0) {
				holder.txtView.setText("立刻");
			}else if (item==1) {
				holder.txtView.setText("1分钟之后");
			}else if (item==3) {
				holder.txtView.setText("3分钟之后");
			}else if (item==5) {
				holder.txtView.setText("5分钟之后");
			}
			
			// Only the row at selectedPos shows the mark and every other row hides it, which
			// matters because rows are recycled.
			if (selectedPos == position) {
				holder.imgView.setVisibility(View.VISIBLE);
			} else {
				holder.imgView.setVisibility(View.GONE);
			}
			
			
			return convertView;
		}

		/**
		 * Moves the mark to the tapped position and redraws the visible rows.
		 */
		public void updateAdapter(int select) {
			this.selectedPos = select;
			notifyDataSetChanged();
		}
		class ViewHolder {
			TextView txtView;
			ImageView imgView;
		}
	}

}
