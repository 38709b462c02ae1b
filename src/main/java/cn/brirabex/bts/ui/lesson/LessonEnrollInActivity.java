/*
 * Collects a user's details for enrolling in one lesson and sends them on. The form is prefilled
 * from cached user data, or from a user-detail fetch when the cached detail belongs to another
 * uid. A department list is loaded up front through DepartmentTool. Hospitals are picked in two
 * steps: a province/city wheel, then a hospital wheel filled from the network. Every network
 * result comes back through the single handler, keyed by msg.what, and wheel listeners stage
 * choices in fields that the confirm buttons copy into the committed ids. Submit validates the
 * form, then opens the payment screen or posts the enrollment.
 */
package cn.brirabex.bts.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.City;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.bean.Province;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.bean.lesson.LessonEnrollBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.tools.DepartmentTool;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.MyAlertDialog;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.OnWheelChangedListener;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.WheelView;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters.ArrayWheelAdapter;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LessonEnrollInActivity extends BaseActivity {
	/**
	 * Handler message codes, matched alongside the literal codes 1, 6, 10000 and 10001 used in
	 * handleMessage.
	 */
	public static final int GET_CONTRY_CITY_SUCCESS = 1000;
	public static final int GET_HOSPITAL_SUCCESS = 1001;
	public static final int REGISTERFAIL = 1002;
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_submit)
	private TextView topbarRightTv;

	@ViewInject(R.id.tv_enroll_in)
	private TextView tvEnrollIn;
	@ViewInject(R.id.tv_hospital)
	private TextView tvHospital;// 医院
	@ViewInject(R.id.tv_department)
	private TextView tvDepartment;// 科室
	@ViewInject(R.id.et_real_name)
	private EditText etRealName;
	@ViewInject(R.id.et_mobile)
	private EditText etMobile;
	@ViewInject(R.id.et_email)
	private EditText etEmail;

	private String lessonId;
	private String lessonPrice;
	/**
	 * Written by the city wheel's listeners and read by that dialog's confirm button to build the
	 * hospital query, together with province_id.
	 */
	private String cityId;
	private String departmentId;
	private String hospitalId;
	private String hospitalName;
	private String province_id;
	private String departmentStr;
	/**
	 * Staged by the hospital wheel listener and copied to hospitalId only on confirm, so
	 * cancelling keeps the earlier hospital id.
	 */
	private String pendingHospitalId;
	private String pendingDepartmentId;
	/**
	 * Empty until handler case 1 (list read from the database) or case 6 (list refreshed) fills
	 * it; the department dialog is built from whatever it holds at click time.
	 */
	private List<Department_1> department_1List_toSave = new ArrayList<Department_1>();;
	private DepartmentTool departmentTool;
	private List<Province> listProvince;
	/**
	 * The string "1" sends submit to LessonPayActivity; any other value, or null, posts the
	 * enrollment directly.
	 */
	String isFree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_enroll_in_activity);
		ViewUtils.inject(this);

		topbarTitle.setText("报名");
		topbarRightTv.setText("");
		Intent intent = getIntent();
		lessonId = intent.getStringExtra("lessonId");
		lessonPrice = intent.getStringExtra("lesson_price");
		isFree = intent.getStringExtra("is_free");

		// Created here so the submit branch can fill it field by field; it already carries the
		// lesson id and price from the intent.
		lessonEnrollBean = new LessonEnrollBean();
		lessonEnrollBean.setLessonId(lessonId);
		lessonEnrollBean.setLessonPrice(lessonPrice);

		// Prefills only when both cached objects exist and share a uid. Otherwise the detail is
		// fetched and handler case 1 stores it and calls setView. With no userBean at all, the
		// form stays blank.
		if (getBaseApplication().userBean != null && getBaseApplication().userDetail != null
				&& getBaseApplication().userBean.getUid().equals(getBaseApplication().userDetail.getUid())) {
			setView();
		} else if (getBaseApplication().userBean != null) {
			String parameter = "/userid/" + getBaseApplication().userBean.getUid();
			PersonalNetWorkUtils.getNetWorkUtils_2(this).fetchUserDetail(handler, parameter);
		}
		// 获取科室数据
		departmentTool = new DepartmentTool(handler, this);
		// The loading indicator shown next is dismissed by handler case 1 or case 6, whichever
		// message arrives.
		departmentTool.getDepartmentList();
		showLoading(this);
	}

	/**
	 * Copies the ids as well as the texts, so submitting without opening either dialog sends the
	 * stored hospital and department ids.
	 */
	private void setView() {
		UserBean userBean = getBaseApplication().userBean;
		UserDetail userDetail = getBaseApplication().userDetail;
		etRealName.setText(userBean.getRealName());
		tvHospital.setText(userDetail.getHospital());
		hospitalId = userDetail.getHospitalId();
		tvDepartment.setText(userBean.getDepartmentName());
		departmentId = userBean.getDepartmentId();
		etMobile.setText(userDetail.getTel());
		etEmail.setText(userDetail.getMail());
	}

	/**
	 * 滚轮
	 */
	private void selectItemHospital(String title, List<Hospital> listHospitals) {
		// The list must be non-empty for the wheel to have anything to show; it comes from the
		// GET_HOSPITAL_SUCCESS message.
		View view = dialogmHospital(listHospitals);
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(title).setView(view)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no change event has fired since the dialog opened, this copies whatever
				// pending id and name were left from earlier.
				hospitalId = pendingHospitalId;
				tvHospital.setText(hospitalName);
			}
		});
		dialog.show();
	}

	/**
	 * 滚轮
	 */
	private View dialogmHospital(List<Hospital> listHospitals) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView countryWheel = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		countryWheel.setVisibleItems(3);
		// countryIds and countryNames are parallel arrays, so one wheel index gives both the
		// hospital id and its title.
		final String countryIds[] = new String[listHospitals.size()];
		for (int i = 0; i < listHospitals.size(); i++) {
			countryIds[i] = listHospitals.get(i).getIdentifier();
		}
		final String[] countryNames = new String[listHospitals.size()];
		for (int i = 0; i < listHospitals.size(); i++) {
			countryNames[i] = listHospitals.get(i).getTitle();
		}

		countryWheel.setViewAdapter(new CountryAdapter(this, countryNames));
		countryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// hospitalName and the pending id are written only here, so the confirm button shows
				// the name the listener last stored and takes its id.
				hospitalName = countryNames[countryWheel.getCurrentItem()];
				pendingHospitalId = countryIds[countryWheel.getCurrentItem()];
			}
		});

		// The wheel starts at index 1, the second entry, rather than the first.
		countryWheel.setCurrentItem(1);
		return contentView;
	}

	/**
	 * 滚轮
	 */
	private void selectItemCity(String title, List<Province> city) {
		View view = dialogmCity(city);
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(title).setView(view)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With province_id "11" and cityId "1101" this builds
				// "/province_id/11/city_id/1101". The handler's GET_HOSPITAL_SUCCESS branch is the
				// one that opens the hospital dialog with the result.
				String parameter = "/province_id/" + province_id + "/city_id/" + cityId;
				NetworkUtils.getNetWorkUtils(LessonEnrollInActivity.this).fetchHospitals(handler, parameter);
				showLoading(LessonEnrollInActivity.this);
			}
		});
		dialog.show();
	}

	/**
	 * 滚轮
	 */
	private View dialogmCity(List<Province> city) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView countryWheel = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		countryWheel.setVisibleItems(3);
		final String countryIds[] = new String[city.size()];
		for (int i = 0; i < city.size(); i++) {
			countryIds[i] = city.get(i).getIdentifier();
		}
		final String[] countryNames = new String[city.size()];
		for (int i = 0; i < city.size(); i++) {
			countryNames[i] = city.get(i).getName();
		}

		countryWheel.setViewAdapter(new CountryAdapter(this, countryNames));
		// cityIds[i][j] is the id of the j-th city of province i; rows can differ in length,
		// following each province's city list.
		final String[][] cityIds = new String[city.size()][];
		for (int i = 0; i < city.size(); i++) {
			String[] row = new String[city.get(i).getCityList().size()];
			for (int j = 0; j < city.get(i).getCityList().size(); j++) {
				row[j] = ((City) city.get(i).getCityList().get(j)).getIdentifier();
			}
			cityIds[i] = row;
		}
		final String[][] cityNames = new String[city.size()][];
		for (int i = 0; i < city.size(); i++) {
			String[] row = new String[city.get(i).getCityList().size()];
			for (int j = 0; j < city.get(i).getCityList().size(); j++) {
				row[j] = ((City) city.get(i).getCityList().get(j)).getName();
			}
			cityNames[i] = row;
		}

		final WheelView cityWheel = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		cityWheel.setVisibleItems(0);
		countryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Swaps in the new province's city row and resets the city wheel to 0 before
				// reading it. Moving to province 2 therefore gives cityId = cityIds[2][0], which
				// keeps the index inside the possibly shorter row.
				updateCities(cityWheel, cityNames, newValue);
				cityId = cityIds[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()];
				province_id = countryIds[countryWheel.getCurrentItem()];
			}
		});

		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the city id changes here; province_id is written solely by the province
				// wheel's listener.
				cityId = cityIds[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()];

			}
		});

		countryWheel.setCurrentItem(1);
		cityWheel.setCurrentItem(1);
		return contentView;
	}

	/**
	 * Feeds a name array to a wheel, drawing each name into wheelcity_country_name inside the
	 * wheelcity_country_layout row; the same adapter serves the hospital, province and first-level
	 * department wheels.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		private String[] countryNames;

		protected CountryAdapter(Context context, String[] countryNames) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
			this.countryNames = countryNames;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Delegates unchanged to the base adapter, which fills the row text from getItemText.
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countryNames.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countryNames[index];
		}
	}

	/**
	 * 滚轮
	 */
	private void selectItem(String title, List<Department_1> department) {
		View view = dialogm(department);
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(title).setView(view)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the hospital dialog, the committed id and label change only on confirm;
				// cancel leaves the previous department.
				departmentId = pendingDepartmentId;
				tvDepartment.setText(departmentStr);
			}
		});
		dialog.show();
	}

	/**
	 * 滚轮
	 */
	private View dialogm(List<Department_1> department) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView countryWheel = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		countryWheel.setVisibleItems(3);
		final String countryIds[] = new String[department.size()];
		for (int i = 0; i < department.size(); i++) {
			countryIds[i] = department.get(i).getIdentifier();
		}
		final String[] countryNames = new String[department.size()];
		for (int i = 0; i < department.size(); i++) {
			countryNames[i] = department.get(i).getTitle();
		}

		countryWheel.setViewAdapter(new CountryAdapter(this, countryNames));
		// Second-level ids and titles indexed [first-level][second-level], mirroring the
		// province/city layout in dialogmCity.
		final String[][] cityIds = new String[department.size()][];
		for (int i = 0; i < department.size(); i++) {
			String[] row = new String[department.get(i).getDepartment_2List().size()];
			for (int j = 0; j < department.get(i).getDepartment_2List().size(); j++) {
				row[j] = ((Department_2) department.get(i).getDepartment_2List().get(j)).getIdentifier();
			}
			cityIds[i] = row;
		}
		final String[][] cityNames = new String[department.size()][];
		for (int i = 0; i < department.size(); i++) {
			String[] row = new String[department.get(i).getDepartment_2List().size()];
			for (int j = 0; j < department.get(i).getDepartment_2List().size(); j++) {
				row[j] = ((Department_2) department.get(i).getDepartment_2List().get(j)).getTitle();
			}
			cityNames[i] = row;
		}

		final WheelView cityWheel = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		cityWheel.setVisibleItems(0);
		countryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(cityWheel, cityNames, newValue);
				// The label joins both levels: first-level "X" and second-level "Y" give "X | Y".
				// Only the second-level id is staged for submission.
				departmentStr = countryNames[countryWheel.getCurrentItem()] + " | "
						+ cityNames[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()];
				pendingDepartmentId = cityIds[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()];
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				departmentStr = countryNames[countryWheel.getCurrentItem()] + " | "
						+ cityNames[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()];
				pendingDepartmentId = cityIds[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()];

			}
		});

		countryWheel.setCurrentItem(1);
		cityWheel.setCurrentItem(1);
		return contentView;
	}

	/**
	 * index picks which row of the two-level array becomes the wheel's items. Resetting to item 0
	 * avoids pointing past the end of a shorter row. The text size 18 applies only to this second
	 * wheel.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	private LessonEnrollBean lessonEnrollBean;
	/**
	 * Created as an activity field, so it is bound to the main thread's looper and can touch views
	 * directly. All fetches in this class report back here.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 serves two senders, told apart by payload: a UserDetail object means the
				// detail fetch, anything else means the department list read from the database,
				// passed in the bundle under "department".
				if (msg.obj != null && msg.obj instanceof UserDetail) {
					getBaseApplication().userDetail = (UserDetail) msg.obj;
					setView();
				} else {
					Bundle bundle = msg.getData();
					department_1List_toSave.clear();
					department_1List_toSave.addAll((List<Department_1>) bundle.getSerializable("department"));
					LogUtils.i("从数据库获取科室数据");
				}
				finishLoading();
				break;
			// 更新科室等数据成功
			case 6:
				Bundle bundle = msg.getData();
				department_1List_toSave.clear();
				department_1List_toSave.addAll((List<Department_1>) bundle.getSerializable("department"));
				// Unlike case 1, this list is written back through DepartmentTool after being
				// stored locally.
				departmentTool.saveDepartmentList(department_1List_toSave);
				finishLoading();
				LogUtils.i("确定科室列表至数据库成功");
				break;
			case GET_CONTRY_CITY_SUCCESS:
				listProvince = (List<Province>) msg.obj;
				finishLoading();
				// The loader is closed before the wheel dialog opens so the two do not overlap.
				selectItemCity("请选择城市", listProvince);
				LogUtils.i("获取省市信息");

				break;
			case GET_HOSPITAL_SUCCESS:
				List<Hospital> listHospitals = (List<Hospital>) msg.obj;
				finishLoading();
				selectItemHospital("请选择医院", listHospitals);
				break;
			// 报名成功
			case 10000:
				finishLoading();
				// Marks success for the calling activity; this screen stays open behind the result
				// dialog.
				setResult(RESULT_OK);
				showAlertDialog("结果", "报名成功");
				break;
			// 报名失败
			case 10001:
				finishLoading();
				showAlertDialog("结果", "报名失败，请重新报名");
				break;
			}
		}
	};

	/**
	 * xUtils binds this method to the four listed view ids through the annotation, so a new
	 * clickable id must be added to the list as well as to the switch.
	 */
	@OnClick({ R.id.topbar_leftbtn, R.id.rl_hospital, R.id.rl_department, R.id.tv_enroll_in })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.rl_hospital:
			// 获取城市区
			NetworkUtils.getNetWorkUtils(this).fetchCities(handler);
			showLoading(this, true);
			break;
		case R.id.rl_department:// 科室选择的对话框
			selectItem("请选择科室", department_1List_toSave);
			break;
		// Checks run in a fixed order and stop at the first failure with a toast. Bean fields set
		// before the failing check stay set, and a later submit overwrites them.
		case R.id.tv_enroll_in:
			String temp;
			// 姓名
			temp = etRealName.getText().toString();
			if (Strings.isNullOrEmpty(temp)) {
				showShortToast("真实姓名不能为空！");
				break;
			}
			lessonEnrollBean.setRealName(temp);
			// 医院
			if (Strings.isNullOrEmpty(tvHospital.getText().toString())) {
				showShortToast("医院不能为空！");
				break;
			}
			lessonEnrollBean.setHospitalId(hospitalId);
			// 科室
			if (Strings.isNullOrEmpty(tvDepartment.getText().toString())) {
				showShortToast("科室不能为空！");
				break;
			}
			lessonEnrollBean.setDepartmentId(departmentId);
			// 手机号
			temp = etMobile.getText().toString();
			if (!Strings.isMobileNO(temp)) {
				showShortToast("手机号码不正确！");
				break;
			}
			lessonEnrollBean.setMobile(temp);
			// 邮箱
			temp = etEmail.getText().toString();
			if (Strings.isNullOrEmpty(temp)) {
				showShortToast("邮箱不能为空！");
				break;
			}
			String telRegex = "(?i)^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+\\.){1,63}[a-z0-9]+$";
			boolean isEmail = temp.matches(telRegex);
			if (!isEmail) {
				showShortToast("邮箱格式不正确！");
				break;
			}
			lessonEnrollBean.setEmail(temp);
			// Both branches pass along the same bean built above.
			if (isFree != null && isFree.equals("1")) {
				Intent intent = new Intent(this, LessonPayActivity.class);
				intent.putExtra("lessonEnrollBean", lessonEnrollBean);
				startActivity(intent);
			} else {
				// 若没有登录返回到登录页面
				if (mApplication.userBean == null) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					// The uid comes from the logged-in user. The outcome returns as handler code
					// 10000 or 10001, both of which close the loader shown next.
					NetworkUtils.getNetWorkUtils(this).addLessonEnroll(handler, lessonEnrollBean,
							mApplication.userBean.getUid(), null, null);
					showLoading(this);
				}

			}
			break;
		}
	}

}
