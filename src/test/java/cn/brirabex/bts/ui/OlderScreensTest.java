/*
 * Starts screens that take their state from the application object instead of a backend, and
 * checks that each one builds and behaves. The @Before method fills MyApplication with a signed-in
 * user, a current video, a topic and a department, writes the user id to the user preferences and
 * registers storage sizes, so screens that read these as they start find values. One test opens a
 * long list of screens by class name with no backend answering. The others drive the profile
 * screen's wheels, the download queue through its database helper, and the player on a missing
 * file.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bean.User;
import cn.brirabex.bts.DLActivity2;
import cn.brirabex.bts.PersonalInformationUpdateActivity;
import cn.brirabex.bts.PlayerActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.helper.DBNewDao;
import cn.brirabex.bts.service.DownloadManagerServer;
import cn.brirabex.bts.MyApplication;
import cn.brirabex.bts.bean.SkeshiBean;
import cn.brirabex.bts.bean.SpecialpPredictBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.VideoDes;
import cn.brirabex.bts.bean.video.videoplay.VideoInfo;

import kankan.wheel.widget.WheelView;

/**
 * The older version's screens (cn.brirabex.bts.*, cn.jalvodex.*), which only start one another.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	/**
	 * The running application, filled again before each test; tests change its user and read its
	 * hospitals table.
	 */
	private MyApplication app;

	@Before
	public void signedInWithAVideo() {
		// Robolectric gives each test a fresh application, so the fields set here do not carry
		// over between tests.
		app = (MyApplication) RuntimeEnvironment.getApplication();
		app.user = new User();
		app.user.setUid("7");
		app.videobean = new VideoBean();
		app.videobean.setId("12");
		app.videobean.setVdes(new VideoDes());
		app.videoinfo = new VideoInfo();
		app.videoinfo.setId("12");
		app.videoinfo.setVdes(new VideoDes());
		app.specialPredict = new SpecialpPredictBean();
		app.specialPredict.setId("3");
		app.skeshibean = new SkeshiBean();
		app.skeshibean.setScode("neike");
		// commit writes synchronously, unlike apply, so the uid is stored before any screen
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		// 1000 blocks with 400 free and 400 available for both external and data storage, so
		// free-space queries through StatFs get these numbers.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
	}

	/**
	 * Each screen opens on its own layout (the views it looks up are there, of the types it casts
	 * to), while its backend does not answer. PlayerActivity is left out: it names a fixed address;
	 * so is CallCenterActivity, whose list is null when its first request fails.
	 */
	@Test
	public void everyScreenOpens() throws Exception {
		// Names without a prefix are classes in the default screen package; a ../ prefix marks a
		// fully qualified name.
		String[] screens = { "ClassifyActivity", "ClassifyNewActivity", "CodeActivity",
				"CommentActivity", "DLActivity2", "DoctorActivity", "DownloadActivity", "DrugcompanymeetActivity",
				"DrugcompanymeetinfoActivity", "FindPasswordActivity", "PersonCourseActivity",
				"PersonInformationActivity", "PersonMessageActivity", "PersonVideoHistory", "PersonalActivActivity",
				"PersonalActivity", "PersonalInformationUpdateActivity", "PersonalOrderActivity", "QuestionActivity",
				"RealNameCertificationActivity", "RecomActivity", "RegistrationActivity", "RelevanceActivity",
				"SettingActivity", "SpecialActivity", "SpecialNewActivity", "Splash", "TaskInfoActivity",
				"TianshiMoneyActivity", "UpdatePwdActivity", "UploadImageActivity", "VideoDesActivity",
				"VideoDetailActivity", "VideoDetailNewActivity", "../cn.jalvodex.activitys.ClassifyItemActivity",
				"../cn.jalvodex.activitys.MessageAreaActivity", "../cn.jalvodex.activitys.SpecialItemActivity",
				"../cn.jalvodex.activitys.SpecialPredectActivity", "../cn.jalvodex.activitys.SpecialTopicActivity",
				"../cn.jalvodex.activitys.SpecialZhiboActivity", "../cn.jalvodex.activitys.SymposiumActivity",
				"../cn.jalvodex.activitys.SymposiumMoreActivity", "../cn.jalvodex.activitys.ADActivity" };
		for (String screen : screens) {
			// A name that starts with ../ loses those three characters and is used whole; any
			// other name gets the screen package put in front.
			String name = screen.startsWith("../") ? screen.substring(3) : "cn.brirabex.bts." + screen;
			// setup runs create, start, post-create and resume and makes the activity visible, so
			// the layout and start-time lookups all run; asSubclass fails at once if a listed
			// class is not an Activity.
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
			// Runs what the screen posted while starting before its content is checked.
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// A screen that never set its content leaves the content frame empty and fails with
			// its class name.
			assertTrue(name + " shows nothing", content.getChildCount() > 0);
		}
	}

	/**
	 * The profile screen (PersonalInformationUpdateActivity) shows the
	 * user's data, picks a city and hospital on the wheels, and refuses a wrong phone number.
	 */
	@Test
	public void profileUpdatePicksCityAndHospital() {
		// Set before the screen is built, because the screen shows these fields as it starts.
		app.user.setRealname("林晓");
		app.user.setCity("北京");
		PersonalInformationUpdateActivity screen = Robolectric.buildActivity(PersonalInformationUpdateActivity.class)
				.setup().get();
		assertEquals("林晓", text(screen, R.id.et_personupdate_name));
		assertEquals("北京", text(screen, R.id.tv_personupdate_city));

		screen.findViewById(R.id.iv_personupdate_select).performClick();
		// The city picker is a popup window, and its content view holds both wheels and the
		// confirm button.
		View wheels = shadowOf(app).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.wv_city)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wv_hospital)).setCurrentItem(1);
		// Confirms item 1 on both wheels: the city becomes the second city, and the hospital
		// becomes entry [1][1] of app.hospitals, the second hospital of that city.
		wheels.findViewById(R.id.bt_sure).performClick();
		assertEquals("上海", text(screen, R.id.tv_personupdate_city));
		assertEquals(app.hospitals[1][1], text(screen, R.id.tv_personupdate_hospital));

		((EditText) screen.findViewById(R.id.et_personupdate_mobile)).setText("12345");
		// A five-digit number is refused with a toast, and the loading view stays GONE.
		screen.findViewById(R.id.iv_personupdate_submit).performClick();
		assertEquals("手机号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_loading).getVisibility());
	}

	/**
	 * The old download list (DLActivity2): a tap on a waiting video starts it in the download
	 * service, a second tap pauses it, and starting another pauses the running one.
	 */
	@Test
	public void downloadQueueStartsAndPauses() {
		// Both entries are added before the screen is built, so the list reads them as it starts.
		DBNewDao dao = DBNewDao.getDao(app);
		dao.add("http://v.example/a.mp4", "心电图", "/img/a.jpg", "周教授", "协和医院", "心内科", 0, 0);
		dao.add("http://v.example/b.mp4", "超声", "/img/b.jpg", "王医生", "瑞金医院", "超声科", 0, 0);
		DLActivity2 screen = Robolectric.buildActivity(DLActivity2.class).setup().get();
		screen.findViewById(R.id.bt_downlaod_do).performClick();
		ListView list = (ListView) screen.findViewById(R.id.lv_download);
		// After the button is pressed, the adapter holds exactly the two entries.
		assertEquals(2, list.getAdapter().getCount());

		// A null view is passed because only the position and id are needed to pick the entry.
		list.performItemClick(null, 0, 0);
		assertEquals("http://v.example/a.mp4", dao.getCurrentDownloadingDLInfo().getUrl());
		// Starting the first entry makes it the current download and sends the download service an
		// intent with its url.
		Intent start = shadowOf(screen).getNextStartedService();
		assertEquals(DownloadManagerServer.class.getName(), start.getComponent().getClassName());
		assertEquals("http://v.example/a.mp4", start.getStringExtra("url"));

		list.performItemClick(null, 1, 1);
		// Starting the second entry makes it current and puts the first one's flag back to 0.
		assertEquals("http://v.example/b.mp4", dao.getCurrentDownloadingDLInfo().getUrl());
		assertEquals(0, dao.getInfo("http://v.example/a.mp4").getFlag_d());

		list.performItemClick(null, 1, 1);
		// A second tap on the running entry pauses it, so no download is current.
		assertNull(dao.getCurrentDownloadingDLInfo());
		// One queued service intent is skipped, so the next one read is the intent the last tap
		// sent, which carries pause=true.
		shadowOf(screen).getNextStartedService();
		assertTrue(shadowOf(screen).getNextStartedService().getBooleanExtra("pause", false));
	}

	/** A downloaded video whose file is gone: the player stops loading and says so. */
	@Test
	public void aDownloadedVideoThatCannotBeOpenedEndsTheLoading() throws Exception {
		// fromdownload marks a local file, and the video name points at a file that does not
		// exist.
		Intent intent = new Intent().putExtra("fromdownload", "fromdownload").putExtra("videoname", "gone.mp4");
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.mSurfaceView);
		// The shadow surface does not call its callbacks on its own, so surfaceCreated is called
		// by hand to make the player open the file.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The progress bar going GONE shows that loading ended once the file failed to open.
		Screens.waitUntil(() -> player.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals("视频播放出错，请重新打开", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity screen, int id) {
		// Reads a TextView's text by id; any other view type throws on the cast.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
