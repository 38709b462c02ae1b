/*
 * Lists SpecialTopicTitleBean.cate entries by name, one row each. Tapping a name passes that
 * category's id and name to AdapterHelper.startAct2, which opens SpecialItemActivity. Rows keep
 * their views in a Hold stored as the row tag.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.SpecialTopicTitleBean;
import cn.jalvodex.activitys.SpecialItemActivity;

import java.util.List;

public class SpecialTopicAdapter extends BaseAdapter {

	private Context context;

	private List<SpecialTopicTitleBean.cate> cList;

	private boolean isScrolling;
	private LayoutInflater mInflater;

	public SpecialTopicAdapter(Context context,
			List<SpecialTopicTitleBean.cate> cList, boolean isScrolling) {
		this.context = context;
		this.cList = cList;
		this.isScrolling = isScrolling;
		// Fetching the inflater through the system service yields the same LayoutInflater that
		// LayoutInflater.from returns.
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return cList.size();
	}

	@Override
	public Object getItem(int position) {
		return cList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Hold hold;
		if (convertView == null) {

			hold = new Hold();
			convertView = mInflater.inflate(R.layout.mult_special_topic, null);
			hold.title = (TextView) convertView
					.findViewById(R.id.mult_special_topic_title);
			hold.arrowBtn = (ImageButton) convertView
					.findViewById(R.id.mult_special_topic_pic);
			hold.imageView = (ImageView) convertView
					.findViewById(R.id.meet_image);
			convertView.setTag(hold);
		} else {
			hold = (Hold) convertView.getTag();

		}
		// Only the title is written per bind. The arrow button and image view keep whatever the
		// layout gives them.
		hold.title.setText(cList.get(position).getCatename());
		// The listener is replaced on every bind, and the final position parameter ties a recycled
		// row to the category it now shows.
		hold.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AdapterHelper helper = new AdapterHelper(context);
				helper.startAct2(cList.get(position).getId(), cList
						.get(position).getCatename(), "specialnew",
						SpecialItemActivity.class);

			}
		});

		return convertView;
	}

	/**
	 * Filled once when a row is inflated, then recovered from the row tag on reuse.
	 */
	class Hold {
		TextView title;
		ImageButton arrowBtn;
		ImageView imageView;
	}

}
