/*
 * Drives the QR scanner end to end under Robolectric. Each test logs in, or stays a guest, and
 * opens the scanner from the home tab's popup. It then raises the preview surface so the camera
 * previews and hands the camera shadow's preview callback a synthetic NV21 frame. Server answers
 * come from the home.json fixture of the Backend class rule. Each answer is awaited as a new
 * AlertDialog, found by comparing the latest dialog with the one recorded before. openScanner must
 * run first in every test, because frame and the assertions read the camera and scanner fields it
 * sets.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.brirabex.bts.Backend;
import cn.brirabex.bts.R;
import cn.brirabex.bts.Screens;
import cn.brirabex.bts.ui.scan.CaptureActivity;

/**
 * The scanner, reached from the home tab's plus button. The camera is a device: its preview frames
 * come from Robolectric's camera shadow; the decoding, the server checks and what follows are the
 * app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * Declared as a class rule, so one Backend, loaded from home.json, serves every test in this
	 * class.
	 */
	@ClassRule
	public static Backend backend = new Backend("src/test/resources/backend/home.json");

	/**
	 * Both fields are set by openScanner and stay null until it has run.
	 */
	private CaptureActivity scanner;
	private Camera camera;

	/** Logs in as user (a guest when null), taps the plus button and 扫一扫, opens the scanner and brings its preview surface up. */
	private void openScanner(String user) throws Exception {
		MainActivity main = Screens.main(user, "s3cret");
		// Page 0 of the view pager is the home tab, and its plus button opens a popup menu.
		Screens.page(main, R.id.viewpager, 0).getView().findViewById(R.id.iv_add).performClick();
		// The popup is not part of the activity's views, so it is taken from the application
		// shadow as the latest popup window.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scan).performClick();
		scanner = (CaptureActivity) Screens.next(main);
		assertEquals("扫一扫", ((TextView) scanner.findViewById(R.id.topbar_title)).getText().toString());
		SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.capture_preview)).getChildAt(0);
		// The fake holder reports a 320x470 surface, and the isPreviewing check below relies on
		// this surface change having reached the scanner.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
		// The camera is a private field of the scanner, read by reflection because frame needs its
		// preview size.
		camera = ReflectionHelpers.getField(scanner, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
	}

	/** A preview frame (NV21) of the camera's size, showing text as a QR code in its middle, or nothing. */
	private byte[] frame(String text) throws Exception {
		// The NV21 layout is a full-size luminance plane followed by an interleaved chroma plane
		// of half that size. For a 640x480 preview this is 307200 + 153600 = 460800 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Only the luminance plane is filled, with a light grey. The chroma bytes stay zero and
		// the decoder does not need them.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 0xd0);
		if (text != null) {
			// Precondition: the preview must be at least 200 pixels wide and high, or the offsets
			// below go negative and the writes land outside the centred square.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			// Centres the code. For a 640-wide preview, left = (640 - 200) / 2 = 220.
			int left = (size.width - code.getWidth()) / 2;
			int top = (size.height - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					// Writes row by row into the luminance plane: dark modules are near black and
					// light modules near white, so the code stands out from the grey background.
					frame[(top + y) * size.width + left + x] = (byte) (code.get(x, y) ? 0x10 : 0xf0);
				}
			}
		}
		return frame;
	}

	/** The dialog shown after before, once the server has answered. */
	private static AlertDialog dialogAfter(AlertDialog before) {
		// Compares references, so this works when before is null because no dialog has been shown
		// yet.
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static void yes(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the click runs before the caller's next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aGuestsMemberCodeIsDecodedCheckedActivatedAndItsLoginSaved() throws Exception {
		openScanner(null);
		// Recorded so that dialogAfter can tell the server's dialog apart from any dialog that was
		// already there.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(camera).invokePreviewCallback(frame("BTS-8-2024"));
		// Preview stops as soon as a code is decoded, before the server has answered.
		assertFalse(shadowOf(camera).isPreviewing());

		AlertDialog valid = dialogAfter(before);
		assertEquals("推荐码有效，是否激活？", message(valid));
		yes(valid);

		AlertDialog activated = dialogAfter(valid);
		assertEquals("激活成功\r\n用户名:wu\r\n密码: k9", message(activated));
		SharedPreferences user = scanner.getSharedPreferences("user", Context.MODE_PRIVATE);
		// A guest's activation is stored in the "user" preferences, under the keys as spelled
		// here, including "usename".
		assertEquals("8", user.getString("uid", ""));
		assertEquals("wu", user.getString("usename", ""));
		// Only the length of the auth value is fixed by the test, not its content.
		assertEquals(10, user.getString("auth", "").length());

		yes(activated);
		// Confirming the success dialog closes the scanner.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void aLoggedInUserActivatesACodeWithItsUidAndKeepsItsLogin() throws Exception {
		openScanner("lin");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(camera).invokePreviewCallback(frame("BTS-9-2024"));
		AlertDialog valid = dialogAfter(before);
		assertEquals("推荐码有效，是否激活？", message(valid));
		yes(valid);
		assertEquals("激活成功\r\n用户名:wu\r\n密码: k9", message(dialogAfter(valid)));
		// A logged-in user's activation leaves the stored uid empty, unlike the guest case.
		assertEquals("", scanner.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		String log = Backend.log();
		// Both checks carry the code, regsource=2 and the logged-in uid 7. The trailing & makes
		// these prefix matches, so further parameters may follow.
		assertTrue(log.contains("/Member/isValid?member_code=BTS-9-2024&regsource=2&uid=7&"));
		assertTrue(log.contains("/Member/isValid2?member_code=BTS-9-2024&regsource=2&uid=7&"));
	}

	@Test
	public void aFrameWithoutACodeKeepsScanningAndAnUnknownCodeIsRefused() throws Exception {
		openScanner("lin");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A blank frame decodes to nothing. After idling, preview must still be running and no new
		// dialog may appear.
		shadowOf(camera).invokePreviewCallback(frame(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// Because preview kept running, a second frame is still delivered. This time the code is
		// decoded but the server refuses it, and no uid is stored.
		shadowOf(camera).invokePreviewCallback(frame("BTS-0-0000"));
		AlertDialog refused = dialogAfter(before);
		assertEquals("无效的推荐码", message(refused));
		assertEquals("", scanner.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
	}
}
