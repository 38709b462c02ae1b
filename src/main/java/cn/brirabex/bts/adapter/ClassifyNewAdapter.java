/*
 * Binds a list of SkeshiBean items to rows that show each item's title and a "new" badge. The
 * badge state is read on every bind from the private preferences file named by isNewSpName, keyed
 * by the item's scode, so storing "1" under a code makes its badge appear the next time that row
 * is drawn. Rows are recycled through a Holder kept as the view tag.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.SkeshiBean;

import java.util.ArrayList;

/**
 * 分类下科室列表的适配器
 */
public class ClassifyNewAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private String isNewSpName="is_newsp_sp";//判断是否有新内容的sp文件名
	private ArrayList<SkeshiBean> list;
	private SharedPreferences isNewSp;
	private SharedPreferences.Editor editor;
	private View view;
	//构造方法
	public ClassifyNewAdapter(Context context,ArrayList<SkeshiBean> list) {
		this.list=list;
		isNewSp=context.getSharedPreferences(isNewSpName, Context.MODE_PRIVATE);
		editor=isNewSp.edit();
		mInflater=LayoutInflater.from(context);
	}
	//获取对象数量
	@Override
	public int getCount() {
		return list.size();
	}
	//获取对象
	@Override
	public Object getItem(int position) {
		return position;
	}
	//获取id
	@Override
	public long getItemId(int position) {
		return position;
	}
	//构造适配条目
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		SkeshiBean skeshiBean=null;
		// A row is inflated and its two views cached in a Holder only when no recycled view is
		// offered; otherwise the cached Holder saves repeated findViewById calls.
		if (convertView==null) {
			holder=new Holder();
			convertView=mInflater.inflate(R.layout.classify_item_new_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.tv_classifyitem_new_gv_item);
			holder.isNew=(ImageView) convertView.findViewById(R.id.tv_classifyitem_new_gv_item_pic);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		skeshiBean=list.get(position);
		holder.name.setText(list.get(position).getStitle());
		// A missing key defaults to "0", and only the exact string "1" is parsed, so any other
		// stored value, for example "2" or "true", leaves code at 0 and hides the badge.
		String sCode=isNewSp.getString(skeshiBean.getScode(), "0");
		int code=0;
		if (sCode!=null&&sCode.equals("1")) {
			code=Integer.parseInt(sCode);
		}
		
		// Visibility is set in both cases so that a recycled row that showed the badge is reset
		// when the new item is not flagged.
		if (code==0) {
			holder.isNew.setVisibility(View.GONE);
		}else if (code==1) {
			holder.isNew.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class Holder{
		TextView name;
		ImageView isNew;
	}
}
