/*
 * Base class for screens that collect pictures. showImageSelectDialog offers the gallery picker or
 * the camera, and onActivityResult appends what comes back to imageFiles and then calls
 * showSelectedImage with the whole list. The camera's target file is chosen before the camera
 * starts and kept in the instance state, because the activity can be recreated while the camera
 * app is in front. Subclasses only implement showSelectedImage and call showImageSelectDialog.
 */
package cn.brirabex.bts.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.brirabex.bts.api.luminous.CustomGalleryActivity;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 需要选择图片的界面的基类：从相册选或拍照，选中的图片都加到 imageFiles，
 * 然后调用 showSelectedImage 显示整个选择。
 */
public abstract class BaseSelectImageActivity extends BaseActivity {

	private static final int CAMERA_REQUEST_CODE = 100;// 拍照
	private static final int GALLERY_REQUEST_CODE = 200;// 相册

	/**
	 * Order matters: which 0 opens the gallery and which 1 opens the camera.
	 */
	private String[] items = { "选择本地图片", "拍照" };

	/**
	 * 已选择的图片
	 */
	protected List<File> imageFiles = new ArrayList<File>();

	/**
	 * 显示已选择图片的缩略图
	 */
	protected BitmapUtils bitmapUtilsSelectedImg;

	/**
	 * 拍照时照片存放的文件，拍照返回后加入 imageFiles
	 */
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtilsSelectedImg = new BitmapUtils(this);
		// Restoring the camera target lets a photo that returns after recreation still be added.
		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("cameraFile");
			if (cameraPath != null) {
				cameraFile = new File(cameraPath);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * 显示选择对话框：本地图片（可多选）或拍照
	 */
	protected void showImageSelectDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("上传图片选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							startActivityForResult(new Intent(BaseSelectImageActivity.this,
									CustomGalleryActivity.class), GALLERY_REQUEST_CODE);
							break;
						case 1:
							File path = Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
							// mkdirs creates the DCIM folder if it is missing before the camera
							// writes there. Its return value is not checked.
							path.mkdirs();
							// The millisecond timestamp in the name keeps each shot's file name
							// distinct.
							cameraFile = new File(path, "IMG_" + System.currentTimeMillis() + ".jpg");
							Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT the camera writes the image into cameraFile, so
							// the returned intent is not read for this request.
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
							startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing, and showSelectedImage is not called.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case GALLERY_REQUEST_CODE:
			// CustomGalleryActivity returns the chosen paths under "all_path". Each path becomes a
			// File appended after earlier picks, so two picks of 2 and 3 images leave 5 in the
			// list.
			String[] all_path = data.getStringArrayExtra("all_path");
			for (String path : all_path) {
				imageFiles.add(new File(path));
			}
			showSelectedImage(imageFiles);
			break;
		case CAMERA_REQUEST_CODE:
			// The file added is the one fixed when the camera was launched, or the one restored
			// from the saved state.
			imageFiles.add(cameraFile);
			showSelectedImage(imageFiles);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示已选择的图片；imgFiles 是全部的选择，不只是新加的
	 */
	protected abstract void showSelectedImage(List<File> imgFiles);
}
