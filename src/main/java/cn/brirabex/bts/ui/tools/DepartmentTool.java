/*
 * Caches the department list in the database, with its save time kept in the "DepartmentTool"
 * SharedPreferences. getDepartmentList sends the cached list to the caller's handler as what=1
 * under key "department" if it was saved less than 30 days ago. Otherwise it asks NetworkUtils to
 * load departments into that same handler. The caller must then pass the fetched list to
 * saveDepartmentList to store it and restart the 30-day window.
 */
package cn.brirabex.bts.ui.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.dbutils.DBhelper;

import java.io.Serializable;
import java.util.List;

/**
 * 科室
 */
public class DepartmentTool {

	private DBhelper dBhelper;

	private Handler mHandler;

	private Context context;

	private SharedPreferences sp;

	/** 一个月的毫秒数 */
	private long effectiveTime = 30 * 24 * 60 * 60 * 1000L;

	public DepartmentTool(Handler mHandler, Context context) {
		this.mHandler = mHandler;
		this.context = context;
		dBhelper = DBhelper.getdBhelper(this.context);
		sp = context.getSharedPreferences("DepartmentTool",
				android.content.Context.MODE_PRIVATE);
	}

	/** 获取科室列表 */
	public void getDepartmentList() {
		// The default of 0 makes the elapsed time roughly the whole current epoch, so a list that
		// was never saved always goes to the network.
		long departmentListSaveTime = sp.getLong("departmentListSaveTime", 0L); // 保存时间
		List<Department_1> departmentList = dBhelper.getDepartmentList();

		long time = System.currentTimeMillis() - departmentListSaveTime;
		// Any non-null list from the database counts as cached, including an empty one. The limit
		// is 30*24*60*60*1000L = 2,592,000,000 ms.
		if (time < effectiveTime && departmentList != null) {
			Message msg = new Message();
			msg.what = 1;
			Bundle b = new Bundle();
			b.putSerializable("department", (Serializable) departmentList);
			msg.setData(b);
			mHandler.sendMessage(msg);
		} else
			NetworkUtils.getNetWorkUtils(context).getDepartments(mHandler);
	}

	public void saveDepartmentList(List<Department_1> departmentList) {
		dBhelper.insert(departmentList);
		SharedPreferences.Editor edit = sp.edit();
		// The timestamp is written after the insert, so it marks when the stored rows were last
		// replaced.
		edit.putLong("departmentListSaveTime", System.currentTimeMillis());
		edit.commit();
	}
}
