/*
 * Collects real-name certification data and uploads it. Department names come from a local copy
 * read in onCreate or, when that read throws IOException, from a network call whose answer reaches
 * departmentHandler. Either way updateDepartment1 fills the first spinner, and choosing an entry
 * there refills the second spinner with that entry's sub-departments. Photos picked through the
 * base class's image dialog are kept in imageFiles and shown in up to four ImageViews. submit
 * checks the fields and uploads them; uploadHandler then ends the loading state and, on success,
 * sets uploadSuccess on NameAuthenticationActivity.nameAuthenticationActivity and closes this
 * screen.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseSelectImageActivity;
import cn.brirabex.bts.utils.tools.LocalDataUtils;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证资料：姓名、医院、科室、科室电话和最多4张证件照片，提交到 Personal/certificate。
 * 提交成功后 NameAuthenticationActivity 显示“认证中”。
 */
public class NameAuthenticationActivity_2 extends BaseSelectImageActivity {

	@ViewInject(R.id.nameauthentiction2_reallyname)
	private EditText etRealName;
	@ViewInject(R.id.nameauthentiction2_hospital)
	private EditText etHospital;
	/** 科室类别 */
	@ViewInject(R.id.spinner1)
	private Spinner spDepartment1;
	/** 科室 */
	@ViewInject(R.id.spinner2)
	private Spinner spDepartment2;
	@ViewInject(R.id.nameauthentiction2_phone)
	private EditText etPhone;
	@ViewInject(R.id.nameauthentiction2_img_1)
	private ImageView img1;
	@ViewInject(R.id.nameauthentiction2_img_2)
	private ImageView img2;
	@ViewInject(R.id.nameauthentiction2_img_3)
	private ImageView img3;
	@ViewInject(R.id.nameauthentiction2_img_4)
	private ImageView img4;

	/**
	 * Department categories, each carrying its sub-departments; replaced as a whole by the local
	 * read or the network message, not edited in place.
	 */
	private List<Department_1> departmentList = new ArrayList<Department_1>();
	/**
	 * Titles backing adapterDepartment1 and adapterDepartment2. The adapters hold these same list
	 * objects, so the lists are cleared and refilled, never reassigned, and each refill is
	 * followed by notifyDataSetChanged.
	 */
	private List<String> departmentNames1 = new ArrayList<String>();
	private List<String> departmentNames2 = new ArrayList<String>();
	private ArrayAdapter<String> adapterDepartment1, adapterDepartment2;

