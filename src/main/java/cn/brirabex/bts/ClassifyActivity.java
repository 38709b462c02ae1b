/*
 * Shows a grid of department categories and opens ClassifyItemActivity for the tapped cell,
 * passing a display title and a ksname key as string extras. The grid's cells come from
 * ClassifyAdapter. MobclickAgent is told of each resume and pause so the screen is counted in
 * analytics.
 */
package cn.brirabex.bts;

import cn.jalvodex.activitys.ClassifyItemActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brirabex.adapter.ClassifyAdapter;

import com.umeng.analytics.MobclickAgent;

public class ClassifyActivity extends Activity {
	private GridView gridview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify);
		
		gridview=(GridView)findViewById(R.id.gridview);
		ClassifyAdapter adapter=new ClassifyAdapter(this);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 3 map to fixed title and ksname pairs. Every other position,
				// including any cell beyond the fourth, falls through to the "others" entry, so
				// the adapter's cell order must match this chain.
				if(position==0){
					Intent intent=new Intent(ClassifyActivity.this,ClassifyItemActivity.class);
					intent.putExtra("title", "内科");
					intent.putExtra("ksname", "neike");
					startActivity(intent);
				}
				else if(position==1){
					Intent intent=new Intent(ClassifyActivity.this,ClassifyItemActivity.class);
					intent.putExtra("title", "外科");
					intent.putExtra("ksname", "waike");
					startActivity(intent);
				}
				else if(position==2){
					Intent intent=new Intent(ClassifyActivity.this,ClassifyItemActivity.class);
					intent.putExtra("title", "传染病科");
					intent.putExtra("ksname", "chuanranbingke");
					startActivity(intent);
				}
				else if(position==3){
					Intent intent=new Intent(ClassifyActivity.this,ClassifyItemActivity.class);
					intent.putExtra("title", "医学影像科");
					intent.putExtra("ksname", "yingxiangxue");
					startActivity(intent);
				}
				else{
					Intent intent=new Intent(ClassifyActivity.this,ClassifyItemActivity.class);
					intent.putExtra("title", "其他科室");
					intent.putExtra("ksname", "others");
					startActivity(intent);
				}
			}
		});
	}

	@Override
    protected void onResume() {
		super.onResume();
		// The onResume and onPause calls to MobclickAgent must stay paired so each visit is opened
		// and closed.
		MobclickAgent.onResume(this);    
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
