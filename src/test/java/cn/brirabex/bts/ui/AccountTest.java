/*
 * Drives registration, password recovery and password change end to end under Robolectric, against
 * the backend replacement loaded with account.json. Helpers walk from the login or main screen to
 * the screen under test and fill its fields; each test then submits and waits for the server's
 * toast or dialog. The backend process lives for the whole class, so users it registers and
 * passwords it changes stay changed for later tests. Each path starts from Screens.login, which
 * clears the app's network singletons so the app behaves like a freshly started process.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.ui.personal.PersonalTabChangePasswordActivity;
import cn.brirabex.bts.ui.personal.PersonalTabFindPasswordActivity;
import cn.brirabex.bts.ui.personal.PersonalTabSetNewPasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Started before the first test and stopped after the last, so server-side state is shared by
	 * every test here.
	 */
	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/account.json");

	/**
	 * Sets the text directly rather than typing keys; the cast throws ClassCastException if id is
	 * not an EditText.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Drags the wheel by dy pixels with the finger, slowly (no fling). */
	private static void drag(View wheel, int dy) {
		// All three events share down time t, and the up comes 1900 ms after the move at the same
		// y, so the release velocity is near zero.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// With dy equal to the wheel's height, the finger moves from y 10 to y 10 plus that height
		// in one step.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	/** The register screen with its fields filled and a department taken from the wheel dialog. */
	private static RegisterActivity register(String user) throws Exception {
		// A fresh login screen each time, so a registration never inherits an earlier test's
		// session.
		LoginActivity login = Screens.login();
		login.findViewById(R.id.tv_login_register).performClick();
		RegisterActivity register = (RegisterActivity) Screens.next(login);
		type(register, R.id.et_login_username, user);
		type(register, R.id.et_login_pwd, "abc123");
		type(register, R.id.et_login_surepwd, "abc123");
		type(register, R.id.et_register_phone, "13800000009");
		type(register, R.id.et_register_email, "wu@mail.example");
		register.findViewById(R.id.tv_register_department).performClick();
		// The click opened the wheel dialog, so the latest dialog is the one whose ids are
		// searched below.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Until layout the wheel has height 0, and a drag of 0 pixels would leave it on its
		// opening entry.
		Screens.waitUntil(() -> dialog.findViewById(R.id.wheelcity_country).getHeight() > 0);
		// the first-level wheel opens on its second entry; one drag down brings the first
		View wheel = dialog.findViewById(R.id.wheelcity_country);
		drag(wheel, wheel.getHeight());
		// Confirming writes the first-level and second-level names into the department field,
		// joined as checked by the first test.
		dialog.findViewById(R.id.btn_pos).performClick();
		return register;
	}

	/** The user's own information screen: the personal tab, then its photo row. */
	private static Activity userInfo(MainActivity main) throws Exception {
		// Switches the main pager to position 3; the page's fragment is looked up by its pager tag
		// only after this.
		main.findViewById(R.id.ll_personal).performClick();
		Screens.page(main, R.id.viewpager, 3).getView().findViewById(R.id.rl_photo).performClick();
		// The photo row's click is what starts the information screen.
		return Screens.next(main);
	}

	@Test
	public void registersWithDepartmentAndHospitalAndOpensTheMainScreen() throws Exception {
		RegisterActivity register = register("wu");
		assertEquals("内科 | 心血管内科", ((TextView) register.findViewById(R.id.tv_register_department)).getText().toString());
		// reopened, the wheel stands on another department; cancelled, the confirmed one is sent
		register.findViewById(R.id.tv_register_department).performClick();
		// Nothing is asserted here; the information screen's final check for the second-level name
		// shows the cancel kept the confirmed choice.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_neg).performClick();

		// province, city, then hospital
		register.findViewById(R.id.tv_register_hospital).performClick();
		// The hospital field opens a picker that returns its choice as an activity result.
		SelectHospitalActivity2 picker = (SelectHospitalActivity2) Screens.next(register);
		ListView list = (ListView) picker.findViewById(R.id.list_view);
		// The same name is expected at the first two levels, then the hospital at the third; each
		// click loads the next level.
		for (String row : new String[] { "北京市", "北京市", "北京协和医院" }) {
			// Each level's rows come from the backend, so the loop waits until the list's first
			// row shows the expected name before clicking it.
			Screens.waitUntil(() -> list.getChildCount() > 0 && Screens.texts(list).get(0).equals(row));
			list.performItemClick(list.getChildAt(0), 0, 0);
		}
		// Choosing a hospital finishes the picker with its result.
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver results itself, so the picker's code and intent are handed
		// to the register screen as onActivityResult would receive them.
		shadowOf(register).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("北京协和医院", ((TextView) register.findViewById(R.id.tv_register_hospital)).getText().toString());

		register.findViewById(R.id.topbar_submit).performClick();
		// Registering also logs the new user in, which is why the main screen follows the register
		// screen directly.
		Screens.waitForToast("登陆成功");
		MainActivity main = (MainActivity) Screens.next(register);
		// what the server stored, shown by the user's own information screen
		Activity info = userInfo(main);
		// The information screen loads from the server, so this waits; containsAll ignores order
		// and any other texts shown.
		Screens.waitUntil(() -> Screens.texts(info.getWindow().getDecorView()).containsAll(
				Arrays.asList("wu", "13800000009", "wu@mail.example", "北京协和医院", "心血管内科")));
	}

	@Test
	public void aTakenUserNameIsRefusedWithTheServersMessage() throws Exception {
		// A user name the backend already holds.
		RegisterActivity register = register("lin");
		register.findViewById(R.id.topbar_submit).performClick();
		Screens.waitForToast("用户名已存在");
		// The screen stays open so the name can be changed.
		assertFalse(register.isFinishing());
	}

	/** The password-recovery screen, opened from the login screen, with user and e-mail filled. */
	private static PersonalTabFindPasswordActivity findPassword(LoginActivity login, String email) throws Exception {
		login.findViewById(R.id.tv_forget_pwd).performClick();
		PersonalTabFindPasswordActivity find = (PersonalTabFindPasswordActivity) Screens.next(login);
		type(find, R.id.et_find_password_username, "lin");
		type(find, R.id.et_find_password_email, email);
		// Sending the code is part of the helper; each test waits for its own outcome.
		find.findViewById(R.id.btn_send_verification).performClick();
		return find;
	}

	@Test
	public void recoversThePasswordWithTheMailedCode() throws Exception {
		LoginActivity login = Screens.login();
		PersonalTabFindPasswordActivity find = findPassword(login, "lin@mail.example");
		Screens.waitForToast("验证码已发送到指定邮箱");
		String countDown = ((TextView) find.findViewById(R.id.btn_send_verification)).getText().toString();
		// After sending, the button becomes a countdown label.
		assertTrue(countDown, countDown.startsWith("已发送("));
		// the backend replacement writes the mail it would send to its log
		Matcher mail = Pattern.compile("mail to lin@mail.example: verification code (\\d+)").matcher(Backend.log());
		// The loop keeps the last match, so only the newest code mailed to this address is typed.
		String code = null;
		while (mail.find()) {
			code = mail.group(1);
		}
		type(find, R.id.et_verification, code);
		find.findViewById(R.id.tv_btn_find_password).performClick();
		// The recovery screen finishes once the server accepts the code and starts the
		// set-password screen.
		Screens.waitUntil(find::isFinishing);

		PersonalTabSetNewPasswordActivity set = (PersonalTabSetNewPasswordActivity) Screens.next(find);
		type(set, R.id.et_password, "n3wpass");
		type(set, R.id.et_confirm_password, "n3wpass");
		set.findViewById(R.id.btn_commit_to_set_new_password).performClick();
		Screens.waitForToast("密码修改成功");
		assertTrue(set.isFinishing());

		// Screens.logIn returns once a new toast appears, so the latest toast here is the server's
		// answer to the old password.
		Screens.logIn(login, "lin", "s3cret");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		Screens.logIn(login, "lin", "n3wpass");
		// The new password reaches the main screen.
		assertEquals(MainActivity.class, Screens.next(login).getClass());
	}

	@Test
	public void anUnknownEmailIsRefusedWithTheServersMessage() throws Exception {
		PersonalTabFindPasswordActivity find = findPassword(Screens.login(), "nobody@mail.example");
		// An unknown address is answered with an alert dialog rather than a toast.
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名和邮箱不匹配", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The button resets so the user can send again.
		assertEquals("重新发送", ((TextView) find.findViewById(R.id.btn_send_verification)).getText().toString());
	}

	/** The change-password screen: personal tab, the user's information, change password. */
	private static PersonalTabChangePasswordActivity changePassword(MainActivity main, String oldPassword) throws Exception {
		Activity info = userInfo(main);
		// Change password is reached from the user's information screen.
		info.findViewById(R.id.btn_change_pwd).performClick();
		PersonalTabChangePasswordActivity change = (PersonalTabChangePasswordActivity) Screens.next(info);
		type(change, R.id.et_old_password, oldPassword);
		type(change, R.id.et_new_password1, "n3wpass");
		type(change, R.id.et_new_password2, "n3wpass");
		change.findViewById(R.id.tv_change_password).performClick();
		return change;
	}

	@Test
	public void changesThePasswordThenLogsInWithTheNewOne() throws Exception {
		// each test that changes a password has its own user
		MainActivity main = Screens.main("he", "s3cret");
		PersonalTabChangePasswordActivity change = changePassword(main, "s3cret");
		Screens.waitForToast("密码修改成功");
		assertTrue(change.isFinishing());

		// The exit row on the personal page logs out to the login screen.
		Screens.page(main, R.id.viewpager, 3).getView().findViewById(R.id.ll_personal_exit).performClick();
		LoginActivity login = (LoginActivity) Screens.next(main);
		Screens.logIn(login, "he", "n3wpass");
		assertEquals(MainActivity.class, Screens.next(login).getClass());
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		// Another user of its own, because a refused change must not depend on an earlier test's
		// change.
		PersonalTabChangePasswordActivity change = changePassword(Screens.main("zhou", "s3cret"), "wrong");
		Screens.waitForToast("原密码错误");
		// The screen stays open for another try.
		assertFalse(change.isFinishing());
	}
}