	/** 网络取到的科室列表 */
	private Handler departmentHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what 1 carries the list as the serializable "department"; 0 and 3 only show a toast,
			// and any other code is ignored.
			switch (msg.what) {
			case 0:
				showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				departmentList = (List<Department_1>) msg.getData().getSerializable("department");
				updateDepartment1();
				break;
			case 3:
				showShortToast("部门数据错误，请稍后再试！");
				break;
			}
		}
	};

	/** 上传认证资料的结果 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so the loading state ends for every result code, including
			// codes the switch does not handle.
			finishLoading();
			switch (msg.what) {
			case 4:
				// Sets the success flag on the static NameAuthenticationActivity instance before
				// this screen closes.
				NameAuthenticationActivity.nameAuthenticationActivity.uploadSuccess = true;
				showShortToast("认证资料已提交，请等待审核");
				finish();
				break;
			case 6:
				showShortToast("上传失败，请稍后再试！");
				break;
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nameauthentiction2);
		ViewUtils.inject(this);

		// Both adapters must exist before updateDepartment1 runs further down, because it notifies
		// adapterDepartment1.
		adapterDepartment1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, departmentNames1);
		adapterDepartment1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDepartment1.setAdapter(adapterDepartment1);
		adapterDepartment2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, departmentNames2);
		adapterDepartment2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDepartment2.setAdapter(adapterDepartment2);
		// 选了科室类别，第二个下拉框换成它下面的科室
		spDepartment1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes departmentList directly; this matches the spinner rows because
				// updateDepartment1 builds departmentNames1 from departmentList in the same order.
				departmentNames2.clear();
				for (Department_2 department_2 : departmentList.get(position).getDepartment_2List()) {
					departmentNames2.add(department_2.getTitle());
				}
				adapterDepartment2.notifyDataSetChanged();
				spDepartment2.setSelection(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 科室先读本地数据，读不到再从网络取
		try {
			// When the local read succeeds, the network is not asked. Only an IOException falls
			// back to getDepartments, whose answer arrives later through departmentHandler.
			departmentList = LocalDataUtils.getDepartments(this);
			updateDepartment1();
		} catch (IOException e) {
			PersonalNetWorkUtils.getNetWorkUtils_2(this).getDepartments(true, departmentHandler);
			e.printStackTrace();
		}
	}

	private void updateDepartment1() {
		departmentNames1.clear();
		for (Department_1 department_1 : departmentList) {
			departmentNames1.add(department_1.getTitle());
		}
		adapterDepartment1.notifyDataSetChanged();
	}

	@OnClick({ R.id.nameauthentiction2_back, R.id.nameauthentiction2_img_1, R.id.nameauthentiction2_img_2,
			R.id.nameauthentiction2_img_3, R.id.nameauthentiction2_img_4, R.id.nameauthentiction2_start })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.nameauthentiction2_back:
			finish();
			break;
		case R.id.nameauthentiction2_img_1:
		case R.id.nameauthentiction2_img_2:
		case R.id.nameauthentiction2_img_3:
		case R.id.nameauthentiction2_img_4:
			// All four image views open the same picker; which one was tapped does not matter,
			// since showSelectedImage lays the files out in list order.
			showImageSelectDialog(this);
			break;
		case R.id.nameauthentiction2_start:
			submit();
			break;
		}
	}

	/** 显示选好的照片，最多4张 */
	@Override
	protected void showSelectedImage(List<File> imgFiles) {
		ImageView[] imgs = { img1, img2, img3, img4 };
		// 超过4张时只保留最近选的4张
		while (imageFiles.size() > imgs.length) {
			imageFiles.remove(0);
		}
		while (imgFiles.size() > imgs.length) {
			imgFiles.remove(0);
		}
		// Views past the file count are cleared, so an earlier picture does not stay on screen.
		for (int i = 0; i < imgs.length; i++) {
			if (i < imgFiles.size()) {
				bitmapUtilsSelectedImg.display(imgs[i], imgFiles.get(i).getPath());
			} else {
				imgs[i].setImageDrawable(null);
			}
		}
	}

	private void submit() {
		String realName = etRealName.getText().toString();
		String hospital = etHospital.getText().toString();
		// Checks run in this order and stop at the first failure: name, hospital, then at least
		// one photo. The phone field is not checked.
		if (Strings.isNullOrEmpty(realName)) {
			showShortToast("真实姓名不能为空！");
			return;
		}
		if (Strings.isNullOrEmpty(hospital)) {
			showShortToast("医院不能为空！");
			return;
		}
		if (imageFiles.isEmpty()) {
			showShortToast("请上传证件照片！");
			return;
		}
		// 科室取第二个下拉框，没有时取科室类别
		Object department = spDepartment2.getSelectedItem() != null ? spDepartment2.getSelectedItem() : spDepartment1.getSelectedItem();
		// Falls back to an empty string when neither spinner has a selection, for example before
		// any department data has loaded. The loading state starts after the request is handed off
		// and ends in uploadHandler.
		PersonalNetWorkUtils.getNetWorkUtils_2(this).uploadauthenticationImg(mApplication.userBean.getUid(), realName, hospital,
				department != null ? department.toString() : "", etPhone.getText().toString(), imageFiles, uploadHandler);
		showLoading(this);
	}
}
