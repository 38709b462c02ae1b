/*
 * Shows the comments on a case as rows in a MyListView, one row per CaseOfIllnessCommentBean. Each
 * row shows the commenter's head image, name, comment text and formatted time. The constructor
 * sets up image loading with a placeholder image and hooks a pause-on-scroll listener onto the
 * list.
 */
package cn.brirabex.bts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.CaseOfIllnessCommentBean;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.utils.view.MyListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class CaseOfCommentAdapter extends BaseAdapter{
	private CaseOfIllnessTitleActivity context;
	private List<CaseOfIllnessCommentBean> MedicalTribuneBeanList;

	public	CaseOfCommentAdapter(CaseOfIllnessTitleActivity context,List<CaseOfIllnessCommentBean> MedicalTribuneBeanList,MyListView listView){
		this.context=context;
		this.MedicalTribuneBeanList=MedicalTribuneBeanList;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// This replaces any scroll listener already set on the list passed in.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false, true));
	}
	@Override
	public int getCount() {
		return this.MedicalTribuneBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so callers must index MedicalTribuneBeanList themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call without reusing convertView, and the rows have no
		// click handling.
		View view = LayoutInflater.from(context).inflate(R.layout.case_of_illness_item, null);
		ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
		TextView tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
		TextView tv_desp = (TextView) view.findViewById(R.id.tv_desp);
		TextView tv_ctime = (TextView)view.findViewById(R.id.tv_ctime);
		bitmapUtils.display(iv_head, MedicalTribuneBeanList.get(position).getHead());
		tv_real_name.setText(MedicalTribuneBeanList.get(position).getReal_name());
		tv_desp.setText(MedicalTribuneBeanList.get(position).getContent());
		// Unlike the other fields, ctime is not shown raw. It is passed through Utils.getDate
		// first.
		tv_ctime.setText(Utils.getDate(MedicalTribuneBeanList.get(position).getCtime()));

		return view;
	}
	private BitmapUtils bitmapUtils; //图片加载框架
}
