/*
 * Adds a path-style floating menu to the sliding-menu activity once super.onCreate has set up the
 * layout, which must contain a PathMenuLayout with id pathMenu. Its three icons open customer
 * screens, but only for a user attached to a store. Any other user gets a dialog whose button
 * leads to AgentStoreChangeActivity. Subclasses can override showBaobeiCustomer to react when a
 * customer-list button is pressed while already on CustomersActivity.
 */
package com.calrenor.norsatia.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.widget.pathmenu.PathMenuLayout;

public abstract class BaseSlideWithPathMenuActivity extends BaseSlidableActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPathMenu();
	}

	private void initPathMenu() {
		PathMenuLayout pathMenu = ((PathMenuLayout) findViewById(R.id.pathMenu));
		// Three icons plus pressed and normal images for the main button, anchored at the right
		// bottom, with the radius read from the path_menu_radius dimension.
		pathMenu.init(new int[] { R.drawable.icon_customer_add,
				R.drawable.icon_customer_recomm,
				R.drawable.icon_customer_look,
				}, R.drawable.icon_path_press, R.drawable.icon_path_normal, PathMenuLayout.RIGHTBOTTOM,
				(int)getResources().getDimension(R.dimen.path_menu_radius), 400);

		pathMenu.setButtonsOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing user counts as not attached, so every button then shows the bind
				// dialog.
				UserModel user = ((NorsatiaApplication) mContext.getApplication()).getUserInfo();
				// status 3: attached to a store
				boolean isbindstore = user != null && user.getStatus() == 3;
				// 100: add customer, 101 and 102: customer list
				switch (v.getId()) {
				case 100:
					if (isbindstore) {
						uMengOnEvent("click_launch_visit");
						Intent intent = new Intent(mContext, CustomerOperatorActivity.class);
						startActivity(intent);
					}else{
						showBindStoreDialog();
					}
					break;
				case 101:
				case 102:
					if(isbindstore){
						// When already on CustomersActivity no new copy is started; the
						// showBaobeiCustomer hook, empty by default, runs instead.
						if(!(mContext instanceof CustomersActivity)){
						Intent intent = new Intent(mContext, CustomersActivity.class);
						startActivity(intent);
						}else{
							showBaobeiCustomer();
						}
					}else{
						showBindStoreDialog();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	protected void showBaobeiCustomer(){}
	
	private void showBindStoreDialog(){
		NorsatiaDailog dialog = NorsatiaDailog.newInstance("只有挂靠门店后才可能操作哦", "确定");
		dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {

			@Override
			public void OnBtnClickCallback(View v) {
				Intent intent = new Intent(mContext,AgentStoreChangeActivity.class);
				startActivity(intent);
				
			}
		});
		// Shown through mContext's support fragment manager under the tag bindstore_dialog.
		dialog.show(mContext.getSupportFragmentManager(), "bindstore_dialog");
	}
	
	
}
