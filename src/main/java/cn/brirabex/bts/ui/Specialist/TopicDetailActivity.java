/*
 * Shows a static topic detail screen: onCreate sets its layout and runs view injection, with no
 * data loading or click handling.
 */
package cn.brirabex.bts.ui.Specialist;

import android.os.Bundle;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;

/**
 * 白塔论道详情
 *
 */
public class TopicDetailActivity extends BaseActivity
{

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_activity);
		ViewUtils.inject(this);
	}

}
