package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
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
import cn.brirabex.bts.ui.personal.NameAuthenticationActivity;
import cn.brirabex.bts.ui.personal.NameAuthenticationActivity_2;
import cn.brirabex.bts.ui.personal.PersonalTabUserInfoManageActivity;
import cn.brirabex.bts.ui.personal.PersonalTabUserInfoUpdateAcitivity;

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

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Hands the result the child screen set back to the screen that asked for it. */
	private static void giveBack(Activity parent, Intent asked, Activity child) {
		shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void profileUpdateSendsPhotoAndPickedFieldsAndShowsThemBack() throws Exception {
		MainActivity main = logIn("zhao").get();
		final PersonalTabUserInfoManageActivity manage = (PersonalTabUserInfoManageActivity) open(main, R.id.rl_photo);
		assertEquals("住院医师", shown(manage, R.id.tv_user_zhicheng));
		assertEquals("北京协和医院", shown(manage, R.id.tv_user_hospital));

		manage.findViewById(R.id.btn_to_update_user_info_acitivity).performClick();
		Intent updateAsked = shadowOf(manage).peekNextStartedActivity();
		final PersonalTabUserInfoUpdateAcitivity update = (PersonalTabUserInfoUpdateAcitivity) Screens.next(manage);
		assertTrue(update.findViewById(R.id.tv_user_city).hasOnClickListeners());
		((EditText) update.findViewById(R.id.tv_user_real_name)).setText("赵明");
		((EditText) update.findViewById(R.id.tv_user_tel)).setText("13911112222");
		final Spinner jobs = (Spinner) update.findViewById(R.id.sp_user_job_titles);
		Screens.waitUntil(() -> jobs.getCount() == 2);
		jobs.setSelection(0);
		((Spinner) update.findViewById(R.id.sp_user_province_name)).setSelection(2);
		((Spinner) update.findViewById(R.id.sp_user_ke_shi1)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) update.findViewById(R.id.sp_user_ke_shi2)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();

		update.findViewById(R.id.ll_user_hospital).performClick();
		Screens.waitUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent hospitalAsked = shadowOf(update).peekNextStartedActivity();
		SelectHospitalActivity hospitals = (SelectHospitalActivity) Screens.next(update);
		ListView list = (ListView) hospitals.findViewById(R.id.list_view);
		shadowOf(list).performItemClick(0);
		giveBack(update, hospitalAsked, hospitals);
		assertEquals("中山大学附属第一医院", shown(update, R.id.tv_user_hospital));

		update.findViewById(R.id.tv_changePhoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(update).getNextStartedActivity();
		shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(update).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888);
		shadowOf(update).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		update.findViewById(R.id.btn_updateUserInfo).performClick();
		Screens.waitUntil(update::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		giveBack(manage, updateAsked, update);
		Screens.waitUntil(() -> shown(manage, R.id.tv_user_real_name).equals("赵明"));
		assertEquals("13911112222", shown(manage, R.id.tv_user_tel));
		assertEquals("主治医师", shown(manage, R.id.tv_user_zhicheng));
		assertEquals("广州市", shown(manage, R.id.tv_user_city));
		assertEquals("中山大学附属第一医院", shown(manage, R.id.tv_user_hospital));
		assertEquals("骨科", shown(manage, R.id.tv_user_ke_shi));
		assertTrue(manage.getBaseApplication().userDetail.getUserImgUrl().contains("/img/avatar/32-"));
	}

	@Test
	public void authenticationSubmitsPapersAndImagesAndShowsTheReviewState() throws Exception {
		MainActivity main = logIn("sun").get();
		assertEquals("未通过", text(main, R.id.tv_verify_state));
		final NameAuthenticationActivity state = (NameAuthenticationActivity) open(main, R.id.ll_personal_authentication);
		Screens.waitUntil(() -> shown(state, R.id.nameauthentiction_start).equals("未认证"));

		state.findViewById(R.id.nameauthentiction_start).performClick();
		final NameAuthenticationActivity_2 form = (NameAuthenticationActivity_2) Screens.next(state);
		((EditText) form.findViewById(R.id.nameauthentiction2_reallyname)).setText("孙立");
		((EditText) form.findViewById(R.id.nameauthentiction2_hospital)).setText("测试医院");
		form.findViewById(R.id.nameauthentiction2_img_1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(form).getNextStartedActivity();
		File card = File.createTempFile("card", ".jpg");
		Files.write(card.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[] { card.getPath() }));
		form.findViewById(R.id.nameauthentiction2_start).performClick();
		Screens.waitUntil(form::isFinishing);
		assertEquals("认证资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());

		final NameAuthenticationActivity again = (NameAuthenticationActivity) open(main, R.id.ll_personal_authentication);
		Screens.waitUntil(() -> shown(again, R.id.nameauthentiction_start).equals("认证中"));
		again.findViewById(R.id.nameauthentiction_start).performClick();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}
}
