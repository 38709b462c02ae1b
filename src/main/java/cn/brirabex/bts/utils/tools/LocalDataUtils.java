/*
 * Loads the department and province/city lists that ship as JSON text in the app's assets and
 * turns them into bean hierarchies. Each public loader opens its asset, joins all lines with
 * getDataFromFile, parses the text with org.json and hands the root object to a dealWith method
 * that fills a caller-supplied list in place. A missing asset raises IOException to the caller. A
 * JSON error is printed and swallowed, so the caller gets whatever entries were added before the
 * failure, possibly an empty list.
 */
package cn.brirabex.bts.utils.tools;

import android.content.Context;
import android.content.res.AssetManager;

import cn.brirabex.bts.bean.City;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.Province;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataUtils {

	/**
	 * Builds a two-level tree: each top-level department carries its child departments, and each
	 * child records its parent's identifier.
	 */
	public static List<Department_1> getDepartments(Context context)
			throws IOException {
		List<Department_1> listDepartments = new ArrayList<Department_1>();

		AssetManager assets = context.getResources().getAssets();
		// AssetManager.open throws IOException when the asset is absent, and it leaves this method
		// because only the parsing below sits inside try.
		InputStream in = assets.open("json/departments.txt");
		StringBuffer sb = getDataFromFile(in);
		JSONObject jsonObject;
		// Both JSON construction and mapping are in one try, so malformed text and a missing key
		// are both reduced to a printed stack trace.
		try {
			jsonObject = new JSONObject(sb.toString());
			dealWithDepartmentsJsonData(listDepartments, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listDepartments;
	}

	/**
	 * Expects
	 * {"result":{"departments":[{identifier,title,choosable,departments:[{identifier,title,choosable,isFavorite}]}]}};
	 * any missing key or wrong type throws JSONException partway through, leaving earlier
	 * departments already added to listDepartments.
	 */
	public static void dealWithDepartmentsJsonData(
			List<Department_1> listDepartments, JSONObject jsonObject)
			throws JSONException {
		JSONArray department_one = jsonObject.getJSONObject("result")
				.getJSONArray("departments");
		for (int i = 0; i < department_one.length(); i++) {
			Department_1 department_1 = new Department_1();

			department_1.setIdentifier(department_one.getJSONObject(i)
					.getString("identifier"));
			department_1
					.setTitle(department_one.getJSONObject(i).getString("title"));
			department_1.setChoosable(department_one.getJSONObject(i).getBoolean(
					"choosable"));

			JSONArray department_two = department_one.getJSONObject(i)
					.getJSONArray("departments");
			List<Department_2> department2List = new ArrayList<Department_2>();
			for (int j = 0; j < department_two.length(); j++) {
				Department_2 department_2 = new Department_2();
				department_2.setIdentifier(department_two.getJSONObject(j)
						.getString("identifier"));
				// The child gets the parent's identifier, so a child can be traced back to its
				// top-level department without walking the tree.
				department_2.setIdentifierfrom(department_1.getIdentifier());
				department_2.setTitle(department_two.getJSONObject(j).getString(
						"title"));
				department_2.setChoosable(department_two.getJSONObject(j)
						.getBoolean("choosable"));
				department_2.setIsFavorite(department_two.getJSONObject(j)
						.getBoolean("isFavorite"));
				// Adds one to the parent's count for each favourite child, on top of whatever the
				// bean starts with; with three children of which two are favourites, the count
				// rises by two.
				if (department_2.getIsFavorite()) {
					department_1
							.setIsChoicedNum(department_1.getIsChoicedNum() + 1);
				}

				department2List.add(department_2);
			}

			department_1.setDepartment_2List(department2List);
			listDepartments.add(department_1);
		}

	}

	/**
	 * Same flow as getDepartments, producing provinces that each hold their cities.
	 */
	public static List<Province> getCities(Context context) throws IOException {
		// 从本地读取省市数据
		AssetManager assets = context.getResources().getAssets();
		InputStream in = assets.open("json/cities.txt");
		StringBuffer sb = getDataFromFile(in);

		List<Province> listProvince = new ArrayList<Province>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(sb.toString());
			dealWithCitiesJsonData(listProvince, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listProvince;

	}

	/**
	 * Expects {"result":{"cities":[{identifier,name,citys:[{identifier,name}]}]}}; the inner key
	 * is spelled "citys" in the data and must match exactly.
	 */
	public static void dealWithCitiesJsonData(List<Province> listProvince,
			JSONObject jsonObject) throws JSONException {
		JSONArray jsonProvinces = jsonObject.getJSONObject("result")
				.getJSONArray("cities");
		for (int i = 0; i < jsonProvinces.length(); i++) {
			Province province = new Province();
			JSONObject jsonProvince = jsonProvinces.getJSONObject(i);
			province.setIdentifier(jsonProvince.getString("identifier"));
			province.setName(jsonProvince.getString("name"));

			JSONArray jsonCitis = jsonProvince.getJSONArray("citys");
			for (int j = 0; j < jsonCitis.length(); j++) {
				City city = new City();
				JSONObject jsonCity = jsonCitis.getJSONObject(j);
				city.setIdentifier(jsonCity.getString("identifier"));
				city.setName(jsonCity.getString("name"));
				// Cities are appended to the list returned by getCityList, so Province must hand
				// back a non-null, modifiable list for this to work.
				province.getCityList().add(city);
			}

			listProvince.add(province);
		}

	}

	/**
	 * Read errors are printed rather than thrown, so a failed read yields the text gathered so
	 * far.
	 */
	private static StringBuffer getDataFromFile(InputStream in) {
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			// readLine strips line terminators and nothing is put back, so lines are joined with
			// no separator between them.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb;
	}
}
