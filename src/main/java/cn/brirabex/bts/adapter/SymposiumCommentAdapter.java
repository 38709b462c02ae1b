/*
 * Binds one comment per row of symposium_comment_item through CommonAdapter and CommonViewHolder.
 * The holder finds each child view once per row and caches it.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.SymposiumCommentBean;

import java.util.List;

/**
 * 研讨会的评论：一行为评论人、日期和内容
 */
public class SymposiumCommentAdapter extends CommonAdapter<SymposiumCommentBean.CommentOjb> {

	public SymposiumCommentAdapter(Context context, List<SymposiumCommentBean.CommentOjb> list) {
		// Each row is a CommentOjb; all three texts are set on every bind, so a recycled row never
		// keeps an earlier comment's text.
		super(context, list, R.layout.symposium_comment_item);
	}

	@Override
	public void setViewData(CommonViewHolder holder, SymposiumCommentBean.CommentOjb comment, int position) {
		((TextView) holder.getView(R.id.tv_symposium_comment_uname)).setText(comment.getUname());
		((TextView) holder.getView(R.id.tv_symposium_comment_date)).setText(comment.getDate());
		((TextView) holder.getView(R.id.tv_symposium_comment_content)).setText(comment.getContent());
	}
}
