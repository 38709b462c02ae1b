/*
 * Robolectric tests of the splash screen: it shows version "2.0" and starts LoginActivity about
 * three seconds later, and only once even when the screen is left and resumed in between. idleFor
 * moves the main looper's clock on, so delayed work runs without real waiting.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.brirabex.bts.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsVersionThenOpensLoginAfterThreeSeconds() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals("2.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());

		// 2900 ms is just short of three seconds, so nothing may have started yet; 200 ms more
		// brings the clock to 3100 ms, past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leftAndReturnedToWithinThreeSecondsItOpensLoginOnce() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// getNextStartedActivity takes the intent off the queue, so null here proves that the
		// pause and resume at 1000 ms added no second login start.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
