/*
 * Covers the specialist tab and the screens reached from it, against the specialist.json fixture.
 * These are following and unfollowing, a specialist's page with its videos, lessons and notices, a
 * case with its comments and photos, and uploading a case with a camera photo. The helpers build
 * on each other: speakerPage opens the tab and the first specialist, caseList opens that
 * specialist's cases, and upload opens the add screen and fills title and description. Data on
 * every screen loads asynchronously, so each step waits with Screens.waitUntil before reading
 * views. Screens that are only started, not driven, are checked through started().
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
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
import cn.brirabex.bts.bean.CaseListBean;
import cn.brirabex.bts.ui.Specialist.AcademicAreaActivity;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessReviewActivity;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.ui.Specialist.UploadCaseOfIllnessActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class SpecialistTest {

	/**
	 * Shared by all tests in the class, with responses from specialist.json.
	 */
	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/specialist.json");

	/** The specialist tab of the main screen, opened by its tab-bar button, once its list shows. */
	private static View specialistTab(MainActivity main) {
		main.findViewById(R.id.ll_specilist).performClick();
		// The specialist tab is page 1 of the view pager. It counts as open once a specialist's
		// name appears in it.
		Screens.waitUntil(() -> Screens.texts(Screens.page(main, R.id.viewpager, 1).getView()).contains("周教授"));
		return Screens.page(main, R.id.viewpager, 1).getView();
	}

	private static void tapFollow(View tab) {
		ListView list = (ListView) tab.findViewById(R.id.specialist_listview);
		// Rows appear only after the list is laid out. The follow icon of the first row is what
		// the tests tap.
		Screens.waitUntil(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.iv_set_focus).performClick();
	}

	@Test
	public void followsASpecialistAndSeesTheirTrendsThenUnfollows() throws Exception {
		MainActivity main = Screens.main("lin", "s3cret");
		View tab = specialistTab(main);

		tapFollow(tab);
		Screens.waitForToast("关注成功");
		tab.findViewById(R.id.tv_my_focuses).performClick();
		// After following, the "my focuses" view lists the specialist's trends, both a video and a
		// case.
		Screens.waitUntil(() -> Screens.texts(tab).containsAll(Arrays.asList("房颤消融术", "青年房颤一例")));
		// back from another screen, the focuses still show
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		host.callActivityOnResume(main);
		Screens.waitUntil(() -> true);
		assertTrue(Screens.texts(tab).containsAll(Arrays.asList("房颤消融术", "青年房颤一例")));

		tab.findViewById(R.id.tv_specialist).performClick();
		// Tapping the same first row's icon again now unfollows.
		tapFollow(tab);
		Screens.waitForToast("取消关注成功");
		// the next load of the list shows what the server stored
		((EditText) tab.findViewById(R.id.public_search_et)).setText("周");
		tab.findViewById(R.id.public_search_btn).performClick();
		ListView list = (ListView) tab.findViewById(R.id.specialist_listview);
		// Waits for both a single adapter item and a single laid-out row, so getChildAt(0) below
		// is the reloaded row and not a stale one.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		// getCreatedFromResId tells which drawable resource the follow icon was built from.
		assertEquals(R.drawable.set_focus_yes, shadowOf(((ImageView) list.getChildAt(0)
				.findViewById(R.id.iv_set_focus)).getDrawable()).getCreatedFromResId());
	}

	/** The page of the first specialist of the list, opened from the specialist tab. */
	private static SpecialistSelfMediaActivity speakerPage() throws Exception {
		MainActivity main = Screens.main("lin", "s3cret");
		ListView list = (ListView) specialistTab(main).findViewById(R.id.specialist_listview);
		// Clicks the first row at position 0 with id 0, which opens that specialist's page.
		list.performItemClick(list.getChildAt(0), 0, 0);
		SpecialistSelfMediaActivity page = (SpecialistSelfMediaActivity) Screens.next(main);
		Screens.waitUntil(() -> Screens.texts(page.getWindow().getDecorView()).contains("周教授主页"));
		return page;
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so successive calls see
	 * successive starts. If nothing was started, the null intent makes the test fail here.
	 */
	private static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aSpecialistsPageOpensTheirVideosLessonsAndNotices() throws Exception {
		SpecialistSelfMediaActivity page = speakerPage();
		assertTrue(Screens.texts(page.getWindow().getDecorView()).containsAll(
				Arrays.asList("测试医院", "心血管内科", "关注：0", "房颤直播预告", "周教授访谈", "心律失常学习班")));

		page.findViewById(R.id.title_xssp).performClick();
		AcademicAreaActivity videos = (AcademicAreaActivity) Screens.next(page);
		Screens.waitUntil(() -> Screens.texts(videos.getWindow().getDecorView()).contains("房颤消融术"));
		ListView groups = (ListView) videos.findViewById(R.id.listview);
		// The video list is grouped: each outer row holds its own inner list, and the first video
		// of the first group is clicked.
		ListView group = (ListView) groups.getChildAt(0).findViewById(R.id.my_list_view);
		group.performItemClick(group.getChildAt(0), 0, 0);
		assertEquals("21", started(videos, VideoPlayActivity.class).getStringExtra("vid"));

		page.findViewById(R.id.title_lesson).performClick();
		LessonListActivity lessons = (LessonListActivity) Screens.next(page);
		Screens.waitUntil(() -> Screens.texts(lessons.getWindow().getDecorView()).contains("心律失常学习班"));

		ListView notices = (ListView) page.findViewById(R.id.list_wlyg);
		notices.performItemClick(notices.getChildAt(0), 0, 0);
		SpecialistMainWebviewActivity web = (SpecialistMainWebviewActivity) Screens.next(page);
		WebView webView = (WebView) web.findViewById(R.id.wv_specialist_main_webview);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertEquals("http://www.clinic-video.example/index.php/Speaker/aboutinfo/id/61", url);
		// the page's video link, clicked as the WebView hands it to its client
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// Takes the first single-quoted href in the page.
		Matcher link = Pattern.compile("href='([^']+)'").matcher(html);
		assertTrue(html, link.find());
		// The link is handed to the WebView's client as the WebView would hand it. The client is
		// expected to start the player with video 21.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
		assertEquals("21", started(web, VideoPlayActivity.class).getStringExtra("vid"));
	}

	/** The case list of the first specialist, opened from their page. */
	private static CaseOfIllnessReviewActivity caseList() throws Exception {
		SpecialistSelfMediaActivity page = speakerPage();
		page.findViewById(R.id.title_bldp).performClick();
		CaseOfIllnessReviewActivity cases = (CaseOfIllnessReviewActivity) Screens.next(page);
		Screens.waitUntil(() -> Screens.texts(cases.getWindow().getDecorView()).contains("青年房颤一例"));
		return cases;
	}

	@Test
	public void aCaseShowsItsCommentsAndTakesANewOne() throws Exception {
		CaseOfIllnessReviewActivity cases = caseList();
		ListView list = (ListView) cases.findViewById(R.id.listview);
		// Opening the first case shows its description, patient sex and age, and its existing
		// comment.
		list.performItemClick(list.getChildAt(0), 0, 0);
		CaseOfIllnessTitleActivity info = (CaseOfIllnessTitleActivity) Screens.next(cases);
		View shown = info.getWindow().getDecorView();
		Screens.waitUntil(() -> Screens.texts(shown).containsAll(Arrays.asList("阵发性心悸两年。", "女", "35", "建议做电生理检查")));

		((EditText) info.findViewById(R.id.btn_content)).setText("同意，先做动态心电图");
		// After the upload toast, the new comment must appear alongside the old one, so the detail
		// reloads its comments.
		info.findViewById(R.id.btn_send).performClick();
		Screens.waitForToast("上传数据成功");
		Screens.waitUntil(() -> Screens.texts(shown).containsAll(Arrays.asList("建议做电生理检查", "同意，先做动态心电图")));

		((ViewGroup) info.findViewById(R.id.ll_pics)).getChildAt(0).findViewById(R.id.iv_image).performClick();
		Intent photos = started(info, ViewPagerActivity.class);
		// The viewer receives the list of photo URLs and, in temp, 0 for the first photo.
		assertEquals(Arrays.asList("http://api.example/img/c51.png"), photos.getSerializableExtra("urls"));
		assertEquals(0, photos.getIntExtra("temp", -1));
	}

	/** The upload screen, opened by the add button of the case list. */
	private static UploadCaseOfIllnessActivity upload(CaseOfIllnessReviewActivity cases) throws Exception {
		cases.findViewById(R.id.topbar_right_image).performClick();
		UploadCaseOfIllnessActivity upload = (UploadCaseOfIllnessActivity) Screens.next(cases);
		// The patient id is filled in asynchronously, so the form is completed only after it
		// shows.
		Screens.waitUntil(() -> ((TextView) upload.findViewById(R.id.tv_patient_id)).length() > 0);
		((EditText) upload.findViewById(R.id.tv_title)).setText("室速一例");
		((EditText) upload.findViewById(R.id.tv_desc)).setText("晕厥后入院。");
		return upload;
	}

	@Test
	public void anUploadedCaseWithAPhotoShowsInTheCaseList() throws Exception {
		CaseOfIllnessReviewActivity cases = caseList();
		UploadCaseOfIllnessActivity upload = upload(cases);
		// The notice names the specialist whose page the case will be published to.
		assertEquals("该病例发布到周教授的专家自媒体", ((TextView) upload.findViewById(R.id.show_msg)).getText().toString());
		((EditText) upload.findViewById(R.id.tv_age)).setText("52");

		// the camera, as the system runs it: it writes the photo where it was asked to, then answers OK
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		upload.findViewById(R.id.iv_camera).performClick();
		// Item 1 of the picker dialog is the one that starts the camera, as the action check below
		// confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(upload).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = new URL("http://api.example/img/photo.png").openStream().readAllBytes();
		// Writes the fetched photo to the file named by EXTRA_OUTPUT, as a camera app does.
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		// The result carries no data, so the screen must read the photo from the file it asked
		// for; one thumbnail then shows.
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, ((ViewGroup) upload.findViewById(R.id.ll_image)).getChildCount());

		upload.findViewById(R.id.topbar_submit).performClick();
		Screens.waitForToast("病例发布成功");
		assertTrue(upload.isFinishing());
		// Hands the upload screen's result code to the case list, as the system would when the
		// upload screen finishes. The list then reloads to two cases.
		shadowOf(cases).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), null);
		ListView list = (ListView) cases.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
		// The new case is listed first.
		CaseListBean uploaded = (CaseListBean) list.getAdapter().getItem(0);
		assertEquals("室速一例", uploaded.getTitle());
		// The stored picture URL serves the same bytes as the photo that was taken.
		assertTrue(Arrays.equals(photo, new URL(uploaded.getPics()[0]).openStream().readAllBytes()));
	}

	@Test
	public void anUploadWithoutTheAgeIsRefused() throws Exception {
		UploadCaseOfIllnessActivity upload = upload(caseList());
		upload.findViewById(R.id.topbar_submit).performClick();
		// The toast is read without waiting, so the missing age is caught on the click itself and
		// no request is made. The screen stays open.
		assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(upload.isFinishing());
	}

	@Test
	public void followingAsAGuestOpensTheLoginScreen() throws Exception {
		// A guest, with neither user name nor password.
		MainActivity main = Screens.main(null, null);
		tapFollow(specialistTab(main));
		// Following as a guest starts the login screen instead of sending a follow request.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
