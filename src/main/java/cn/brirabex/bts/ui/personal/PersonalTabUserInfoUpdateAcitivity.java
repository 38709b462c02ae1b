/*
 * Lets the signed-in user edit their profile: name fields, province and city, two department
 * levels, job title, hospital and avatar. onCreate takes the stored detail from the application
 * and clones it into userDetailChanged, a working copy. Spinner listeners, the hospital result and
 * the photo crop write into that copy. Province and department lists come from local data, or from
 * the network when local reading throws, and job titles always come from the network. The results
 * arrive through Handler instances that refill the name lists behind each spinner's adapter. On
 * submit, the copy's ids and the text boxes are sent through PersonalNetWorkUtils, and only a
 * success reply stores the copy back into the application.
 */
package cn.brirabex.bts.ui.personal;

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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.City;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.bean.JobTitle;
import cn.brirabex.bts.bean.Province;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.SelectHospitalActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.LocalDataUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PersonalTabUserInfoUpdateAcitivity extends BaseActivity {

	/**
	 * Set to this in onCreate, so the handlers and anonymous listeners below can call activity
	 * methods through it.
	 */
	private PersonalTabUserInfoUpdateAcitivity myActivity;
	private UserBean userBean;
	/**
	 * The original detail from the application. It is used to preselect spinner entries by name
	 * and to supply the uid on submit.
	 */
	private UserDetail userDetail;
	/**
	 * A clone edited in place while the screen is open. It replaces the application's detail only
	 * when submitHandler receives what 4.
	 */
	private UserDetail userDetailChanged;

	/**
	 * Each adapter is bound in setAdapter to the name list of the same kind. The lists are later
	 * cleared and refilled in place, followed by notifyDataSetChanged, so the list objects must
	 * not be swapped after binding.
	 */
	private ArrayAdapter<String> AdapterProvince,AdapterCity,AdapterDepartment1,AdapterDepartment2,AdapterJobTitle;
	private ArrayList<String> listProvinceName,listCityName,listDepartmentName1,listDepartmentName2,
			listJobTitlesName;
	/**
	 * Stays null until a cropped avatar has been written to disk. It is passed to updateUserInfo
	 * as it is, so a submit with no new photo sends null.
	 */
	private File filePhoto;
	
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
	@ViewInject(R.id.tv_user_hospital)
	private TextView tvUserHospital;
	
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
	@ViewInject(R.id.ll_user_hospital)
	private LinearLayout llUserHospital;
	
	/**
	 * Index i in each of these lists matches position i in its spinner's name list. The
	 * item-selected listeners rely on this when they call get(pos).
	 */
	private List<Province> listProvinces;
	private List<City> listCities;
	private List<Department_1> department_List;
	private List<Department_2> listDepartments2;
	private ArrayList<JobTitle> jobTitles_List;
	private ArrayList<Hospital> hospitals_List;
	
	/** 拍照 */
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int RESULT_REQUEST_CODE = 2;
	public static final int HOSIPTAL_REQUEST_CODE = 3;
	
	/**
	 * what 1000 carries the full province list, each province holding its cities. 0 and 3 only
	 * show a toast and leave the spinner on its single placeholder entry.
	 */
	Handler cityHandler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1000:
				listProvinces=(ArrayList<Province>)msg.obj;
				updateProvincesShow();
				break;
			case 3:
				myActivity.showShortToast("城市数据错误，请稍后再试！");
				break;
			}
		};
	};
	
	/**
	 * On what 1 the departments come from the message Bundle under the key "department" and are
	 * copied into a new ArrayList before the spinner is refilled.
	 */
	Handler departmentHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				Bundle data=msg.getData();
				department_List=new ArrayList<Department_1>();
					department_List.addAll((List<Department_1>)data.getSerializable("department"));
					updateDepartmentShow();
				break;
			case 3:
				myActivity.showShortToast("部门数据错误，请稍后再试！");
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	/**
	 * finishLoading runs first for every outcome, which pairs it with showLoading in OnClick. On
	 * what 4 the three edit boxes are copied into the working copy, because no listener tracks
	 * them. A clone of that copy then becomes the application's detail, and the activity finishes
	 * with RESULT_OK.
	 */
	Handler submitHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			finishLoading();
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:
				myActivity.showShortToast("数据错误，请稍后再试！");
				break;
			case 4:
				userDetailChanged.setRealName(tvUserRealName.getText().toString());
				userDetailChanged.setTel(tvUserTelNO.getText().toString());
				userDetailChanged.setMail(tvUserMail.getText().toString());
				mApplication.userDetail=userDetailChanged.clone();
				userDetail=mApplication.userDetail;
				myActivity.showShortToast("修改成功!");
				myActivity.setResult(RESULT_OK);
				myActivity.finish();
				break;
			case 5:
				myActivity.showShortToast("修改失败!");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Rebuilds the job title names and selects the one equal to the user's current zhiCheng. For
	 * example, if that title is the third in the list, setSelection(2) runs. Selecting fires the
	 * job title listener, which stores the title's id in the working copy.
	 */
	Handler jobTitleHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				jobTitles_List=(ArrayList<JobTitle>) msg.obj;
				listJobTitlesName.clear();
				for(int i=0;i<jobTitles_List.size();i++){
					listJobTitlesName.add(jobTitles_List.get(i).getJs_title());
					if(jobTitles_List.get(i).getJs_title().equals(userDetail.getZhiCheng()))
						spUserJobTitles.setSelection(i);
				}
				AdapterJobTitle.notifyDataSetChanged();
				break;
			case 3:
				myActivity.showShortToast("职称数据错误，请稍后再试！");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * On what 1001 the hospital list is kept and the selection screen opens. The hospital row is
	 * enabled again after every outcome, undoing the disable done by its click listener.
	 */
	Handler hospitalHandler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1001:
				hospitals_List=(ArrayList<Hospital>) msg.obj;
				startSelectHospitalActivity();
				break;
			case 3:
				myActivity.showShortToast("医院数据错误，请稍后再试！");
				break;
			}
			llUserHospital.setEnabled(true);
			super.handleMessage(msg);
		};
	};

	/**
	 * Order matters: dialog index 0 opens the gallery and index 1 opens the camera in showDialog's
	 * switch.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照"};
	/* 头像名称 */
	private String fileName="photo.jpg";

    
    /**
     * Views must be injected before initView touches them, and userDetail must be assigned before
     * initView reads it. initView also creates the adapters that updateProvincesShow and
     * updateDepartmentShow refill just after.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_user_info_update);
		ViewUtils.inject(this);
		myActivity=this;
		
        userBean=myActivity.mApplication.userBean;
        userDetail=myActivity.mApplication.userDetail;
        userDetailChanged=myActivity.mApplication.userDetail.clone();
        
        //初始化界面
        initView();
        
        // Local data is tried first. If reading throws IOException, the list is fetched from the
        // network and arrives later through cityHandler.
        try {
			listProvinces=LocalDataUtils.getCities(myActivity);
			updateProvincesShow();
		} catch (IOException e) {
			PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).fetchCities(cityHandler);
			e.printStackTrace();
		}
        // Same fallback as the provinces, with the network result delivered to departmentHandler.
        try {
        	department_List=LocalDataUtils.getDepartments(myActivity);
        	updateDepartmentShow();
		} catch (IOException e) {
			PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).getDepartments(true, departmentHandler);
			e.printStackTrace();
		}
        // Job titles have no local source and are always requested here.
        PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).fetchJobTitles(jobTitleHandler);
	}
    
    /**
     * Enables the hospital row again when the screen returns to the foreground, for example after
     * SelectHospitalActivity closes.
     */
    @Override
    public void onResume() {
    	llUserHospital.setEnabled(true);
    	super.onResume();
    };
    
	/**
	 * Replaces the placeholder from setAdapter with every province name and selects the user's
	 * current province. For example, a match at index 4 calls setSelection(4). The province
	 * listener then rebuilds the city spinner for that province.
	 */
	protected void updateProvincesShow() {
		listProvinceName.clear();
		for (int i = 0; i < listProvinces.size(); i++) {
			listProvinceName.add(listProvinces.get(i)
					.getName());
			if(listProvinces.get(i).getName().equals(userDetail.getProvinceName())){
				spUserProvinceName.setSelection(i);
			}
		}
		
		AdapterProvince.notifyDataSetChanged();
	}

	/**
	 * Replaces the single placeholder name from setAdapter. Selecting a position fires the
	 * first-level listener, which fills the second department spinner.
	 */
	public void updateDepartmentShow() {
		listDepartmentName1.clear();
		// A department with a null title is shown as an empty name, so spinner positions match
		// department_List indices and none of the names shown is null.
		for (int i = 0; i < department_List.size(); i++) {
			String title = department_List.get(i).getTitle();
			listDepartmentName1.add(title != null ? title : "");
			if (title != null && title.equals(userDetail.getF_departmentName()))
				spUserDepartmentName1.setSelection(i);
		}
		AdapterDepartment1.notifyDataSetChanged();
	}

    

    /**
     * 获取BitmapUtils
     */
    private BitmapUtils getBitmapUtils(){
    	// A new BitmapUtils instance is built on each call.
    	return new BitmapUtils(myActivity);
    }

    /**
     * 加载初始化界面
     */
    private void initView(){
    	//加载图像
        getBitmapUtils().display(imgPhoto, userDetail.getUserImgUrl());
        //加载其余信息
        tvUserName.setText(userDetail.getUserName());
        tvUserRealName.setText(userDetail.getRealName());
        tvUserTelNO.setText(userDetail.getTel());
        tvUserMail.setText(userDetail.getMail());
        tvUserHospital.setText(userDetail.getHospital());
        //设置adapter
        setAdapter();
        //设置监听
        setSpinnerListener();
        //设置医院点击事件
        setHospitalListener();
    }
    
    /**
     * The row is disabled until hospitalHandler answers, so repeated taps cannot start more
     * fetches. The filter path is built from the working copy's current ids. For example, province
     * id 5 and city id 7 give "/province_id/5/city_id/7".
     */
    private void setHospitalListener() {
    	llUserHospital.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llUserHospital.setEnabled(false);
				PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).fetchHospitals(hospitalHandler,
						"/province_id/"+userDetailChanged.getProvince_id()
						+"/city_id/"+userDetailChanged.getCity_id());
			}
		});
	}
    
    /**
     * The list goes to the next screen as an extra. Its answer comes back under
     * HOSIPTAL_REQUEST_CODE carrying the hospitalName and hospitalId extras.
     */
    private void startSelectHospitalActivity() {
		Intent intent=new Intent(myActivity, SelectHospitalActivity.class);
		intent.putExtra("listHostpital", hospitals_List);
		startActivityForResult(intent, HOSIPTAL_REQUEST_CODE);
	}
    

    
    /**
     * 设置数据
     */
	private void setAdapter() {
        // Until the full lists load, each spinner shows only the user's current name as a single
        // entry, and a null name leaves that list empty. The listeners skip work while the full
        // lists are null, so selecting this placeholder changes nothing in the working copy.
        listProvinceName=new ArrayList<String>();
        listCityName=new ArrayList<String>();
        if(userDetail.getProvinceName()!=null)
        	listProvinceName.add(userDetail.getProvinceName());
        if(userDetail.getCity()!=null)
        	listCityName.add(userDetail.getCity());
        AdapterProvince=new ArrayAdapter<String>(this, R.layout.spinner_user_info, listProvinceName);
        AdapterCity=new ArrayAdapter<String>(this, R.layout.spinner_user_info, listCityName);
        spUserProvinceName.setAdapter(AdapterProvince);
        spUserCity.setAdapter(AdapterCity);
        
        listDepartmentName1=new ArrayList<String>();
        listDepartmentName2=new ArrayList<String>();
        if(userDetail.getF_departmentName()!=null)
        	listDepartmentName1.add(userDetail.getF_departmentName());
        if(userDetail.getDepartmentName()!=null)
        	listDepartmentName2.add(userDetail.getDepartmentName());
        AdapterDepartment1=new ArrayAdapter<String>(this, R.layout.spinner_user_info, listDepartmentName1);
        AdapterDepartment2=new ArrayAdapter<String>(this, R.layout.spinner_user_info, listDepartmentName2);
        spUserDepartmentName1.setAdapter(AdapterDepartment1);
        spUserDepartmentName2.setAdapter(AdapterDepartment2);
        
        // The job title list starts empty and is filled only by jobTitleHandler.
        listJobTitlesName=new ArrayList<String>();
        AdapterJobTitle=new ArrayAdapter<String>(this, R.layout.spinner_user_info, listJobTitlesName);
        spUserJobTitles.setAdapter(AdapterJobTitle);
	}

	/**
	 * 设置监听
	 */
	private void setSpinnerListener() {
		// Stores the chosen province and rebuilds the cities from its city list. The preselected
		// city is the one named like the user's original city, or index 0 when none matches: for
		// example, after switching to a province without that city, the first city is used. The
		// city is also written here, so the working copy always pairs the new province with one of
		// its cities.
		spUserProvinceName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				int cityPosition=0;
				if(listProvinces!=null){
					//此为传送服务器数据
					userDetailChanged.setProvince_id(listProvinces.get(pos).getIdentifier());
					userDetailChanged.setProvinceName(listProvinces.get(pos).getName());
					
					listCities=listProvinces.get(pos).getCityList();
					listCityName.clear();
					for(int i=0;i<listCities.size();i++){
						listCityName.add(listCities.get(i).getName());
						if(listCities.get(i).getName().equals(userDetail.getCity()))
							cityPosition=i;
					}
					AdapterCity.notifyDataSetChanged();
					userDetailChanged.setCity_id(listCities.get(cityPosition).getIdentifier());
					userDetailChanged.setCity(listCities.get(cityPosition).getName());
					
					spUserCity.setSelection(cityPosition);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Reads the city by spinner position from listCities, which the province listener last
		// filled.
		spUserCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				if(listCities!=null){
					userDetailChanged.setCity_id(listCities.get(pos).getIdentifier());
					userDetailChanged.setCity(listCities.get(pos).getName());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Follows the province pattern: it stores the first-level department, rebuilds the second
		// level from that department's list, and preselects the entry matching the original
		// department name, or index 0.
		spUserDepartmentName1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						int departmentPosition=0;
						if (department_List != null) {
							userDetailChanged.setF_keshiId(department_List
									.get(pos).getIdentifier());
							userDetailChanged.setF_departmentName(department_List
									.get(pos).getTitle());
							listDepartments2 = department_List.get(pos)
									.getDepartment_2List();
							listDepartmentName2.clear();
							for (int i = 0; i < listDepartments2.size(); i++) {
								listDepartmentName2
										.add(listDepartments2.get(i).getTitle());
								if(listDepartments2.get(i).getTitle().equals(userDetail.getDepartmentName()))
									departmentPosition=i;
							}
							AdapterDepartment2.notifyDataSetChanged();

							userDetailChanged.setKeshiId(listDepartments2.get(departmentPosition).getIdentifier());
							userDetailChanged.setDepartmentName(listDepartments2.get(departmentPosition).getTitle());
							
							spUserDepartmentName2.setSelection(departmentPosition);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Indexes listDepartments2, the list the first-level listener last built.
		spUserDepartmentName2
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						if (listDepartments2 != null) {
							userDetailChanged.setKeshiId(listDepartments2
									.get(pos).getIdentifier());
							userDetailChanged.setDepartmentName(listDepartments2
									.get(pos).getTitle());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Copies both the id and the title, so the submit can send the id while the title stays in
		// the working copy.
		spUserJobTitles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				if(jobTitles_List!=null){
					userDetailChanged.setZhiChengId(jobTitles_List.get(pos).getJs_id());
					userDetailChanged.setZhiCheng(jobTitles_List.get(pos).getJs_title());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	/**
	 * The annotation binds every listed id to this method. Submit sends the text boxes as they are
	 * now, the uid from the original detail, and the ids from the working copy. A new avatar is
	 * sent only if filePhoto was set by a crop.
	 */
	@OnClick({R.id.btn_back,R.id.layout_change_photo,
		R.id.btn_updateUserInfo,R.id.tv_changePhoto,2131034626})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_change_photo:
		case R.id.tv_changePhoto:
			showDialog(myActivity);
			break;
		case R.id.btn_updateUserInfo:
			showLoading(myActivity);
			PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).updateUserInfo(submitHandler,
					filePhoto,userDetail.getUid(),
					tvUserRealName.getText().toString(),
					tvUserTelNO.getText().toString(),
					tvUserMail.getText().toString(),
					userDetailChanged.getZhiChengId(),
					userDetailChanged.getCity_id(),
					userDetailChanged.getHospitalId(),
					userDetailChanged.getKeshiId());
			break;

		default:
			break;
		}
	}

	/**
	 * The camera branch asks the camera app to save its picture to DCIM/photo.jpg when external
	 * storage is mounted. onActivityResult reads that same path back. Without mounted storage, no
	 * output path is given.
	 */
	private void showDialog(Context context) {

		new AlertDialog.Builder(context)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:

							// 打开本地相册
							Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							// 拍照
							Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可用，存储照片文件
							if (hasSdcard()) {
								File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path,fileName)));
							}
							startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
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
	
	/**
	 * Any result other than RESULT_CANCELED is handled. Gallery and camera both continue into
	 * startPhotoZoom, and the crop result then goes to getImageToView.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
					startPhotoZoom(data.getData());
				break;
			// Uses the same DCIM path and fileName given to the camera in showDialog, so the
			// picture just taken is cropped.
			case CAMERA_REQUEST_CODE:
				if (hasSdcard()) {
					File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile=new File(path,fileName);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}

				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					try {
						getImageToView(data);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "头像保存失败，请重试！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Updates the working copy and the label. The change is sent only on the next submit.
			case HOSIPTAL_REQUEST_CODE:
				//返回所选医院的名称和id
				String hospitalName=data.getStringExtra("hospitalName");
				String hospitalId=data.getStringExtra("hospitalId");
				userDetailChanged.setHospitalId(hospitalId);
				userDetailChanged.setHospital(hospitalName);
				tvUserHospital.setText(hospitalName);
			}
		}
		// The superclass call runs for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存裁剪后的图片并显示
	 * @param data
	 */
	private void getImageToView(Intent data) throws IOException {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The crop returns the bitmap in its extras under "data", because startPhotoZoom sets
			// return-data to true.
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(this.getResources(), photo);
            //将bitmap转成InputStream类型
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is encoded as PNG, which ignores the quality value of 100 since PNG is
            // lossless. The bytes are then wrapped as a stream for inputstreamtofile.
            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            Log.i("userInfo", "上传头像");
            //存储文件
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The cropped image overwrites DCIM/photo.jpg. filePhoto is set only after the write
            // succeeds, so the next submit uploads it; it stays null if no photo was cropped or
            // the write failed.
            File photoFile=new File(path,fileName);
            filePhoto=null;
            inputstreamtofile(isBm,photoFile);
            filePhoto=photoFile;
            //将上传头像地址传递，改成图片地址
            userDetailChanged.setUserImgUrl(filePhoto.getPath());
			imgPhoto.setImageBitmap(photo);
		}
	}
	/**
	 * Any IOException from opening, reading, writing or closing reaches the caller. From
	 * getImageToView it goes on to onActivityResult, which shows the save-failed toast.
	 */
	public void inputstreamtofile(InputStream ins,File file) throws IOException {  
        OutputStream os = new FileOutputStream(file);  
        int bytesRead = 0;  
        byte[] buffer = new byte[8192];  
        // Copy the stream in 8192-byte chunks until read returns -1 at end of stream; both streams
        // are closed even when it fails.
        try {
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {  
                os.write(buffer, 0, bytesRead);  
            }  
        } finally {
            os.close();  
            ins.close();  
        }
    }
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	
	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a square crop: aspectX and aspectY are both 1, and the output
		// is 340 by 340 pixels. The answer arrives under RESULT_REQUEST_CODE.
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
	 * 判断sdcard是否被挂载
	 */
	public static boolean hasSdcard() {
		// True only for MEDIA_MOUNTED, so any other storage state counts as no card.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
