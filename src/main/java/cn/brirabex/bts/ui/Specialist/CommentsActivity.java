/*
 * Shows the specialist comments screen by setting its layout and running xUtils injection, with no
 * fields, handlers or data loading of its own.
 */
package cn.brirabex.bts.ui.Specialist;

import android.os.Bundle;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;

/**
 * 专家评论页面
 */

public class CommentsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_activity);
		ViewUtils.inject(this);
		
	}
}
