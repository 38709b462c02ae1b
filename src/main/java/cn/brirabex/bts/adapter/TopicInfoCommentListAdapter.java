/*
 * Binds a list of first-level topic comments to the rows of a ListView. Each row shows an avatar,
 * a name, a formatted time and the comment text, followed by a strip of picture thumbnails and a
 * block of nested replies. getView recycles rows through ViewHolder and passes each row to
 * setData, which empties the picture and reply containers before refilling them for the current
 * comment. Tapping a thumbnail opens ViewPagerActivity with every big-image URL and the tapped
 * index. Tapping the reply icon calls backMsgLevelTwo on the activity with the comment's author
 * name and id.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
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
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.TopicComment1;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicInfoCommentListAdapter extends BaseAdapter {

	private Context context;
	private List<TopicComment1> topicComment1List;
	private com.lidroid.xutils.BitmapUtils bitmapUtils;
	private TopicInfoActivity activity;

	public TopicInfoCommentListAdapter(Context context,
			List<TopicComment1> topicComment1List, ListView listview,
			String topic_author_name, String topicId) {
		this.context = context;
		// The cast throws ClassCastException unless the adapter is built from a TopicInfoActivity;
		// the instance is needed to read mScreenWidth when sizing thumbnails.
		activity = (TopicInfoActivity) context;
		this.topicComment1List = topicComment1List;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
		// With pauseOnScroll false and pauseOnFling true, image loading keeps running during an
		// ordinary drag and stops only while the list flings.
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return topicComment1List == null ? 0 : topicComment1List.size();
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
		// Only new rows are inflated and given a ViewHolder stored as their tag, so each row view
		// does its findViewById lookups once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topicinfo_comment_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicComment1 model = topicComment1List.get(position);
		setData(holder, model, position);
		return convertView;
	}

	public void setData(ViewHolder holder, final TopicComment1 model,
			int position) {
		bitmapUtils.display(holder.topicinfo_comment_item_head, model.getHead());
		holder.topicinfo_comment_item_name.setText(model.getReal_name());
		// Concatenating with an empty string turns the numeric ctime into the string form
		// Utils.getDate2 takes.
		holder.topicinfo_comment_item_time.setText(Utils.getDate2(""
				+ model.getCtime()));
		holder.topicinfo_comment_item_content1.setText(model.getContent());
		// Both containers must be emptied because a recycled row still holds the thumbnails and
		// replies added for the comment it showed before; without this they would pile up.
		holder.topicinfo_comment_item_pic_layout.removeAllViews();
		holder.topicinfo_comment_item_comment2_layout.removeAllViews();
		// The listener is replaced on every bind so it captures the comment now shown in this row,
		// not the one the recycled row showed earlier.
		holder.topicinfo_comment_item_backmessage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						TopicInfoActivity.topicInfoActivity.backMsgLevelTwo(
								model.getReal_name(), model.getComment_id());
					}
				});
		/**
		 * 添加图片集
		 */
		if (model.getPics() != null && model.getPics().size() > 0) {
			for (int i = 0; i < model.getPics().size(); i++) {
				// Each thumbnail is one fifth of the screen width plus an 8 px left margin; on a
				// 1080 px screen that is 216 px, so three pictures take 3 × (216 + 8) = 672 px.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						activity.mScreenWidth / 5,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(8, 0, 0, 0);
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(layoutParams);
				bitmapUtils.display(imageView, model.getPics().get(i).getThumb());
				// A final copy of the loop index lets the click listener capture it; it becomes
				// the start position in the image viewer.
				final int temp = i;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(context, ViewPagerActivity.class);
						// The URL list is rebuilt from the big-image URLs on each tap, in the same
						// order as the thumbnails, so index temp points at the tapped picture.
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < model.getPics().size(); i++) {
							list.add(model.getPics().get(i).getBig());
						}
						intent.putExtra("urls", (Serializable) list);
						intent.putExtra("temp", temp);
						context.startActivity(intent);

					}
				});
				holder.topicinfo_comment_item_pic_layout.addView(imageView);
			}
		}

		/**
		 * 添加更多评论
		 */

		if (model.getTopicComment2List() != null
				&& model.getTopicComment2List().size() > 0) {
			holder.topicinfo_comment_item_comment2_layout
					.setVisibility(View.VISIBLE);
			holder.topicinfo_comment_item_more.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getTopicComment2List().size(); i++) {
				LinearLayout linearLayout = new LinearLayout(context);
				TextView name = new TextView(context);
				name.setTextColor(context.getResources().getColor(
						R.color.blue_sky));
				TextView content = new TextView(context);
				content.setTextColor(context.getResources().getColor(
						R.color.dark_gray));
				name.setText(model.getTopicComment2List().get(i).getName()
						+ ": ");
				content.setText(model.getTopicComment2List().get(i)
						.getContent());
				linearLayout.addView(name);
				linearLayout.addView(content);
				holder.topicinfo_comment_item_comment2_layout
						.addView(linearLayout);
				// The "more" text is written once for each reply, always with the same value. For
				// example, two replies with getMore() of 5 show both replies and "更多5条回复". A value
				// of 0 or less hides the more bar but keeps the replies shown.
				if (model.getMore() > 0) {
					holder.topicinfo_comment_item_moretv.setText("更多"
							+ model.getMore() + "条回复");
				} else {
					holder.topicinfo_comment_item_more.setVisibility(View.GONE);
				}
			}
		} else {
			// With no replies, both the reply block and the more bar are hidden, so a recycled row
			// never shows them.
			holder.topicinfo_comment_item_comment2_layout
					.setVisibility(View.GONE);
			holder.topicinfo_comment_item_more.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the fixed child views of one row layout so rebinding a recycled row needs no lookups.
	 */
	class ViewHolder {

		public ImageView topicinfo_comment_item_head;
		public ImageView topicinfo_comment_item_backmessage;
		public TextView topicinfo_comment_item_name;
		public TextView topicinfo_comment_item_time;
		public TextView topicinfo_comment_item_content1;
		public TextView topicinfo_comment_item_moretv;
		public LinearLayout topicinfo_comment_item_pic_layout;
		public LinearLayout topicinfo_comment_item_comment2_layout;
		public LinearLayout topicinfo_comment_item_more;

		public ViewHolder(View view) {
			topicinfo_comment_item_head = (ImageView) view
					.findViewById(R.id.topicinfo_comment_item_head);
			topicinfo_comment_item_backmessage = (ImageView) view
					.findViewById(R.id.topicinfo_comment_item_backmessage);
			topicinfo_comment_item_name = (TextView) view
					.findViewById(R.id.topicinfo_comment_item_name);
			topicinfo_comment_item_time = (TextView) view
					.findViewById(R.id.topicinfo_comment_item_time);
			topicinfo_comment_item_content1 = (TextView) view
					.findViewById(R.id.topicinfo_comment_item_content1);
			topicinfo_comment_item_moretv = (TextView) view
					.findViewById(R.id.topicinfo_comment_item_moretv);
			topicinfo_comment_item_pic_layout = (LinearLayout) view
					.findViewById(R.id.topicinfo_comment_item_pic_layout);
			topicinfo_comment_item_comment2_layout = (LinearLayout) view
					.findViewById(R.id.topicinfo_comment_item_comment2_layout);
			topicinfo_comment_item_more = (LinearLayout) view
					.findViewById(R.id.topicinfo_comment_item_more);
		}

	}

}
