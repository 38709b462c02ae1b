/*
 * Tests video downloading against the backend replacement loaded with videos.json. A download logs
 * in, opens the video list and a video through VideosTest's helpers, and taps download.
 * Robolectric does not run started services, so the test builds DownloadManagerServer with the
 * captured intent. The tests then check the file in external storage and the downloads screen's
 * done and in-progress lists. download sets the shared main screen, so it must run before
 * openDownloads.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.service.DownloadManagerServer;
import cn.brirabex.bts.ui.personal.DownLoadctivity;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/videos.json");

	/**
	 * Null until download runs; openDownloads reads it.
	 */
	private MainActivity main;

	/** Start → 医学视频 → the video at position → 下载, then the download service runs as the system would start it. */
	private void download(int position) throws Exception {
		main = Screens.main("lin", "s3cret");
		main.findViewById(R.id.home_video).performClick();
		VideoTab list = (VideoTab) Screens.next(main);
		Screens.waitUntil(() -> ((GridView) list.findViewById(R.id.scroll_hide_layout_scroll_view)).getChildCount() > 0);
		VideoPlayActivity player = VideosTest.openVideo(list, position);
		// Waits until the player has its video address, which the download needs.
		Screens.waitUntil(() -> VideosTest.video(player).getVideoURIString() != null);
		// Clears earlier toasts so the latest one is the download tap's answer.
		ShadowToast.reset();
		player.findViewById(R.id.videoplay_topbar_download).performClick();
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		Intent start = shadowOf(player).getNextStartedService();
		assertEquals("xin", start.getStringExtra("tag"));
		// Runs the service with the captured intent, as the system would, with flags 0 and start
		// id 1.
		Robolectric.buildService(DownloadManagerServer.class, start).create().startCommand(0, 1);
	}

	/** Downloads the free video 20 and waits for its whole file (the server's 200 KiB placeholder). */
	private File downloadTheFirstVideo() throws Exception {
		download(0);
		// The file is named after the video's id, so video 20 becomes 20.mp4.
		File file = new File(Environment.getExternalStorageDirectory(), "20.mp4");
		// 200 × 1024 = 204800 bytes, the size of the whole placeholder.
		Screens.waitUntil(() -> file.length() == 200 * 1024);
		return file;
	}

	/** 我的 → 下载 */
	private DownLoadctivity openDownloads() throws Exception {
		main.findViewById(R.id.ll_personal_download).performClick();
		return (DownLoadctivity) Screens.next(main);
	}

	private static ListView list(DownLoadctivity downloads) {
		return (ListView) downloads.findViewById(R.id.download_listview);
	}

	@Test
	public void aDownloadedVideoPlaysFromItsFile() throws Exception {
		File file = downloadTheFirstVideo();

		DownLoadctivity downloads = openDownloads();
		// The in-progress list is empty once the file is complete.
		downloads.findViewById(R.id.btn_downloading).performClick();
		assertEquals(0, list(downloads).getCount());
		downloads.findViewById(R.id.download_back).performClick();

		// Reopening makes the screen read its list again on the done side.
		downloads = openDownloads();
		// A condition that is already true runs the main looper once, letting the list lay out its
		// rows.
		Screens.waitUntil(() -> true);
		assertEquals(Arrays.asList("房颤的导管消融"), Screens.texts(list(downloads).getChildAt(0)));
		list(downloads).performItemClick(list(downloads).getChildAt(0), 0, 0);
		VideoPlayActivity player = (VideoPlayActivity) Screens.next(downloads);
		// The player is given the local file path instead of the server address.
		assertEquals(file.getPath(), VideosTest.video(player).getVideoURIString());
	}

	@Test
	public void aDownloadWhoseAddressFailsIsMarkedFailedNotDone() throws Exception {
		// The fourth video, whose address fails.
		download(3);
		Screens.waitUntil(() -> "视频下载失败".equals(ShadowToast.getTextOfLatestToast()));

		DownLoadctivity downloads = openDownloads();
		// The failed video is not counted as done.
		assertEquals(0, list(downloads).getCount());
		downloads.findViewById(R.id.btn_downloading).performClick();
		Screens.waitUntil(() -> list(downloads).getChildCount() == 1);
		// It waits in the in-progress list as paused, with 0 of 0 bytes.
		assertTrue(Screens.texts(list(downloads).getChildAt(0)).contains("暂停下载0/0"));

		list(downloads).performItemClick(list(downloads).getChildAt(0), 0, 0);
		// Tapping the row resumes it, and the label switches to downloading.
		Screens.waitUntil(() -> Screens.texts(list(downloads).getChildAt(0)).contains("正在下载0/0"));
		// Resuming starts the download service with its own tag.
		assertEquals("zhanting", shadowOf(downloads).getNextStartedService().getStringExtra("tag"));
	}

	@Test
	public void deletingADownloadedVideoRemovesItsRecordAndItsFile() throws Exception {
		File file = downloadTheFirstVideo();
		DownLoadctivity downloads = openDownloads();
		Screens.waitUntil(() -> list(downloads).getChildCount() == 1);

		list(downloads).getChildAt(0).findViewById(R.id.download_downloaded_delect).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the dialog performs the delete; cancelling would keep both record and file.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> list(downloads).getCount() == 0);
		// The file is removed along with the list entry.
		assertFalse(file.exists());
		downloads.findViewById(R.id.download_back).performClick();
		// A freshly opened screen also shows no record, so the delete reached stored data and not
		// just the adapter.
		assertEquals(0, list(openDownloads()).getCount());
	}
}
