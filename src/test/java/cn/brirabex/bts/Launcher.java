package cn.brirabex.bts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.MainActivity;
import cn.brirabex.bts.ui.SplashActivity;

/**
 * Starts the backend replacement with its sample data and the program in its host, Robolectric,
 * and prints what each screen shows: the splash, its 3 s clock, the login screen (logging in as
 * -Dbts.username / -Dbts.password), then the main screen with its four tabs. Run by the README's
 * start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@ClassRule
	public static Backend backend = new Backend("stubs/server/sample-data.json");

	@Test
	public void run() throws Exception {
		Activity screen = Robolectric.setupActivity(SplashActivity.class);
		print(screen);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen = Screens.next(screen);
		if (screen instanceof LoginActivity && !screen.isFinishing()) {
			print(screen);
			((EditText) screen.findViewById(R.id.et_login_username)).setText(System.getProperty("bts.username", ""));
			((EditText) screen.findViewById(R.id.et_login_userpassword)).setText(System.getProperty("bts.password", ""));
			screen.findViewById(R.id.tv_btn_login).performClick();
			final Activity login = screen;
			Screens.waitUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			if (!login.isFinishing()) {
				return;
			}
		}
		final MainActivity main = (MainActivity) Screens.next(screen);
		System.out.println("== MainActivity");
		for (int tab = 0; tab < 4; tab++) {
			main.setCurrentPagerItem(tab);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			System.out.println("-- tab " + tab + ": " + Screens.texts(Screens.page(main, R.id.viewpager, tab).getView()));
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen.getWindow().getDecorView()));
	}
}
