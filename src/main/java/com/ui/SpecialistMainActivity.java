/*
 * Specialist home page. It needs a HomeDoctor in the "doctor" intent extra, shows its avatar and
 * name, and requests the page data with handler as the callback. On success the handler fills the
 * description and sets a grid adapter built from the returned modules. The "recommended content"
 * tab opens another screen keyed by the doctor's identifier.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.SpecialistMainAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.HomeDoctor;
import com.model.SpecialistMainBean;
import cn.brirabex.bts.ui.base.BaseActivity;

/**
 * @功能 专家主页
 */
public class SpecialistMainActivity extends BaseActivity {
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.iv_specialist_main_user_photo)
	private ImageView ivUserPhoto;
	@ViewInject(R.id.tv_specialist_main_speaker_desc)
	private TextView tvSpeakerDesc;
	@ViewInject(R.id.tv_tjnr)
	private TextView tvTjnr;
	@ViewInject(R.id.tv_hdht)
	private TextView tvHdht;
	private HomeDoctor doctor;
	@ViewInject(R.id.tv_specialist_main_user_name)
	private TextView tvUserName;
	@ViewInject(R.id.gv_specialist_main)
	private GridView gvSpecialistMain;
	private SpecialistMainBean specialistMain;
	
	
	@OnClick({ R.id.btn_back,R.id.tv_tjnr,R.id.tv_hdht })
	private void btnOnclick(View v){
		switch(v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_tjnr:
				Intent it=new Intent(this,SpecialistMainRecommendedVideoActivity.class);
				// The next screen receives only the doctor's identifier, under "doctor_id".
				it.putExtra("doctor_id", doctor.getIdentifier());
				startActivity(it);
				break;
			case R.id.tv_hdht:
				// This tab closes the page, the same as the back button.
				finish();
				break;
		}
	}
	
	/**
	 * Code 0 hides loading and reports failure, and code 1 renders the data. Any other code leaves
	 * the loading indicator up. The same handler is passed into the grid adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					finishLoading();
					showShortToast("网络请求失败");
					break;
				case 1:
					specialistMain=(SpecialistMainBean) msg.obj;
					tvSpeakerDesc.setText(specialistMain.getDesc());
					SpecialistMainAdapter specialistMainAdapter=new SpecialistMainAdapter(SpecialistMainActivity.this, specialistMain.getModul(), handler);
					gvSpecialistMain.setAdapter(specialistMainAdapter);
					finishLoading();
					break;
				}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_main);
		ViewUtils.inject(this);
		// The "doctor" extra is required: a missing one makes the next line throw a
		// NullPointerException.
		doctor = (HomeDoctor) getIntent().getSerializableExtra("doctor");
		getBitmapUtils().display(ivUserPhoto, doctor.getAvatarURL());
		tvUserName.setText("");
		tvUserName.setText(doctor.getName());
		networkUtils.getSpecialistMainData(handler, doctor.getIdentifier());
		showLoading(this);
	}
	
	/**
	 * A new BitmapUtils is built on every call.
	 */
	private BitmapUtils getBitmapUtils() {
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		return bitmapUtils;
	}
	
}
