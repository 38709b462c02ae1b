/*
 * Exercises search, from the home tab's popup through SearchActivity to the VideoTab result grid,
 * against the videos.json fixture. openSearch returns only once the hot-word table has rows,
 * because those words load asynchronously. Results arrive later too, so each test waits on the
 * grid's adapter or on a dialog closing before counting items. The last test runs the backend
 * rule's after and before hooks around the first request so that load fails.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.ui.video.VideoTab;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Shared by all tests in the class, with responses from videos.json.
	 */
	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/videos.json");

	/** Start → home tab → + → 搜索, its hot words shown two a row. */
	private static SearchActivity openSearch() throws Exception {
		MainActivity main = Screens.main("lin", "s3cret");
		main.findViewById(R.id.iv_add).performClick();
		// The popup is not part of the activity's views, so its search item is reached through the
		// application shadow's latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search).performClick();
		SearchActivity search = (SearchActivity) Screens.next(main);
		TableLayout words = (TableLayout) search.findViewById(R.id.tablelayout);
		// The table fills once the hot words arrive, so at least one row must exist before a test
		// reads it.
		Screens.waitUntil(() -> words.getChildCount() > 0);
		return search;
	}

	/**
	 * Despite the scroll-view name of its id, the view is cast to a GridView here.
	 */
	private static GridView grid(VideoTab list) {
		return (GridView) list.findViewById(R.id.scroll_hide_layout_scroll_view);
	}

	@Test
	public void aHotWordFindsItsVideos() throws Exception {
		SearchActivity search = openSearch();
		TableRow row = (TableRow) ((TableLayout) search.findViewById(R.id.tablelayout)).getChildAt(0);
		// Each table row holds two hot words, and the first row shows the first two.
		assertEquals(Arrays.asList("房颤", "心衰"), Screens.texts(row));
		row.getChildAt(0).performClick();

		VideoTab list = (VideoTab) Screens.next(search);
		// The adapter stays null until results arrive, so its presence marks the end of the load.
		Screens.waitUntil(() -> grid(list).getAdapter() != null);
		assertEquals(2, grid(list).getAdapter().getCount());
		assertTrue(Screens.texts(grid(list)).containsAll(Arrays.asList("房颤的导管消融", "房颤的抗凝")));
	}

	@Test
	public void aKeywordThatMatchesNothingShowsAnEmptyList() throws Exception {
		SearchActivity search = openSearch();
		((AutoCompleteTextView) search.findViewById(R.id.auto)).setText("不存在的病");
		search.findViewById(R.id.search).performClick();

		// Reset after the click so that the null check below covers only toasts raised while the
		// result list loads.
		ShadowToast.reset();
		VideoTab list = (VideoTab) Screens.next(search);
		// The dismissal of the most recent dialog is taken as the end of the request.
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// An empty result gives zero items, no toast, and the list screen stays open.
		assertEquals(0, grid(list).getCount());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(list.isFinishing());
	}

	@Test
	public void aFurtherPageAfterAFailedFirstLoadStartsTheList() throws Exception {
		SearchActivity search = openSearch();
		((AutoCompleteTextView) search.findViewById(R.id.auto)).setText("关节");
		VideoTab list;
		// With the rule's after hook run, the search request made inside the try fails, as the
		// failure toast awaited below shows.
		backend.after();
		try {
			search.findViewById(R.id.search).performClick();
			list = (VideoTab) Screens.next(search);
			Screens.waitForToast(list.getString(R.string.network_handler_whats_fail));
		} finally {
			// Runs in finally so the backend is restored even if the toast never comes, because
			// the further-page request below and later tests need it.
			backend.before();
		}
		// Asks for a further page with no prior successful load, and the grid then starts from
		// that page's two results.
		list.onFooterRefresh(null);
		Screens.waitUntil(() -> grid(list).getAdapter() != null);
		assertEquals(2, grid(list).getAdapter().getCount());
		assertTrue(Screens.texts(grid(list)).contains("关节镜手术11"));
	}
}
