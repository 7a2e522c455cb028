package com.calrenor.norsatia.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Between tests: the app's background threads (HTTP replies, image loads) may still post to the
 * main looper after a test has ended. A short pause lets them arrive before Robolectric resets
 * the loopers for the next test, instead of running against the next test's fresh state.
 */
public class Quiesce implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
