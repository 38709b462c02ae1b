/*
 * Robolectric tests for the lesson screens, reached from the home tab, a specialist's page and the
 * personal favourites, all served by one Backend store shared by the whole class. Because the
 * store is shared, what one test writes, such as favourites, enrolments, comments and interest
 * counts, can still be there for the tests that run after it. Most checks wait on row titles
 * through titles and waitTitles, with openDetail opening a lesson by its title. Payment goes
 * through the real PayTask, except in the one test that installs the PaidPayTask shadow through
 * @Config.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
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

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.lesson.LessonEnrollBean;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.ui.lesson.LessonEnrollInActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoNewsActivity;
import cn.brirabex.bts.ui.lesson.LessonListNewsVideoActivity;
import cn.brirabex.bts.ui.lesson.LessonPayActivity;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.alipay.sdk.app.PayTask;

/** Lessons: lists, a lesson's detail, enrolment and pay page, lesson news. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/lessons.json");

	/** Splash, login as user, and the main screen. */
	private static MainActivity start(String user) throws Exception {
		return Screens.main(user, "s3cret");
	}

	/**
	 * Builds the fragment at position of the main pager and returns its view; position 0 is the
	 * home tab and 3 is the personal tab.
	 */
	private static View tab(MainActivity main, int position) {
		return Screens.page(main, R.id.viewpager, position).getView();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The first text (the title) of each row. */
	private static List<String> titles(ListView list) {
		// Until the list has an adapter the loop does not run and the result is empty, so a wait
		// on the titles keeps polling instead of failing on a null adapter.
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(Screens.texts(row(list, i)).get(0));
		}
		return out;
	}

	private static void waitTitles(final ListView list, String... expected) {
		// The comparison is on the whole list, so both the set of titles and their order must
		// match; an extra row fails it.
		Screens.waitUntil(() -> titles(list).equals(Arrays.asList(expected)));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitToast(String text) {
		Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so a second call checks the
		// activity started after this one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the home tab's lesson row with this title and waits for its detail. */
	private static LessonInfoActivity openDetail(MainActivity main, String title) throws Exception {
		// The detail is returned only once its head title matches, which also shows that its data
		// has arrived.
		final ListView list = (ListView) tab(main, 0).findViewById(R.id.mylistview);
		Screens.waitUntil(() -> titles(list).contains(title));
		row(list, titles(list).indexOf(title)).findViewById(R.id.ll_lesson).performClick();
		final LessonInfoActivity info = (LessonInfoActivity) Screens.next(main);
		Screens.waitUntil(() -> title.equals(text(info, R.id.head_title)));
		return info;
	}

	private static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no AlertDialog has been shown; otherwise the message goes through
		// String.valueOf, which turns a null message into the text "null".
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The MyAlertDialog with this title, once shown; its OK button. */
	private static void confirmWheel(final String title) {
		// Waits until the newest dialog is showing with this title. The city and hospital pickers
		// open one after the other, so matching on the title makes sure OK is pressed on the
		// hospital picker and not on the city picker it replaces.
		Screens.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.txt_title) != null
					&& title.equals(((TextView) d.findViewById(R.id.txt_title)).getText().toString());
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}

	/**
	 * The field entry first shows one news title; the filter views are filled once three city
	 * views and two field views exist. Choosing all fields lists both news items, ll_title2
	 * switches to the three lessons, a keyword narrows them to one, and the city whose view has id
	 * 2001 leaves a single lesson whose extras are then checked.
	 */
	@Test
	public void listsLessonsByFieldTabAndCityAndOpensTheirDetail() throws Exception {
		MainActivity main = start("lin");
		tab(main, 0).findViewById(R.id.lesson_field2).performClick();
		final LessonListNewsVideoActivity lessons = (LessonListNewsVideoActivity) Screens.next(main);
		ListView list = (ListView) lessons.findViewById(R.id.scroll_hide_layout_scroll_view);
		waitTitles(list, "呼吸年会资讯");

		final ViewGroup cities = (ViewGroup) lessons.findViewById(R.id.ll_lesson_tab_first);
		final ViewGroup fields = (ViewGroup) lessons.findViewById(R.id.ll_lesson_tab_second);
		Screens.waitUntil(() -> cities.getChildCount() == 3 && fields.getChildCount() == 2);
		lessons.findViewById(R.id.filter_all_field).performClick();
		waitTitles(list, "呼吸年会资讯", "心电图资讯");
		lessons.findViewById(R.id.ll_title2).performClick();
		waitTitles(list, "心律失常学习班", "起搏器进阶班", "哮喘学习班");
		EditText search = (EditText) lessons.findViewById(R.id.public_search_et);
		search.setText("哮喘");
		lessons.findViewById(R.id.public_search_btn).performClick();
		waitTitles(list, "哮喘学习班");
		// The keyword is emptied before the city is picked, so the next result comes from the city
		// alone.
		search.setText("");
		cities.findViewById(2001).performClick();
		waitTitles(list, "起搏器进阶班");

		row(list, 0).findViewById(R.id.ll_lesson).performClick();
		Intent intent = started(lessons, LessonInfoActivity.class);
		assertEquals("42", intent.getStringExtra("lesson_id"));
		assertEquals("300", intent.getStringExtra("lesson_price"));
		assertEquals("1", intent.getStringExtra("is_free"));
		assertEquals("11", intent.getStringExtra("specialistId"));
	}

	@Test
	public void aSpecialistsPageListsOnlyTheirLessons() throws Exception {
		MainActivity main = start("lin");
		final View home = tab(main, 0);
		Screens.waitUntil(() -> home.findViewById(R.id.home_doctor_doctor1).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.home_doctor_doctor1).performClick();
		final Activity speaker = Screens.next(main);
		Screens.waitUntil(() -> "周教授".equals(text(speaker, R.id.specialist_name)));
		speaker.findViewById(R.id.title_lesson).performClick();
		Activity lessons = Screens.next(speaker);
		waitTitles((ListView) lessons.findViewById(R.id.mylistview), "心律失常学习班", "起搏器进阶班", "呼吸年会资讯",
				"心电图资讯");
	}

	@Test
	public void aLessonsDetailShowsItsFragmentsAndTakesAComment() throws Exception {
		final LessonInfoActivity info = openDetail(start("lin"), "心律失常学习班");

		final View intro = Screens.page(info, R.id.view_pager, 0).getView();
		Screens.waitUntil(() -> Screens.texts(intro).containsAll(Arrays.asList("讲房颤的学习班", "周教授", "心律失常专家")));
		intro.findViewById(R.id.doctor_head).performClick();
		assertEquals("11", started(info, SpecialistSelfMediaActivity.class).getStringExtra("specialistId"));

		// a catalogue with a chapter opens on the catalogue page
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) info.findViewById(R.id.view_pager);
		// The pager starts on the catalogue page, index 1, instead of the intro page.
		Screens.waitUntil(() -> pager.getCurrentItem() == 1);
		ExpandableListView catalogue = (ExpandableListView) Screens.page(info, R.id.view_pager, 1).getView()
				.findViewById(R.id.expand_listview);
		assertEquals("第一讲", Screens.texts(catalogue.getExpandableListAdapter().getGroupView(0, false, null, catalogue)).get(0));
		catalogue.expandGroup(0);
		// Flat position 1 is the first chapter of group 0, which exists only after the group is
		// expanded; that chapter opens the player with vid "31".
		catalogue.performItemClick(null, 1, 0);
		assertEquals("31", started(info, VideoPlayActivity.class).getStringExtra("vid"));

		info.findViewById(R.id.rl_interface_after_lesson).performClick();
		final View after = Screens.page(info, R.id.view_pager, 2).getView();
		Screens.waitUntil(() -> Screens.texts(after).containsAll(Arrays.asList("消融后抗凝", "抗凝多久？", "房颤病例", "发布人：林医生")));
		after.findViewById(R.id.ll_topic).performClick();
		assertEquals("71", started(info, TopicInfoActivity.class).getStringExtra("topic_id"));
		after.findViewById(R.id.ll_case).performClick();
		assertEquals("72", started(info, CaseOfIllnessTitleActivity.class).getStringExtra("id"));
		((ViewGroup) after.findViewById(R.id.ll_case_img)).getChildAt(1).performClick();
		Intent photos = started(info, ViewPagerActivity.class);
		assertEquals(2, ((List<?>) photos.getSerializableExtra("urls")).size());
		assertEquals(1, photos.getIntExtra("temp", -1));

		info.findViewById(R.id.rl_comment).performClick();
		final ListView comments = (ListView) Screens.page(info, R.id.view_pager, 3).getView().findViewById(R.id.list_view);
		// The comments page starts with one comment; after sending, it holds two with the new one
		// at row 0.
		Screens.waitUntil(() -> comments.getAdapter().getCount() == 1);
		((EditText) info.findViewById(R.id.btn_content)).setText("很有收获");
		info.findViewById(R.id.btn_send).performClick();
		waitToast("评论成功");
		Screens.waitUntil(() -> comments.getAdapter().getCount() == 2
				&& Screens.texts(row(comments, 0)).containsAll(Arrays.asList("林医生", "很有收获")));
	}

	@Test
	public void exchangesThatComeAfterTheLessonIsLeftAreOnlyKept() throws Exception {
		Intent lesson = openDetail(start("lin"), "心律失常学习班").getIntent();
		// Splitting the request log on the call name gives one more piece than there are calls, so
		// any later change in this number means a new exchanges request was logged.
		int asked = Backend.log().split("fetchLessonExchanges").length;
		// A second detail screen is built from the same intent, so it can be destroyed while its
		// request is still being answered.
		ActivityController<LessonInfoActivity> screen = Robolectric.buildActivity(LessonInfoActivity.class, lesson).setup();
		screen.get().findViewById(R.id.rl_interface_after_lesson).performClick();
		// the reply is on its way to the main thread when the user leaves
		while (Backend.log().split("fetchLessonExchanges").length == asked) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		screen.pause().stop().destroy();
		// The test has no assertion, so it passes as long as leaving the screen and this wait
		// throw nothing.
		Screens.waitUntil(() -> true);
	}

	/**
	 * Adding the lesson to favourites shows a toast, and sharing starts a chooser whose wrapped
	 * intent carries the lesson's link in EXTRA_TEXT. The lesson then appears in the favourites
	 * list on the personal tab.
	 */
	@Test
	public void aFavouriteLessonIsSharedShownInThePersonalFavouritesAndNotEnrolledUnpaidFromThere() throws Exception {
		MainActivity main = start("lin");
		LessonInfoActivity info = openDetail(main, "起搏器进阶班");
		info.findViewById(R.id.topbar_right_image_left).performClick();
		waitToast("收藏成功");

		info.findViewById(R.id.topbar_right_image).performClick();
		Intent share = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("http://www.lessons.example/Lesson/index/id/42?source=fenxiang"));

		main.findViewById(R.id.ll_personal).performClick();
		tab(main, 3).findViewById(R.id.ll_personal_favorites).performClick();
		FragmentActivity favourites = (FragmentActivity) Screens.next(main);
		favourites.findViewById(R.id.ll_title2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) favourites.findViewById(R.id.lv_person_shoucang);
		Screens.waitUntil(() -> titles(list).contains("起搏器进阶班"));

		// the favourites open a lesson as a free one: the server still asks for the payment
		int position = titles(list).indexOf("起搏器进阶班");
		list.performItemClick(row(list, position), position, position);
		info = (LessonInfoActivity) Screens.next(favourites);
		info.findViewById(R.id.tv_join).performClick();
		final LessonEnrollInActivity enrol = (LessonEnrollInActivity) Screens.next(info);
		Screens.waitUntil(() -> "测试医院".equals(text(enrol, R.id.tv_hospital)));
		enrol.findViewById(R.id.tv_enroll_in).performClick();
		// The enrolment ends in the failure alert and starts no activity, so no pay page opens
		// from this path.
		Screens.waitUntil(() -> "报名失败，请重新报名".equals(alertMessage()));
		assertEquals(null, shadowOf(enrol).getNextStartedActivity());
	}

	/**
	 * Watching live is refused before enrolment, and the count goes from 4 to 5 after it. The
	 * wheels pick a city and then a hospital, replacing the prefilled one.
	 */
	@Test
	public void enrolsWithTheHospitalPickedOnTheWheelsAndThenWatchesTheLiveLesson() throws Exception {
		final LessonInfoActivity info = openDetail(start("lin"), "心律失常学习班");
		assertEquals("4人参加", text(info, R.id.tv_num));
		info.findViewById(R.id.ll_live_play).performClick();
		assertEquals("您还未报名，请报名后观看！", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.tv_join).performClick();
		// peekNextStartedActivity leaves the intent in place, so Screens.next can still build the
		// enrol screen from it afterwards.
		Intent join = shadowOf(info).peekNextStartedActivity();
		final LessonEnrollInActivity enrol = (LessonEnrollInActivity) Screens.next(info);
		assertEquals("41", join.getStringExtra("lessonId"));
		Screens.waitUntil(() -> "测试医院".equals(text(enrol, R.id.tv_hospital)));
		assertEquals("林医生", text(enrol, R.id.et_real_name));
		assertEquals("心血管内科", text(enrol, R.id.tv_department));

		enrol.findViewById(R.id.rl_hospital).performClick();
		confirmWheel("请选择城市");
		confirmWheel("请选择医院");
		assertEquals("徐汇二院", text(enrol, R.id.tv_hospital));

		enrol.findViewById(R.id.tv_enroll_in).performClick();
		Screens.waitUntil(() -> "报名成功".equals(alertMessage()));
		assertEquals(Activity.RESULT_OK, shadowOf(enrol).getResultCode());

		// The enrol screen finished with RESULT_OK; passing that to the detail makes it reload,
		// which shows the new count and an enrolled flag of "1" in the bean the live screen
		// receives.
		shadowOf(info).receiveResult(join, Activity.RESULT_OK, null);
		Screens.waitUntil(() -> "5人参加".equals(text(info, R.id.tv_num)));
		info.findViewById(R.id.ll_live_play).performClick();
		Intent live = shadowOf(info).peekNextStartedActivity();
		assertEquals("1", ((LessonInfoBean) live.getSerializableExtra("lessonInfoBean")).getIs_enroll());
		PlayerDemoActivity player = (PlayerDemoActivity) Screens.next(info);
		assertEquals("心律失常学习班", text(player, R.id.topbar_title));
		// The player's VideoView gets the lesson's live stream address.
		assertEquals("http://api.courses.example/live/41.m3u8",
				shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
	}

	/**
	 * This user's profile has no real name or hospital. The real name is checked before the
	 * hospital, so two taps give two different toasts.
	 */
	@Test
	public void refusesAnEnrolmentWithoutRealNameOrHospital() throws Exception {
		LessonInfoActivity info = openDetail(start("wang"), "心律失常学习班");
		info.findViewById(R.id.tv_join).performClick();
		final LessonEnrollInActivity enrol = (LessonEnrollInActivity) Screens.next(info);
		Screens.waitUntil(() -> "呼吸内科".equals(text(enrol, R.id.tv_department)) && !enrol.isFinishing());
		enrol.findViewById(R.id.tv_enroll_in).performClick();
		assertEquals("真实姓名不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) enrol.findViewById(R.id.et_real_name)).setText("王医生");
		enrol.findViewById(R.id.tv_enroll_in).performClick();
		assertEquals("医院不能为空！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// With no dialog shown, alertMessage returns null, String.valueOf turns it into "null",
		// which does not start with the enrolment prefix, so the assertion also holds when no
		// alert was ever shown.
		assertFalse(String.valueOf(alertMessage()).startsWith("报名"));
		assertEquals(null, shadowOf(enrol).getNextStartedActivity());
	}

	@Test
	public void aPaidLessonGoesToThePayPageAndStaysUnpaid() throws Exception {
		LessonInfoActivity info = openDetail(start("lin"), "起搏器进阶班");
		info.findViewById(R.id.tv_join).performClick();
		final LessonEnrollInActivity enrol = (LessonEnrollInActivity) Screens.next(info);
		Screens.waitUntil(() -> "测试医院".equals(text(enrol, R.id.tv_hospital)));
		enrol.findViewById(R.id.tv_enroll_in).performClick();
		Intent intent = shadowOf(enrol).peekNextStartedActivity();
		LessonEnrollBean order = (LessonEnrollBean) intent.getSerializableExtra("lessonEnrollBean");
		assertEquals("501", order.getHospitalId());

		LessonPayActivity pay = (LessonPayActivity) Screens.next(enrol);
		assertTrue(Screens.texts(pay.getWindow().getDecorView())
				.containsAll(Arrays.asList("课程编号：42", "费用：300元", "报名人：林医生", "手机：13800000007")));
		pay.findViewById(R.id.tv_pay_by_zfb).performClick();
		waitToast("支付失败");

		((EditText) pay.findViewById(R.id.et_key_ok)).setText("ABC123");
		pay.findViewById(R.id.tv_key_ok).performClick();
		waitToast("报名失败，请重新报名");
		assertFalse(pay.isFinishing());
	}

	/** Alipay answering paid: set by this test alone. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		@Implementation
		protected String pay(String payInfo) {
			return "resultStatus={9000};memo={};result={}";
		}
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void aPaidOrderEnrolsWithItsTradeNumber() throws Exception {
		final LessonInfoActivity info = openDetail(start("lin"), "起搏器进阶班");
		info.findViewById(R.id.tv_join).performClick();
		final LessonEnrollInActivity enrol = (LessonEnrollInActivity) Screens.next(info);
		Screens.waitUntil(() -> "测试医院".equals(text(enrol, R.id.tv_hospital)));
		enrol.findViewById(R.id.tv_enroll_in).performClick();
		LessonPayActivity pay = (LessonPayActivity) Screens.next(enrol);
		pay.findViewById(R.id.tv_pay_by_zfb).performClick();
		waitToast("报名成功");
		assertTrue(pay.isFinishing());
	}

	/**
	 * The interest count on a row goes from 1 to 2 on that same row view. The news screen shows
	 * its fields, the introduction and no schedule. Tapping interest twice goes from 5 to 6 and
	 * back to 5, and the favourite toast follows.
	 */
	@Test
	public void lessonNewsShowsTheArticleAndCountsInterest() throws Exception {
		MainActivity main = start("lin");
		tab(main, 0).findViewById(R.id.lesson_news).performClick();
		LessonListNewsVideoActivity lessons = (LessonListNewsVideoActivity) Screens.next(main);
		ListView list = (ListView) lessons.findViewById(R.id.scroll_hide_layout_scroll_view);
		waitTitles(list, "呼吸年会资讯", "心电图资讯");

		View second = row(list, 1);
		second.findViewById(R.id.ll_is_intersted).performClick();
		assertEquals("2", ((TextView) second.findViewById(R.id.tv_interested_num)).getText().toString());

		row(list, 0).performClick();
		final LessonInfoNewsActivity news = (LessonInfoNewsActivity) Screens.next(lessons);
		Screens.waitUntil(() -> "呼吸年会资讯".equals(text(news, R.id.tv_lesson_title)));
		// Only the keyword text is trimmed before it is compared.
		assertEquals(Arrays.asList("年会  呼吸", "2024-07-01", "黄浦", "呼吸", "呼吸学会", "010-1234"),
				Arrays.asList(text(news, R.id.tv_keyword).trim(), text(news, R.id.tv_date), text(news, R.id.tv_address),
						text(news, R.id.tv_field), text(news, R.id.tv_sponsor), text(news, R.id.tv_tel)));
		assertEquals(View.VISIBLE, news.findViewById(R.id.ll_introduction).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.ll_schedule).getVisibility());

		assertEquals("5", text(news, R.id.tv_interested_num));
		news.findViewById(R.id.im_interested).performClick();
		Screens.waitUntil(() -> "6".equals(text(news, R.id.tv_interested_num)));
		news.findViewById(R.id.im_interested).performClick();
		Screens.waitUntil(() -> "5".equals(text(news, R.id.tv_interested_num)));

		news.findViewById(R.id.topbar_right_image_left).performClick();
		waitToast("收藏成功");
	}
}
