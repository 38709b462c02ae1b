/*
 * Shows a consultation conversation as list rows and picks a different bubble layout for each
 * side. getView inflates consultationrecord_item_he when getIfadmin() is 1 and
 * consultationrecord_item_me for any other value. ViewHolder repeats the same test to look up the
 * matching view ids, and setData fills the message text and avatar.
 */
package cn.brirabex.bts.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.ConsultationRecordMessage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CustomerServierAdapter extends BaseAdapter {
	private Context ctx;
	private List<ConsultationRecordMessage> messagesList;
	private BitmapUtils bitmapUtils;
	/**
	 * Avatar image URL shown on every row, for both sides of the conversation.
	 */
	private String pic;

	public CustomerServierAdapter(Context context, List<ConsultationRecordMessage> data, String pic) {
		this.ctx = context;
		this.messagesList = data;
		this.pic = pic;
		bitmapUtils = new BitmapUtils(context);
		// The same placeholder shows while an avatar loads and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
	}

	@Override
	public int getCount() {
		return messagesList == null ? 0 : messagesList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The recycled view is ignored and a new row is inflated on every call, because a recycled
		// row may hold the other layout and its ids would not match this row's holder lookup.
		if (messagesList.get(i).getIfadmin() == 1) {
			// 管理员
			view = LayoutInflater.from(ctx).inflate(R.layout.consultationrecord_item_he, null);
		} else {
			view = LayoutInflater.from(ctx).inflate(R.layout.consultationrecord_item_me, null);
		}

		ViewHolder holder = new ViewHolder(view, i);
		view.setTag(holder);

		final ConsultationRecordMessage model = messagesList.get(i);
		setData(holder, model);
		return view;
	}

	public void setData(ViewHolder holder, ConsultationRecordMessage model) {
		holder.content.setText(model.getContent());// 内容
		bitmapUtils.display(holder.head, pic);// 头像
	}

	public class ViewHolder {
		ImageView head;// 头像
		TextView content;// 内容

		public ViewHolder(View v, int position) {
			// This test must give the same result as the layout choice in getView. Otherwise
			// findViewById looks for ids the inflated layout lacks and returns null.
			if (messagesList.get(position).getIfadmin() == 1) {
				// 管理员
				head = (ImageView) v.findViewById(R.id.consultationrecord_he_head);
				content = (TextView) v.findViewById(R.id.consultationrecord_he_content);
			} else {
				// 自己
				head = (ImageView) v.findViewById(R.id.consultationrecord_me_head);
				content = (TextView) v.findViewById(R.id.consultationrecord_me_content);
			}
		}
	}
}
