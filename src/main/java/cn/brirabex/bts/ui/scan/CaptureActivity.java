/*
 * Portrait barcode scanner screen. It opens the camera through CameraManager and shows a
 * CameraPreview under an animated scan line. Each preview frame is rotated, cropped to the
 * on-screen scan box and decoded with ZBarDecoder. A decoded code stops the preview and is checked
 * against a server endpoint in isValid. The reply picks a dialog whose `what` code routes the
 * user's answer through onAndNo, which may call isValid2 against a second endpoint, open
 * LoginActivity or close the screen. uid and auth are shared state: read at creation, sent with
 * every request, replaced from some server replies and saved to the "user" preferences by test.
 */
package cn.brirabex.bts.ui.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.Barcode;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.util.SecurityUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.DialogHelper;
import cn.jalvodex.activitys.helpers.DialogHelper.OKAndNoEvent;
import cn.jalvodex.activitys.helpers.JsonHelper;

import com.tallalix.zbar.build.ZBarDecoder;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class CaptureActivity extends BaseActivity {
    private Camera mCamera;
    private CameraPreview mPreview;
    private TextView titleTv;
    private Button backBtn;
    private Handler autoFocusHandler;

    private FrameLayout scanPreview;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;

    /**
     * Scan-box area in rotated preview-frame pixels; initCrop rebuilds it on every frame before
     * decoding.
     */
    private Rect mCropRect = null;
    private CameraManager mCameraManager;

    /**
     * Dialog codes: scan_fail and scan_success are also compared with the status in the server
     * reply, and every code given to DialogHelper comes back to onAndNo as `what` to pick the
     * button action; 6 is passed inline for the go-to-login dialog.
     */
    private static final int scan_fail = -1;// 失败
    private static final int scan_success = 1;// 扫描成功 无登陆状态为真
    private static final int scan_success_noLogn = 2;// 扫描成功,未登录返回为真
    private static final int scan_success_yes = 3;// 扫描成功，后台已将该推荐码状态改为已扫描
    private static final int scan_success_logo_yes = 4;//// 扫描成功,判断用户是否已登录,是则返回登录信息
    private static final int scan_success_logo_yes2 = 5;//// 扫描成功,判断用户是否已登录,不是登录,返回确定跳转到登录界面
    private static final int direct_login = 7;// 登陆成功
    /**
     * True while frames should be decoded and autofocus retried; cleared once a code is decoded or
     * the camera is released, which ends the doAutoFocus loop.
     */
    private boolean previewing = true;
    private SharedPreferences sp;
    /**
     * An empty uid means not logged in for the branches in isValid and isValid2; uid and auth are
     * appended to every request and may be replaced by a server reply.
     */
    private String uid = "";
    private String auth = "";
    /**
     * Holds the dialog for the latest server reply; each reply creates a new one.
     */
    DialogHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views must be bound before initViews, which adds the preview to scanPreview and animates
        // scanLine.
        findViewById();

        initViews();
        // uid comes from the application's user bean when there is one, while auth is read from
        // the same preferences file that test writes.
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        uid = getBaseApplication().userBean != null ? getBaseApplication().userBean.getUid() : "";
        auth = sp.getString("auth", "");
    }

    private void findViewById() {
        scanPreview = (FrameLayout) this.findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) this.findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) this.findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) this.findViewById(R.id.capture_scan_line);
        titleTv = (TextView) this
                .findViewById(R.id.topbar_title);
        titleTv.setText("扫一扫");
        backBtn = (Button) this.findViewById(R.id.topbar_leftbtn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViews() {
        // Must exist before the preview runs, because autoFocusCB posts doAutoFocus to it and
        // releaseCamera removes it from it.
        autoFocusHandler = new Handler();
        // Without a camera the activity is already finishing, so no preview or animation is set up
        // and mPreview stays null.
        if (!openCamera()) {
            return;
        }
        // previewCb decodes frames and autoFocusCB keeps the focus loop going.
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        scanPreview.addView(mPreview);
        // Moves the scan line from the top of its parent down to 85% of the parent height and
        // back, 3 s each way, without end.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.85f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(animation);
    }

    /** Opens the camera into mCamera; without one the screen finishes and false is returned. */
    private boolean openCamera() {
        // A new CameraManager on every open, so initCrop reads the resolution of the camera opened
        // last.
        mCameraManager = new CameraManager(this);
        try {
            // An IOException is only logged; the failure is then caught by getCamera returning
            // null.
            mCameraManager.openDriver();
        } catch (IOException ioe) {
            Log.e("CaptureActivity", "Camera open failed", ioe);
        }
        mCamera = mCameraManager.getCamera();
        if (mCamera == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after onPause released the camera and only if initViews built a preview; on
        // the first resume the camera opened in onCreate is still held.
        if (mCamera == null && mPreview != null) {
            if (!openCamera()) {
                return;
            }
            // Turns decoding and autofocus back on after releaseCamera cleared the flag.
            previewing = true;
            // The old CameraPreview is tied to the released camera, so it is swapped for one on
            // the new camera.
            scanPreview.removeView(mPreview);
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            scanPreview.addView(mPreview);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Clear previewing first so a pending doAutoFocus does not call autoFocus on the
            // released camera, and drop it so it cannot reach a camera reopened in onResume.
            previewing = false;
            autoFocusHandler.removeCallbacks(doAutoFocus);

            // Stops frame delivery to previewCb before the camera is released.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * One step of the focus loop: autoFocus reports to autoFocusCB, which posts this runnable
     * again after 1000 ms, so focusing repeats about once a second until previewing is false.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    /**
     *  绑定推荐码 
     *  扫码后判断推荐码是否有效
     */
    public void isValid(String member_code) {
        // The URL is the is_scanning endpoint plus the URI-encoded member_code, regsource=2 and
        // the current uid and auth, which are appended even when empty; e.g. code "AB C" with no
        // login gives ?member_code=AB%20C&regsource=2&uid=&auth=.
        String path = getResources().getString(R.string.is_scanning);
        String uidParam = "&uid=" + this.uid;
        String authParam = "&auth=" + this.auth;
        path += "?member_code=" + Uri.encode(member_code) + "&regsource=" + 2 + uidParam + authParam;
        AsyncTask<String, Void, Barcode> task = new AsyncTask<String, Void, Barcode>() {

            @Override
            protected Barcode doInBackground(String... params) {
                // Runs off the main thread; any network or JSON failure yields null, and
                // onPostExecute then shows no dialog.
                String path = params[0];
                String json;
                Barcode barcode = null;
                try {
                    json = Utils.getJson(path);
                    barcode = JsonHelper.getBeans(Barcode.class, new JSONObject(json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return barcode;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(Barcode result) {
                if (result != null) {
                    // A uid in the reply means the server bound a user at once: the dialog uses
                    // direct_login, and the returned uid and auth replace the current ones so test
                    // can save them when the user confirms.
                    if (result.getUid() != null) { // 直接绑定用户
                        helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                direct_login);
                        helper.publicAlertDialog("提示", result.getMessage(),
                                "确定", "");
                        uid = result.getUid();
                        auth = result.getAuth();
                    } else {
                        // Otherwise the status picks the dialog; a status other than scan_fail or
                        // scan_success shows nothing.
                        if (result.getStatus() == scan_fail) { // 扫描失败
                            helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                    scan_fail);
                            helper.publicAlertDialog("提示", result.getMessage(),
                                    "确定", "");
                        } else if (result.getStatus() == scan_success) { // 扫描成功
                            // Logged in: answering yes runs isValid2 with the same code.
                            if (!"".equals(uid)) { // 已登录


                                helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                        scan_success);
                                helper.publicAlertDialog("提示",
                                        result.getMessage(), "是", "否");

                            } else { // 未登录
                                String dis = result.getMessage();
                                // Not logged in: a message containing 登陆 gets code 6, whose yes
                                // opens LoginActivity; any other message gets scan_success_noLogn,
                                // whose yes runs isValid2 and whose no closes the screen and opens
                                // LoginActivity.
                                if (dis.contains("登陆")) {

                                    helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                            6);

                                } else {
                                    helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                            scan_success_noLogn);
                                }
                                helper.publicAlertDialog("提示", dis, "是",
                                        "否");

                                // Kept for test, which saves it under usename.
                                useName = result.getUsername();
                            }
                        }
                    }
                }
            }
        };
        task.execute(path);
    }

    private void test(String uid) {
        // Hashes uid|auth|clientkey with SecurityUtil.getMD5Str1 and keeps the 10 characters at
        // indexes 5 to 14; this.auth is the value current at the call, which isValid2 and the
        // direct_login path have just taken from the server reply.
        String auth = uid + "|" + this.auth + "|"
                + getResources().getString(R.string.clientkey);
        String md5str = null;
        try {
            md5str = SecurityUtil.getMD5Str1(auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        md5str = md5str.substring(5, 15);
        Editor editor = sp.edit();
        // uid is written only when it is non-empty; every other key is written each time.
        if (!"".equals(uid)) {
            editor.putString("uid", uid);

        } else {
            Log.v("gavin", "保存uid为null");
        }
        editor.putBoolean("isFirst", true);
        editor.putString("auth", md5str);
        editor.putString("usename", useName);
        editor.putString("usename_zhuxiao", "");
        // commit writes the preferences before returning.
        editor.commit();
    }

    /**
     * 扫码后跳转检查
     */
    private void isValid2(String member_code) {
        // Same query shape as isValid, sent to the active_scanning endpoint; it runs only after a
        // yes on a scan_success or scan_success_noLogn dialog, using the stored scanResultString.
        String path = getResources().getString(R.string.active_scanning);
        String uidParam = "&uid=" + this.uid;
        String authParam = "&auth=" + this.auth;
        path += "?member_code=" + Uri.encode(member_code) + "&regsource=" + 2 + uidParam + authParam;
        AsyncTask<String, Void, Barcode> task = new AsyncTask<String, Void, Barcode>() {

            @Override
            protected Barcode doInBackground(String... params) {
                String path = params[0];
                String json;
                Barcode barcode = null;
                try {
                    json = Utils.getJson(path);
                    barcode = JsonHelper.getBeans(Barcode.class, new JSONObject(json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return barcode;
            }

            @Override
            protected void onPostExecute(Barcode result) {
                if (result != null) {
                    // Both outcomes use scan_success_logo_yes, whose yes and no both cancel the
                    // dialog and finish the activity.
                    if (result.getStatus() == scan_success) { // 扫描成功
                        helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                scan_success_logo_yes);
                        String dis = "";
                        // The username line is added when the username is non-empty, and a
                        // password line too when the password is also non-empty; e.g. username a
                        // with an empty password gives the message, CRLF, then 用户名:a.
                        if (!result.getUsername().equals("") && result.getPassword().equals("")) {
                            dis = result.getMessage() + "\r\n" + "用户名:" + result.getUsername();
                        } else if (!result.getUsername().equals("") && !result.getPassword().equals("")) {
                            dis = result.getMessage() + "\r\n" + "用户名:" + result.getUsername() + "\r\n" + "密码: " + result.getPassword();
                        } else {
                            dis = result.getMessage();
                        }
                        helper.publicAlertDialog("提示", dis, "是",
                                "否");	
                        // Only when not logged in do the reply's uid and auth become current and
                        // get saved by test.
                        if ("".equals(uid)) { // 未登陆
                            uid = result.getUid();
                            auth = result.getAuth();
                            test(uid);
                        }
                    } else if (result.getStatus() == scan_fail) { // 扫描失败
                        helper = new DialogHelper(CaptureActivity.this, onAndNo,
                                scan_success_logo_yes);
                        String dis = result.getMessage();
                        helper.publicAlertDialog("提示", dis, "是", "否");
                    }
                }

            }
        };
        task.execute(path);
    }

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // Runs when a focus attempt ends, whether it succeeded or not, and schedules the next
        // attempt through doAutoFocus after 1000 ms.
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
    /**
     * Username from the last not-logged-in isValid reply; test saves it.
     */
    private String useName = "";
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {

            // Frames arrive in the camera's landscape layout while the screen is locked to
            // portrait, so each frame is rotated before decoding.
            Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
            final int w = size.width;  //宽度
            final int h = size.height;

            int len = data.length;
            byte[] da = new byte[len];

            // 将预览帧旋转90度
            for (int y = 0; y < h; y++) {
                // Rotates the w×h luminance plane 90° clockwise into an h×w image, so pixel (x,y)
                // lands at row x, column h-1-y; with w=4 and h=2, source (0,0) goes to index 1 and
                // (3,1) to index 6. Only the first w*h bytes of da are written, and the rest stays
                // zero.
                for (int x = 0; x < w; x++)
                    da[x * h + h - y - 1] = data[x + y * w];
            }

            // The size now describes the rotated image handed to the decoder.
            size.width = h;
            size.height = w;

            ZBarDecoder zBarDecoder = null;
            try {
                // The crop rectangle is recomputed from the current layout on every frame.
                initCrop();
                zBarDecoder = new ZBarDecoder();
            } catch (Exception e) {
                Log.v("CaptureActivity", e.getMessage());
            }
            // Only the mCropRect area of the rotated image is decoded; an empty or null result
            // means no code in this frame.
            scanResultString = zBarDecoder.decodeCrop(da, size.width, size.height, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());

            if (!TextUtils.isEmpty(scanResultString)) {
                // Stops decoding and autofocus so one code leads to one server check, and
                // scanResultString stays set for isValid2.
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                isValid(scanResultString);
            }
        }
    };
    /**
     * Last decoded text, read again by onAndNo when the user confirms.
     */
    String scanResultString = "";

    /**
     * Receives the `what` code given to DialogHelper for the button pressed; a code with no case
     * does nothing.
     */
    private OKAndNoEvent onAndNo = new OKAndNoEvent() {

        @Override
        public void yesEvent(DialogInterface dialog, int which, int what) {
            switch (what) {
                case scan_success_logo_yes:// 扫码成功此时是已登录状态,返回当前登陆信息          点击确定事件
                    dialog.cancel();
                    finish();
                    break;
                case scan_success_logo_yes2:// 扫码成功此时是未登录状态,返回去登录信息          点击确定事件
                    dialog.cancel();
                    finish();
                    break;
                case scan_success:// 扫描成功有登陆  点击是事件
                    isValid2(scanResultString);
                    break;
                case scan_success_noLogn:// 扫描成功无登陆  点击是事件
                    isValid2(scanResultString);
                    break;
                case -1:  //点击取消按钮
                    dialog.cancel();
                    break;
                // finish does not end this method, so test still saves the uid and auth taken from
                // the direct-binding reply.
                case direct_login:// 直接绑定用户 点击确定事件
                    dialog.cancel();
                    finish();
                    test(uid);
                    break;
                // Opens login without finishing, so this screen stays in the back stack.
                case 6:// 登陆
                    Intent intent = new Intent(CaptureActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void noEvent(DialogInterface dialog, int which, int what) {
            switch (what) {
                case scan_success_logo_yes: // 扫码成功此时是已登录状态,返回当前登录用户信息    点击取消事件
                    dialog.cancel();
                    finish();
                    break;
                case scan_success_logo_yes2: // 扫码成功此时是未登录状态,返回当前登录用户信息    点击取消事件
                    dialog.cancel();
                    finish();
                    break;
                case scan_success_noLogn:// 扫描成功无登陆                点击否事件
                    // Closes this screen and opens LoginActivity in its place.
                    dialog.cancel();
                    finish();
                    Intent i = new Intent(CaptureActivity.this,
                            LoginActivity.class);
                    startActivity(i);
                    break;
                case scan_success: // 扫描成功             点击取消事件
                    dialog.cancel();
                    break;
                case scan_fail:// 扫描失败                点击取消事件
                    dialog.cancel();
                    break;
                case scan_success_yes: // 扫描成功 绑定关系已建立           点击取消事件
                    dialog.cancel();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 计算扫描框在预览图像中对应的截取区域
     */
    private void initCrop() {
        // Resolution x and y are swapped because the decoded frame was rotated to portrait, so
        // cameraWidth matches the rotated frame's width.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // getLocationInWindow counts from the top of the window, so the status bar height is
        // subtracted from the top.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        // Each crop value is multiplied by the frame size before dividing by the container size,
        // so integer division truncates only once; e.g. cropLeft 100, cameraWidth 720 and
        // containerWidth 1080 give x = 66, and the Rect spans x to x+width and y to y+height.
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);

    }

    /**
     * Reads the status bar height by reflection on the platform's internal dimension class; any
     * failure returns 0, and cropTop then gets no correction.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
