/*
 * Drives the meeting list screen (MeetingTab) end to end under Robolectric against a backend that
 * answers from meetings.json: each test logs in, opens the meetings from the home page of the main
 * screen, and works the list, its filters and the detail screens it starts. The class rule serves
 * the backend for all tests. Two tests call backend.after() and backend.before() inside the test
 * to take it down and bring it back, so requests sent in between fail. The private helpers read
 * the list's titles, tap a department filter by its label, run a search and open a meeting's
 * detail, so every test reaches and reads the screen the same way.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.ui.meet.MeetInfoActivity;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	/**
	 * One backend for the whole class; the two tests that take it down call backend.before()
	 * again, so the later tests find it answering.
	 */
	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/meetings.json");

	/** Logs in, waits for the department list the main screen fetches, taps 学术会议 on the home tab. */
	private static MeetingTab openMeetings() throws Exception {
		// Waiting until the helper's department list is non-null means the main screen's start
		// requests have answered before the meetings are opened.
		final MainActivity main = Screens.main("lin", "s3cret");
		Screens.waitUntil(() -> DBhelper.getdBhelper(main).getDepartmentList() != null);
		// Page 0 of the main view pager is the home page; its meeting button starts the tab, which
		// Screens.next hands back as the started activity.
		Screens.page(main, R.id.viewpager, 0).getView().findViewById(R.id.home_meeting).performClick();
		MeetingTab tab = (MeetingTab) Screens.next(main);
		// The meetings load asynchronously, so the tab is returned only once at least one meeting
		// row is in the list.
		Screens.waitUntil(() -> titles(tab).size() > 0);
		return tab;
	}

	@Test
	public void theMeetingsOpenWhenTheDepartmentListFailedToComeAtTheStart() throws Exception {
		LoginActivity login = Screens.login();
		Screens.logIn(login, "lin", "s3cret");
		// Taken down after the login has answered but before the main screen starts, so only the
		// main screen's start requests are refused.
		backend.after();
		MainActivity main = (MainActivity) Screens.next(login);
		// the start's requests, the department list's among them, are refused at once
		long end = System.currentTimeMillis() + 1000;
		// The condition is wall-clock time only: one second lets the refused start requests finish
		// failing before the backend comes back.
		Screens.waitUntil(() -> System.currentTimeMillis() > end);
		backend.before();
		Screens.page(main, R.id.viewpager, 0).getView().findViewById(R.id.home_meeting).performClick();
		MeetingTab tab = (MeetingTab) Screens.next(main);
		Screens.waitUntil(() -> titles(tab).size() > 0);
		assertEquals("心血管年会", titles(tab).get(0));
		// With no department list, the first department bar has no children, while the meetings
		// themselves still load.
		assertEquals(0, ((ViewGroup) tab.findViewById(R.id.frist_department)).getChildCount());
	}

	/** The titles of the meetings the list holds, in order. */
	private static List<String> titles(MeetingTab tab) {
		ListView list = (ListView) tab.findViewById(R.id.meeting_main_page_lv);
		List<String> out = new ArrayList<String>();
		// Footer rows count in getCount, so they are subtracted: ten meetings plus the loading
		// footer give a count of 11 and ten titles.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Each row before the footer is cast to MeetingHomePageBean, so any other kind of row
			// in that range throws.
			out.add(((MeetingHomePageBean) list.getItemAtPosition(i)).getTitle());
		}
		return out;
	}

	/** Taps the department filter named title. */
	private static void department(MeetingTab tab, int bar, String title) {
		ViewGroup departments = (ViewGroup) tab.findViewById(bar);
		for (int i = 0; i < departments.getChildCount(); i++) {
			// Each child of the bar is a group whose first child is the label; the label's text is
			// matched exactly, and it is the label that gets the click.
			TextView name = (TextView) ((ViewGroup) departments.getChildAt(i)).getChildAt(0);
			if (name.getText().toString().equals(title)) {
				name.performClick();
				return;
			}
		}
		// Reached only when no label matched, so an unknown department fails the test with its
		// name.
		throw new AssertionError("no department " + title);
	}

	/**
	 * Types the keyword into the search field and presses its button; the list changes later, so
	 * callers wait on the titles afterwards.
	 */
	private static void search(MeetingTab tab, String keyword) {
		((EditText) tab.findViewById(R.id.public_search_et)).setText(keyword);
		tab.findViewById(R.id.public_search_btn).performClick();
	}

	@Test
	public void theListShowsTheUsersDepartmentPagesOnScrollingAndFiltersByKindAndDepartment() throws Exception {
		// Walks the list from its first page through paging, search, the two kind buttons and the
		// department filters, then opens a detail.
		final MeetingTab tab = openMeetings();
		assertEquals("心血管内科", ((TextView) tab.findViewById(R.id.meeting_fromdepartment)).getText().toString());
		// The first page holds ten meetings, headed by the same meeting the other tests expect at
		// position 0.
		assertEquals(10, titles(tab).size());
		assertEquals("心血管年会", titles(tab).get(0));

		// a recorded meeting's row lists its videos' speakers; each opens its video
		final ListView list = (ListView) tab.findViewById(R.id.meeting_main_page_lv);
		// Selecting row 0 gets it laid out, so its speaker grid is built before its texts are
		// read.
		list.setSelection(0);
		Screens.waitUntil(() -> Screens.texts(list.getChildAt(0)).containsAll(Arrays.asList("周教授", "吴医生")));
		GridView speakers = (GridView) list.getChildAt(0).findViewById(R.id.gv_meeting_gridview);
		// Position 1 of the grid is the second speaker; the player it starts should carry that
		// video's id, 22.
		speakers.performItemClick(speakers.getChildAt(1), 1, 1);
		Intent video = shadowOf(tab).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("22", video.getStringExtra("vid"));

		// scrolled to the end, the footer shows and the next page is appended
		list.setSelection(list.getCount() - 1);
		// Idling the main looper applies the selection, then the tab's scroll listener is called
		// by hand, since no real scroll happens here.
		shadowOf(Looper.getMainLooper()).idle();
		tab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// a tap on the footer row while the next page loads opens nothing
		list.performItemClick(list, 10, 10);
		// With ten meeting rows, position 10 is the footer, so no activity is started.
		assertNull(shadowOf(tab).getNextStartedActivity());
		// Thirteen rows means the next page's three meetings were added after the first ten, not
		// in their place, and the last of them is row 12.
		Screens.waitUntil(() -> titles(tab).size() == 13);
		assertEquals("病例讨论1", titles(tab).get(12));

		search(tab, "年会");
		Screens.waitUntil(() -> titles(tab).equals(Arrays.asList("心血管年会")));
		// The title that yugao_btn shows does not contain the search keyword, so the kind button
		// replaces the search result.
		tab.findViewById(R.id.yugao_btn).performClick();
		Screens.waitUntil(() -> titles(tab).equals(Arrays.asList("呼吸论坛预告")));

		// luzhi_btn brings back the first kind, whose first page again has ten rows.
		tab.findViewById(R.id.luzhi_btn).performClick();
		Screens.waitUntil(() -> titles(tab).size() == 10);
		// A department with no meetings empties the list; choosing another fills it again with
		// that department's first page.
		department(tab, R.id.frist_department, "外科");
		Screens.waitUntil(() -> titles(tab).isEmpty());
		department(tab, R.id.frist_department, "内科");
		Screens.waitUntil(() -> titles(tab).size() == 10);
		assertEquals("心血管年会", titles(tab).get(0));
		// Under this department the second row differs from the unfiltered first page, so the
		// filter reorders as well as narrows.
		assertEquals("病例讨论11", titles(tab).get(1));

		// a meeting opens its detail
		list.performItemClick(list, 0, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(MeetInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The whole meeting bean travels in the intent under liveconference; its identifier and
		// video type are read back from it.
		MeetingHomePageBean meeting = (MeetingHomePageBean) detail.getSerializableExtra("liveconference");
		assertEquals("31", meeting.getIdentifier());
		assertEquals(2, meeting.getVideoType());
	}

	@Test
	public void aFailedRequestShowsTheNetworkMessageAndClearsTheLoadingView() throws Exception {
		final MeetingTab tab = openMeetings();
		// Taken down only after the list has loaded, so the search is the request that fails.
		backend.after();
		search(tab, "心电 直播");
		// Checked straight after the click, before the request has failed.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Screens.waitUntil(() -> "请求超时，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
		backend.before();
		// The toast wait has already seen the failure, so the dialog's dismissal comes from it,
		// not from the backend's return.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the search's failure clears the list of the filter before it
		assertTrue(titles(tab).isEmpty());
	}

	/** Taps the meeting at position of the list and opens its detail. */
	private static MeetInfoActivity detail(MeetingTab tab, int position) throws Exception {
		ListView list = (ListView) tab.findViewById(R.id.meeting_main_page_lv);
		// The position is passed as both position and id; Screens.next returns the detail screen
		// the click started.
		list.performItemClick(list, position, position);
		return (MeetInfoActivity) Screens.next(tab);
	}

	private static String text(Activity screen, int id) {
		// Reads a TextView's text by id; any other view type throws on the cast.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aRecordedMeetingShowsItsColumnsAndEachColumnsVideos() throws Exception {
		final MeetInfoActivity info = detail(openMeetings(), 0);
		final ExpandableListView columns = (ExpandableListView) info.findViewById(R.id.expandablelist);
		Screens.waitUntil(() -> Screens.texts(columns).equals(Arrays.asList("主会场", "分会场")));
		assertEquals("会议录播", text(info, R.id.meetinfo_type));
		assertEquals("年度心血管病学术会议。", text(info, R.id.meetinfo_meetintroduction));

		// the second column first: each keeps its own videos
		columns.performItemClick(columns.getChildAt(1), 1, 1);
		// Expanding the second column first loads its own video.
		Screens.waitUntil(() -> Screens.texts(columns).contains("慢阻肺管理"));
		columns.performItemClick(columns.getChildAt(0), 0, 0);
		Screens.waitUntil(() -> Screens.texts(columns).containsAll(Arrays.asList("支架演示", "周教授", "测试医院", "房颤消融")));
		// After the first column has loaded, child 0 of group 1 is still the second column's
		// video, so loading one column does not overwrite another.
		assertEquals("慢阻肺管理", columns.getExpandableListAdapter().getChild(1, 0));
		// With group 0 expanded, flat position 2 falls on one of its video rows; the player it
		// starts should carry video id 23.
		columns.performItemClick(columns.getChildAt(2), 2, 0);
		Intent video = shadowOf(info).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("23", video.getStringExtra("vid"));
	}

	@Test
	public void aLiveMeetingShowsItsVenuesAndAComingOneItsSpeakersAndPictures() throws Exception {
		MeetingTab tab = openMeetings();
		// Row 1 of the unfiltered list is a live meeting.
		final MeetInfoActivity live = detail(tab, 1);
		final TableLayout venues = (TableLayout) live.findViewById(R.id.live_tablelayout);
		Screens.waitUntil(() -> Screens.texts(venues).equals(Arrays.asList("一号厅", "二号厅", "三号厅")));
		assertEquals("会议直播", text(live, R.id.meetinfo_type));
		((ViewGroup) venues.getChildAt(1)).getChildAt(0).performClick();
		// With two halls to a table row, row 1 cell 0 is the third hall; the screen it opens takes
		// the hall's name as its title and loads the hall's address in its web view.
		Activity hall = Screens.next(live);
		assertEquals("三号厅", text(hall, R.id.topbar_title));
		WebView page = (WebView) hall.findViewById(R.id.wv_specialist_main_webview);
		assertEquals("http://live.example/hall/3", shadowOf(page).getLastLoadedUrl());

		tab.findViewById(R.id.yugao_btn).performClick();
		// Switching to coming meetings leaves a single row, which position 0 then opens.
		Screens.waitUntil(() -> titles(tab).size() == 1);
		final MeetInfoActivity coming = detail(tab, 0);
		// The detail fields fill in after the screen opens, so the test waits on the address
		// before reading the rest.
		Screens.waitUntil(() -> text(coming, R.id.meetinfo_address).equals("成都"));
		assertEquals("会议预告", text(coming, R.id.meetinfo_type));
		// Only the year prefix of the time text is checked.
		assertTrue(text(coming, R.id.meetinfo_time).startsWith("2026年"));
		assertEquals(Arrays.asList("周教授", "吴医生"), Screens.texts(coming.findViewById(R.id.meetinfo_speakerslayout)));
		ViewGroup pictures = (ViewGroup) coming.findViewById(R.id.meetinfo_depart_meetinformation_pic);
		assertEquals(2, pictures.getChildCount());
		// Tapping picture 1 opens the viewer with both picture addresses under urls and the tapped
		// index, 1, under temp.
		pictures.getChildAt(1).performClick();
		Intent viewer = shadowOf(coming).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList("http://api.example/img/p321.png", "http://api.example/img/p322.png"),
				viewer.getSerializableExtra("urls"));
		assertEquals(1, viewer.getIntExtra("temp", -1));
	}
}
