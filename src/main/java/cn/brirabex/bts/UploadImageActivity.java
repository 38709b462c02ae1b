/*
 * Lets the user pick a picture from the gallery, crop it, save it locally and upload it as their
 * avatar. Picking starts the gallery, and its result goes through onActivityResult into the system
 * crop screen. The crop result comes back as a 150x150 bitmap, which is shown, shrunk by
 * bmpToByteArray and written to a fixed file. The upload button posts that file as multipart data
 * on a background thread. The outcome returns to the UI through the handler, and isloading blocks
 * a second upload while one is running.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class UploadImageActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int SELECT_IMAGE = 120;
	private static final int IMAGE_NULL = 121;
	private static final int IMAGE_EXC = 122;
	private static final int IMAGE_CODE_ERROR = 123;
	private static final int IMAGE_FORMAT_ERROR = 124;
	private static final int IMAGE_SELECT_ERROR = 125;
	private static final int IMAGE_SUCCESS = 126;
	private static final int PHOTORESOULT = 127;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Static, so it is shared by every instance and refreshed from preferences in each onCreate.
	 */
	private static String uid;
	private ImageView ivimage;
	private Button btselect;
	private Button btupload;
	private LinearLayout ll_loading;
	private Button btBack;
	/**
	 * Set when an upload starts. Only the handler's error cases clear it, so after success further
	 * taps on upload do nothing.
	 */
	private boolean isloading=false;
	private SharedPreferences sp;
	private MyApplication app;
	private String newName="doctorimage.jpg";
	/**
	 * Set only after a crop result has been written; the upload button requires it to exist and be
	 * non-empty.
	 */
	private File file=null;
	private String pathurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadimage);
		sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		uid=sp.getString("uid", "");
		app=(MyApplication) getApplication();
		
		pathurl=getResources().getString(R.string.uploadimage);
		
		ivimage = (ImageView) findViewById(R.id.iv_uploadimage);
		btselect = (Button) findViewById(R.id.bt_uploadimage_select);
		btupload = (Button) findViewById(R.id.bt_uploadimage_upload);
		btBack = (Button) findViewById(R.id.bt_back);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		btBack.setOnClickListener(this);
		btselect.setOnClickListener(this);
		btupload.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_uploadimage_select:
			// 选择图片
			//启动系统相册，选择后再裁剪
			Intent intent1= new Intent(Intent.ACTION_PICK,null);
			// Request code SELECT_IMAGE routes the picked image's Uri to the crop step in
			// onActivityResult.
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
			startActivityForResult(intent1, SELECT_IMAGE);
			
			break;

		case R.id.bt_uploadimage_upload:
			// 上传照片
			if(!isloading)
			{
				if(file!=null && file.exists() && file.length()>0)
				{
					isloading=true;
					ll_loading.setVisibility(View.VISIBLE);
					uploadFile(file);
				}
				else
				{
					Utils.showTaost(this, "请先选择照片");
				}
			}
			
			break;

		}
	}
	
	//图片转换成字节流
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int quality=100;
		//循环判断如果压缩后图片是否大于50kb,大于继续压缩        
		while(baos.toByteArray().length / 1024>50)
		{  
			//重置baos即清空baos 
			baos.reset();
			//这里压缩quality%，把压缩后的数据存放到baos中  
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);                 
			quality -= 10;
		}
		
		// The only caller passes false, because the same bitmap is still shown in ivimage.
		if(needRecycle)
		{
			bmp.recycle();
		}
	    byte[] arrayOfByte= baos.toByteArray();
	    try{
	    	baos.close();
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    return arrayOfByte;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each error case hides the loading panel and clears isloading so the user can retry.
			case IMAGE_NULL:
				ll_loading.setVisibility(View.GONE);
				isloading=false;
				DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "照片不存在，请重新选择", false, false);
				break;
			case IMAGE_EXC:
				ll_loading.setVisibility(View.GONE);
				isloading=false;
				DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "获取照片失败，请重试", false, false);
				break;
			case IMAGE_CODE_ERROR:
				ll_loading.setVisibility(View.GONE);
				isloading=false;
				DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "上传失败，请重试", false, false);
				break;
			case IMAGE_FORMAT_ERROR:
				ll_loading.setVisibility(View.GONE);
				isloading=false;
				DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "照片格式不对，请重试", false, false);
				break;
			case IMAGE_SELECT_ERROR:
				ll_loading.setVisibility(View.GONE);
				isloading=false;
				DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "获取照片失败，请重试", false, false);
				break;
			case IMAGE_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				// An ifavatar value of "0" selects the message that mentions the reward; any other
				// value, including null, gets the plain message.
				if(app.user.getIfavatar()!=null && "0".equals(app.user.getIfavatar()))
				{
					DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "恭喜你上传成功,获得10个天使币", true, false);
				}
				else
				{
					DialogUtil.showErrorDialog(UploadImageActivity.this, "提示", "恭喜你上传成功", true, false);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled, so a cancelled pick or crop does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_IMAGE:
				startPhotoZoom(data.getData());
				break;
				
				//获取裁剪后照片
			case PHOTORESOULT:
            	Bundle extras=data.getExtras();
            	// The crop screen returns its bitmap under the "data" extra because return-data
            	// was requested; if that extra is missing, an error is shown.
            	if(extras!=null && extras.getParcelable("data")!=null)
            	{
            		Bitmap bitmap = extras.getParcelable("data");
            		ivimage.setImageBitmap(bitmap);
            		byte[] image = bmpToByteArray(bitmap, false);
            		// Always the same path, so each new crop overwrites the previous file.
            		file=new File(Utils.getSDCardDir()+File.separator+".BTS",newName);
            		FileOutputStream fos=null;
            		try{
            			fos=new FileOutputStream(file);
            			fos.write(image);
            			fos.close();
            		}
            		catch(Exception e)
            		{
            			e.printStackTrace();
            			handler.sendEmptyMessage(IMAGE_SELECT_ERROR);
            		}
            		finally
            		{
            			if(fos!=null)
            			{
            				try{
            					fos.close();
            				}catch(Exception e)
            				{
            					e.printStackTrace();
            				}
            			}
            		}
            	}
            	else
            	{
            		handler.sendEmptyMessage(IMAGE_SELECT_ERROR);
            	}
            	break;
			// An unrecognised request code is reported as a failed selection.
			default:
				handler.sendEmptyMessage(IMAGE_SELECT_ERROR);
				break;
			}
		}

	}
	
	/**
	 * 选择完照片，开始裁剪
	 * @param uri 照片的uri
	 */
	private void startPhotoZoom(Uri uri)
	{
		// Asks for a square (aspect 1:1) crop scaled to 150x150. The bitmap is returned in the
		// result intent rather than saved, and the result arrives as PHOTORESOULT.
		Intent intent=new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
	}
	
	/**
	 * 上传文件
	 * @param file1 要上传的文件
	 */
	public void uploadFile(final File file1) {    
        // Runs on a plain thread because network calls may not run on the UI thread; results come
        // back only through handler messages.
        new Thread() {    
            public void run() {
            	super.run();
            	PostMethod filePost = new PostMethod(pathurl);    
                try{   
                	//添加用户id和类型"upload"
                	Part[] parts = {
                			new StringPart("uid",uid),
                			new StringPart("t","upload"),
                			new FilePart("file",file1)
                	};
                	
                	filePost.setRequestEntity(new MultipartRequestEntity(parts,filePost.getParams()));
                	
                	HttpClient client = new HttpClient();
                	// Only the connection timeout is set (5 s); no read timeout is set here.
                	client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
                	
                	int status = client.executeMethod(filePost); 
                	// Any status other than 200 is shown as a failed upload; the response body is
                	// not read.
                	if(status == HttpStatus.SC_OK) 
                		handler.sendEmptyMessage(IMAGE_SUCCESS);
                	else{
                		handler.sendEmptyMessage(IMAGE_CODE_ERROR);
                	}
                	
                } catch (Exception e) {  
                    e.printStackTrace();   
                    handler.sendEmptyMessage(IMAGE_EXC);
                } finally {  
            		// Releases the connection on success, on a bad status and after an exception.
            		filePost.releaseConnection(); 
                }   
            }   
        }.start();    
    }    
}
