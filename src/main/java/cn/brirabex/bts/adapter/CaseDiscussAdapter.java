/*
 * Shows case-discussion entries in a ListView, one row per CaseDiscussBean. Each row shows the
 * author, hospital, department, title, description, count, time and head image. Tapping a row
 * opens the case detail screen with that entry's id. Head images load through BitmapUtils, and a
 * placeholder image is shown while they load or when loading fails.
 */
package cn.brirabex.bts.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.CaseDiscussBean;
import cn.brirabex.bts.ui.CaseDiscussActivity;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class CaseDiscussAdapter extends BaseAdapter{
	private CaseDiscussActivity context;
	private List<CaseDiscussBean> caseDiscussList;

	public	CaseDiscussAdapter(CaseDiscussActivity context,List<CaseDiscussBean> mList,ListView listView){
		this.context=context;
		this.caseDiscussList=mList;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// The adapter installs its own scroll listener on the list, so image loading is paused
		// according to the listener's two flags while the list moves. Any scroll listener set on
		// the list earlier is replaced.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false, true));
	}
	@Override
	public int getCount() {
		return this.caseDiscussList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, so rows read straight from caseDiscussList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row gets
		// its own views and its own click listener.
		View view = LayoutInflater.from(context).inflate(R.layout.case_discuss_item, null);
		ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
		TextView tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
		TextView tv_desp = (TextView) view.findViewById(R.id.tv_desp);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		TextView tv_ctime = (TextView)view.findViewById(R.id.tv_ctime);
		TextView tv_hospital =(TextView)view.findViewById(R.id.tv_hospital);
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		TextView tv_keshi = (TextView)view.findViewById(R.id.tv_keshi);
		
		LinearLayout ll_item_onclick =(LinearLayout)view.findViewById(R.id.ll_item_onclick);
		
		tv_real_name.setText(caseDiscussList.get(position).getReal_name());
		tv_desp.setText(caseDiscussList.get(position).getDesp());
		tv_count.setText(String.valueOf(caseDiscussList.get(position).getCount()));
		tv_ctime.setText(caseDiscussList.get(position).getCtime());
		tv_hospital.setText(caseDiscussList.get(position).getHospital_name());
		tv_title.setText(caseDiscussList.get(position).getTitle());
		tv_keshi.setText(caseDiscussList.get(position).getKeshi_name());
		bitmapUtils.display(iv_head, caseDiscussList.get(position).getHead());

		ll_item_onclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,CaseOfIllnessTitleActivity.class);
				// The position is captured when the row is built, and the list is read again at
				// click time.
				intent.putExtra("id", caseDiscussList.get(position).getId());
				context.startActivity(intent);
			}
		});

		return view;
	}
	private BitmapUtils bitmapUtils; //图片加载框架
}
