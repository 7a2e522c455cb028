/*
 * Assembles, serializes and passes on a batch of analytics data. When the superclass count f()
 * exceeds a threshold (10 by default, set with b(int)), a(int) builds and passes on the batch at
 * once instead of deferring to the superclass. b() decodes previously saved bytes and merges them
 * into the current envelope from g(). It skips sending when nothing countable remains, then
 * attaches six sections from the inner helper and serializes the result. Failures are logged and
 * yield null. An OutOfMemoryError while building calls c().
 */
package com.umeng.analytics.b;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.Gender;
import com.umeng.analytics.d.A;
import com.umeng.analytics.d.u_2;
import com.umeng.analytics.d.w;
import com.umeng.analytics.d.x;
import com.umeng.analytics.d.z;
import com.umeng.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class e extends g {

	private com.umeng.analytics.f d = null;
	private a e = null;
	/**
	 * Compared with f() in j() using strictly greater, so with the default of 10 an immediate send
	 * needs 11.
	 */
	private int f_4 = 10;

	public e(Context context) {
		super(context);
		d = com.umeng.analytics.f.a(context);
		e = new a(context);
	}

	@Override
	public boolean a(int delayTime) {
		// Over the limit: builds and passes the batch on now and reports true, without using
		// delayTime.
		if (j()) {
			a();
			return true;
		}
		return super.a(delayTime);
	}

	public void b(int threshold) {
		this.f_4 = threshold;
	}

	@Override
	public void a() {
		// Does nothing when f() is zero or less; a null result from b() is not passed on.
		if (f() > 0) {
			try {
				byte[] data = b();
				if (data != null) {
					d.a(data);
				}

			} catch (Throwable e) {
				// Only an OutOfMemoryError triggers c(); any other failure is just printed.
				if (e instanceof OutOfMemoryError) {
					c();
				}

				if (e != null) {
					e.printStackTrace();
				}
			}
		}
	}

	// true when more entries are cached than the configured limit
	private boolean j() {
		return super.f() > f_4;
	}

	protected byte[] b() {
		byte[] content = null;
		try {
			String key = AnalyticsConfig.getAppkey(e());
			// With no app key, no message is built and null is returned.
			if (TextUtils.isEmpty(key)) {
				Log.b("MobclickAgent",
						"Appkey is missing ,Please check AndroidManifest.xml");
				return null;
			}
			
			// k() returns null when the merged envelope has nothing counted, so empty batches are
			// not serialized.
			z loss = k();
			if (loss == null) {
				return null;
			}

			// Diagnostic only, active when logging is on; it never changes the envelope.
			if (Log.LOG) {
				if (loss.B()) {
					boolean flag = false;
					for (x pageInfo : loss.z()) {
						if (pageInfo.p() > 0) {
							flag = true;
						}
					}
					if (!flag) {
						Log.e("MobclickAgent",
								"missing Activities or PageViews");
					}
				}
			}

			// Six sections from the helper; see the inner class for which are cached and which are
			// refreshed on each call.
			loss.a(e.a());
			loss.a(e.b());
			loss.a(e.c());
			loss.a(e.f());
			loss.a(e.d());
			loss.a(e.e());
			loss.I();

			try {
				// A serialization failure leaves content null; b(z) also catches its own
				// exceptions and returns null.
				content = b(loss);
				Log.c("MobclickAgent", loss.toString());
			} catch (Exception e) {
				Log.b("MobclickAgent", "Fail to serialize log ...");
			}

		} catch (Exception e1) {
			Log.b("MobclickAgent", "Fail to construct message ...", e1);
			com.umeng.analytics.f.a(e()).c();

			try {
				return null;
			} catch (Exception e2) {
			}
		}

		return content;
	}

	// merges the previously stored log into the current one; null when nothing is left to send
	private z k() {
		// Saved bytes that are absent or fail to decode count as no saved data, and the current
		// envelope is used alone.
		z storeEnvelope = g();
		z fileEnvelope = null;
		try {
			byte[] fileData = d();
			if (fileData == null) {
				fileEnvelope = null;
			} else {
				fileEnvelope = b(fileData);
			}
		} catch (Exception e) {
			fileEnvelope = null;
		}

		if (fileEnvelope != null) {
			a(storeEnvelope, fileEnvelope);
		}

		if (!a(storeEnvelope)) {
			return storeEnvelope;
		} else {
			return null;
		}
	}

	/**
	 * Returns true, meaning nothing to send, for a null envelope or a zero total. The total is one
	 * if r() is set, plus the f(), l() and q() values of each u() entry, plus x(). For example,
	 * r() set, one entry with 2, 0 and 1, and x() of 0 give 1 + 3 = 4, so the result is false.
	 */
	private boolean a(z envelope) {
		boolean flag = true;
		if (envelope != null) {
			int count = 0;
			if (envelope.r()) {
				count++;
			}

			if (envelope.w()) {
				for (com.umeng.analytics.d.p entry : envelope.u()) {
					count = count + entry.f() + entry.l() + entry.q();
				}
			}

			if (envelope.x() + count != 0) {
				flag = false;
			}
		}

		return flag;
	}

	public void c() {
		d.c();
		d.e();
	}

	public void a(byte[] data) {
		d.a(data);
	}

	public byte[] d() {
		return d.b();
	}

	/**
	 * Entries are keyed by c(), with saved ones inserted first and current ones merged into them,
	 * and the map values then replace the current list. Because the map is a HashMap, the new
	 * list's order is not the insertion order. The final three setters copy the saved envelope's
	 * values unconditionally.
	 */
	private void a(z storeEnvelope, z fileEnvelope) {
		if (fileEnvelope.w()) {
			HashMap<String, com.umeng.analytics.d.p> logEntryList = new HashMap<String, com.umeng.analytics.d.p>();
			a(logEntryList, fileEnvelope.u());
			if (storeEnvelope.w()) {
				a(logEntryList, storeEnvelope.u());
			}

			List<com.umeng.analytics.d.p> result = new ArrayList<com.umeng.analytics.d.p>(
					logEntryList.values());
			storeEnvelope.a(result);
		}

		// The saved z() list is appended to the current one, or becomes it when the current
		// envelope has none.
		if (fileEnvelope.B()) {
			if (storeEnvelope.B()) {
				storeEnvelope.z().addAll(fileEnvelope.g);
			} else {
				storeEnvelope.b(fileEnvelope.g);
			}
		}

		if (fileEnvelope.r()) {
			storeEnvelope.a(fileEnvelope.e_3);
		}

		storeEnvelope.a(fileEnvelope.f());
		storeEnvelope.a(fileEnvelope.j());
		storeEnvelope.a(fileEnvelope.m());
	}

	// entries with the same key are combined list by list
	private void a(HashMap<String, com.umeng.analytics.d.p> partList,
			List<com.umeng.analytics.d.p> storeParts) {
		// The first entry for a key is stored as is. A later entry with the same key has each of
		// its three lists appended to the stored entry's list, or set as that list when the stored
		// entry has none. The stored entry object itself is mutated.
		for (com.umeng.analytics.d.p entry : storeParts) {
			String key = entry.c();
			if (!partList.containsKey(key)) {
				partList.put(key, entry);
				continue;
			}

			com.umeng.analytics.d.p savedEntry = partList.get(key);

			if (savedEntry.k() && entry.k()) {
				savedEntry.i().addAll(entry.b_3);
			} else if (entry.k()) {
				savedEntry.a(entry.b_3);
			}

			if (savedEntry.p() && entry.p()) {
				savedEntry.n().addAll(entry.c);
			} else if (entry.p()) {
				savedEntry.b(entry.c);
			}

			if (savedEntry.u() && entry.u()) {
				savedEntry.s().addAll(entry.d);
			} else if (entry.u()) {
				savedEntry.c(entry.d);
			}
		}
	}

	private z b(byte[] data) {
		z envelope = null;
		if (data != null) {
			try {
				envelope = new z();
				// Decodes the bytes into a new envelope; any failure yields null.
				new com.umeng.a.a.a.g().a(envelope, data);
			} catch (Exception e) {
				e.printStackTrace();
				envelope = null;
			}
		}
		return envelope;
	}

	private byte[] b(z loss) {
		byte[] data = null;

		try {
			data = new com.umeng.a.a.a.m_2().a(loss);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	/**
	 * Supplies the sections attached in b(). The app and device sections are created and filled on
	 * first use, then reused. The network section is refilled on every call. d() and e() are
	 * looked up each time and give null on failure, while f() falls back to an empty object.
	 */
	private class a {
		private com.umeng.analytics.d.e c;
		private com.umeng.analytics.d.c b_3;
		private com.umeng.analytics.d.r d;
		private Context e;

		public a(Context context) {
			this.e = context;
		}

		public com.umeng.analytics.d.c a() {
			if (b_3 == null) {
				b_3 = new com.umeng.analytics.d.c();
				a(e);
			}

			return b_3;
		}

		public com.umeng.analytics.d.e b() {
			if (c == null) {
				c = new com.umeng.analytics.d.e();
				b(e);
			}

			return c;
		}

		public com.umeng.analytics.d.r c() {
			if (d == null) {
				d = new com.umeng.analytics.d.r();
			}
			c(e);
			return d;
		}

		public com.umeng.analytics.d.n d() {
			com.umeng.analytics.d.n configInfo = null;
			try {
				configInfo = com.umeng.analytics.a.h.b(e).a();
			} catch (Exception e) {
				configInfo = null;
				e.printStackTrace();
			}

			return configInfo;
		}

		public com.umeng.analytics.d.m_2 e() {
			com.umeng.analytics.d.m_2 sessionInfo = null;
			try {
				sessionInfo = com.umeng.analytics.a.h.a(e).b();
			} catch (Exception e) {
				sessionInfo = null;
				e.printStackTrace();
			}

			return sessionInfo;
		}

		public com.umeng.analytics.d.d f() {
			com.umeng.analytics.d.d statsInfo = null;
			try {
				statsInfo = o.a(e);
			} catch (Exception e) {
				statsInfo = new com.umeng.analytics.d.d();
				e.printStackTrace();
			}
			return statsInfo;
		}

		private void a(Context context) {
			// An exception part way through leaves the fields set so far in place.
			try {
				b_3.a(AnalyticsConfig.getAppkey(context));
				b_3.e(AnalyticsConfig.getChannel(context));
				if (AnalyticsConfig.mWrapperType != null
						&& AnalyticsConfig.mWrapperVersion != null) {
					b_3.f(AnalyticsConfig.mWrapperType);
					b_3.g(AnalyticsConfig.mWrapperVersion);
				}

				b_3.c(com.umeng.common.b.u(context));
				b_3.a(w.ANDROID);
				b_3.d("5.2.2");
				b_3.b(com.umeng.common.b.d(context));
				b_3.a(Integer.parseInt(com.umeng.common.b.c(context)));

				if (AnalyticsConfig.mVerticalType == 1) {
					b_3.c(AnalyticsConfig.mVerticalType);
					b_3.d("5.2.2.1");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void b(Context context) {
			try {
				c.f(com.umeng.common.b.a());
				c.a(com.umeng.common.b.f(context));
				c.b(com.umeng.common.b.g(context));
				c.c(com.umeng.common.b.p(context));
				c.e(android.os.Build.MODEL);
				c.g("Android");
				c.h(android.os.Build.VERSION.RELEASE);

				int[] display = com.umeng.common.b.r(context);
				// A null array leaves this field unset.
				if (display != null) {
					c.a(new u_2(display[1], display[0]));
				}

				if (AnalyticsConfig.GPU_RENDERER != null
						&& AnalyticsConfig.GPU_VENDER != null) {
				}

				c.i(android.os.Build.BOARD);
				c.j(android.os.Build.BRAND);
				c.a(android.os.Build.TIME);
				c.k(android.os.Build.MANUFACTURER);
				c.l(android.os.Build.ID);
				c.m(android.os.Build.DEVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void c(Context context) {
			try {
				String[] accessInfo = com.umeng.common.b.j(context);
				if ("Wi-Fi".equals(accessInfo[0])) {
					d.a(com.umeng.analytics.d.a.ACCESS_TYPE_WIFI);
				} else if ("2G/3G".equals(accessInfo[0])) {
					d.a(com.umeng.analytics.d.a.ACCESS_TYPE_2G_3G);
				} else {
					d.a(com.umeng.analytics.d.a.ACCESS_TYPE_UNKNOWN);
				}

				if (!"".equals(accessInfo[1])) {
					d.e(accessInfo[1]);
				}

				d.c(com.umeng.common.b.s(context));

				String[] loc = com.umeng.common.b.n(context);
				d.b(loc[0]);
				d.a(loc[1]);
				d.a(com.umeng.common.b.m(context));

				A user = null;
				// The user section is built only when at least one of age, gender, id or source is
				// set; a zero age with the other three null leaves it out.
				if (AnalyticsConfig.sAge != 0 || AnalyticsConfig.sGender != null
						|| AnalyticsConfig.sId != null
						|| AnalyticsConfig.sSource != null) {
					user = new A();
					user.a(AnalyticsConfig.sAge);
					user.a(Gender.transGender(AnalyticsConfig.sGender));
					user.a(AnalyticsConfig.sId);
					user.b(AnalyticsConfig.sSource);
					d.a(user);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
