package com.calrenor.norsatia.shell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calrenor.norsatia.AppHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Host steps these tests share: run the app until a condition holds, or until it starts a screen. */
final class Shell {

	private Shell() {
	}

	/** Runs the main looper while the backend replacement answers, until the condition holds (10 s at most). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 300) {
				throw new AssertionError("condition not reached");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(30);
		}
	}

	/** Runs the app until it starts an activity and returns that intent, without opening it. */
	static Intent started(AppHost host) throws InterruptedException {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(host.app).getNextStartedActivity()) != null);
		return next[0];
	}
}
