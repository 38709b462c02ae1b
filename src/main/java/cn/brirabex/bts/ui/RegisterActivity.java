/*
 * Runs a registration screen. The user enters an account name, the password twice, a phone number
 * and an email, picks a two-level department in a wheel dialog, and picks a hospital in another
 * activity; then everything is sent to the server. The department tree is read from local data and
 * stored in the database on create, and if that read fails it is fetched over the network. Wheel
 * listeners write the current pick into fields, and a dialog's confirm button copies them where
 * the submit step reads them. Network replies come back on the handler by message code, which
 * hides the loading indicator and then stores data, opens the next screen or shows an error.
 */
package cn.brirabex.bts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.City;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.bean.Province;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.userinfo.RegisterUtil;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.MyAlertDialog;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.OnWheelChangedListener;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.WheelView;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;
import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters.ArrayWheelAdapter;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.LocalDataUtils;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

	/**
	 * Message codes matched in the handler: 1000 carries a province list in msg.obj, 1001 a
	 * hospital list, and 1002 (REGISTERFAIL) a failure text; the handler also matches the literal
	 * codes 1 and 6, which carry their data in the Bundle.
	 */
	public static final int GET_CONTRY_CITY_SUCCESS = 1000;
	public static final int GET_HOSPITAL_SUCCESS = GET_CONTRY_CITY_SUCCESS + 1;
	public static final int REGISTERFAIL = GET_HOSPITAL_SUCCESS + 1;
	/**
	 * Created in onCreate before any use; it stores the department list and, after success, the
	 * user object.
	 */
	private DBhelper dBhelper;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;// 标题
	@ViewInject(R.id.topbar_submit)
	private TextView topbar_submit;// 提交按钮
	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;// 左按钮
	@ViewInject(R.id.et_login_username)
	private EditText et_login_username;
	@ViewInject(R.id.et_login_pwd)
	private EditText et_login_pwd;
	@ViewInject(R.id.et_login_surepwd)
	private EditText et_login_surepwd;
	@ViewInject(R.id.et_register_phone)
	private EditText et_register_phone;
	@ViewInject(R.id.et_register_email)
	private EditText et_register_email;
	@ViewInject(R.id.tv_register_department)
	private TextView tv_register_department;
	@ViewInject(R.id.tv_register_hospital)
	private TextView tv_register_hospital;
	/**
	 * Set by wheel listeners or by onActivityResult; hospitalId is sent on submit as it stands, so
	 * it is null if no hospital was ever returned.
	 */
	private String cityId, province_id, hospitalId, hospitalName;
	/**
	 * Tree shown by the department dialog, filled from local data in onCreate or from the network
	 * reply (message 6); it is cleared before each fill so a refill never duplicates entries.
	 */
	private List<Department_1> department_1List_toSave = new ArrayList<Department_1>();
	private List<Province> listProvince;
	/**
	 * departmentStr and departmentId follow the wheels as they move, while selectedDepartmentId
	 * changes only when the dialog is confirmed and is the id that submit sends.
	 */
	private String departmentStr;
	private String departmentId;
	private String selectedDepartmentId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Has to follow setContentView so the annotated views can be found in the inflated layout;
		// before this call those fields are null.
		ViewUtils.inject(this);

		topbar_title.setText("注册");
		topbar_submit.setText("提交");
		dBhelper = new DBhelper(this);
		// If reading local departments throws, the list is left empty and the network request
		// fills it later through message 6, which also hides the loading indicator shown here.
		try {
			department_1List_toSave.clear();
			department_1List_toSave.addAll(LocalDataUtils
					.getDepartments(this));
			dBhelper.insert(department_1List_toSave);
		} catch (IOException e) {
			showLoading(this);
			NetworkUtils.getNetWorkUtils(this).getDepartments(handler);
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only an OK result replaces the hospital, so a cancelled pick keeps the previous one;
		// requestCode is not checked because both hospital screens are started with code 1 and
		// return the same extras.
		if (RESULT_OK == resultCode) {
			hospitalName = intent.getStringExtra("hospitalName");
			hospitalId = intent.getStringExtra("hospitalId");
			tv_register_hospital.setText(hospitalName);
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@OnClick({ R.id.topbar_leftbtn, R.id.tv_register_department,
			R.id.tv_register_hospital, R.id.topbar_submit })
	private void btnOnclick(View view) {
		switch (view.getId()) {
		case R.id.topbar_leftbtn:// 左按钮
			finish();
			break;
		case R.id.topbar_submit:// 提交按钮
			String username = et_login_username.getText().toString().trim();
			String nowPwd = et_login_pwd.getText().toString().trim();
			String pwdsure = et_login_surepwd.getText().toString().trim();
			String phone = et_register_phone.getText().toString().trim();
			String email = et_register_email.getText().toString().trim();
			String department = tv_register_department.getText().toString()
					.trim();

			// Checks run in this order and the first one that fails shows its toast and breaks out
			// of the switch without submitting; the department check reads the label, which is set
			// together with selectedDepartmentId on confirm.
			if (Strings.isNullOrEmpty(username.trim())
					|| Strings.isNullOrEmpty(nowPwd.trim())) {
				showShortToast("用户名或密码不能为空");
				break;
			}
			if (!nowPwd.equals(pwdsure)) {
				showShortToast("密码和确认密码不一致");
				break;
			}
			if (!Strings.isMobileNO(phone)) {
				showShortToast("请填写正确的手机号");
				break;
			}

			if (!Strings.isEmail(email)) {
				showShortToast("请填写正确的邮箱");
				break;
			}
			if (Strings.isNullOrEmpty(department)) {
				showShortToast("请选择科室");
				break;
			}
			// The loading indicator stays until the handler receives code 1 or REGISTERFAIL.
			showLoading(this);
			RegisterUtil
					.getNetWorkUtils_2(this)
					.getRegisterUserData(handler, username, nowPwd, phone,
							email, selectedDepartmentId, hospitalId,
							registrationId);

			break;
		case R.id.tv_register_department:// 科室
			// If the network fallback has not answered yet, the list is empty and the wheels open
			// with no entries.
			selectItem("请选择科室", department_1List_toSave);
			break;
		case R.id.tv_register_hospital:// 所属医院
			Intent intent = new Intent(RegisterActivity.this,
					SelectHospitalActivity2.class);
			// The chosen hospital comes back through onActivityResult.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a hospital wheel in a dialog. The wheel listener writes hospitalName and hospitalId
	 * directly, so moving the wheel changes them even if the dialog is then cancelled; confirm
	 * only puts the name in the label.
	 */
	private void selectItemHospital(String strTitle,
			final List<Hospital> listHostpital) {
		View view1 = dialogmHospital(listHostpital);
		MyAlertDialog dialog2 = new MyAlertDialog(this).builder()
				.setTitle(strTitle).setView(view1)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						return;
					}
				});
		dialog2.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_register_hospital.setText(hospitalName);
			}
		});
		dialog2.show();
	}

	/**
	 * 医院列表
	 */
	private View dialogmHospital(final List<Hospital> listHostpital) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView hospitalWheel = (WheelView) view
				.findViewById(R.id.wheelcity_country);
		hospitalWheel.setVisibleItems(3);
		String[] hospitalNames = null;

		// hospitalIds and hospitalNames are parallel arrays indexed by wheel position, so entry i
		// of each comes from the same Hospital.
		final String[] hospitalIds = new String[listHostpital.size()];

		for (int i = 0; i < listHostpital.size(); i++) {
			hospitalIds[i] = listHostpital.get(i).getIdentifier();
		}

		hospitalNames = new String[listHostpital.size()];
		for (int i = 0; i < listHostpital.size(); i++) {
			hospitalNames[i] = listHostpital.get(i).getTitle();
		}
		final String[] finalHospitalNames = hospitalNames;

		hospitalWheel.setViewAdapter(new CountryAdapter(this, finalHospitalNames));
		hospitalWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				hospitalName = finalHospitalNames[hospitalWheel
						.getCurrentItem()];
				hospitalId = hospitalIds[hospitalWheel.getCurrentItem()];
			}
		});
		hospitalWheel.setCurrentItem(1);

		return view;
	}

	/**
	 * Confirm sends a hospital request for the province and city last set by the wheels; its reply
	 * arrives as code 1001 and opens SelectHospitalActivity.
	 */
	private void selectItemCity(String strTitle,// 选择城市
			List<Province> city) {
		View view1 = dialogmCity(city);
		MyAlertDialog dialog2 = new MyAlertDialog(this).builder()
				.setTitle(strTitle).setView(view1)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						return;
					}
				});
		dialog2.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取对应省的对应市的医院
				showLoading(RegisterActivity.this);

				// For example, province_id "11" and cityId "1101" give
				// "/province_id/11/city_id/1101".
				String params = "/province_id/" + province_id + "/city_id/"
						+ cityId;
				NetworkUtils.getNetWorkUtils(RegisterActivity.this)
						.fetchHospitals(handler, params);

			}
		});
		dialog2.show();
	}

	/**
	 * 选择地区
	 */
	private View dialogmCity(List<Province> city) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView provinceWheel = (WheelView) view
				.findViewById(R.id.wheelcity_country);
		final WheelView cityWheel = (WheelView) view
				.findViewById(R.id.wheelcity_city);

		final String[] provinceName;
		final String[][] cityName1, cityId1;

		provinceWheel.setVisibleItems(3);
		final String[] provinceId = new String[city.size()];
		for (int i = 0; i < city.size(); i++) {
			provinceId[i] = city.get(i).getIdentifier();
		}
		provinceName = new String[city.size()];
		for (int i = 0; i < city.size(); i++) {
			provinceName[i] = city.get(i).getName();
		}
		// 地区选择
		provinceWheel.setViewAdapter(new CountryAdapter(this, provinceName));// 省级
		// Jagged arrays: cityId1[j] and cityName1[j] hold the ids and names of province j's cities
		// in the same order, so each province keeps its own length.
		cityId1 = new String[city.size()][];

		for (int j = 0; j < city.size(); j++) {
			String[] sid = new String[city.get(j).getCityList().size()];
			for (int i = 0; i < city.get(j).getCityList().size(); i++) {
				City provincecity = (City) city.get(j).getCityList().get(i);
				sid[i] = provincecity.getIdentifier();
			}
			cityId1[j] = sid;
		}

		String[][] cityName = new String[city.size()][];

		for (int j = 0; j < city.size(); j++) {
			String[] sName = new String[city.get(j).getCityList().size()];
			for (int i = 0; i < city.get(j).getCityList().size(); i++) {
				City provincecity = (City) city.get(j).getCityList().get(i);
				sName[i] = provincecity.getName();
			}
			cityName[j] = sName;
		}

		cityName1 = cityName;
		cityWheel.setVisibleItems(0); // Empty items
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// updateCities resets the city wheel to index 0 before the id lookup, so switching
				// to province 2 reads cityId1[2][0] from the new row rather than an old city
				// index.
				updateCities(cityWheel, cityName1, newValue);
				cityId = cityId1[provinceWheel.getCurrentItem()][cityWheel
						.getCurrentItem()];
				province_id = provinceId[provinceWheel.getCurrentItem()];
			}
		});

		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the city id changes here; province_id is written by the province listener.
				cityId = cityId1[provinceWheel.getCurrentItem()][cityWheel
						.getCurrentItem()];

			}
		});
		provinceWheel.setCurrentItem(1);
		cityWheel.setCurrentItem(1);
		return view;
	}

	/**
	 * Confirm copies the wheels' current label and id into the department label and
	 * selectedDepartmentId; these are the values that submit reads.
	 */
	private void selectItem(String strTitle,
			List<Department_1> department_1List) {
		View view1 = dialogm(department_1List);
		MyAlertDialog dialog2 = new MyAlertDialog(this).builder()
				.setTitle(strTitle).setView(view1)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog; the label and selectedDepartmentId keep
						// the last confirmed department.
						return;
					}
				});
		dialog2.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_register_department.setText(departmentStr);
				selectedDepartmentId = departmentId;
			}
		});
		dialog2.show();
	}

	/**
	 * 选择科室
	 */
	private View dialogm(List<Department_1> department_1List) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView categoryWheel = (WheelView) view
				.findViewById(R.id.wheelcity_country);
		final WheelView itemWheel = (WheelView) view
				.findViewById(R.id.wheelcity_city);

		final String[] categoryName;
		final String[][] itemName, itemId;

		categoryWheel.setVisibleItems(3);
		// Same layout as the region dialog: categoryName[j] labels top-level department j, and
		// itemName[j] and itemId[j] hold its sub-departments in the same order.
		String[] categoryId = new String[department_1List.size()];
		for (int i = 0; i < department_1List.size(); i++) {
			categoryId[i] = department_1List.get(i).getIdentifier();
		}
		categoryName = new String[department_1List.size()];
		for (int i = 0; i < department_1List.size(); i++) {
			categoryName[i] = department_1List.get(i).getTitle();
		}
		categoryWheel.setViewAdapter(new CountryAdapter(this, categoryName));// 大科室
		itemId = new String[department_1List.size()][];

		for (int j = 0; j < department_1List.size(); j++) {
			String[] sid = new String[department_1List.get(j)
					.getDepartment_2List().size()];
			for (int i = 0; i < department_1List.get(j).getDepartment_2List()
					.size(); i++) {
				Department_2 department_2 = (Department_2) department_1List.get(j)
						.getDepartment_2List().get(i);
				sid[i] = department_2.getIdentifier();
			}
			itemId[j] = sid;
		}

		String[][] item_itemName = new String[department_1List.size()][];

		for (int j = 0; j < department_1List.size(); j++) {
			String[] sName = new String[department_1List.get(j)
					.getDepartment_2List().size()];
			for (int i = 0; i < department_1List.get(j).getDepartment_2List()
					.size(); i++) {
				Department_2 department_2 = (Department_2) department_1List.get(j)
						.getDepartment_2List().get(i);
				sName[i] = department_2.getTitle();
			}
			item_itemName[j] = sName;
		}

		itemName = item_itemName;
		itemWheel.setVisibleItems(0); // Empty items
		categoryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The child wheel is rebuilt for the new category and set back to 0 before the
				// lookup below, keeping the item index inside the new row.
				updateCities(itemWheel, itemName, newValue);

				// The label joins both levels: category "Surgery" with item "Orthopedics" gives
				// "Surgery | Orthopedics".
				departmentStr = categoryName[categoryWheel.getCurrentItem()]
						+ " | "
						+ itemName[categoryWheel.getCurrentItem()][itemWheel
								.getCurrentItem()];
				departmentId = itemId[categoryWheel.getCurrentItem()][itemWheel
						.getCurrentItem()];
			}
		});

		itemWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				departmentStr = categoryName[categoryWheel.getCurrentItem()]
						+ " | "
						+ itemName[categoryWheel.getCurrentItem()][itemWheel
								.getCurrentItem()];
				departmentId = itemId[categoryWheel.getCurrentItem()][itemWheel
						.getCurrentItem()];
			}
		});
		categoryWheel.setCurrentItem(1);
		itemWheel.setCurrentItem(1);
		return view;
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		// Replaces the child wheel's contents with row index of cities, which must be a valid row;
		// setting the item to 0 keeps the selection inside a row that may be shorter than the last
		// one.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Adapter for countries
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		// Countries names
		private String countries[];

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context, String countries[]) {
			// Each row is inflated from wheelcity_country_layout, and the item text goes into its
			// wheelcity_country_name view.
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
			this.countries = countries;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			return view;
		}

		@Override
		public int getItemsCount() {
			// The count follows the array length, so an empty source list gives a wheel with no
			// entries.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity, and handleMessage runs there and can update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			switch (msg.what) {
			// On success the user is saved to the database and to the application object,
			// MainActivity is opened, and this screen finishes so Back does not return to it.
			case 1:// 登录
				showShortToast("登陆成功");
				UserBean userBean = (UserBean) data
						.getSerializable("userBean");
				dBhelper.insertObject(userBean);
				getBaseApplication().userBean= userBean;
				finishLoading();
				startActivity(new Intent(RegisterActivity.this,
						MainActivity.class));
				finish();
				break;
			// Reply to the fallback department request from onCreate; the list is refilled and
			// stored the same way as the local path.
			case 6:// 向本地数据库保存科室列表成功
				department_1List_toSave.clear();
				department_1List_toSave.addAll((List<Department_1>) data
						.getSerializable("department"));
				dBhelper.insert(department_1List_toSave);
				finishLoading();
				LogUtils.i("确定科室列表至数据库成功");
				break;
			case 1000:// 获取城市列表成功
				// Opens the region dialog; confirming it starts the hospital request that comes
				// back as 1001.
				listProvince = (List<Province>) msg.obj;
				finishLoading();
				selectItemCity("请选择城市", listProvince);
				break;
			case 1001:// 获取医院列表成功
				List<Hospital> listHostpital = (List<Hospital>) msg.obj;
				finishLoading();

				Intent intent = new Intent(RegisterActivity.this,
						SelectHospitalActivity.class);
				// The cast requires the list object to be Serializable to fit in the extra; the
				// pick returns through onActivityResult with request code 1.
				intent.putExtra("listHostpital", (Serializable) listHostpital);
				startActivityForResult(intent, 1);

				break;
			case REGISTERFAIL:// 注册失败
				finishLoading();
				// The failure text comes in msg.obj, unlike codes 1 and 6, which use the Bundle.
				String message = (String) msg.obj;
				showShortToast(message);
				break;
			default:
				break;
			}
		}

	};

}
