/*
 * Bottom sheet for picking one operator on a non-cyclic wheel. setData supplies the list, the
 * wheel's adapter labels each entry as shortName(code), and the change listener keeps the chosen
 * OperatorBean in the bean field. Cancel only dismisses. OK passes the chosen bean to the submit
 * listener when both exist, and leaves the dialog open.
 */
package com.calrenor.norsatia.dialog;

import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.OperatorBean;
import com.calrenor.norsatia.widget.timepicker.OnWheelChangedListener;
import com.calrenor.norsatia.widget.timepicker.WheelAdapter;
import com.calrenor.norsatia.widget.timepicker.WheelView;
import com.norsatia.core.utils.UIUtils;

import java.util.List;

public class SelectOperatorDialog1 extends BaseBottomDailogFragment {
	private onSubmitListener listener;
	private List<OperatorBean> data;
	private WheelView wheelView;
	private OperatorBean bean;
	private TextView cancel;
	private TextView ok;

	public void setData(List<OperatorBean> data) {
		this.data = data;
	}
	
	public void setListener(onSubmitListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getDailogLayout() {
		return R.layout.dialog_select_operator1;
	}

	@Override
	public void initDailogView(View view) {
		// Cleared each time the view is built, so a pick from an earlier showing is not submitted
		// again.
		bean = null;
		wheelView = UIUtils.findView(view, R.id.wheel);
		wheelView.setCyclic(false);
		wheelView.setInterpolator(new AnticipateOvershootInterpolator());
		wheelView.setAdapter(new OperatorAdapter());
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new wheel index maps straight to the list index; for example, moving to
				// position 2 picks data.get(2).
				bean = data.get(newValue);
			}
		});
		
		cancel = UIUtils.findView(view, R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		ok = UIUtils.findView(view, R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null && bean != null) {
					listener.onSubmit(bean);
				}
			}
		});
	}
	
	public interface onSubmitListener {
		void onSubmit(OperatorBean operatorBean);
	}
	
	public class OperatorAdapter implements WheelAdapter {

		@Override
		public int getItemsCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public String getItem(int index) {
			String s = null;
			if (data != null) {
				bean = data.get(index);
				s = bean != null ? bean.getShortName() + "(" + bean.getCode() + ")" : null;
			}
			return s;
		}

		@Override
		public int getMaximumLength() {
			// A non-empty list reports a fixed maximum length of 7; a null or empty list reports
			// 0.
			return data != null && data.size() != 0 ? 7 : 0;
		}
	}
}
