/*
 * Walks the personal centre through the real login and main screen against a backend that answers
 * from personal.json, with one test per job: header, exit, profile update, authentication,
 * comments, favourites, history, settings, customer service, coins, membership cards and payment.
 * The user each test logs in as picks the data that the header and lists show. Helpers reach the
 * fourth main page, read texts on it, open a row's screen, and hand a child screen's result back
 * to its parent by hand. The nested PaidPayTask shadow replaces the Alipay PayTask only in the
 * test configured with it.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.personal.CustomerServierActivity;
import cn.brirabex.bts.ui.personal.NameAuthenticationActivity;
import cn.brirabex.bts.ui.personal.NameAuthenticationActivity_2;
import cn.brirabex.bts.ui.personal.PersonalCommentsActivity;
import cn.brirabex.bts.ui.personal.PersonalTabFavoritesAcitvity;
import cn.brirabex.bts.ui.personal.PersonalTabHistoryActivity;
import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;
import cn.brirabex.bts.ui.personal.PersonalTabSettingActivity;
import cn.brirabex.bts.ui.personal.PersonalTabTianshimoneyActivity;
import cn.brirabex.bts.ui.personal.PersonalTabUserInfoManageActivity;
import cn.brirabex.bts.ui.personal.PersonalTabUserInfoUpdateAcitivity;
import cn.brirabex.bts.ui.personal.PersonalTabVipActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

/**
 * The personal centre, each job reached from the start: splash, login, the main screen's fourth
 * tab, then the row a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	/**
	 * Serves personal.json to every test in the class.
	 */
	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/personal.json");

	/** Logs user in (password 123456) and shows the personal tab once its header is loaded. */
	private static ActivityController<MainActivity> logIn(String user) throws Exception {
		LoginActivity login = Screens.login();
		Screens.logIn(login, user, "123456");
		// The main screen is built from the intent the login started, and the controller is
		// returned so tests can pause and resume it.
		final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		main.get().findViewById(R.id.ll_personal).performClick();
		// The coin text reads Loading until the user's data has arrived, so the header is ready
		// once it changes.
		Screens.waitUntil(() -> !text(main.get(), R.id.tv_coin).startsWith("Loading"));
		return main;
	}

	private static View tab(MainActivity main) {
		// Page 3 of the main view pager is the personal tab.
		return Screens.page(main, R.id.viewpager, 3).getView();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) tab(main).findViewById(id)).getText().toString();
	}

	/** Taps a row of the personal tab and returns the screen it opens. */
	private static Activity open(MainActivity main, int row) throws Exception {
		// The row is looked up on the tab's view; Screens.next returns the activity the click
		// started.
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

		// The score row starts an ACTION_VIEW on the store page for the app's package.
		tab(main.get()).findViewById(R.id.ll_personal_score).performClick();
		Intent market = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=cn.brirabex.bts", market.getDataString());

		tab(main.get()).findViewById(R.id.ll_personal_share).performClick();
		// back on the tab later, the header shows the share task's 10 coins
		Screens.waitUntil(() -> {
			// Each pass pauses and resumes the main screen so the header loads again; the outer
			// wait repeats until the coins read 40, which is the 30 shown before plus the share
			// task's 10.
			main.pause().resume();
			Screens.waitUntil(() -> !text(main.get(), R.id.tv_coin).startsWith("Loading"));
			return text(main.get(), R.id.tv_coin).equals("40");
		});
	}

	@Test
	public void exitForgetsTheUserSoRowsAndTheNextStartAskForALogin() throws Exception {
		MainActivity main = logIn("li").get();
		// Exit shows a toast, starts the login screen, and sets the header name back to the guest
		// name.
		tab(main).findViewById(R.id.ll_personal_exit).performClick();
		assertEquals("成功退出账号", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("游客", text(main, R.id.tv_name));

		// With no user, a row that needs one starts the login screen instead of its own.
		tab(main).findViewById(R.id.ll_personal_favorites).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		LoginActivity again = Screens.login();
		// A newly built login screen stays open, so the user that logged out does not send it on.
		assertFalse(again.isFinishing());
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Hands the result the child screen set back to the screen that asked for it. */
	private static void giveBack(Activity parent, Intent asked, Activity child) {
		// receiveResult passes the result code and intent the child set to the parent's
		// onActivityResult, with the intent the parent started.
		shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void profileUpdateSendsPhotoAndPickedFieldsAndShowsThemBack() throws Exception {
		MainActivity main = logIn("zhao").get();
		// rl_photo opens the profile page that shows the user's details.
		final PersonalTabUserInfoManageActivity manage = (PersonalTabUserInfoManageActivity) open(main, R.id.rl_photo);
		assertEquals("住院医师", shown(manage, R.id.tv_user_zhicheng));
		assertEquals("北京协和医院", shown(manage, R.id.tv_user_hospital));

		manage.findViewById(R.id.btn_to_update_user_info_acitivity).performClick();
		// Only peeked, so Screens.next still finds this intent; it is kept so the update screen's
		// result can be handed back later.
		Intent updateAsked = shadowOf(manage).peekNextStartedActivity();
		final PersonalTabUserInfoUpdateAcitivity update = (PersonalTabUserInfoUpdateAcitivity) Screens.next(manage);
		// The city field needs a click listener: it is picked, not typed.
		assertTrue(update.findViewById(R.id.tv_user_city).hasOnClickListeners());
		((EditText) update.findViewById(R.id.tv_user_real_name)).setText("赵明");
		((EditText) update.findViewById(R.id.tv_user_tel)).setText("13911112222");
		final Spinner jobs = (Spinner) update.findViewById(R.id.sp_user_job_titles);
		// The job titles come from a request, so the spinner is waited on until both have loaded.
		Screens.waitUntil(() -> jobs.getCount() == 2);
		jobs.setSelection(0);
		((Spinner) update.findViewById(R.id.sp_user_province_name)).setSelection(2);
		((Spinner) update.findViewById(R.id.sp_user_ke_shi1)).setSelection(1);
		// Idling after the first department pick lets the second department spinner refill for
		// that choice before its item 1 is selected.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) update.findViewById(R.id.sp_user_ke_shi2)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();

		update.findViewById(R.id.ll_user_hospital).performClick();
		// The hospital picker is started only after a request answers, so the test waits until
		// some activity has been started.
		Screens.waitUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent hospitalAsked = shadowOf(update).peekNextStartedActivity();
		SelectHospitalActivity hospitals = (SelectHospitalActivity) Screens.next(update);
		ListView list = (ListView) hospitals.findViewById(R.id.list_view);
		// Row 0 of the hospital list is picked, and the result goes back to the update screen,
		// which shows the hospital's name.
		shadowOf(list).performItemClick(0);
		giveBack(update, hospitalAsked, hospitals);
		assertEquals("中山大学附属第一医院", shown(update, R.id.tv_user_hospital));

		update.findViewById(R.id.tv_changePhoto).performClick();
		// Item 0 of the photo dialog starts a picker, and its result starts a crop; the crop's
		// result carries a 34x34 bitmap under data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(update).getNextStartedActivity();
		shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(update).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888);
		shadowOf(update).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// Submitting finishes the screen once the server accepts; its result then goes back to the
		// profile page, which reloads the details.
		update.findViewById(R.id.btn_updateUserInfo).performClick();
		Screens.waitUntil(update::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		giveBack(manage, updateAsked, update);
		Screens.waitUntil(() -> shown(manage, R.id.tv_user_real_name).equals("赵明"));
		assertEquals("13911112222", shown(manage, R.id.tv_user_tel));
		// Job title 0, province 2 and item 1 of the second department spinner come back as the
		// title, the city and the department shown.
		assertEquals("主治医师", shown(manage, R.id.tv_user_zhicheng));
		assertEquals("广州市", shown(manage, R.id.tv_user_city));
		assertEquals("中山大学附属第一医院", shown(manage, R.id.tv_user_hospital));
		assertEquals("骨科", shown(manage, R.id.tv_user_ke_shi));
		// The address of the uploaded photo is stored in the application's user detail.
		assertTrue(manage.getBaseApplication().userDetail.getUserImgUrl().contains("/img/avatar/32-"));
	}

	@Test
	public void authenticationSubmitsPapersAndImagesAndShowsTheReviewState() throws Exception {
		MainActivity main = logIn("sun").get();
		// This user's header shows the failed state before authentication starts.
		assertEquals("未通过", text(main, R.id.tv_verify_state));
		final NameAuthenticationActivity state = (NameAuthenticationActivity) open(main, R.id.ll_personal_authentication);
		Screens.waitUntil(() -> shown(state, R.id.nameauthentiction_start).equals("未认证"));

		// While the state reads not yet submitted, the start button opens the form.
		state.findViewById(R.id.nameauthentiction_start).performClick();
		final NameAuthenticationActivity_2 form = (NameAuthenticationActivity_2) Screens.next(state);
		((EditText) form.findViewById(R.id.nameauthentiction2_reallyname)).setText("孙立");
		((EditText) form.findViewById(R.id.nameauthentiction2_hospital)).setText("测试医院");
		// Item 0 of the image dialog starts a gallery, whose result gives the chosen paths under
		// all_path; a temp file holding three bytes is given as the card photo.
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
		// Opened again after the submission, the state reads under review, and the start button
		// opens nothing.
		Screens.waitUntil(() -> shown(again, R.id.nameauthentiction_start).equals("认证中"));
		again.findViewById(R.id.nameauthentiction_start).performClick();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	private static void assertOpensVideo(Activity from, String vid) {
		// Takes the next started activity, so every call uses up one recorded intent.
		Intent play = shadowOf(from).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(vid, play.getStringExtra("vid"));
	}

	@Test
	public void myCommentsListTheUsersOwnNewestFirstAndOpenTheirVideo() throws Exception {
		MainActivity main = logIn("li").get();
		final PersonalCommentsActivity comments = (PersonalCommentsActivity) open(main, R.id.ll_personal_comment);
		final ListView list = (ListView) comments.findViewById(R.id.list_consultationrecords);
		// Only this user's two comments show, newest first, each with the commenter, the text and
		// the source video.
		Screens.waitUntil(() -> list.getChildCount() == 2);
		List<String> first = Screens.texts(list.getChildAt(0));
		assertTrue(first.containsAll(Arrays.asList("李医生", "请问有课件吗", "原视频：心律失常的诊断")));
		assertTrue(Screens.texts(list.getChildAt(1)).contains("讲得很清楚"));

		// The video line on row 0 opens the player for that comment's video.
		list.getChildAt(0).findViewById(R.id.comments_item_video_info).performClick();
		assertOpensVideo(comments, "52");
	}

	@Test
	public void favouritesListOpenAndDeleteVideosAndListLessons() throws Exception {
		MainActivity main = logIn("li").get();
		final PersonalTabFavoritesAcitvity favourites = (PersonalTabFavoritesAcitvity) open(main, R.id.ll_personal_favorites);
		final GridView videos = (GridView) favourites.findViewById(R.id.gv_person_shoucang);
		Screens.waitUntil(() -> videos.getChildCount() == 2);
		assertEquals(Arrays.asList("心律失常的诊断", "周教授    测试医院"), Screens.texts(videos.getChildAt(0)));
		shadowOf(videos).performItemClick(0);
		assertOpensVideo(favourites, "52");

		// The top-right image switches the grid to editing, where a tap asks whether to delete
		// instead of opening the video.
		favourites.findViewById(R.id.topbar_right_image).performClick();
		shadowOf(videos).performItemClick(0);
		// Confirming deletes on the server, the toast confirms it, and the grid keeps only the
		// other video.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Screens.waitUntil(() -> videos.getChildCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(videos.getChildAt(0)).contains("冠心病介入治疗"));

		favourites.findViewById(R.id.ll_title2).performClick();
		// ll_title2 switches to the lessons tab; idling lets the switch finish before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView lessons = (ListView) favourites.findViewById(R.id.lv_person_shoucang);
		Screens.waitUntil(() -> lessons.getChildCount() == 1);
		assertEquals("心律失常学习班", Screens.texts(lessons.getChildAt(0)).get(0));
		shadowOf(lessons).performItemClick(0);
		Intent lesson = shadowOf(favourites).getNextStartedActivity();
		assertEquals(LessonInfoActivity.class.getName(), lesson.getComponent().getClassName());
		// The lesson screen gets the lesson's id under lesson_id.
		assertEquals("41", lesson.getStringExtra("lesson_id"));
	}

	@Test
	public void watchHistoryListsPlayedVideosLastFirstAndClears() throws Exception {
		MainActivity main = logIn("li").get();
		final PersonalTabHistoryActivity history = (PersonalTabHistoryActivity) open(main, R.id.ll_personal_hository);
		final GridView videos = (GridView) history.findViewById(R.id.grid_view_person_history);
		Screens.waitUntil(() -> videos.getChildCount() == 2);
		assertTrue(Screens.texts(videos.getChildAt(0)).contains("心律失常的诊断"));
		// Videos are listed last played first, so position 1 is the one played earlier, video 51.
		shadowOf(videos).performItemClick(1);
		assertOpensVideo(history, "51");

		history.findViewById(R.id.bt_clear_history).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Screens.waitUntil(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
		// After clearing, the grid is emptied at once.
		assertEquals(0, videos.getCount());

		final PersonalTabHistoryActivity again = (PersonalTabHistoryActivity) open(main, R.id.ll_personal_hository);
		// Opened again, the history reads nothing from the server: the grid is still empty once
		// the loading dialog has closed.
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((GridView) again.findViewById(R.id.grid_view_person_history)).getCount());
	}

	private static int background(Activity screen, int id) {
		// getCreatedFromResId gives the drawable resource the background was built from, so a
		// switch's state can be compared by id.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsCheckTheVersionAndKeepTheSwitches() throws Exception {
		MainActivity main = logIn("li").get();
		PersonalTabSettingActivity settings = (PersonalTabSettingActivity) open(main, R.id.ll_personal_set);
		assertEquals("V 2.0", shown(settings, R.id.tv_version));
		// 3G starts unchecked; one click checks it, and a new settings screen shows it checked, so
		// the choice is kept.
		assertEquals(R.drawable.setting_no_check, background(settings, R.id.iv_allow_3G));
		settings.findViewById(R.id.iv_allow_3G).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.ll_check_version).performClick();
		Screens.waitUntil(() -> "当前版本为最新版".equals(ShadowToast.getTextOfLatestToast()));

		PersonalTabSettingActivity again = (PersonalTabSettingActivity) open(main, R.id.ll_personal_set);
		assertEquals(R.drawable.setting_check, background(again, R.id.iv_allow_3G));
	}

	private static void touch(View view, int action, float y) {
		// Sends one touch at x 10 and the given y, with down time and event time 0 and no meta
		// state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void customerServiceShowsTheTalkRefusesAnEmptyMessageSendsAndRefreshes() throws Exception {
		MainActivity main = logIn("zhou").get();
		final CustomerServierActivity service = (CustomerServierActivity) open(main, R.id.ll_personal_service);
		final ListView talk = (ListView) service.findViewById(R.id.list_consultationrecords);
		// The talk holds two messages: the user's question and the reply.
		Screens.waitUntil(() -> talk.getCount() == 2);
		assertEquals(Arrays.asList("视频打不开", "请更新到最新版本"), Screens.texts(talk));

		// an empty message is refused before anything is sent
		service.findViewById(R.id.consultationrecords_submit).performClick();
		assertEquals("请先输入需要咨询的问题", ShadowToast.getTextOfLatestToast());
		// The latest dialog, which belongs to the earlier load, is still closed, so the empty
		// message started no request.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		EditText input = (EditText) service.findViewById(R.id.consultationrecords_input);
		input.setText("还是打不开");
		service.findViewById(R.id.consultationrecords_submit).performClick();
		Screens.waitUntil(() -> talk.getCount() == 3);
		// The input is cleared once the sent message shows as the third row.
		assertEquals("", input.getText().toString());

		// the user pulls the list down: the talk is read again from the server
		View pull = service.findViewById(R.id.refreshable_view);
		// Down at 0, then moves to 100 and 1000, pull far below the top before release.
		touch(pull, MotionEvent.ACTION_DOWN, 0);
		touch(pull, MotionEvent.ACTION_MOVE, 100);
		touch(pull, MotionEvent.ACTION_MOVE, 1000);
		touch(pull, MotionEvent.ACTION_UP, 1000);
		// The refreshing text shows right after release and goes away once the reload ends,
		// leaving the same three messages.
		assertTrue(Screens.texts(pull).contains("正在刷新…"));
		Screens.waitUntil(() -> !Screens.texts(pull).contains("正在刷新…"));
		assertEquals(Arrays.asList("视频打不开", "请更新到最新版本", "还是打不开"), Screens.texts(talk));
	}

	@Test
	public void coinsShowTheTwoAccountBooksAndTodaysTasks() throws Exception {
		MainActivity main = logIn("wu").get();
		final PersonalTabTianshimoneyActivity coins = (PersonalTabTianshimoneyActivity) open(main, R.id.ll_personal_coin);
		final ListView rows = (ListView) coins.findViewById(R.id.lv_tianshi_money);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		// The first account book has one row: its kind, the amount and the date.
		assertEquals(Arrays.asList("注册奖励", "50", "2023-11-14"), Screens.texts(rows.getChildAt(0)));

		coins.findViewById(R.id.tv_ybjl).performClick();
		Screens.waitUntil(() -> Screens.texts(rows).contains("课程分成"));
		// tv_ybjl switches to the second book, and the first column's header changes with it.
		assertEquals("使用方式", shown(coins, R.id.tv_first));

		coins.findViewById(R.id.tv_jrrw).performClick();
		Screens.waitUntil(() -> rows.getChildCount() == 2);
		// tv_jrrw lists today's two tasks, each with its reward and its state.
		assertEquals(Arrays.asList("开启晨星", "+5", "未完成"), Screens.texts(rows.getChildAt(0)));
		assertEquals(Arrays.asList("分享应用", "+10", "未完成"), Screens.texts(rows.getChildAt(1)));
	}

	@Test
	public void vipActivatesAnUnusedCardOnlyAndTheMembershipShowsBack() throws Exception {
		final ActivityController<MainActivity> main = logIn("qian");
		// A member's login shows an expiry reminder, which is closed with its positive button.
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(reminder).getMessage().toString().startsWith("您的会员将于2099-01-31到期"));
		reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		PersonalTabVipActivity vip = (PersonalTabVipActivity) open(main.get(), R.id.ll_personal_vip);
		vip.findViewById(R.id.bt_ok).performClick();
		// An empty code is refused by a toast before anything is sent.
		assertEquals("请填写会员卡激活码！", ShadowToast.getTextOfLatestToast());
		for (String card : new String[] { "USED01", "NOSUCH", "VIP2024" }) {
			// Each pass waits for a dialog that differs from the one shown before its click; a
			// used card and an unknown one get the same error, and only the last card is accepted.
			final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) vip.findViewById(R.id.vip_card_num)).setText(card);
			vip.findViewById(R.id.bt_ok).performClick();
			Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals(card.equals("VIP2024") ? "会员激活成功！" : "您的激活码错误或已被激活，请重新输入或联系晨星客服010-00000000",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}

		main.pause().resume();
		final BaseApplication app = main.get().getBaseApplication();
		// After resuming, the application's membership end date moves to the expected later date
		// and isVIP reads 1.
		Screens.waitUntil(() -> app.userDetail.getEnd_time().startsWith("2100-01-31"));
		assertEquals("1", app.userBean.getIsVIP());
	}

	@Test
	public void payWithTheAlipayStandInIsNotMadeAndChangesNoBalance() throws Exception {
		final ActivityController<MainActivity> main = logIn("wu");
		PersonalTabPayActivity pay = (PersonalTabPayActivity) open(main.get(), R.id.ll_personal_recharge);
		pay.findViewById(R.id.tv_200).performClick();
		// Choosing 200 shows its tick and hides the 100 one.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_200).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.iv_100).getVisibility());
		pay.findViewById(R.id.ll_btn_pay).performClick();
		// Without a paid answer the pay screen stays open and shows a failure toast.
		Screens.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.tv_check_account).performClick();
		// The account check also reports false.
		Screens.waitUntil(() -> "检查结果为：false".equals(ShadowToast.getTextOfLatestToast()));

		main.pause().resume();
		// The coins stay at this user's 50.
		Screens.waitUntil(() -> text(main.get(), R.id.tv_coin).equals("50"));
	}

	/** Alipay answering "paid": the only way to it is this test. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		/**
		 * Returns a result whose status is 9000, with the order info echoed back as the result,
		 * which the pay screen treats as paid.
		 */
		@Implementation
		public String pay(String payInfo) {
			return "resultStatus={9000};memo={};result={" + payInfo + "}";
		}
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void aPaidOrderIsCreditedAsTenCoinsAYuan() throws Exception {
		final ActivityController<MainActivity> main = logIn("zheng");
		PersonalTabPayActivity pay = (PersonalTabPayActivity) open(main.get(), R.id.ll_personal_recharge);
		pay.findViewById(R.id.tv_500).performClick();
		pay.findViewById(R.id.ll_btn_pay).performClick();
		// A paid order finishes the pay screen with a success toast.
		Screens.waitUntil(pay::isFinishing);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

		main.pause().resume();
		// After resuming, the header shows 500 coins for the 500 option.
		Screens.waitUntil(() -> text(main.get(), R.id.tv_coin).equals("500"));
	}
}
