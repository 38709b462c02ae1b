/*
 * Checks the home tab of the main screen and the floating questionnaire against the backend
 * replacement loaded with home.json. Most entries are tapped and only the intent they start is
 * examined; some targets are then opened with Screens.open to show they start from those extras.
 * home waits until the server's data is on screen. The tap helper returns the intent the tap
 * produced, or null when nothing was started.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.lesson.LessonListNewsVideoActivity;
import cn.brirabex.bts.ui.meet.MeetInfoActivity;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.subject.BaseWebActivity;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/home.json");

	/** The home tab of the main screen once its home data has come. */
	private static View home(MainActivity main) {
		// Position 0 of the main pager is the home tab.
		final View home = Screens.page(main, R.id.viewpager, 0).getView();
		// A name from the server's data appears only once the home request has been answered.
		Screens.waitUntil(() -> Screens.texts(home).contains("周教授"));
		return home;
	}

	/** Taps view and returns what the main screen started. */
	private static Intent tap(Activity from, View view) {
		view.performClick();
		// Reading the next started activity also consumes it, so each tap is checked on its own.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The banner page at position, as the pager shows it. */
	private static View banner(ViewPager pager, int position) {
		// Jumps without smooth scrolling, so the idle below is enough to settle.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pager children are not kept in position order; the shown page is the child whose
			// left edge equals the scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// fail throws, so the return below is never reached.
		fail("banner " + position + " is not shown");
		return null;
	}

	@Test
	public void homeTabShowsTheServersSectionsAndOpensEachEntry() throws Exception {
		MainActivity main = Screens.main("lin", "s3cret");
		View home = home(main);
		assertTrue(Screens.texts(home).containsAll(Arrays.asList("心电直播大会", "主任医师", "心律失常学习班")));
		// The second expert slot is hidden and that name is absent.
		assertFalse(Screens.texts(home).contains("郑医生"));
		assertEquals(View.GONE, home.findViewById(R.id.home_doctor_doctor2).getVisibility());

		// the banners, each opening the screen its type names
		ViewPager banners = (ViewPager) home.findViewById(R.id.viewpager);
		// Five banners, one for each opening type checked below.
		assertEquals(5, banners.getAdapter().getCount());
		Intent meeting = tap(main, banner(banners, 0));
		assertEquals(MeetInfoActivity.class.getName(), meeting.getComponent().getClassName());
		MeetingHomePageBean bean = (MeetingHomePageBean) meeting.getSerializableExtra("liveconference");
		assertEquals("31", bean.getIdentifier());
		// A banner meeting carries video type 0, unlike the live meeting below.
		assertEquals(0, bean.getVideoType());
		Intent video = tap(main, banner(banners, 1));
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("21", video.getStringExtra("vid"));
		Intent feature = tap(main, banner(banners, 2));
		// A feature banner opens the web screen with a title as well as a URL.
		assertEquals(BaseWebActivity.class.getName(), feature.getComponent().getClassName());
		assertEquals("专题页", feature.getStringExtra("title"));
		assertEquals("http://www.clinic-video.example/feature/2", feature.getStringExtra("url"));
		Intent external = tap(main, banner(banners, 3));
		// This banner type opens the plain web screen with the URL only.
		assertEquals(BaseWebOnlyActivity.class.getName(), external.getComponent().getClassName());
		assertEquals("http://www.clinic-video.example/page/3", external.getStringExtra("url"));
		Intent lesson = tap(main, banner(banners, 4));
		assertEquals(LessonInfoActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals("41", lesson.getStringExtra("lesson_id"));

		// the live meeting
		Intent live = tap(main, home.findViewById(R.id.home_part_LiveConference));
		MeetingHomePageBean liveBean = (MeetingHomePageBean) live.getSerializableExtra("liveconference");
		assertEquals("33", liveBean.getIdentifier());
		// The live entry passes video type 99 together with its own meeting id.
		assertEquals(99, liveBean.getVideoType());
		// Opening the target shows it starts from this intent without throwing.
		Screens.open(live);

		// the recommended expert
		Intent expert = tap(main, home.findViewById(R.id.home_doctor_doctor1));
		assertEquals(SpecialistSelfMediaActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals("11", expert.getStringExtra("specialistId"));
		Screens.open(expert);

		// the entries, each opening with what the home tab passes
		Intent videos = tap(main, home.findViewById(R.id.home_video));
		assertEquals(VideoTab.class.getName(), videos.getComponent().getClassName());
		// "-1" is what the video entry passes for both its keyword and department.
		assertEquals("-1", videos.getStringExtra("filterKeyword"));
		assertEquals("-1", videos.getStringExtra("department_id"));
		Screens.open(videos);
		Intent meetings = tap(main, home.findViewById(R.id.home_meeting));
		assertEquals(MeetingTab.class.getName(), meetings.getComponent().getClassName());
		Screens.open(meetings);
		Intent forum = tap(main, home.findViewById(R.id.home_doctor_forum));
		assertEquals(MedicalTribuneActivity.class.getName(), forum.getComponent().getClassName());
		assertEquals("0", forum.getStringExtra("tag"));
		Screens.open(forum);
		Intent news = tap(main, home.findViewById(R.id.lesson_news));
		assertEquals(LessonListNewsVideoActivity.class.getName(), news.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from position 0.
		assertEquals(0, news.getIntExtra("whichItem", -1));
		Screens.open(news);
		assertEquals(1, tap(main, home.findViewById(R.id.lesson_video)).getIntExtra("whichItem", -1));
		assertEquals("3", tap(main, home.findViewById(R.id.lesson_field3)).getStringExtra("whichLessonField"));
		// The lesson bar passes no field, unlike the field entries.
		assertFalse(tap(main, home.findViewById(R.id.ll_lesson_bar)).hasExtra("whichLessonField"));
		home.findViewById(R.id.ll_doctor_bar).performClick();
		// The doctor bar starts nothing; it switches the main pager to position 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void theQuestionnaireFloatsOverTheMainScreenAndOpensItsPage() throws Exception {
		MainActivity main = Screens.main("lin", "s3cret");
		final View window = main.findViewById(R.id.float_window_frame_layout);
		// The floating window stays hidden until the questionnaire data arrives.
		Screens.waitUntil(() -> window.getVisibility() == View.VISIBLE);

		Activity page = Screens.open(tap(main, window));
		assertTrue(page instanceof BaseWebOnlyActivity);
		assertEquals("调查问卷", ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webviewactivity_webview);
		// The web view loads the questionnaire page the server named.
		assertEquals("http://www.clinic-video.example/questionnaire/5", shadowOf(web).getLastLoadedUrl());
	}
}
