/*
 * Hosts the R.layout.video screen and holds four public filter strings; onCreate only inflates the
 * layout, and nothing here reads or writes those fields.
 */
package cn.brirabex.bts.ui.video;

import android.os.Bundle;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

public class VideoActivity extends BaseActivity {

	public String filterStr;
	public String filterDepartmentId;
	public String filterDepartmentName;
	public String filterKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
	}

}
