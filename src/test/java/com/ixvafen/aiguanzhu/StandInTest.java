/*
 * A base class that, before each test, starts a new OrdersServer on port 8686 with the sample data
 * and stores merchantid m1 in the default preferences; it stops the server after each test.
 * waitFor and settle run the main looper while other threads answer.
 */
package com.ixvafen.aiguanzhu;

import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.OrdersServer;

/** Runs each test against a fresh stand-in orders server with the sample data, as merchant m1. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected OrdersServer server;

	@Before
	public void startServer() throws Exception {
		// A new server reloads the sample, so cancels or ships from an earlier test don't carry
		// over. The port is HttpUtils' default.
		server = new OrdersServer(OrdersServer.DEFAULT_PORT, OrdersServer.SAMPLE);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("merchantid", "m1").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for 15 seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out");
			}
			// Replies are delivered by tasks posted to the main looper, so it is idled between
			// checks; the sleep gives network threads time to answer.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for a while, for what must not happen. */
	public static void settle() {
		// Runs the looper for 800 ms, so anything queued in that time shows up before the test
		// checks that it did not happen.
		long end = System.currentTimeMillis() + 800;
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
