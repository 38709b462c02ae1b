/*
 * Renders comment rows for a list of Comment objects, including a nested block of earlier replies
 * encoded inside each comment's text. getView decodes the content string into reply rows and the
 * main comment, fills in the name and short date, and wires a reply button that reports the tapped
 * position through the Handler given to the constructor. setList swaps the data and triggers a
 * redraw.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.Comment;
import cn.brirabex.bts.utils.tools.Utils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	int i=0;
	private List<Comment> list;
	private LayoutInflater inflater;
	private LayoutInflater minflater;
	private Handler mhandler;
	public CommentAdapter(Context context,List<Comment> list,Handler handler){
		this.list=list;
		inflater = LayoutInflater.from(context);
		minflater=LayoutInflater.from(inflater.getContext());
		mhandler=handler;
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
	
	public void setList(List<Comment> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("CommentAdapter", "getView---"+(i++));
		// A fresh row is inflated on every call instead of reusing convertView; reply rows are
		// appended to llbeihuifu with addView, so a reused row would keep the previous comment's
		// replies.
		convertView=inflater.inflate(R.layout.comment_item, null);
		TextView tvname=(TextView) convertView.findViewById(R.id.tv_comment_item_name);
		TextView tvtime=(TextView) convertView.findViewById(R.id.tv_comment_item_time);
		TextView tvreturn=(TextView) convertView.findViewById(R.id.tv_comment_item_return);
		TextView tvcomment=(TextView) convertView.findViewById(R.id.tv_comment_item_comment);
		LinearLayout llbeihuifu=(LinearLayout) convertView.findViewById(R.id.ll_comment_item_beihuifu);
		String docName=list.get(position).getDocname();
		if (docName==null||"".equals(docName)||"null".equals(docName)) {
			docName="白天使网友";
		}
		tvname.setText(docName);
		tvtime.setText(Utils.getShortDate(list.get(position).getTime()));
		
		String commentStr=list.get(position).getContent();
		// The content is split on the literal "$#", with the dollar sign escaped because it is a
		// regex anchor. Example: "x$&Li$&hi$#thanks" gives ["x$&Li$&hi", "thanks"]; the first
		// piece splits on "$&" into three parts and becomes reply row 1 with name Li and text hi,
		// while the last piece sets the main comment to "thanks".
		String[] commentStrs=commentStr.split("\\$#");
		Log.i("CommentAdapter", "commentStrs.length="+commentStrs.length);
		if (commentStrs.length>1) {
			for (int i = 0; i < commentStrs.length; i++) {
				String[] commentItems=commentStrs[i].split("\\$&");
				LinearLayout ll=(LinearLayout) minflater.inflate(R.layout.comment_item2, null);
				TextView tv_comment2_num=(TextView) ll.findViewById(R.id.tv_comment2_num);
				TextView tv_comment2_name=(TextView) ll.findViewById(R.id.tv_comment2_name);
				TextView tv_comment2_conent=(TextView) ll.findViewById(R.id.tv_comment2_conent);
				// A non-final piece that does not split into exactly three parts is not shown as a
				// reply; it writes its last part into the main comment, which the final piece then
				// overwrites.
				if (i<commentStrs.length-1&&commentItems.length==3) {
					tv_comment2_num.setText((i+1)+"");
					tv_comment2_name.setText(commentItems[1]);
					tv_comment2_conent.setText(commentItems[2]);
					llbeihuifu.addView(ll);
				}else{
					tvcomment.setText(commentItems[commentItems.length-1]);
				}
			}
			llbeihuifu.setVisibility(View.VISIBLE);
		}else{
			tvcomment.setText(commentStr);
		}
		tvreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.tv_comment_item_return:
					// The handler receives what=10001 with the row position as a String in obj, so
					// the receiver must parse it back to an int.
					Message msg=new Message();
					msg.what=10001;
					msg.obj=position+"";
					mhandler.sendMessage(msg);
					break;
				}
			}
		});
		
		return convertView;
	}

}
