/*
 * Binds a list of topic comments to list rows, each showing the author's avatar, name, date and
 * text, a strip of picture thumbnails and nested replies. getView reuses rows through ViewHolder
 * and hands each row to setData, which rebuilds the dynamic picture and reply views and sets the
 * click handlers. Tapping a picture opens ViewPagerActivity with all of the comment's picture URLs
 * and the tapped index, and the reply icon calls into SpecialistTopicCommentsListActivity's static
 * instance. A delete goes through a confirmation dialog and a network request, and its reply
 * reaches mHandler, which reads the shared pos field set just before.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.model.SpecialistTopicCommentList;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.ui.base.BaseActivity;
import com.ui.SpecialistTopicCommentsListActivity;

import java.io.Serializable;
import java.util.List;

public class SpecialistTopicCommentsListAdapter extends BaseAdapter {
	private Context context;
	private BaseActivity activity;
	private List<SpecialistTopicCommentList> list;
	/**
	 * Shared by every adapter instance and read only in setData, so a change shows on a row only
	 * once that row is bound again.
	 */
	public static boolean isShowX = false;
	/**
	 * Row index of the comment a delete reply is for, looked up when the reply arrives. -1 means
	 * that comment is no longer in the list.
	 */
	private int pos = -1;
	/**
	 * Loads avatar and picture URLs into image views, with the same placeholder drawable while
	 * loading and on failure.
	 */
	private BitmapUtils bitmapUtils;

	public SpecialistTopicCommentsListAdapter(BaseActivity activity, List<SpecialistTopicCommentList> list) {
		this.activity = activity;
		this.context = activity;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test006);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test006);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView index into the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated with no parent, so its root layout params are not applied. The
		// holder is stored as the tag so later binds reuse the found views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.specialist_topic_comments_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SpecialistTopicCommentList model = list.get(position);
		setData(holder, model, position);
		return convertView;
	}

	/**
	 * 设置数据
	 * 
	 * @param holder
	 * @param model
	 * @param position
	 */
	public void setData(ViewHolder holder, final SpecialistTopicCommentList model, final int position) {
		bitmapUtils.display(holder.specialist_topic_comment_item_head, model.getHead());
		holder.specialist_topic_comment_item_name.setText(model.getRealName());
		holder.specialist_topic_comment_item_time.setText(Utils.getDate2(model.getCtime() + ""));
		holder.specialist_topic_comment_item_content1.setText(model.getContent());
		// A reused row still holds the pictures and replies added for its previous comment.
		// Clearing both containers first keeps them from piling up.
		holder.specialist_topic_comment_item_pic_layout.removeAllViews();
		holder.specialist_topic_comment_item_comment2_layout.removeAllViews();

		// 回复
		holder.specialist_topic_comment_item_backmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the comment from list at click time through the captured position, not
				// through the bound model.
				SpecialistTopicCommentsListActivity.specialistTopicCommentsListActivity.backMsgLevelTwo(list.get(position).getRealName(), list
						.get(position).getCommentId());
			}
		});

		// 图片
		if (model.getPics() != null && model.getPics().size() > 0) {
			for (int i = 0; i < model.getPics().size(); i++) {
				// Each thumbnail is a fifth of the screen width wide and 1.5 times that tall. On a
				// 1080-pixel screen that is 216 by 324, with an 8-pixel left margin.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.mScreenWidth / 5, (int) (1.5 * activity.mScreenWidth / 5));
				layoutParams.setMargins(8, 0, 0, 0);
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(layoutParams);
				bitmapUtils.display(imageView, model.getPics().get(i));
				// Copied to a final local so the listener can pass the tapped picture as the
				// viewer's starting index.
				final int index = i;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ViewPagerActivity.class);
						intent.putExtra("urls", (Serializable) model.getPics());
						intent.putExtra("temp", index);
						context.startActivity(intent);
					}
				});
				holder.specialist_topic_comment_item_pic_layout.addView(imageView);
			}
		}

		// 回复
		holder.specialist_topic_comment_item_comment2_layout.setVisibility(View.GONE);
		// The reply area starts hidden and is shown only when there are child replies or own
		// replies.
		if (model.getSons() != null && model.getSons().size() > 0) {
			holder.specialist_topic_comment_item_comment2_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getSons().size(); i++) {
				LinearLayout linearLayout = new LinearLayout(context);
				TextView name = new TextView(context);
				name.setTextColor(context.getResources().getColor(R.color.blue_sky));
				TextView content = new TextView(context);
				content.setTextColor(context.getResources().getColor(R.color.dark_gray));
				name.setText(model.getSons().get(i).getReal_name() + ": ");
				content.setText(model.getSons().get(i).getContent());
				linearLayout.addView(name);
				linearLayout.addView(content);
				holder.specialist_topic_comment_item_comment2_layout.addView(linearLayout);
			}
		}

		// Own replies are plain strings, added after the child replies in the same container with
		// a fixed label.
		if (model.getMine() != null && model.getMine().size() > 0) {
			holder.specialist_topic_comment_item_comment2_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getMine().size(); i++) {
				LinearLayout linearLayout = new LinearLayout(context);
				TextView name = new TextView(context);
				name.setTextColor(context.getResources().getColor(R.color.blue_sky));
				TextView content = new TextView(context);
				content.setTextColor(context.getResources().getColor(R.color.dark_gray));
				name.setText("我的回复: ");
				content.setText(model.getMine().get(i));
				linearLayout.addView(name);
				linearLayout.addView(content);
				holder.specialist_topic_comment_item_comment2_layout.addView(linearLayout);
			}
		}

		// getMore is a numeric string. "3" shows the more-replies bar with 3 in its label, and "0"
		// hides it. A null or non-numeric value makes parseInt throw.
		if (Integer.parseInt(model.getMore()) > 0) {
			holder.specialist_topic_comment_item_more.setVisibility(View.VISIBLE);
			holder.specialist_topic_comment_item_moretv.setText("更多" + model.getMore() + "条回复");
		} else {
			holder.specialist_topic_comment_item_more.setVisibility(View.GONE);
		}

		if (isShowX) {
			holder.specialist_topic_comment_item_delete.setVisibility(View.VISIBLE);
		} else {
			holder.specialist_topic_comment_item_delete.setVisibility(View.GONE);
		}

		// A new listener is set on every bind. Its dialog listener handles both buttons by
		// checking which.
		holder.specialist_topic_comment_item_delete.setOnClickListener(new View.OnClickListener() {
			private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Each request gets its own handler, which finds its comment's current
						// position when the reply arrives.
						final SpecialistTopicCommentList target = list.get(position);
						// The comment id goes into a path-style parameter, so id 57 gives
						// "/topic_id/57".
						String parameter = "/topic_id/" + list.get(position).getCommentId();
						NetworkUtils.getNetWorkUtils(context).speakerDeleteComment(new Handler() {
							public void handleMessage(Message msg) {
								// indexOf matches by the model's equals and gives -1 once the
								// comment is gone. pos is written here just before mHandler reads
								// it.
								pos = list.indexOf(target);
								mHandler.handleMessage(msg);
							}
						}, parameter);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.cancel();
						// Resets pos so no stale index is left behind from an earlier request.
						pos = -1;
						break;
					default:
						break;
					}
				}
			};

			@Override
			public void onClick(View v) {
				AlertDialog.Builder mob = new AlertDialog.Builder(context);
				mob.setTitle("提示").setMessage("是否确认删除？").setPositiveButton("确认", listener).setNegativeButton("取消", listener).create().show();
			}
		});
	}

	/**
	 * Built without a looper, so it runs on the thread that created the adapter and can show
	 * toasts there. A what of 0 or 3 is an error reply, and 4 is a successful delete whose obj
	 * holds the text to show.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "数据错误，请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// pos is -1 when the deleted comment is no longer in the list. Then the reply just
				// shows its toast.
				if (pos != -1) {
					SpecialistTopicCommentsListActivity.specialistTopicCommentsListActivity.updateShow(pos);
				}
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Holds a row's child views, looked up once per inflated layout so rebinding skips
	 * findViewById.
	 */
	class ViewHolder {
		public ImageView specialist_topic_comment_item_head, specialist_topic_comment_item_backmessage;
		public TextView specialist_topic_comment_item_name, specialist_topic_comment_item_time, specialist_topic_comment_item_content1,
				specialist_topic_comment_item_moretv;
		public LinearLayout specialist_topic_comment_item_pic_layout, specialist_topic_comment_item_comment2_layout, specialist_topic_comment_item_more;
		public ImageView specialist_topic_comment_item_delete;

		public ViewHolder(View v) {
			specialist_topic_comment_item_head = (ImageView) v.findViewById(R.id.specialist_topic_comment_item_head);
			specialist_topic_comment_item_backmessage = (ImageView) v.findViewById(R.id.specialist_topic_comment_item_backmessage);
			specialist_topic_comment_item_name = (TextView) v.findViewById(R.id.specialist_topic_comment_item_name);
			specialist_topic_comment_item_time = (TextView) v.findViewById(R.id.specialist_topic_comment_item_time);
			specialist_topic_comment_item_content1 = (TextView) v.findViewById(R.id.specialist_topic_comment_item_content1);
			specialist_topic_comment_item_moretv = (TextView) v.findViewById(R.id.specialist_topic_comment_item_moretv);
			specialist_topic_comment_item_pic_layout = (LinearLayout) v.findViewById(R.id.specialist_topic_comment_item_pic_layout);
			specialist_topic_comment_item_comment2_layout = (LinearLayout) v.findViewById(R.id.specialist_topic_comment_item_comment2_layout);
			specialist_topic_comment_item_more = (LinearLayout) v.findViewById(R.id.specialist_topic_comment_item_more);
			specialist_topic_comment_item_delete = (ImageView) v.findViewById(R.id.specialist_topic_comment_item_delete);
		}
	}
}
