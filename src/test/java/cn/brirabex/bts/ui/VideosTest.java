/*
 * Robolectric tests of the video screens against a backend rule fed from videos.json. They cover
 * the list and its paging, the player's tabs and comments, favourites and watch time, buying with
 * coins, a player closed while its requests hang, and the photo viewer. The helpers chain as a
 * user would: openVideoList opens the list, openVideo returns the started VideoPlayActivity, and
 * video gives its VideoView's shadow. get reads the server's JSON directly, so tests can check
 * what the app sent.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.api.widget.PptImageActivity;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/videos.json");

	/** Start → home tab → 医学视频: the videos of the user's department, newest first (VideoTab). */
	static VideoTab openVideoList(String user) throws Exception {
		MainActivity main = Screens.main(user, "s3cret");
		main.findViewById(R.id.home_video).performClick();
		final VideoTab list = (VideoTab) Screens.next(main);
		final GridView grid = (GridView) list.findViewById(R.id.scroll_hide_layout_scroll_view);
		// Returns only once the grid has a first row, so callers never read it before the list's
		// data is shown.
		Screens.waitUntil(() -> grid.getChildCount() > 0);
		return list;
	}

	/** Taps the picture of the video at position of the list and opens the player it starts. */
	static VideoPlayActivity openVideo(VideoTab list, int position) throws Exception {
		GridView grid = (GridView) list.findViewById(R.id.scroll_hide_layout_scroll_view);
		grid.setSelection(position);
		// setSelection scrolls the grid, but only visible rows exist as children, so the wait
		// makes sure position is laid out. The child index is then position minus the first
		// visible one, e.g. position 3 with rows 2 to 5 shown is child 1.
		Screens.waitUntil(() -> grid.getFirstVisiblePosition() <= position && position <= grid.getLastVisiblePosition());
		grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.iv_video_tab_keshi_item).performClick();
		Screens.waitUntil(() -> true);
		return (VideoPlayActivity) Screens.next(list);
	}

	static ShadowVideoView video(VideoPlayActivity player) {
		return shadowOf((VideoView) player.findViewById(R.id.video_view));
	}

	static JSONObject get(String path) throws Exception {
		InputStream in = new URL("http://api.example/" + path).openStream();
		try {
			// \\A matches only at the start of input, so the Scanner returns the whole body as one
			// token.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}

	@Test
	public void theVideoListShowsTheUsersDepartmentPageByPage() throws Exception {
		VideoTab list = openVideoList("lin");
		GridView grid = (GridView) list.findViewById(R.id.scroll_hide_layout_scroll_view);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(Arrays.asList("房颤的导管消融", "演讲者：周教授", "测试医院"), Screens.texts(grid.getChildAt(0)));

		ShadowToast.reset();
		// Up to three drags, stopping at the first toast; the list must then report the bottom and
		// still hold four videos, so no further page was added.
		for (int i = 0; i < 3 && ShadowToast.getLatestToast() == null; i++) {
			pullUp(list, grid);
		}
		Screens.waitUntil(() -> "已划到底部了哦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, grid.getAdapter().getCount());
		// the drag up hid the filters over the list
		assertFalse(list.findViewById(R.id.ll_video_tab_shaixuan).isShown());

		assertEquals("21", openVideo(list, 1).getVid());
	}

	@Test
	public void thePlayerPlaysTheVideoAndShowsItsFourTabs() throws Exception {
		final VideoPlayActivity player = openVideo(openVideoList("lin"), 0);
		final View page = player.findViewById(R.id.belowcontent);
		Screens.waitUntil(() -> Screens.texts(page).contains("消融术的要点"));
		assertEquals("http://api.videoapp.example/video/20.mp4", video(player).getVideoURIString());
		assertTrue(Screens.texts(player.findViewById(R.id.videoplay_topbar)).contains("房颤的导管消融"));
		assertTrue(Screens.texts(page).containsAll(Arrays.asList("内科>", "心血管内科", "心律失常年会")));

		player.findViewById(R.id.iv_video_play_detail_suolvtu2).performClick();
		PptImageActivity slides = (PptImageActivity) Screens.next(player);
		assertEquals("2/2", ((TextView) slides.findViewById(R.id.tv_num)).getText().toString());

		player.findViewById(R.id.id_tab_video_play_relative).performClick();
		Screens.waitUntil(() -> Screens.texts(page).containsAll(Arrays.asList("心衰的药物治疗", "房颤", "消融")));
		player.findViewById(R.id.id_tab_video_play_speaker_information).performClick();
		Screens.waitUntil(() -> Screens.texts(page).contains("从事心律失常介入三十年"));

		player.findViewById(R.id.id_tab_video_play_comment).performClick();
		Screens.waitUntil(() -> Screens.texts(page).contains("讲得很清楚"));
		((EditText) player.findViewById(R.id.et_video_play_comment_content)).setText("请问术后用药");
		player.findViewById(R.id.btn_video_play_comment_subit).performClick();
		Screens.waitUntil(() -> Screens.texts(page).contains("请问术后用药"));
		TextView tab = (TextView) player.findViewById(R.id.tv_video_play_comment);
		// The tab count must reach 评论(2): the one served comment, "讲得很清楚", plus the one just
		// posted.
		Screens.waitUntil(() -> "评论(2)".equals(tab.getText().toString()));
	}

	@Test
	public void favouriteAndPlayedTimeReachTheServer() throws Exception {
		VideoPlayActivity player = openVideo(openVideoList("lin"), 0);
		Screens.waitUntil(() -> video(player).getVideoURIString() != null);
		player.findViewById(R.id.videoplay_topbar_collection).performClick();
		Screens.waitUntil(() -> "视频收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// User 7's first favourite on the server must be video 20, which shows that the app sent
		// the request.
		assertEquals("20", get("Personal/fetchFavorites/userid/7/p/1").getJSONArray("favorites").getJSONObject(0).getString("video_id"));

		// The shadow VideoView never prepares by itself, so onPrepared is called by hand. The
		// player then stands at 30000 ms of a 600000 ms video, performPause runs the activity's
		// pause, and the server must then list exactly one watched video.
		video(player).getOnPreparedListener().onPrepared(null);
		((VideoView) player.findViewById(R.id.video_view)).seekTo(30000);
		video(player).setDuration(600000);
		ReflectionHelpers.callInstanceMethod(Activity.class, player, "performPause");
		Screens.waitUntil(() -> get("Personal/fetchWatchVideo/userid/7/p/1").getJSONObject("data").getJSONArray("video_list").length() == 1);
	}

	@Test
	public void aCommentWithoutAUserAsksForTheLogin() throws Exception {
		VideoPlayActivity player = openVideo(openVideoList(null), 0);
		player.findViewById(R.id.id_tab_video_play_comment).performClick();
		((EditText) player.findViewById(R.id.et_video_play_comment_content)).setText("游客的评论");
		player.findViewById(R.id.btn_video_play_comment_subit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	/** The user leaves the player while the server is slow: the replies come to a closed screen. */
	@Test
	public void aPlayerLeftBeforeItsRepliesComeClosesQuietly() throws Exception {
		VideoTab list = openVideoList("lin");
		GridView grid = (GridView) list.findViewById(R.id.scroll_hide_layout_scroll_view);
		// The player's intent is taken below instead of through openVideo, so the player is only
		// built after the server has gone quiet.
		grid.getChildAt(0).findViewById(R.id.iv_video_tab_keshi_item).performClick();
		Screens.waitUntil(() -> true);
		// the server takes the requests and answers none until the player is gone
		backend.after();
		ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		try {
			Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().pause().stop().destroy();
			// The player runs from setup to destroy while its requests hang; the toasts are
			// cleared so that only those shown after the socket closes and the requests fail are
			// counted.
			ShadowToast.reset();
		} finally {
			silent.close();
			// In finally, so the server is back for the other tests even when the player throws.
			backend.before();
		}
		// the player's own, its details', related videos' and comments' failed requests each only show a toast
		Screens.waitUntil(() -> ShadowToast.shownToastCount() >= 4);
	}

	/** The user's coins as the server keeps them. */
	static String amount() throws Exception {
		return get("Personal/fetchUserDetail/userid/7").getJSONObject("data").getJSONObject("userinfo").getString("amount");
	}

	/** Taps the lock on the picture and buys in the dialog that opens. */
	static void buy(VideoPlayActivity player) {
		Screens.waitUntil(() -> player.findViewById(R.id.video_charge).getVisibility() == View.VISIBLE);
		player.findViewById(R.id.video_charge).performClick();
		buyInTheDialog();
	}

	static void buyInTheDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cleared first, so the wait below is met only by the answer to this purchase, such as
		// 购买成功.
		ShadowToast.reset();
		dialog.findViewById(R.id.dialog_buy_sure).performClick();
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void aPaidVideoPlaysOnceBoughtWithTheStoredCoins() throws Exception {
		VideoPlayActivity player = openVideo(openVideoList("lin"), 1);
		buy(player);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		Screens.waitUntil(() -> video(player).getVideoURIString() != null);
		assertEquals("http://api.videoapp.example/video/21.mp4", video(player).getVideoURIString());
		assertEquals(View.GONE, player.findViewById(R.id.video_charge).getVisibility());
		// Buying video 21 leaves 56 coins; the download bought next costs 5 more, so 56 - 5 = 51.
		assertEquals("56", amount());
		// The app's own copy of the user must also reach 56, not just the server's.
		Screens.waitUntil(() -> "56".equals(player.getBaseApplication().userBean.getTianshiMoney()));

		player.findViewById(R.id.videoplay_topbar_download).performClick();
		assertEquals("您的代币：56", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_msg2)).getText().toString());
		buyInTheDialog();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals("51", amount());
		// once the player has the server's new answer, the download starts instead of asking to buy
		Screens.waitUntil(() -> {
			player.findViewById(R.id.videoplay_topbar_download).performClick();
			return "已加入下载列表".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void tooFewCoinsAreRefusedAndTheVideoStaysLocked() throws Exception {
		VideoPlayActivity player = openVideo(openVideoList("lin"), 2);
		String coins = amount();
		buy(player);
		assertEquals("代币不足，购买失败", ShadowToast.getTextOfLatestToast());
		Screens.waitUntil(() -> true);
		// After the refusal the player sets no video URI and keeps the lock shown.
		assertNull(video(player).getVideoURIString());
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_charge).getVisibility());
		assertEquals(coins, amount());
	}

	/** The photo viewer as the topic, case and meeting screens start it: a list of pictures from the given one. */
	@Test
	public void thePhotoViewerShowsThePicturesFromTheGivenOne() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://api.example/img/a.png", "http://api.example/img/b.png"));
		// temp is the index to start from: with two URLs, temp 1 must open on the second picture,
		// item 1.
		Intent intent = new Intent().putExtra("urls", urls).putExtra("temp", 1);
		Activity viewer = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The pager's last child is taken as the current PhotoView; once its image arrives it must
		// allow zooming.
		PhotoView picture = (PhotoView) pager.getChildAt(pager.getChildCount() - 1);
		Screens.waitUntil(() -> picture.getDrawable() != null);
		assertTrue(picture.canZoom());
	}

	/** A finger drawn up over view, as far as it reaches, its touches sent through the activity's window. */
	private static void pullUp(Activity activity, View view) {
		// Presses 10 px in from the left and 1 px above the bottom, then moves up in 10 px steps,
		// idling the looper after each so scroll handling runs, and lifts at the top edge. For a
		// view at y 100 that is 400 px high, that is a down at 499, moves at 489, 479 ... 109, and
		// an up at 100.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int x = at[0] + 10, bottom = at[1] + view.getHeight() - 1;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
		for (int y = bottom - 10; y > at[1]; y -= 10) {
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, at[1], 0));
	}
}
