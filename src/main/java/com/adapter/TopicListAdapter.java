/*
 * Binds a list of Topic objects to rows of the topiclist_item layout in a ListView, and loads each
 * row's picture through one shared xUtils BitmapUtils. The constructor sets up that loader and
 * connects it to the ListView's scroll events. getView inflates a row or reuses one, keeps its
 * child views in a ViewHolder stored as the row's tag, and passes the row to setData, which fills
 * the text and shows or hides the optional parts.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import cn.brirabex.bts.bean.Topic;
import cn.brirabex.bts.utils.tools.Strings;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	private Context context = null;
	private List<Topic> topicList;
	private BitmapUtils bitmapUtils;
	private ListView listView;

	public TopicListAdapter(Context context, List<Topic> data, ListView listView) {
		this.context = context;
		this.topicList = data;
		this.listView = listView;

		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// Registering this listener replaces any scroll listener already set on the ListView. The
		// flags false, true tell xUtils to keep loading images during slow scrolling and to pause
		// during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row from it.
		return topicList == null ? 0 : topicList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only rows inflated here get a ViewHolder tag, so the cast below holds for any recycled
		// view this adapter produced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.topiclist_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Topic model = topicList.get(position);
		setData(holder, model, position);
		return convertView;
	}

	public void setData(ViewHolder holder, Topic model, int position) {
		// Both branches set visibility because a recycled row keeps whatever visibility the
		// previous topic left on it.
		if (!Strings.isNullOrEmpty(model.getPic())) {
			holder.topiclist_img_layout.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.img, model.getPic());
		} else {
			holder.topiclist_img_layout.setVisibility(View.GONE);
		}
		if (!Strings.isNullOrEmpty(model.getPrize())) {
			holder.prize.setVisibility(View.VISIBLE);
			holder.prize.setText(model.getPrize());
		} else {
			holder.prize.setVisibility(View.GONE);
		}
		holder.title.setText(model.getTitle());
		holder.content.setText(model.getDescription());
		holder.pic_num.setText(model.getPic_num());
		// Appending an empty string turns the count into a CharSequence; TextView.setText(int)
		// would treat a plain number as a string resource id.
		holder.num.setText(model.getCount() + "");
	}

	class ViewHolder {
		public TextView title;
		public TextView content;
		public ImageView img;
		public TextView prize;
		public TextView pic_num;
		public TextView num;
		public RelativeLayout topiclist_img_layout;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.topiclist_title);
			content = (TextView) v.findViewById(R.id.topiclist_content);
			img = (ImageView) v.findViewById(R.id.topiclist_img);
			prize = (TextView) v.findViewById(R.id.topiclist_prize);
			pic_num = (TextView) v.findViewById(R.id.topiclist_picnum);
			num = (TextView) v.findViewById(R.id.topiclist_num);
			topiclist_img_layout = (RelativeLayout) v.findViewById(R.id.topiclist_img_layout);
		}
	}
}
