/*
 * Feeds a ListView with MedicalTribuneBean entries, inflating a fresh medical_tribune_item row on
 * every getView call. Avatars and pictures are loaded asynchronously through xUtils BitmapUtils
 * with one placeholder for both loading and failure. Tapping a row opens TopicInfoActivity with
 * the topic id and the speaker's name, avatar and time.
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
import cn.brirabex.bts.bean.MedicalTribuneBean;
import cn.brirabex.bts.ui.MedicalTribuneActivity;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class MedicalTribuneAdapter extends BaseAdapter {

	/**
	 * Held as the concrete activity type, though only Context calls are made on it here.
	 */
	private MedicalTribuneActivity context;
	private List<MedicalTribuneBean> MedicalTribuneBeanList;
	private BitmapUtils bitmapUtils;
	public MedicalTribuneAdapter(MedicalTribuneActivity context, List<MedicalTribuneBean> data, ListView listView){
		super();
		this.context = context;
		MedicalTribuneBeanList = data;

		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);

		// Replaces any scroll listener on the list so BitmapUtils pauses loading during a fling
		// but keeps loading during ordinary scrolling.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false,true));
	}

	@Override
	public int getCount() {
		return MedicalTribuneBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated each time and convertView is not reused, so changes such as hiding
		// the picture never carry over to another position.
		View view = LayoutInflater.from(context).inflate(R.layout.medical_tribune_item, null);

		ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
		TextView tv_desp = (TextView) view.findViewById(R.id.tv_desp);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		TextView tv_ctime = (TextView) view.findViewById(R.id.tv_ctime);

		LinearLayout ll_item_onclick = (LinearLayout) view.findViewById(R.id.ll_item_onclick);

		//设置数据源
		bitmapUtils.display(iv_head, MedicalTribuneBeanList.get(position).getHead());
		// Only the first picture of the array is shown; an empty array hides the picture view
		// entirely.
		if (MedicalTribuneBeanList.get(position).getPic().length > 0) {	
			bitmapUtils.display(iv_pic, MedicalTribuneBeanList.get(position).getPic()[0]);
		}else {
			iv_pic.setVisibility(View.GONE);
		}
		tv_real_name.setText(MedicalTribuneBeanList.get(position).getReal_name());
		tv_desp.setText(MedicalTribuneBeanList.get(position).getDesp());
		tv_ctime.setText(MedicalTribuneBeanList.get(position).getCtime());
		tv_count.setText(String.valueOf(MedicalTribuneBeanList.get(position).getCount()));

		// The list is read again at click time using the captured position, so the click uses
		// whatever entry sits at that position when tapped.
		ll_item_onclick.setOnClickListener(new View.OnClickListener() {
			//医者讲坛详情页面

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,TopicInfoActivity.class);
				intent.putExtra("topic_id", MedicalTribuneBeanList.get(position).getTopic_id());
				intent.putExtra("doctor_name", MedicalTribuneBeanList.get(position).getReal_name());
				// The real name goes out under two keys, and the department extra is always the
				// fixed string "0".
				intent.putExtra("speak_real_name", MedicalTribuneBeanList.get(position).getReal_name());
				intent.putExtra("speak_department", "0");
				intent.putExtra("speak_image", MedicalTribuneBeanList.get(position).getHead());
				intent.putExtra("speak_ctime", MedicalTribuneBeanList.get(position).getCtime());
				context.startActivity(intent);
			}
		});
		return view;
	}

}
