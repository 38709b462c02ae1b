/*
 * Lets the signed-in user edit their profile: real name, phone, mail, province, city, first- and
 * second-level department, job title, hospital and avatar. onCreate copies the application's
 * userDetail into userDetailChanged and starts four fetches whose results come back as Messages to
 * cityHandler, depatementHandler, jobTitleHandler and hospitalHandler. Each handler refills a
 * spinner's name list and selects the saved value, and the spinner listeners write the chosen ids
 * into userDetailChanged. A province choice refills cities and refetches hospitals; a first
 * department refills the second. The avatar goes from gallery or camera through a crop activity
 * into a file, and the submit button sends that file and the edited fields through submitHandler.
 */
package com.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.City;
import com.model.Department_1;
import com.model.Department_2;
import com.model.Hospital;
import com.model.JobTitle;
import com.model.Province;
import com.model.UserBean;
import com.model.UserDetail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Two copies of the profile are kept: userDetail holds the saved values that decide what each
 * spinner preselects, and userDetailChanged collects the edits that the submit button sends.
 */
public class PersonalTabUserInfoUpdateAcitivity extends BaseActivity {

	private BaseActivity myActivity;

	@ViewInject(R.id.img_photo)
	private ImageView imgPhoto;

	@ViewInject(R.id.tv_user_name)
	private TextView tvUserName;
	@ViewInject(R.id.tv_user_real_name)
	private EditText tvUserRealName;
	@ViewInject(R.id.tv_user_tel)
	private EditText tvUserTelNO;
	@ViewInject(R.id.tv_user_mail)
	private EditText tvUserMail;

	@ViewInject(R.id.sp_user_province_name)
	private Spinner spUserProvinceName;
	@ViewInject(R.id.sp_user_city)
	private Spinner spUserCity;
	@ViewInject(R.id.sp_user_ke_shi1)
	private Spinner spUserDepartmentName1;
	@ViewInject(R.id.sp_user_ke_shi2)
	private Spinner spUserDepartmentName2;
	@ViewInject(R.id.sp_user_job_titles)
	private Spinner spUserJobTitles;
	@ViewInject(R.id.sp_user_hospital)
	private Spinner spUserHospital;

	private UserBean userBean;
	private UserDetail userDetail;
	/**
	 * A clone, so spinner changes leave the application's userDetail untouched until submitHandler
	 * receives code 4 and installs a new clone.
	 */
	private UserDetail userDetailChanged;
	/**
	 * Stays null until cityHandler receives the province list, and the province and city listeners
	 * do nothing while it is null, so the placeholder entries from setAdapter never write ids.
	 */
	private ArrayList<Province> listProvinces;
	/**
	 * Each name list is the backing list of its ArrayAdapter, so the handlers and listeners clear
	 * and refill it in place and then call notifyDataSetChanged; assigning a new list would leave
	 * the adapter showing the old one.
	 */
	private ArrayList<String> listProvinceName;

	private List<City> listCities;
	private ArrayList<String> listCityName;

	private ArrayList<Department_1> department_List;

	private List<Department_2> listDepartments2;
	private ArrayList<String> listDepartmentName1;
	private ArrayList<String> listDepartmentName2;
	private ArrayList<String> listJobTitlesName;
	private ArrayList<Hospital> hospitals_List;

	private ArrayList<JobTitle> jobTitles_List;
	private ArrayList<String> listHospitalsName;

	private ArrayAdapter<String> AdapterProvince;
	private ArrayAdapter<String> AdapterCity;
	private ArrayAdapter<String> AdapterDepartment1;
	private ArrayAdapter<String> AdapterDepartment2;
	private ArrayAdapter<String> AdapterJobTitle;
	private ArrayAdapter<String> AdapterHospital;

