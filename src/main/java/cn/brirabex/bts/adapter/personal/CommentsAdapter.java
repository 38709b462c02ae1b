/*
 * Binds a list of CommentMessage records to list rows built from the comments_item layout. getView
 * reuses a recycled row when one is passed in, builds a ViewHolder over its child views, and hands
 * it to setData, which fills the avatar, name, time, text and source-video label. Tapping a row's
 * video-info area opens VideoPlayActivity and passes that row's video id in the "vid" extra.
 */
package cn.brirabex.bts.adapter.personal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.CommentMessage;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	private Context ctx;
	private List<CommentMessage> messagesList;
	private BitmapUtils bitmapUtils;

	public CommentsAdapter(Context context, List<CommentMessage> data) {
		this.ctx = context;
		this.messagesList = data;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.comments_item, null);
		}
		// The holder is built anew on every call instead of being read back from the tag, so
		// recycled rows repeat all five findViewById lookups.
		ViewHolder holder = new ViewHolder(view, i);
		view.setTag(holder);

		final CommentMessage model = messagesList.get(i);
		setData(holder, model);

		View videoView = view.findViewById(R.id.comments_item_video_info);// 视频信息
		// The listener is replaced on each bind, so a recycled row always opens the video of the
		// position it now shows.
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ctx, VideoPlayActivity.class);
				intent.putExtra("vid", model.getVideoId());
				ctx.startActivity(intent);
			}
		});
		return view;
	}

	public void setData(ViewHolder holder, CommentMessage model) {
		// BitmapUtils loads the avatar URL into the ImageView asynchronously, so the image can
		// appear after the row is returned.
		bitmapUtils.display(holder.head, model.getHeadurl());// 头像
		holder.name.setText(model.getRealName());// 姓名
		holder.time.setText(model.getDate());// 时间
		holder.content.setText(model.getContent());// 内容
		holder.from.setText("原视频：" + model.getVideoName());// 原视频
	}

	public class ViewHolder {
		ImageView head;// 头像
		TextView name;// 姓名
		TextView time;// 时间
		TextView content;// 内容
		TextView from;// 原视频

		public ViewHolder(View v, int position) {
			head = (ImageView) v.findViewById(R.id.comments_item_head);// 头像
			name = (TextView) v.findViewById(R.id.comments_item_name);// 姓名
			time = (TextView) v.findViewById(R.id.comments_item_time);// 时间
			content = (TextView) v.findViewById(R.id.comments_item_content);// 内容
			from = (TextView) v.findViewById(R.id.comments_item_from);// 原视频
		}
	}
}
