/*
 * Binds VideoBean records to list rows showing title, formatted time, doctor and hospital, a VIP
 * badge and a thumbnail. getView reuses a recycled row but looks up its child views on every call.
 * It then starts one LoadImageAsyncTask per bind, whose callback shows the scaled bitmap only if
 * the image view still carries the URL it asked for.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import java.util.List;

//相关病例
public class RelevanceAdapter extends BaseAdapter {
	private Context context;
	private List<VideoBean> list;
	private LayoutInflater inflater;
	public RelevanceAdapter(Context context, List<VideoBean> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.detailrelevance_item, null);
		}
		final ImageView ivimage=(ImageView)convertView.findViewById(R.id.iv_relevance_item_image);
		TextView tvtitle=(TextView)convertView.findViewById(R.id.tv_relevance_item_title);
		TextView tvdoc=(TextView)convertView.findViewById(R.id.tv_relevance_item_doctor);
		TextView tvtime=(TextView)convertView.findViewById(R.id.tv_relevance_item_time);
		ImageView iv_vip =(ImageView)convertView.findViewById(R.id.iv_vip);
		       // Only the exact string "1" shows the badge, and null or any other value hides it.
		       // The else branch matters because a recycled row may still have the badge visible.
		       if("1".equals(list.get(position).getVip())){
		    	   iv_vip.setVisibility(View.VISIBLE);
		       }else{
		    	   iv_vip.setVisibility(View.GONE);
		       }
		tvtitle.setText(list.get(position).getTitle());
		tvtime.setText(Utils.getDate(list.get(position).getTime()));
		tvdoc.setText(list.get(position).getDoctorname()+" "+list.get(position).getHospital());
		// The full URL is the httphead_pic resource followed by the bean's image path. Storing it
		// as the tag is what lets the callback detect reuse.
		final String url=context.getResources().getString(R.string.httphead_pic)+list.get(position).getImageurl();
		ivimage.setTag(url);
		new LoadImageAsyncTask(context, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
			
			@Override
			public void beforeLoad() {
			}
			
			@Override
			public void afterLoad(Bitmap bitmap) {
				// Suppose the row showed position 3 and was reused for position 10 before the load
				// finished. The tag then holds the URL of 10, so the bitmap for 3 is dropped.
				if (bitmap!=null && url.equals(ivimage.getTag())) {
					Bitmap b=ImageUtil.zoom(bitmap, 100, 70);
					ivimage.setImageBitmap(b);
				}
			}
		}).execute(url);
		return convertView;
	}

}
