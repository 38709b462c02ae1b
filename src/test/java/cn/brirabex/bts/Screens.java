package cn.brirabex.bts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.home.HomeNetWorkUtils;
import cn.brirabex.bts.network.meet.MeetUtil;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.network.topic.TopicNetworkUtils;
import cn.brirabex.bts.network.userinfo.RegisterUtil;
import cn.brirabex.bts.network.userinfo.UserUtil;
import cn.brirabex.bts.network.video.VideoUtil;
import cn.brirabex.bts.network.video.download.DownLoadUtil;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.MainActivity;
import cn.brirabex.bts.ui.SplashActivity;

/**
 * What the tests and the launcher do as the host: run the main looper while the backend answers on
 * other threads, start the activity a screen asked for, and read what a screen shows.
 */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper until done holds; fails after 10 s. */
	public static void waitUntil(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("the screen did not get there in 10 s");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that from asked for last, as the system would, and returns it. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return open(intent);
	}

	/** Starts the activity intent names, as the system would, and returns it. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The fragment at position of a FragmentPagerAdapter in the pager with id pagerId. */
	public static Fragment page(FragmentActivity activity, int pagerId, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
	}

	/** The texts of the shown, non-empty TextViews under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * The login screen, reached from the start as a new process: drops the app's process-wide network
	 * utilities (and the answers they keep for 3 h, which another test's backend gave), then the splash
	 * and its 3 s clock.
	 */
	public static LoginActivity login() throws ClassNotFoundException {
		NetworkUtils.networkUtils = null;
		HomeNetWorkUtils.homeNetWorkUtils = null;
		MeetUtil.meetUtil = null;
		PersonalNetWorkUtils.personalNetWorkUtils = null;
		SpecialistNetWorkUtils.specialistNetWorkUtils = null;
		TopicNetworkUtils.topicNetworkUtils = null;
		RegisterUtil.registerUtil = null;
		UserUtil.userUtil = null;
		VideoUtil.videoUtil = null;
		VideoPlayUtil.videoPlayUtil = null;
		DownLoadUtil.downLoadUtil = null;
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return (LoginActivity) next(splash);
	}

	/** Logs in on the login screen with the given user; returns once the server's answer shows. */
	public static void logIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_login_username)).setText(user);
		((EditText) login.findViewById(R.id.et_login_userpassword)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.tv_btn_login).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** The main screen, reached from the start by logging in as user, or by the guest entry when user is null. */
	public static MainActivity main(String user, String password) throws ClassNotFoundException {
		LoginActivity login = login();
		if (user == null) {
			login.findViewById(R.id.tv_btn_experience).performClick();
		} else {
			logIn(login, user, password);
		}
		return (MainActivity) next(login);
	}

	/** Runs the main looper until the latest toast says text. */
	public static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
