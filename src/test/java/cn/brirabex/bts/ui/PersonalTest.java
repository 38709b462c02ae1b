package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.ui.personal.PersonalTabFavoritesAcitvity;

/**
 * The personal centre, each job reached from the start: splash, login, the main screen's fourth
 * tab, then the row a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/personal.json");

	private static LoginActivity openLogin() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return (LoginActivity) Screens.next(splash);
	}

	/** Logs user in (password 123456) and shows the personal tab once its header is loaded. */
	private static ActivityController<MainActivity> logIn(String user) throws Exception {
		final LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.et_login_username)).setText(user);
		((EditText) login.findViewById(R.id.et_login_userpassword)).setText("123456");
		login.findViewById(R.id.tv_btn_login).performClick();
		Screens.waitUntil(login::isFinishing);
		final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		main.get().findViewById(R.id.ll_personal).performClick();
		Screens.waitUntil(() -> !text(main.get(), R.id.tv_coin).startsWith("Loading"));
		return main;
	}

	private static View tab(MainActivity main) {
		return Screens.page(main, R.id.viewpager, 3).getView();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) tab(main).findViewById(id)).getText().toString();
	}

	/** Taps a row of the personal tab and returns the screen it opens. */
	private static Activity open(MainActivity main, int row) throws Exception {
		tab(main).findViewById(row).performClick();
		return Screens.next(main);
	}

	@Test
	public void headerShowsTheUserAndSharingEarnsTheShareCoins() throws Exception {
		final ActivityController<MainActivity> main = logIn("wang");
		assertEquals("王医生", text(main.get(), R.id.tv_name));
		assertEquals("30", text(main.get(), R.id.tv_coin));
		assertEquals("已通过", text(main.get(), R.id.tv_verify_state));
		assertEquals("5", text(main.get(), R.id.tv_msg_num));

		tab(main.get()).findViewById(R.id.ll_personal_score).performClick();
		Intent market = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=cn.brirabex.bts", market.getDataString());

		tab(main.get()).findViewById(R.id.ll_personal_share).performClick();
		// back on the tab later, the header shows the share task's 10 coins
		Screens.waitUntil(() -> {
			main.pause().resume();
			Screens.waitUntil(() -> !text(main.get(), R.id.tv_coin).startsWith("Loading"));
			return text(main.get(), R.id.tv_coin).equals("40");
		});
	}

	@Test
	public void exitForgetsTheUserSoRowsAndTheNextStartAskForALogin() throws Exception {
		MainActivity main = logIn("li").get();
		tab(main).findViewById(R.id.ll_personal_exit).performClick();
		assertEquals("成功退出账号", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("游客", text(main, R.id.tv_name));

		tab(main).findViewById(R.id.ll_personal_favorites).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		LoginActivity again = openLogin();
		assertFalse(again.isFinishing());
	}
}
