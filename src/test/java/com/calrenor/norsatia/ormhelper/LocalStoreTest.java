package com.calrenor.norsatia.ormhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.CustomerModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private static CustomerModel customer(String id, String name, long time) {
		CustomerModel c = new CustomerModel();
		c.setId(id);
		c.setName(name);
		c.setPhone("1380000000" + id);
		c.setTime(time);
		return c;
	}

	@Before
	public void freshApp() throws Exception {
		new AppHost();
	}

	/** The search history keeps one row per customer and lists it newest first by c_time. */
	@Test
	public void customerHistoryIsReadBackNewestFirst() throws Exception {
		RuntimeExceptionDao<CustomerModel, Integer> dao = DAOHelper.getCustomerSearchDao(RuntimeEnvironment.getApplication());
		dao.createIfNotExists(customer("1", "张三", 1000));
		dao.createIfNotExists(customer("2", "李四", 3000));
		dao.createIfNotExists(customer("3", "王五", 2000));
		CustomerModel again = customer("1", "张三", 4000);
		if (dao.createIfNotExists(again).getTime() != again.getTime()) {
			dao.update(again);
		}
		List<CustomerModel> history = dao.queryBuilder().orderBy("c_time", false).query();
		assertEquals(3, history.size());
		assertEquals("张三", history.get(0).getName());
		assertEquals("李四", history.get(1).getName());
		assertEquals("王五", history.get(2).getName());
	}

	@Test
	public void fileCacheRoundTrip() {
		Application app = RuntimeEnvironment.getApplication();
		FileCacheManager cache = FileCacheManager.getInstance(app);
		assertNull(cache.getJsonString(FileCacheManager.MESSAGE_KEY));
		cache.putJsonString(FileCacheManager.MESSAGE_KEY, "[{\"type\":1}]");
		assertEquals("[{\"type\":1}]", FileCacheManager.getInstance(app).getJsonString(FileCacheManager.MESSAGE_KEY));
	}
}
