/*
 * Feeds comment rows to a list view, each row showing the commenter's avatar, name, formatted time
 * and text, plus the newest reply when replies exist. Tapping a row's reply link passes the row
 * position to the activity's static showSendMsg. The delete icon follows the static isShowX flag.
 * Confirming the dialog sends a delete request with the comment id; that request's handler then
 * finds the comment's current index, stores it in pos and forwards the message to deleteHandler,
 * which removes the row and refreshes the list.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.lidroid.xutils.BitmapUtils;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentBean;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentReturnBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Utils;
import com.ui.SpecialistVideoCommentsListActivity;

import java.util.List;

import lombok.Data;

public class SpecialistVideoCommentsListAdapter extends BaseAdapter {
	private Context context;
	private List<VideoPlayCommentBean> list;

	public SpecialistVideoCommentsListAdapter(Context context, List<VideoPlayCommentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view simply shows no rows.
		return list != null ? list.size() : 0;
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.specialist_video_comments_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VideoPlayCommentBean model = list.get(position);
		setData(holder, model, position);
		// The listener is reattached on every bind because a recycled row would otherwise keep the
		// position of the item it showed before.
		holder.getToComment().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpecialistVideoCommentsListActivity.specialistVideoCommentsListActivity.showSendMsg(position);
			}
		});
		return convertView;
	}

	@Data
	public class ViewHolder {
		private ImageView headImg;
		private TextView realName, time, toComment;
		private ImageView toDelete;
		private TextView contentA, contentB;
		private LinearLayout layoutContentB;
		private TextView realNameB;

		public ViewHolder(View v) {
			headImg = (ImageView) v.findViewById(R.id.specialist_video_comment_item_head);
			realName = (TextView) v.findViewById(R.id.specialist_video_comment_item_real_name);
			time = (TextView) v.findViewById(R.id.specialist_video_comment_item_time);
			toComment = (TextView) v.findViewById(R.id.specialist_video_comment_item_to_comment);
			toDelete = (ImageView) v.findViewById(R.id.specialist_video_comment_item_delete);
			contentA = (TextView) v.findViewById(R.id.specialist_video_comment_item_content_a);
			contentB = (TextView) v.findViewById(R.id.specialist_video_comment_item_content_b);
			realNameB = (TextView) v.findViewById(R.id.specialist_video_comment_item_real_name_b);
			layoutContentB = (LinearLayout) v.findViewById(R.id.specialist_video_comment_item_comment_b_layout);
		}
	}

	/**
	 * Runs on every bind, so each view is set in both branches; a recycled row must not keep the
	 * reply block or delete icon of its previous item.
	 */
	public void setData(final ViewHolder holder, VideoPlayCommentBean model, final int position) {
		new BitmapUtils(context).display(holder.getHeadImg(), model.getCommentImgPath());
		holder.getRealName().setText(model.getCommentUserName());

		holder.getTime().setText(Utils.getDate2(model.getDateTime()));

		if (isShowX) {
			holder.getToDelete().setVisibility(View.VISIBLE);
		} else {
			holder.getToDelete().setVisibility(View.GONE);
		}

		holder.getContentA().setText(model.getCommentContent());
		// Only the newest reply is shown, chosen by getLatelyVideoPlayComment, and this size check
		// keeps that helper from returning null here.
		if (model.getCommentContentReturn().size() > 0) {
			holder.getLayoutContentB().setVisibility(View.VISIBLE);
			VideoPlayCommentReturnBean latelyReturnBean = getLatelyVideoPlayComment(model);
			holder.getRealNameB().setText(latelyReturnBean.getCommentUserName());
			holder.getContentB().setText(latelyReturnBean.getCommentContent());
		} else {
			holder.getLayoutContentB().setVisibility(View.GONE);
		}

		holder.getToDelete().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE://删除
								// Each request gets its own handler, which finds its comment's
								// current position when the reply arrives.
								final VideoPlayCommentBean target = list.get(position);
								String parameter = "/comment_id/" + list.get(position).getCommentId();
								NetworkUtils.getNetWorkUtils(context).speakerVideoDeleteComment(new Handler() {
									public void handleMessage(Message msg) {
										// If the comment is no longer in the list, indexOf gives
										// -1 and deleteHandler skips the removal, though its toast
										// still shows.
										pos = list.indexOf(target);
										deleteHandler.handleMessage(msg);
									}
								}, parameter);
								break;

							case DialogInterface.BUTTON_NEGATIVE://取消
								dialog.cancel();
								// Resetting pos keeps a cancelled dialog from leaving a stale
								// index behind.
								pos = -1;
								break;
						}
					}
				};
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("是否确认删除？")
						.setPositiveButton("确认", listener)
						.setNegativeButton("取消", listener)
						.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Scans all replies, parses each dateTime string as a long and keeps the largest, with ties
	 * keeping the earlier entry. For example, times 100, 300 and 200 return the reply at 300. A
	 * non-numeric time makes parseLong throw NumberFormatException.
	 */
	private VideoPlayCommentReturnBean getLatelyVideoPlayComment(VideoPlayCommentBean videoPlayCommentBean) {
		VideoPlayCommentReturnBean latelyReturnBean = null;
		if (videoPlayCommentBean == null || videoPlayCommentBean.getCommentContentReturn().size() == 0) {
			return latelyReturnBean;
		}
		List<VideoPlayCommentReturnBean> listCommentContentReturn = videoPlayCommentBean.getCommentContentReturn();
		latelyReturnBean = listCommentContentReturn.get(0);
		for (int i = 0; i < listCommentContentReturn.size(); i++) {
			if (Long.parseLong(latelyReturnBean.getDateTime()) < Long.parseLong(listCommentContentReturn.get(i).getDateTime())) {
				latelyReturnBean = listCommentContentReturn.get(i);
			}
		}
		return latelyReturnBean;
	}

	/**
	 * Because the flag is static, it is shared by every instance of this adapter and takes effect
	 * on each row's next bind.
	 */
	public static boolean isShowX = false;//是否显示删除

	/**
	 * Created when the adapter is constructed, so it runs on that thread's looper; the per-request
	 * handlers call it directly with the reply message. Codes 0 and 3 only show a toast.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {//网络错误
					Toast.makeText(context, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
					break;
				}
				case 3: {
					Toast.makeText(context, "数据错误，请稍后再试！", Toast.LENGTH_SHORT).show();
					break;
				}
				case 4: {
					/** 删除list中数据**/
					if (pos >= 0) {
						if (list != null && pos < list.size()) {
							list.remove(pos);
							notifyDataSetChanged();
							pos = -1;
						}
					}

					// The server's message in msg.obj is shown whether or not a row was removed.
					Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	/**
	 * 需要删除的位置
	 **/
	private int pos = -1;
}
