/*
 * Lets the user take a certification photo with the camera or pick one from the gallery through a
 * bottom popup, sends it to the system crop activity, and uploads the cropped image as a multipart
 * POST with the stored uid. onActivityResult chains the steps. A camera or gallery result goes to
 * startPhotoZoom. The crop result is compressed by bmpToByteArray, written over the shared
 * temporary file and passed to uploadImage. The upload runs on a plain thread that reports through
 * the handler, which closes the progress dialog and either toasts and finishes or shows an error
 * dialog.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class RealNameCertificationActivity extends BaseActivity {
	//图片的MIME类型
	private static final String IMAGE_UNSPECIFIED = "image/*";
	//临时照片上传名称常量空间
	private static final String TEMPCERTIFICATIONNAME = "realname_certification.jpg";
	//通过摄像头获取认证照片
	private static final int PHOTO_CERTIFICATION = 2101;
	//从图库获取认证照片
	private static final int IMAGE_CERTIFICATION = 2102;
	//剪切照片提交获取返回的数据
	private static final int REALNAME_PHOTORESOULT = 2106;
	//成功提交服务器认证图片
	private static final int CERTIFICATION_IMAGE_UPLOAD_SUCCESS = 2103;
	//认证图片上传服务器错误
	private static final int CERTIFICATION_IMAGE_UPLOAD_ERROR = 2104;
	//认证图片上传服务器异常
	private static final int CERTIFICATION_IMAGE_UPLOAD_EXC = 2105;
	
	private Button btBack;//返回按钮
	//实名认证按钮
	private ImageButton ibrealname;
	
	//popwindow
	private PopupWindow popWin;
	//Create LayoutInflater Object
	private LayoutInflater mInflater;
	//SharedPreferences
	private SharedPreferences sp;
	
	/**
	 * Assigned by uploadImage and closed by the handler on every message, including error messages
	 * posted before any upload began.
	 */
	private ProgressDialog dialog;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Runs before the switch so the progress dialog closes whatever the outcome.
			DialogUtil.closeProgress(dialog);
			switch (msg.what) {
			case CERTIFICATION_IMAGE_UPLOAD_SUCCESS:
				Utils.showTaost(RealNameCertificationActivity.this,"你的认证信息已上传成功，我们会尽快审核并通知你");
				// On success the activity finishes right after the toast; on either failure it
				// stays open so the user can retry.
				finish();
				break;
			case CERTIFICATION_IMAGE_UPLOAD_ERROR:
				DialogUtil.showErrorDialog(RealNameCertificationActivity.this, "提示", "你的认证信息上传失败，请重新上传", false, false);
				break;
			case CERTIFICATION_IMAGE_UPLOAD_EXC:
				DialogUtil.showErrorDialog(RealNameCertificationActivity.this, "提示", "你的认证信息上传失败，请重新上传", false, false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_realname);
		mInflater = LayoutInflater.from(this);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		
		ibrealname=(ImageButton) findViewById(R.id.ib_realname_certification);
		btBack = (Button) findViewById(R.id.bt_back);
		btBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RealNameCertificationActivity.this.finish();
			}
		});
		ibrealname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectPopWin();
				
			}
		});
	}
	//弹出选择认证照片来源的窗口
	private void selectPopWin()
	{
		// The popup is built and shown only when popWin is null or no longer showing. Each button
		// clears it, so the next tap builds a fresh one.
		if (popWin==null || !popWin.isShowing()) {
			View view = mInflater.inflate(R.layout.person_realname_certification, null);
			Button btPhoto = (Button) view.findViewById(R.id.bt_realname_photo);
			Button btImage = (Button) view.findViewById(R.id.bt_realname_image);
			Button btCancel = (Button) view.findViewById(R.id.bt_realname_cancel);
			// After construction the width is reset to the screen width minus 15 pixels, e.g. 1065
			// on a 1080-pixel-wide display, and the popup is anchored at the bottom.
			popWin = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
			popWin.setFocusable(true);
			DisplayMetrics dm = new DisplayMetrics();    
			getWindowManager().getDefaultDisplay().getMetrics(dm);    
			int width = dm.widthPixels;    
			popWin.setWidth(width-15);
			popWin.setAnimationStyle(R.style.mypopwindow_translate_anim_style);
			popWin.showAtLocation(ibrealname, Gravity.BOTTOM, 0, 0);
			btCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popWin.dismiss();
					popWin = null;
				}
			});
			btPhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full-size photo to the temporary
					// file rather than return it in the intent, and onActivityResult reads that
					// file back.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Utils.getBTSPath(RealNameCertificationActivity.this),TEMPCERTIFICATIONNAME)));
					startActivityForResult(intent, PHOTO_CERTIFICATION);
					popWin.dismiss();
					popWin = null;
				}
			});
			btImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					// Asks for any image type from the external image collection; the chosen
					// item's URI comes back in data.getData().
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, IMAGE_CERTIFICATION);
					popWin.dismiss();
					popWin = null;
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from the camera, gallery or crop are ignored with no
		// message.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CERTIFICATION:
				File file = new File(Utils.getBTSPath(this),TEMPCERTIFICATIONNAME);
				// File.length() is 0 for a missing file, so this also catches a camera that wrote
				// nothing.
				if (file!=null&&file.length()>0) {
					startPhotoZoom(Uri.fromFile(file));
				}else {
					Utils.showTaost(RealNameCertificationActivity.this,"你选的图片不存在，请重新选择！！！");
				}
				break;
			case IMAGE_CERTIFICATION:
				// The gallery's content URI goes straight to cropping, with no local copy made
				// first.
				startPhotoZoom(data.getData());
				break;
			case REALNAME_PHOTORESOULT:
				Bundle extras = data.getExtras();
				// The crop activity was asked for return-data, so the cropped bitmap arrives as
				// the "data" extra; without it the handler shows an upload error.
				if (extras!=null && extras.getParcelable("data")!=null) {
					Bitmap bitmap = extras.getParcelable("data");
					// Passing true recycles the bitmap once it is encoded; nothing uses it
					// afterwards.
					byte[] btyes = bmpToByteArray(bitmap, true);
					File f = new File(Utils.getBTSPath(this),TEMPCERTIFICATIONNAME);
					try {
						FileOutputStream fos=new FileOutputStream(f);
						try {
							fos.write(btyes);
						} finally {
							// Closing in finally closes the stream even if write fails, and it
							// happens before uploadImage reads the file.
							fos.close();
						}
						uploadImage(f);
					} catch (Exception e) {
						e.printStackTrace();
						// A write failure is reported as an upload error; uploadImage only starts
						// a thread, so upload failures arrive later through the handler.
						handler.sendEmptyMessage(CERTIFICATION_IMAGE_UPLOAD_ERROR);
					}
				}else {
					handler.sendEmptyMessage(CERTIFICATION_IMAGE_UPLOAD_ERROR);
				}
				break;
			default:
				break;
			}
		}
	}
	private void startPhotoZoom(Uri uri)
	{   
		// Uses the crop action with return-data set, so the result comes back in the intent extras
		// instead of a file; outputX and outputY ask for 300 by 300 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float temp=(dm.heightPixels/dm.widthPixels);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", temp);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REALNAME_PHOTORESOULT);
	}
	
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Tries PNG at quality 100 first, and only if that exceeds 600 KB does the loop switch to
        // JPEG, starting at quality 100 and lowering it by 10 per pass. For example, a 900 KB PNG
        // followed by 700 KB at JPEG 100 and 500 KB at JPEG 90 stops there, leaving options at 80.
        bmp.compress(CompressFormat.PNG, 100, output);
        int options=100;
        // The size test uses whole kilobytes, so 615423 bytes (600 after truncation) stops the
        // loop while 615424 bytes (601) does not.
        while (output.toByteArray().length/1024>600) {
			output.reset();
			bmp.compress(CompressFormat.JPEG, options, output);
			options-=10;
		}
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes are taken before close; closing a ByteArrayOutputStream does not discard its
        // contents.
        byte[] result = output.toByteArray();
        try {
                output.close();
        } catch (Exception e) {
                e.printStackTrace();
        }
        return result;
    }    
	
	private void uploadImage(final File compressFile)
	{
		// The dialog is assigned before the thread starts, so it exists by the time any result
		// message reaches the handler.
		dialog = DialogUtil.getProgress(this, null, "正在上传数据...", false);
		new Thread(){
			public void run() {
				super.run();
				PostMethod filePost=new PostMethod(RealNameCertificationActivity.this.getResources().getString(R.string.realnamecertification));
				try {
					// The multipart body sends the uid from preferences ("" when missing), a t
					// field of "upload", and the image under the part name file.
					Part[] parts = {
							new StringPart("uid", sp.getString("uid", "")),
							new StringPart("t", "upload"),
							new FilePart("file", compressFile)
					};
					filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
					HttpClient httpClient = new HttpClient();
					HttpConnectionManagerParams params = httpClient.getHttpConnectionManager().getParams();
					// The connect timeout is 5000 ms and the read timeout 20000 ms; exceeding
					// either throws, and the catch posts CERTIFICATION_IMAGE_UPLOAD_EXC.
					params.setConnectionTimeout(500 * 10);
					params.setSoTimeout(2000 * 10);
					int response = httpClient.executeMethod(filePost);
					// Success depends only on HTTP 200; the response body is logged but not
					// parsed, so any 200 reply counts as uploaded.
					if (response == HttpStatus.SC_OK) {
						String json=new String(filePost.getResponseBody(),"utf-8");
						Utils.log(json);
						handler.sendEmptyMessage(CERTIFICATION_IMAGE_UPLOAD_SUCCESS);
					} else {
						handler.sendEmptyMessage(CERTIFICATION_IMAGE_UPLOAD_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CERTIFICATION_IMAGE_UPLOAD_EXC);
				}finally{
					// releaseConnection runs on every path, so the connection is released even
					// after an exception.
					filePost.releaseConnection();
				}
			};
		}.start();
	}
	/**
	 * Decodes the file and encodes it as JPEG at quality 100. While the result exceeds 600 KB, it
	 * re-encodes starting again at 100 and stepping down by 10 each pass, then writes the last
	 * bytes to realname.jpg in the app directory. If decodeFile cannot read the image it returns
	 * null, and the compress call throws to the caller.
	 */
	private File getCompressFile(final File file) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(CompressFormat.JPEG, options, bos);
        while (bos.toByteArray().length/1024 > 600) {
        	bos.reset();
        	bitmap.compress(CompressFormat.JPEG, options, bos);
        	options -= 10;
        }
        File f= new File(Utils.getBTSPath(this),"realname.jpg");
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bos.toByteArray());
        fos.close();
        bos.close();
        return file;
	}
}
