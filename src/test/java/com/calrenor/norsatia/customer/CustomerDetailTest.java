/*
 * Opens the customer detail screen and checks its fields, its progress list and its two menu
 * items. The menu is read by the drawable resource each icon was created from, so enabled and
 * disabled items show up as different ids. loaded waits for the progress list to get an adapter
 * before anything is read. One test reaches the screen by clicking a row in the customer list; the
 * other opens it directly with a serialized customer, varying status and time.
 */
package com.calrenor.norsatia.customer;

import static com.calrenor.norsatia.customer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomerDetailActivity;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.customer.NewCustomerFragment;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {

	/** The menu icons, recommend first, then viewing. */
	static List<Integer> menu(CustomerDetailActivity d) {
		// The items carry ids 101 and 102; each is a ViewGroup whose first child is the icon.
		return List.of(icon(d, 101), icon(d, 102));
	}

	static int icon(CustomerDetailActivity d, int id) {
		ImageView img = (ImageView) ((ViewGroup) d.findViewById(id)).getChildAt(0);
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	static List<String> process(CustomerDetailActivity d, int id) {
		return texts(d.findViewById(R.id.baobeiProcess), id);
	}

	static CustomerDetailActivity loaded(AppHost host) throws Exception {
		CustomerDetailActivity d = host.until(CustomerDetailActivity.class);
		until(host, () -> d.<ListView>findViewById(R.id.baobeiProcess).getAdapter() != null);
		return d;
	}

	@Test
	public void detailShowsProgressAndItsMenuRecommendsForAStoreAgent() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = CustomerListsTest.open(host, 1);
		// Clicks the row at position 2 of the new-customers tab.
		list(fragment(a, NewCustomerFragment.class)).performItemClick(null, 2, 0);
		CustomerDetailActivity d = loaded(host);
		assertEquals("张伟", d.<TextView>findViewById(R.id.txtName).getText().toString());
		assertEquals("13911110001", d.<TextView>findViewById(R.id.txtPhone).getText().toString());
		assertEquals("滨江花园", d.<TextView>findViewById(R.id.txtProjectName).getText().toString());
		assertEquals(List.of("报备"), process(d, R.id.txtBaobeiStatus));
		assertEquals(List.of("2025-05-10 10:00"), process(d, R.id.txtBaobeiTime));
		// an agent with an approved card (binding) but no store is sent to attach to one
		UserModel user = new UserModel();
		user.setStatus(1);
		user.setBinding(1);
		((NorsatiaApplication) host.app).setUserInfo(user);
		d.findViewById(101).performClick();
		assertEquals("只有挂靠门店后才可能操作哦", confirm(d, "bindstore_dialog"));
		// The click must start the store change screen.
		assertEquals(AgentStoreChangeActivity.class.getName(), started(d).getComponent().getClassName());
		// attached to a store, with no card, the agent recommends
		user.setStatus(3);
		user.setBinding(0);
		d.findViewById(101).performClick();
		// The recommend click adds a second progress row; its toast and its status are checked
		// once that row appears.
		until(host, () -> process(d, R.id.txtBaobeiStatus).size() == 2);
		assertEquals("成功推荐客户", ShadowToast.getTextOfLatestToast());
		assertEquals("抢客中", process(d, R.id.txtBaobeiStatus).get(1));
		d.findViewById(R.id.imgTel).performClick();
		assertEquals("13911110001", confirm(d, "dialog_bind_project"));
		// The phone icon leads to a tel: URI with the customer's number.
		assertEquals("tel:13911110001", started(d).getDataString());
	}

	static CustomerDetailActivity open(AppHost host, String id, int status, long time) throws Exception {
		CustomerModel c = new CustomerModel();
		c.setId(id);
		c.setStatus(status);
		c.setTime(time);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer", c);
		// The customer travels as a Serializable in a bundle, which is itself an extra under
		// "cusBean".
		host.open(new Intent(host.app, CustomerDetailActivity.class).putExtra("cusBean", bundle));
		return loaded(host);
	}

	@Test
	public void menuFollowsStatusAndProtection() throws Exception {
		AppHost host = agent(3);
		// The enabled and disabled icon of each item.
		int grab = R.drawable.icon_customer_recomm, noGrab = R.drawable.icon_customer_recomm_disable;
		int look = R.drawable.icon_customer_look, noLook = R.drawable.icon_customer_look_disable;
		// Status 1 with time 0 enables both items; the same status with time 600 disables both.
		assertEquals(List.of(grab, look), menu(open(host, "101", 1, 0)));
		CustomerDetailActivity d = open(host, "102", 1, 600);
		assertEquals(List.of(noGrab, noLook), menu(d));
		// disabled items send nothing
		d.findViewById(102).performClick();
		host.settle(300);
		// No click showed a toast while the host settled.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// Status 2 disables recommend but keeps viewing; statuses 4 and 10 disable both.
		assertEquals(List.of(noGrab, look), menu(open(host, "103", 2, 0)));
		assertEquals(List.of(noGrab, noLook), menu(open(host, "104", 4, 600)));
		assertEquals(List.of(noGrab, noLook), menu(open(host, "108", 10, 0)));
	}
}