	/**
	 * Null until a cropped avatar has been written, and passed to updateUserInfo as it is, so a
	 * submit with no new photo sends null.
	 */
	private File filePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_user_info_update);
		ViewUtils.inject(this);
		myActivity = this;
		userBean = myActivity.mApplication.userBean;
		userDetail = myActivity.mApplication.userDetail;
		// Must come before initView and the fetches, because the listeners and handlers they
		// trigger write into userDetailChanged.
		userDetailChanged = myActivity.mApplication.userDetail.clone();
		initView();
		// The four requests run independently and their results can reach the handlers in any
		// order.
		networkUtils.fetchCities(cityHandler);
		networkUtils.getDepartments(true, depatementHandler);
		networkUtils.fetchJobTitles(jobTitleHandler);
		// The first hospital request uses the saved ids, so for province 3 and city 12 the suffix
		// is "/province_id/3/city_id/12"; later requests come from the city listener and use
		// userDetailChanged.
		networkUtils.fetchHospitals(hospitalHandler, "/province_id/"
				+ userDetail.getProvince_id() + "/city_id/"
				+ userDetail.getCity_id());
	}

	private BitmapUtils getBitmapUtils() {
		// A new BitmapUtils is created on each call; initView is its only caller.
		return new BitmapUtils(myActivity);
	}

	private void initView() {
		getBitmapUtils().display(imgPhoto, userDetail.getUserImgUrl());
		tvUserName.setText(userDetail.getUserName());
		tvUserRealName.setText(userDetail.getRealName());
		tvUserTelNO.setText(userDetail.getTel());
		tvUserMail.setText(userDetail.getMail());
		setAdapter();

		setSpinnerListenr();

	}

	/**
	 * Until the network lists arrive, the province, city and department spinners show only the
	 * saved name, and a spinner whose saved name is null stays empty; job titles and hospitals
	 * start empty.
	 */
	private void setAdapter() {
		listProvinceName = new ArrayList<String>();
		listCityName = new ArrayList<String>();
		if (null != userDetail.getProvinceName()) {
			listProvinceName.add(userDetail.getProvinceName());
		}
		if (null != userDetail.getCity()) {
			listCityName.add(userDetail.getCity());
		}
		AdapterProvince = new ArrayAdapter<String>(this,
				R.layout.spinner_user_info, listProvinceName);
		AdapterCity = new ArrayAdapter<String>(this, R.layout.spinner_user_info,
				listCityName);
		spUserProvinceName.setAdapter(AdapterProvince);
		spUserCity.setAdapter(AdapterCity);

		listDepartmentName1 = new ArrayList<String>();
		listDepartmentName2 = new ArrayList<String>();
		if (null != userDetail.getF_departmentName()) {
			listDepartmentName1.add(userDetail.getF_departmentName());
		}
		if (null != userDetail.getDepartmentName()) {
			listDepartmentName2.add(userDetail.getDepartmentName());
		}
		AdapterDepartment1 = new ArrayAdapter<String>(this,
				R.layout.spinner_user_info, listDepartmentName1);
		AdapterDepartment2 = new ArrayAdapter<String>(this,
				R.layout.spinner_user_info, listDepartmentName2);
		spUserDepartmentName1.setAdapter(AdapterDepartment1);
		spUserDepartmentName2.setAdapter(AdapterDepartment2);

		listJobTitlesName = new ArrayList<String>();

		AdapterJobTitle = new ArrayAdapter<String>(this,
				R.layout.spinner_user_info, listJobTitlesName);
		spUserJobTitles.setAdapter(AdapterJobTitle);

		listHospitalsName = new ArrayList<String>();

		AdapterHospital = new ArrayAdapter<String>(this,
				R.layout.spinner_user_info, listHospitalsName);
		spUserHospital.setAdapter(AdapterHospital);
	}

	private void setSpinnerListenr() {
		spUserProvinceName
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Stays 0 when the saved city is not in the chosen province, so the first
						// city of that province is taken; for example, a saved city absent from a
						// five-city province gives index 0.
						int p = 0;
						if (null != listProvinces) {
							userDetailChanged.setProvince_id(listProvinces.get(
									pos).getIdentifier());
							userDetailChanged.setProvinceName(listProvinces
									.get(pos).getName());
							// The city listener reads ids by position from this list, so it must
							// be replaced before the city selection below.
							listCities = listProvinces.get(pos).getCityList();
							listCityName.clear();

							for (int i = 0; i < listCities.size(); i++) {
								listCityName.add(listCities.get(i).getName());
								// Matches against userDetail, the saved profile, so switching back
								// to the saved province restores the saved city.
								if (listCities.get(i).getName()
										.equals(userDetail.getCity())) {
									p = i;
								}
							}
							AdapterCity.notifyDataSetChanged();
							// The city id and name are written here as well as in the city
							// listener, because that listener may not run when the position is
							// unchanged.
							userDetailChanged.setCity_id(listCities.get(p)
									.getIdentifier());
							userDetailChanged.setCity(listCities.get(p)
									.getName());
							// When the position changes, this selection triggers the city
							// listener, which refetches hospitals for the new province and city
							// pair; at the same position the hospitals are refetched here.
							if (spUserCity.getSelectedItemPosition() == p) {
								networkUtils.fetchHospitals(hospitalHandler,
										"/province_id/"
												+ userDetailChanged.getProvince_id()
												+ "/city_id/"
												+ userDetailChanged.getCity_id());
							}
							// Sent after the refetch check so the check compares against the
							// position selected before this change.
							spUserCity.setSelection(p);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spUserCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// Null until a province has been chosen; the position indexes listCities, which
				// the province listener filled in the same order as listCityName.
				if (null != listCities) {
					userDetailChanged.setCity_id(listCities.get(pos)
							.getIdentifier());
					userDetailChanged.setCity(listCities.get(pos).getName());
					// Every city change refetches hospitals for the current province and city, and
					// hospitalHandler then replaces the hospital list and selection.
					networkUtils.fetchHospitals(hospitalHandler,
							"/province_id/"
									+ userDetailChanged.getProvince_id()
									+ "/city_id/"
									+ userDetailChanged.getCity_id());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spUserDepartmentName1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Falls back to the first second-level department when the saved one is
						// not under the chosen first-level department.
						int p = 0;
						if (null != department_List) {
							userDetailChanged.setF_keshiId(department_List.get(
									pos).getIdentifier());
							userDetailChanged.setF_departmentName(department_List
									.get(pos).getTitle());
							// The second-department listener indexes this list, which lines up
							// with listDepartmentName2 because both are filled in the same loop.
							listDepartments2 = department_List.get(pos)
									.getDepartment_2List();

							listDepartmentName2.clear();

							for (int i = 0; i < listDepartments2.size(); i++) {
								listDepartmentName2.add(listDepartments2.get(i)
										.getTitle());
								if (listDepartments2.get(i).getTitle()
										.equals(userDetail.getDepartmentName())) {
									p = i;
								}
							}
							AdapterDepartment2.notifyDataSetChanged();
							userDetailChanged.setKeshiId(listDepartments2.get(
									p).getIdentifier());
							userDetailChanged.setDepartmentName(listDepartments2
									.get(p).getTitle());
							// Selecting p fires the second-department listener when the position
							// changes; the ids written just above cover the case where it does
							// not.
							spUserDepartmentName2.setSelection(p);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spUserDepartmentName2
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {

						// Null until a first-level department has been selected, so placeholder
						// entries write nothing.
						if (null != listDepartments2) {
							userDetailChanged.setKeshiId(listDepartments2.get(
									pos).getIdentifier());
							userDetailChanged
									.setDepartmentName(listDepartments2.get(pos)
											.getTitle());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spUserJobTitles
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {

						// Positions match jobTitles_List because jobTitleHandler fills
						// listJobTitlesName from it in order.
						if (null != jobTitles_List) {
							userDetailChanged.setZhiChengId(jobTitles_List.get(
									pos).getJs_id());
							userDetailChanged.setZhiCheng(jobTitles_List
									.get(pos).getJs_title());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spUserHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// Positions match hospitals_List because hospitalHandler fills the names from it
				// in order.
				if (null != hospitals_List) {
					userDetailChanged.setHospitalId(hospitals_List.get(pos)
							.getIdentifier());
					userDetailChanged.setHospital(hospitals_List.get(pos)
							.getTitle());
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	Handler cityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 1 carries the province list, each with its cities, in msg.obj; code 0 and code
			// 3 only show a toast.
			switch (msg.what) {
			case 1:
				listProvinces = (ArrayList<Province>) msg.obj; // 赋值
				listProvinceName.clear();
				for (int i = 0; i < listProvinces.size(); i++) {
					listProvinceName.add(listProvinces.get(i).getName());
					if (listProvinces.get(i).getName()
							.equals(userDetail.getProvinceName())) {
						// Selecting the saved province fires its listener, which fills the city
						// spinner; if that position is already selected, the listener is called
						// directly. No city list exists before this point.
						if (spUserProvinceName.getSelectedItemPosition() == i) {
							spUserProvinceName.getOnItemSelectedListener()
									.onItemSelected(spUserProvinceName, null, i, i);
						} else {
							spUserProvinceName.setSelection(i);
						}
					}
				}
				// Notified after the loop, so the adapter may be behind the list when setSelection
				// or the direct listener call runs inside it.
				AdapterProvince.notifyDataSetChanged();

				break;
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:
				myActivity.showShortToast("城市数据错误，请稍后再试！");
				break;
			}
		}
	};
	Handler depatementHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				// The list arrives as a Serializable under the "department" key of the message
				// bundle and is copied into a new ArrayList.
				department_List = new ArrayList<Department_1>();
				department_List
						.addAll((List<Department_1>) data.getSerializable("department"));
				listDepartmentName1.clear();
				for (int i = 0; i < department_List.size(); i++) {

					// A department with a null title is shown as an empty name, so spinner
					// positions match department_List indices.
					String title = department_List.get(i).getTitle();
					listDepartmentName1.add(title != null ? title : "");
					// Selecting the saved first department fires its listener, which fills the
					// second-department spinner.
					if (title != null && title.equals(userDetail.getF_departmentName()))
						spUserDepartmentName1.setSelection(i);

				}
				AdapterDepartment1.notifyDataSetChanged();
				break;

			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:

				myActivity.showShortToast("部门数据错误，请稍后再试！");
				break;
			}
			super.handleMessage(msg);
		}
	};

	Handler jobTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// The list comes in msg.obj; a title equal to the saved job title is preselected,
				// and its listener stores the id.
				jobTitles_List = (ArrayList<JobTitle>) msg.obj; // 赋值
				listJobTitlesName.clear();
				for (int i = 0; i < jobTitles_List.size(); i++) {
					listJobTitlesName.add(jobTitles_List.get(i).getJs_title());
					if (jobTitles_List.get(i).getJs_title()
							.equals(userDetail.getZhiCheng())) {
						spUserJobTitles.setSelection(i);
					}
				}
				AdapterJobTitle.notifyDataSetChanged();

				break;
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:
				myActivity.showShortToast("职称数据错误，请稍后再试！");
				break;
			}
			super.handleMessage(msg);
		}
	};

	Handler hospitalHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Defaults to the first hospital when the saved hospital is not in the new list.
				int p = 0;
				hospitals_List = (ArrayList<Hospital>) msg.obj; // 赋值
				listHospitalsName.clear();
				for (int i = 0; i < hospitals_List.size(); i++) {
					listHospitalsName.add(hospitals_List.get(i).getTitle());
					if (hospitals_List.get(i).getTitle()
							.equals(userDetail.getHospital())) {
						p = i;
					}
				}
				// Skipped for an empty list, so userDetailChanged keeps its previous hospital when
				// the chosen city has no hospitals.
				if (!hospitals_List.isEmpty()) {
					userDetailChanged.setHospitalId(hospitals_List.get(p)
							.getIdentifier());
					userDetailChanged.setHospital(hospitals_List.get(p).getTitle());
				}
				AdapterHospital.notifyDataSetChanged();
				// Selection follows notifyDataSetChanged so position p exists in the adapter.
				spUserHospital.setSelection(p);

				break;
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:
				myActivity.showShortToast("医院数据错误，请稍后再试！");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * These codes tell apart the three activity results that onActivityResult handles: gallery
	 * pick, camera capture and crop.
	 */
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Order matters: the dialog's which index 0 opens the gallery and 1 opens the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/* 头像文件 */
	private String fileName = "photo.jpg";
	Handler submitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// On code 4 the typed text is copied into userDetailChanged, then a clone of it
				// becomes the application's profile, so later edits do not change the saved copy.
				userDetailChanged.setRealName(tvUserRealName.getText()
						.toString());
				userDetailChanged.setTel(tvUserTelNO.getText().toString());
				userDetailChanged.setMail(tvUserMail.getText().toString());
				mApplication.userDetail = userDetailChanged.clone();
				// From here the spinners' preselection matching uses the values just saved.
				userDetail = mApplication.userDetail;
				myActivity.showShortToast("修改成功!");
				break;
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:
				myActivity.showShortToast("数据错误，请稍后再试！");
				break;
			case 5:
				myActivity.showShortToast("修改失败!");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@OnClick({ R.id.btn_back, R.id.layout_change_photo, R.id.tv_changePhoto,
			R.id.btn_updateUserInfo, })
	public void OnClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_change_photo:
		case R.id.tv_changePhoto:
			showDialog(myActivity);

			break;
		case R.id.btn_updateUserInfo:
			showShortToast("向服务器提交数据");
			// Name, phone and mail are read straight from the fields, and the ids come from
			// userDetailChanged; submitHandler receives the result.
			networkUtils.updateUserInfo(submitHandler, filePhoto,
					userDetail.getUid(), tvUserRealName.getText().toString(),
					tvUserTelNO.getText().toString(), tvUserMail.getText()
							.toString(), userDetailChanged.getZhiChengId(),
					userDetailChanged.getCity_id(),
					userDetailChanged.getHospitalId(),
					userDetailChanged.getKeshiId());
			break;
		default:
			break;
		}

	}

	/**
	 * 显示选择对话框
	 */
	private void showDialog(Context context) {

		new AlertDialog.Builder(context)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可用，存储照片文件
							if (hasSdcard()) {
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								intentFromCapture
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(path,
														fileName)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:

				// The chosen image's Uri goes to the crop activity, whose result comes back as
				// RESULT_REQUEST_CODE.
				startPhotoZoom(data.getData());

				break;
			case CAMERA_REQUEST_CODE:
				// Without mounted storage no capture file was requested, so only a toast is shown
				// and no crop starts.
				if (hasSdcard()) {
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, fileName);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case RESULT_REQUEST_CODE:
				// 图片缩放完成后
				if (data != null) {
					try {
						getImageToView(data);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "头像保存失败，请重试！", Toast.LENGTH_LONG).show();
					}
				}

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存裁剪后的头像并显示
	 */
	private void getImageToView(Intent data) throws IOException {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is read from the "data" extra.
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(getResources(), photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// *第一步*
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// *第二步*
			InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			Log.i("userInfo", "上传头像");
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// This is the same DCIM file the camera branch writes to, so the cropped image
			// replaces the camera capture.
			File photoFile = new File(path, fileName);
			// *第三步
			// filePhoto is set only after the write succeeds, so a failed write leaves it null.
			filePhoto = null;
			inputstreamtofile(isBm, photoFile);
			filePhoto = photoFile;
			// The profile's image url becomes the local file path until a successful submit.
			userDetailChanged.setUserImgUrl(filePhoto.getPath());

			// The preview shows the cropped bitmap directly instead of reading back the file.
			imgPhoto.setImageBitmap(photo);
		}
	}

	/**从输入流写文件 */

	public void inputstreamtofile(InputStream ins, File file)
			throws IOException {

		OutputStream os = new FileOutputStream(file);

		int bytesRead = 0;

		// The file is copied in 8192-byte chunks. FileOutputStream truncates any existing file
		// first, and both streams are closed after the copy, even when it fails.
		byte[] buffer = new byte[8192];

		try {
			// read returns -1 at end of stream; each pass writes only the bytesRead bytes filled
			// in this pass.
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1)

			{

				os.write(buffer, 0, bytesRead);

			}
		} finally {
			// The output is closed before the input, and both are closed even when a read or write
			// throws.
			os.close();

			ins.close();
		}

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// The crop activity is asked for a square selection (aspect 1:1) scaled to 340 by 340
		// pixels, returned in the result Intent rather than written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		// True only when external storage is mounted read-write; a read-only mount gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
