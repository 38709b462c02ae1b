package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/start.json");

	private static void logIn(final LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_login_username)).setText(user);
		((EditText) login.findViewById(R.id.et_login_userpassword)).setText(password);
		login.findViewById(R.id.tv_btn_login).performClick();
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	private static List<String> tab(MainActivity main, int position) {
		return Screens.texts(Screens.page(main, R.id.viewpager, position).getView());
	}

	@Test
	public void logsInAndShowsTheFourTabs() throws Exception {
		LoginActivity login = Screens.openLogin();
		logIn(login, "lin", "s3cret");
		assertTrue(login.isFinishing());

		final MainActivity main = (MainActivity) Screens.next(login);
		String[] shown = { "心律失常学习班", "周教授", "心律失常学习班", "林医生" };
		int[] tabBar = { R.id.ll_home_tab, R.id.ll_specilist, R.id.ll_chat, R.id.ll_personal };
		for (int i = 0; i < 4; i++) {
			final int position = i;
			final String record = shown[i];
			main.findViewById(tabBar[i]).performClick();
			Screens.waitUntil(() -> tab(main, position).contains(record));
		}
		assertTrue(tab(main, 0).contains("周教授"));
		assertTrue(tab(main, 3).contains("66"));
	}

	@Test
	public void refusesAWrongPasswordWithTheServersMessage() throws Exception {
		LoginActivity login = Screens.openLogin();
		logIn(login, "lin", "wrong");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aSavedUserSkipsTheLoginScreen() throws Exception {
		logIn(Screens.openLogin(), "lin", "s3cret");

		Activity again = Screens.openLogin();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
