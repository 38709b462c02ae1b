/*
 * Lets a logged-in user publish a topic with a title, text and optional pictures. onCreate picks
 * the target board type from the specialistId and type extras and shows which board it is. The
 * submit button checks login and both fields, then passes everything, including the imageFiles
 * kept by the base class, to SpecialistNetWorkUtils with mHandler. mHandler reports errors or, on
 * code 1, returns the type as the result and closes the screen; showSelectedImage rebuilds the
 * thumbnail strip from the chosen files.
 */
package cn.brirabex.bts.ui.Specialist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseSelectImageActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题
 */

public class PublishTopicActivity extends BaseSelectImageActivity{
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_submit)
	private TextView topbarRightTv;
	@ViewInject(R.id.show_msg)
	private TextView showMsg;
	
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_disc)
	private TextView tvDisc;
	
	@ViewInject(R.id.ll_image)
	private LinearLayout llImage;
	
	private boolean send = false;
	private String specialistId;
	
	/**
	 * Set once in onCreate, sent with the topic and returned in the result intent.
	 */
	private String type;//0：专家话题、1：用户话题、2:医学论坛
	
	@OnClick({R.id.topbar_leftbtn,R.id.iv_camera,R.id.topbar_submit})
	private void onClick(View v){
		switch (v.getId()) {
	//返回
		case R.id.topbar_leftbtn:
			PublishTopicActivity.this.finish();
			break;
	//提交	
		case R.id.topbar_submit:
			// Without a logged-in user the login screen opens and nothing is sent.
			if (getBaseApplication().userBean == null) {
				Intent intent = new Intent(PublishTopicActivity.this,LoginActivity.class);
				startActivity(intent);
				return;
			}
			String title = tvTitle.getText().toString();
			if (Strings.isNullOrEmpty(title)) {
				showShortToast("标题不能为空");
				return;
			}
			String disc = tvDisc.getText().toString();
			if (Strings.isNullOrEmpty(disc)) {
				showShortToast("内容不能为空");
				return;
			}
			showLoading(PublishTopicActivity.this);
			// Sends the specialist id and type chosen in onCreate together with the selected image
			// files.
			SpecialistNetWorkUtils.getNetWorkUtils_2(PublishTopicActivity.this).speakerAddTopic(mHandler, title, disc, getBaseApplication().userBean.getUid(), specialistId, type, imageFiles);
			break;
	//添加图片、拍照
		case R.id.iv_camera:
			showImageSelectDialog(this);
			break;
		default:
			break;
		}
	}
	
 private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// The loading indicator is dismissed for every message code, known or not.
			finishLoading();
			switch (msg.what) {
			
			case 0:
				showShortToast("网络错误，请稍后再试！");
				break;
				
			case 3:
				showShortToast("数据错误，请稍后再试！");
				break;
				
			// On success the text of msg.obj is shown and the type is returned with RESULT_OK
			// before the screen closes.
			case 1:
					showShortToast(msg.obj.toString());
					Intent i = new Intent();
					i.putExtra("type", type);
					setResult(RESULT_OK, i);
					PublishTopicActivity.this.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_topic_activity);
		ViewUtils.inject(this);
		topbarTitle.setText("发布主题");
		topbarRightTv.setText("发布");
		Intent intent = getIntent();
		specialistId = intent.getStringExtra("specialistId");
		if (getBaseApplication().userBean != null && specialistId != null && specialistId.equals(getBaseApplication().userBean.getUid())) {//自己话题默认为0，其余为1
			type = "0";
		}else {
			type = "1";
		}
		// An explicit type extra overrides the default, so a "2" sends the topic to the medical
		// forum whatever the ids are.
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
		// Any type other than "0", "1" or "2" leaves the notice text as the layout defines it.
		if (type.equals("0")) {
			showMsg.setText("该主题发布到专家话题");
		}else if (type.equals("1")) {
			showMsg.setText("该主题发布到用户交流");
		}else if (type.equals("2")) {
			showMsg.setText("该主题发布到医学论坛");
		}
	}
	@Override
	protected void showSelectedImage(List<File> imgFiles) {
		// Cleared first because each call shows the whole selection, not only newly added files.
		llImage.removeAllViews();
		List<String> imageList = new ArrayList<String>();
		
		for (File file : imgFiles) {
			imageList.add(file.getPath());
		}
		// One path list shared by every thumbnail's listener; temp gives the tapped position, so
		// tapping the second image opens the viewer at index 1.
		final List<String> imageListFinal = imageList;
		for (int i = 0;i<imgFiles.size();i++) {
			File file = imgFiles.get(i);
			
			View convertView = LayoutInflater.from(PublishTopicActivity.this).inflate(
					R.layout.interface_pics_item, null);
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

			bitmapUtilsSelectedImg.display(iv_image, file.getPath());
			final int temp = i;
			iv_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PublishTopicActivity.this,
							ViewPagerActivity.class);
					
					intent.putExtra("urls", (Serializable) imageListFinal);
					intent.putExtra("temp", temp);
					PublishTopicActivity.this.startActivity(intent);
				}
			});
			llImage.addView(convertView);
		}
	}

}
