package cn.brirabex.bts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.SymposiumCommentBean;

import java.util.List;

/**
 * 研讨会的评论：一行为评论人、日期和内容
 */
public class SymposiumCommentAdapter extends BaseAdapter {
	private List<SymposiumCommentBean.CommentOjb> list;
	private LayoutInflater inflater;

	public SymposiumCommentAdapter(Context context, List<SymposiumCommentBean.CommentOjb> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.symposium_comment_item, parent, false);
		}
		SymposiumCommentBean.CommentOjb comment = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_symposium_comment_uname)).setText(comment.getUname());
		((TextView) convertView.findViewById(R.id.tv_symposium_comment_date)).setText(comment.getDate());
		((TextView) convertView.findViewById(R.id.tv_symposium_comment_content)).setText(comment.getContent());
		return convertView;
	}
}
