/*
 * Shows SpecialpPredictBean records as rows with a title, an organisation, a start date and a
 * logo. Child views are kept in a Holder stored as the row tag. Each bind starts a
 * LoadImageAsyncTask for the picture-server prefix plus the bean's logo path. Its callback sets
 * the logo only if the image view's tag still equals that URL. setList swaps the data and triggers
 * a rebind.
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
import cn.brirabex.bts.bean.SpecialpPredictBean;
import cn.brirabex.bts.util.LoadImageAsyncTask;

import java.util.ArrayList;

public class SpecialPredictAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SpecialpPredictBean> list;
	private LayoutInflater mInflater;
	private String pathHead;
	public SpecialPredictAdapter(Context context, ArrayList<SpecialpPredictBean> list){
		this.context=context;
		this.list=list;
		this.mInflater=LayoutInflater.from(context);
		// The prefix is read once here, so getView only concatenates it with each logo path.
		this.pathHead=context.getResources().getString(R.string.httphead_pic);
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
	public void setList(ArrayList<SpecialpPredictBean> list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder fHolder;
		if(convertView == null){
			fHolder = new Holder();
			convertView = mInflater.inflate(R.layout.item_special_predict, null);
			fHolder.specialIconIv = (ImageView) convertView.findViewById(R.id.special_pro_image);
			fHolder.titleTv = (TextView) convertView.findViewById(R.id.special_pro_title);
			fHolder.companyTv = (TextView) convertView.findViewById(R.id.special_predict_company);
			fHolder.companyTimeTv = (TextView) convertView.findViewById(R.id.special_predict_time);
			convertView.setTag(fHolder);
		}else{
			fHolder = (Holder)convertView.getTag();
		}
		SpecialpPredictBean bean = list.get(position);
		fHolder.titleTv.setText(list.get(position).getTitle());
		fHolder.companyTv.setText(list.get(position).getOrg());
		String startDate = list.get(position).getStartDate();
		// The start date is shown exactly as the bean returns it, with no date formatting applied.
		fHolder.companyTimeTv.setText(startDate);
		
		final String logoUrl = pathHead+list.get(position).getLogourl();
		// This plain tag lives on the image view, while the Holder is tagged on the row view, so
		// the two do not collide.
		fHolder.specialIconIv.setTag(logoUrl);
		new LoadImageAsyncTask(context, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
			
			@Override
			public void beforeLoad() {
				
			}
			
			@Override
			public void afterLoad(Bitmap bitmap) {
				// If the row was reused for another position before the fetch ended, the tag holds
				// the newer logo URL and the stale bitmap is skipped.
				if (bitmap!=null && logoUrl.equals(fHolder.specialIconIv.getTag())) {
					fHolder.specialIconIv.setImageBitmap(bitmap);
				}
			}
		}).execute(logoUrl);
		return convertView;
	}
	/**
	 * The four views are looked up once per inflated row and rewritten on every bind.
	 */
	private class Holder{
		private ImageView specialIconIv;
		private TextView titleTv;
		private TextView companyTv;
		private TextView companyTimeTv;
	}
}
