/*
 * Robolectric tests that log in, switch the main screen to its third pager page and drive each
 * entry there against a Backend store loaded from a JSON fixture. Because Backend is a per-test
 * @Rule, topics and comments one test writes are gone in the next. The helpers are meant to be
 * called in order: interfaceTab logs in and switches tab, entry taps an icon and returns the
 * started screen, and list waits until a ListView holds the expected number of rows before row
 * builds views from its adapter. pickImages stands in for the phone gallery by copying a bundled
 * PNG into a temp folder and returning the picks through a real CustomGalleryActivity.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.Media;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.api.luminous.CustomGalleryActivity;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;
import cn.brirabex.bts.ui.Specialist.PublishTopicActivity;
import cn.brirabex.bts.ui.Specialist.UploadCaseOfIllnessActivity;
import cn.brirabex.bts.ui.lesson.LessonListNewsVideoActivity;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.subject.BaseWebActivity;
import cn.brirabex.bts.ui.subject.SubjectTab;
import cn.brirabex.bts.ui.topic.CommentInfoActivity;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;
import cn.brirabex.bts.ui.video.VideoTab;

/** The interface tab and what it opens: medical tribune, topics and comments, case discussion, subjects. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {

	/** A fresh store for each test: the tests write topics and comments. */
	@Rule
	public Backend backend = new Backend("src/test/resources/backend/interface.json");

	/** Splash, login as lin (or the guest entry), then the main screen's interface tab. */
	private static MainActivity interfaceTab(boolean guest) throws Exception {
		MainActivity main = Screens.main(guest ? null : "lin", "s3cret");
		// The tab switch is posted work, so the looper is idled before any test reads the page it
		// brings up.
		main.findViewById(R.id.ll_chat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the entry with id on the interface tab and starts the screen it asks for. */
	private static Activity entry(MainActivity main, int id) throws Exception {
		// Page index 2 of the main pager is the tab that interfaceTab just selected; the click
		// starts an activity that Screens.next then builds.
		Screens.page(main, R.id.viewpager, 2).getView().findViewById(id).performClick();
		return Screens.next(main);
	}

	/**
	 * Waits until the adapter reports exactly rows items, footer included, then idles the looper
	 * so views posted after the load are in place; for a topic, 11 means ten comments plus the
	 * loading footer.
	 */
	private static ListView list(Activity activity, int id, int rows) {
		ListView list = (ListView) activity.findViewById(id);
		Screens.waitUntil(() -> list.getCount() == rows);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The row at position of list, as its adapter makes it. */
	private static View row(ListView list, int position) {
		// With a null convertView the adapter inflates a new view from its current data on every
		// call, so callers ask again after the data changes rather than holding an old row.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text the view with id under view shows. */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Pulls the list inside the PullToRefreshView with id up at its end, as a finger would. */
	private static void pullUp(Activity activity, int refreshViewId, ListView list) {
		// Selecting the last row puts the list at its end, which the refresh view needs before it
		// treats a drag as a pull-up.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View refresh = activity.findViewById(refreshViewId);
		// The finger goes down at y=200 and moves to y=20 ten milliseconds later, an upward drag
		// of 180 pixels.
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
	}

	/** Opens the image picker from the choice dialog of screen, ticks every picture and returns them to screen. */
	private static void pickImages(Activity screen, String... names) throws Exception {
		// Precondition: the screen must already show its choice dialog, because item 0 of the
		// latest AlertDialog is what asks for the gallery.
		File dir = Files.createTempDirectory("dcim").toFile();
		dir.deleteOnExit();
		// Media.paths is filled with the copies' paths, and Media is then registered for
		// MediaStore's authority, so the gallery's media query is answered by these files.
		Media.paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			File picture = new File(dir, names[i]);
			picture.deleteOnExit();
			Files.copy(new File("src/main/res/drawable/topicinfo_add.png").toPath(), picture.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			Media.paths[i] = picture.getPath();
		}
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// The dialog's first item makes screen call startActivityForResult, and that intent is
		// taken back to build the gallery with exactly what screen asked for.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, asked).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
		for (int i = 0; i < names.length; i++) {
			// Each grid cell is ticked by position, so the files are picked in the order given in
			// names, and that order is what later shows up in the viewer's url list.
			grid.performItemClick(grid, i, i);
		}
		gallery.findViewById(R.id.btnGalleryOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		// Handing the gallery's result intent to screen runs its onActivityResult as a real return
		// from the gallery would.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
	}

	/**
	 * Replaces the whole text, so passing an empty string clears a field, as the refusal test does
	 * for the content.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Every getNextStartedActivity call removes the intent it returns, so each click is checked
	 * before the next one. Only the tribune entry carries the tag extra "0"; the other five carry
	 * none.
	 */
	@Test
	public void theInterfaceTabOpensItsSixEntries() throws Exception {
		MainActivity main = interfaceTab(false);
		View tab = Screens.page(main, R.id.viewpager, 2).getView();
		int[] ids = { R.id.iv_pxkc, R.id.iv_yxsp, R.id.iv_zt, R.id.iv_yxlt, R.id.iv_bltl, R.id.iv_xshy };
		Class<?>[] screens = { LessonListNewsVideoActivity.class, VideoTab.class, SubjectTab.class,
				MedicalTribuneActivity.class, CaseDiscussActivity.class, MeetingTab.class };
		for (int i = 0; i < ids.length; i++) {
			tab.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(ids[i] == R.id.iv_yxlt ? "0" : null, intent.getStringExtra("tag"));
		}
	}

	/**
	 * The first page holds 10 topics, and the pull-up adds the oldest one as row 10. The second
	 * half publishes a topic with two pictures and checks that it leads the reloaded list.
	 */
	@Test
	public void theTribunePagesAndShowsATopicPublishedWithImages() throws Exception {
		MedicalTribuneActivity tribune = (MedicalTribuneActivity) entry(interfaceTab(false), R.id.iv_yxlt);
		ListView topics = list(tribune, R.id.medical_tribune_listview, 10);
		assertEquals("房颤患者的抗凝药物选择", text(row(topics, 0), R.id.tv_desp));
		assertEquals("11", text(row(topics, 0), R.id.tv_count));
		pullUp(tribune, R.id.medical_tribune_refresh_view, topics);
		Screens.waitUntil(() -> topics.getCount() == 11);
		assertEquals("最早的论坛内容", text(row(topics, 10), R.id.tv_desp));

		tribune.findViewById(R.id.topbar_submit).performClick();
		PublishTopicActivity publish = (PublishTopicActivity) Screens.next(tribune);
		assertEquals("该主题发布到医学论坛", text(publish.getWindow().getDecorView(), R.id.show_msg));
		publish.findViewById(R.id.iv_camera).performClick();
		pickImages(publish, "a.png", "b.png");
		assertEquals(2, ((ViewGroup) publish.findViewById(R.id.ll_image)).getChildCount());
		type(publish, R.id.tv_title, "心电图判读");
		type(publish, R.id.tv_disc, "这份心电图怎么看");
		publish.findViewById(R.id.topbar_submit).performClick();
		Screens.waitUntil(() -> publish.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// The tribune opened the publish screen for a result; its request intent is taken back
		// here so the publish screen's result reaches the tribune's onActivityResult.
		Intent asked = shadowOf(tribune).getNextStartedActivityForResult().intent;
		shadowOf(tribune).receiveResult(asked, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
		// The reload starts again from the first page, so the count goes from 11 back to 10, and
		// the new topic is row 0 with its picture view shown.
		Screens.waitUntil(() -> topics.getCount() == 10 && text(row(topics, 0), R.id.tv_desp).equals("这份心电图怎么看"));
		assertEquals("林医生", text(row(topics, 0), R.id.tv_real_name));
		assertEquals(View.VISIBLE, row(topics, 0).findViewById(R.id.iv_pic).getVisibility());
	}

	/** Lin opens the first topic of the tribune; its first page of comments (and the footer) shown. */
	private static TopicInfoActivity firstTopic() throws Exception {
		// Shared setup for the two comment tests: the topic opened is row 0 of the first tribune
		// page.
		MedicalTribuneActivity tribune = (MedicalTribuneActivity) entry(interfaceTab(false), R.id.iv_yxlt);
		row(list(tribune, R.id.medical_tribune_listview, 10), 0).findViewById(R.id.ll_item_onclick).performClick();
		return (TopicInfoActivity) Screens.next(tribune);
	}

	/** Scrolls the comments to the footer (the list reports it as its last row shown) and lets the list come to rest there. */
	private static void scrollToEnd(TopicInfoActivity topic, ListView comments) {
		// The listener is called directly with first visible row count-1, one visible row and
		// total count. With 11 rows that is first 10, visible 1, total 11, so the last row shown
		// is the footer.
		topic.onScroll(comments, comments.getCount() - 1, 1, comments.getCount());
		topic.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * The first scroll brings in a second page of one comment, making 12 rows. The second scroll
	 * finds nothing more and hides the footer. Sending a comment with two pictures reloads the
	 * first page, so the count drops back to 11.
	 */
	@Test
	public void aTopicPagesItsCommentsAndTakesOneWithImages() throws Exception {
		TopicInfoActivity topic = firstTopic();
		assertEquals("70", topic.getIntent().getStringExtra("topic_id"));
		ListView comments = list(topic, R.id.topicinfo_listview, 11);
		View screen = topic.getWindow().getDecorView();
		assertEquals("房颤抗凝怎么选", text(screen, R.id.topicinfo_title));
		assertEquals("参与奖励：积分10", text(screen, R.id.topicinfo_prize));
		assertEquals(1, ((ViewGroup) topic.findViewById(R.id.topicinfo_pics_layout)).getChildCount());
		assertEquals("王医生", text(screen, R.id.user_name));
		assertEquals("评论11", text(row(comments, 0), R.id.topicinfo_comment_item_content1));

		scrollToEnd(topic, comments);
		Screens.waitUntil(() -> comments.getCount() == 12);
		assertEquals("最早的评论", text(row(comments, 10), R.id.topicinfo_comment_item_content1));
		// The footer row comes from the list's HeaderViewListAdapter, which returns the footer
		// view itself rather than a new one, so the view held here is the one whose visibility
		// later changes.
		View footer = row(comments, 11);
		scrollToEnd(topic, comments);
		Screens.waitUntil(() -> footer.getVisibility() == View.GONE);

		topic.findViewById(R.id.topicinfo_add).performClick();
		pickImages(topic, "c.png", "d.png");
		// The toast shows the number of pictures that came back from the gallery, here 2.
		assertEquals("已选择2张图片", ShadowToast.getTextOfLatestToast());
		type(topic, R.id.topicinfo_insert, "我的评论");
		topic.findViewById(R.id.topicinfo_send).performClick();
		Screens.waitUntil(() -> text(row(comments, 0), R.id.topicinfo_comment_item_content1).equals("我的评论"));
		assertEquals(11, comments.getCount());
		// Sending empties the input field.
		assertEquals("", text(screen, R.id.topicinfo_insert));
		ViewGroup pictures = (ViewGroup) row(comments, 0).findViewById(R.id.topicinfo_comment_item_pic_layout);
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(1).performClick();
		Intent viewer = shadowOf(topic).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		List<String> urls = (List<String>) viewer.getSerializableExtra("urls");
		assertTrue(urls.get(0).endsWith("c.png") && urls.get(1).endsWith("d.png"));
		// The viewer gets every picture of the comment in its url list, and temp holds the index
		// of the one tapped, here 1 for the second.
		assertEquals(1, viewer.getIntExtra("temp", -1));
	}

	/**
	 * The reply button on a comment points the input at that comment's author, as the hint shows;
	 * the reply then appears inside the row. Opening the comment shows that reply as its only
	 * child, and a reply sent there becomes child 1.
	 */
	@Test
	public void aCommentTakesRepliesOnTheTopicAndOnItsOwnScreen() throws Exception {
		TopicInfoActivity topic = firstTopic();
		ListView comments = list(topic, R.id.topicinfo_listview, 11);
		row(comments, 0).findViewById(R.id.topicinfo_comment_item_backmessage).performClick();
		assertEquals("回复王医生", ((EditText) topic.findViewById(R.id.topicinfo_insert)).getHint().toString());
		type(topic, R.id.topicinfo_insert, "同意");
		topic.findViewById(R.id.topicinfo_send).performClick();
		Screens.waitUntil(() -> Screens.texts(row(comments, 0)).contains("同意"));
		assertTrue(Screens.texts(row(comments, 0)).contains("林医生:"));

		comments.performItemClick(row(comments, 0), 0, 0);
		CommentInfoActivity comment = (CommentInfoActivity) Screens.next(topic);
		assertEquals("11", comment.getIntent().getStringExtra("comment_id"));
		ViewGroup replies = (ViewGroup) comment.findViewById(R.id.topicinfo_comment_item_comment2_layout);
		Screens.waitUntil(() -> replies.getChildCount() == 1);
		assertEquals("评论11", text(comment.getWindow().getDecorView(), R.id.topicinfo_comment_item_content1));
		type(comment, R.id.topicinfo_insert, "补充一点");
		comment.findViewById(R.id.topicinfo_send).performClick();
		Screens.waitUntil(() -> replies.getChildCount() == 2);
		assertEquals(Arrays.asList("林医生:", "补充一点"), Screens.texts(replies.getChildAt(1)));
	}

	/**
	 * The title is checked before the content, so a topic with content but no title gets the title
	 * toast first; the publish screen stays open either way. An empty comment only gets a toast,
	 * and no screen is started.
	 */
	@Test
	public void aTopicWithoutTitleOrContentAndAnEmptyCommentAreRefused() throws Exception {
		MedicalTribuneActivity tribune = (MedicalTribuneActivity) entry(interfaceTab(false), R.id.iv_yxlt);
		tribune.findViewById(R.id.topbar_submit).performClick();
		PublishTopicActivity publish = (PublishTopicActivity) Screens.next(tribune);
		type(publish, R.id.tv_disc, "内容");
		publish.findViewById(R.id.topbar_submit).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.tv_title, "标题");
		type(publish, R.id.tv_disc, "");
		publish.findViewById(R.id.topbar_submit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());

		ListView topics = list(tribune, R.id.medical_tribune_listview, 10);
		row(topics, 0).findViewById(R.id.ll_item_onclick).performClick();
		TopicInfoActivity topic = (TopicInfoActivity) Screens.next(tribune);
		list(topic, R.id.topicinfo_listview, 11);
		topic.findViewById(R.id.topicinfo_send).performClick();
		assertEquals("请先输入文字内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(topic).getNextStartedActivity());
	}

	/**
	 * A guest's publish and send both start LoginActivity instead of acting, and the typed comment
	 * is left in the field.
	 */
	@Test
	public void aGuestWhoPublishesOrCommentsIsSentToLogin() throws Exception {
		MedicalTribuneActivity tribune = (MedicalTribuneActivity) entry(interfaceTab(true), R.id.iv_yxlt);
		tribune.findViewById(R.id.topbar_submit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(tribune).getNextStartedActivity().getComponent().getClassName());

		ListView topics = list(tribune, R.id.medical_tribune_listview, 10);
		row(topics, 0).findViewById(R.id.ll_item_onclick).performClick();
		TopicInfoActivity topic = (TopicInfoActivity) Screens.next(tribune);
		type(topic, R.id.topicinfo_insert, "游客的评论");
		topic.findViewById(R.id.topicinfo_send).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
		assertEquals("游客的评论", ((EditText) topic.findViewById(R.id.topicinfo_insert)).getText().toString());
	}

	/**
	 * The list first shows the newest cases; ll_rmbl reloads the same two rows in the hottest
	 * order. A case row opens its detail with the case id, and the top-bar image opens the upload
	 * screen with an empty specialistId and where set to "1".
	 */
	@Test
	public void caseDiscussionListsNewestOrHottestCasesAndOpensUpload() throws Exception {
		CaseDiscussActivity cases = (CaseDiscussActivity) entry(interfaceTab(false), R.id.iv_bltl);
		ListView list = list(cases, R.id.medical_tribune_listview, 2);
		assertEquals("胸痛待查", text(row(list, 0), R.id.tv_title));
		assertEquals("第二医院", text(row(list, 0), R.id.tv_hospital));
		cases.findViewById(R.id.ll_rmbl).performClick();
		Screens.waitUntil(() -> list.getCount() == 2 && text(row(list, 0), R.id.tv_title).equals("晕厥一例"));
		assertEquals("1", text(row(list, 0), R.id.tv_count));

		row(list, 0).findViewById(R.id.ll_item_onclick).performClick();
		Intent detail = shadowOf(cases).getNextStartedActivity();
		assertEquals(CaseOfIllnessTitleActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("92", detail.getStringExtra("id"));
		cases.findViewById(R.id.topbar_right_image).performClick();
		Intent upload = shadowOf(cases).getNextStartedActivity();
		assertEquals(UploadCaseOfIllnessActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("", upload.getStringExtra("specialistId"));
		assertEquals("1", upload.getStringExtra("where"));
	}

	/**
	 * The subject's list title becomes the web screen's top-bar title, and the web view loads that
	 * subject's page address.
	 */
	@Test
	public void aSubjectOpensItsPageUnderItsTitle() throws Exception {
		SubjectTab subjects = (SubjectTab) entry(interfaceTab(false), R.id.iv_zt);
		ListView list = list(subjects, R.id.subjectTab_listview, 1);
		assertEquals("心衰专题", text(row(list, 0), R.id.subjectTab_listview_item_text));
		list.performItemClick(row(list, 0), 0, 0);
		BaseWebActivity page = (BaseWebActivity) Screens.next(subjects);
		assertEquals("心衰专题", text(page.getWindow().getDecorView(), R.id.topbar_title));
		WebView web = (WebView) page.findViewById(R.id.webviewactivity_webview);
		assertEquals("http://www.clinic-video.example/feature/1", shadowOf(web).getLastLoadedUrl());
	}
}
