package com.calrenor.norsatia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric, against the backend replacement, prints each
 * screen it reaches and saves a screenshot of it, as it stands when the app moves on, under
 * target/screens. -Dsession=true starts it
 * as a returning agent with a stored session; otherwise it is a first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	private int shots;

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().onLeave(this::show);
		if (Boolean.getBoolean("session")) {
			host.storeSession(host.login("13800000001", "SH001"), 1);
		}
		host.launch().settle(3000);
		if (host.current instanceof GuideActivity) {
			// the user looks through the guide's pages and taps its login button
			ViewPager pager = (ViewPager) host.current.findViewById(R.id.vpPager);
			for (int page = 0; page < pager.getAdapter().getCount(); page++) {
				if (page > 0) {
					show(host.current);
				}
				pager.setCurrentItem(page, false);
				host.step();
			}
			host.current.findViewById(R.id.btn_login4).performClick();
			host.settle(3000);
		}
		show(host.current);
	}

	private void show(Activity activity) {
		View root = activity.getWindow().getDecorView();
		String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
		System.out.println("SCREEN " + name + ": " + AppHost.title(activity));
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
