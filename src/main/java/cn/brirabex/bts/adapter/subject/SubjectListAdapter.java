/*
 * Lists subjects with an image and a description per row. A single xUtils BitmapUtils loads the
 * images and uses one placeholder for both loading and failure. Rows are recycled through a
 * ViewHolder kept in the row tag.
 */
package cn.brirabex.bts.adapter.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.subject.Subject;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

/**
 * 专题列表的适配器：每行一张专题图片和它的描述
 */
public class SubjectListAdapter extends BaseAdapter {

	private Context context;
	private List<Subject> subjectList;
	private BitmapUtils bitmapUtils;

	/**
	 * The adapter keeps subjectList itself, so the caller refills that list and calls
	 * notifyDataSetChanged. Image loading pauses while listView is flung.
	 */
	public SubjectListAdapter(Context context, List<Subject> subjectList, ListView listView) {
		this.context = context;
		this.subjectList = subjectList;
		// One loader for the whole adapter, so the scroll listener set below pauses the same
		// loader that fills the rows.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// The flags are pauseOnScroll false and pauseOnFling true. Setting it replaces any scroll
		// listener listView already had.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_tab_list_item, parent, false);
			// The holder is built once per inflated row and stored as its tag; later binds read it
			// back.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Subject subject = subjectList.get(position);
		// Called on every bind, so a recycled row's old image is replaced by this subject's image.
		bitmapUtils.display(holder.img, subject.getImage());
		holder.des.setText(subject.getDescribe());
		return convertView;
	}
}
