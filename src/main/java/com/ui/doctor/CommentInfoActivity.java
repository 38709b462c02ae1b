/*
 * Shows one comment with its images and replies, and lets a logged-in user post a reply to it.
 * onCreate reads comment_id and topic_id from the starting intent, binds the views and asks
 * NetworkUtils for the comment, passing the handler. Each answer comes back to handleMessage,
 * which fills the header, the thumbnail row and the reply list. Sending a reply uses the same
 * handler, and case 4 clears the input and fetches the comment again, so the page is rebuilt from
 * fresh data.
 */
package com.ui.doctor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.BaseApplication;
import com.SyviZa.ViewPagerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.ImageURL;
import com.model.TopicComment1;
import com.model.TopicComment2;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.tools.Utils;
import com.ui.BaseActivity;
import com.ui.LoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfoActivity extends BaseActivity {

	/**
	 * Set in onCreate, so it points at the most recently created instance, and cleared in
	 * onDestroy if it still points here.
	 */
	public static CommentInfoActivity commentInfoActivity;

	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.topicinfo_comment_item_head)
	private ImageView topicinfo_comment_item_head;
	@ViewInject(R.id.topicinfo_comment_item_name)
	private TextView topicinfo_comment_item_name;
	@ViewInject(R.id.topicinfo_comment_item_time)
	private TextView topicinfo_comment_item_time;
	@ViewInject(R.id.topicinfo_comment_item_content1)
	private TextView topicinfo_comment_item_content1;
	@ViewInject(R.id.topicinfo_comment_item_backmessage)
	private ImageView topicinfo_comment_item_backmessage;
	@ViewInject(R.id.topicinfo_comment_item_comment2_layout)
	private LinearLayout topicinfo_comment_item_comment2_layout;
	@ViewInject(R.id.topicinfo_comment_item_pic_layout)
	private LinearLayout topicinfo_comment_item_pic_layout;

	
	
	/** 图片加载类 **/
	private BitmapUtils bitmapUtils;
	/** 输入框 **/
	@ViewInject(R.id.topicinfo_insert)
	private EditText topicinfo_insert;
	@ViewInject(R.id.topicinfo_send)
	private LinearLayout topicinfo_send;
	
	private TopicComment1 topicComment1;

	private InputMethodManager inputMethodManager;
	
	private String comment_id;
	private String doctor_name;
	private String topic_id;
	
	/** 网络访问返回消息处理 **/
	public Handler handler = new Handler() {

		// Every message first dismisses the loading indicator that is shown beside each request,
		// then branches on msg.what. 1 carries a TopicComment1 under the key comment1, 0 and 3
		// only show a failure or data-error toast, and 4 triggers a reload.
		public void handleMessage(final Message msg) {
			finishLoading();
			switch (msg.what) {

			case 1:
				Bundle bundle = msg.getData();
				topicComment1 = (TopicComment1) bundle
						.getSerializable("comment1");
				topbar_title.setText("评论");
				topicinfo_comment_item_name.setText(topicComment1.getReal_name());
				topicinfo_comment_item_time.setText(Utils.getDate2(topicComment1.getCtime()+""));
				topicinfo_comment_item_content1.setText(topicComment1.getContent());
				bitmapUtils.display(topicinfo_comment_item_head, topicComment1.getHead());
				
				// Cleared first because case 1 runs again after each reload from case 4; without
				// this the thumbnails would be appended a second time.
				topicinfo_comment_item_pic_layout.removeAllViews();
				for (int i = 0; i < topicComment1.getPics().size(); i++) {
					// Each thumbnail is a fifth of the screen wide and 50dp tall, with an 8px left
					// margin; on a 1080px-wide screen that is 216px wide.
					LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(mScreenWidth/5, Utils.dip2px(CommentInfoActivity.this, 50));  
					li.setMargins(8, 0, 0, 0);
					ImageView imageView1=new ImageView(CommentInfoActivity.this);
					imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView1.setLayoutParams(li);
					bitmapUtils.display(imageView1, topicComment1.getPics().get(i).getThumb());
					// Copied to a final local so the click listener can capture the index of this
					// thumbnail.
					final int finalI = i;
					imageView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(CommentInfoActivity.this, ViewPagerActivity.class);
							// Builds the full list of large image URLs on every tap and passes the
							// tapped index as temp, so tapping the third thumbnail opens the
							// viewer on entry 2 of the list.
							List<String> listPicUir = new ArrayList<String>();
							for (int j = 0; j < topicComment1.getPics().size(); j++) {
								listPicUir.add(topicComment1.getPics().get(j).getBig());
							}
							intent.putExtra("urls", (Serializable)listPicUir); 
							intent.putExtra("temp", finalI);
							startActivity(intent);
						}
					});
					topicinfo_comment_item_pic_layout.addView(imageView1);
				}
				
				// Cleared for the same reason as the picture row. Each reply becomes a gray row
				// holding the replier's name followed by ": " and then the reply text.
				topicinfo_comment_item_comment2_layout.removeAllViews();
				for (int i = 0; i < topicComment1.getTopicComment2List().size(); i++) {
					LinearLayout lay = new LinearLayout(CommentInfoActivity.this);
					lay.setBackgroundColor(getResources().getColor(R.color.gray));
					TextView name = new TextView(CommentInfoActivity.this);
					name.setTextColor(getResources().getColor(R.color.black));
					TextView content = new TextView(CommentInfoActivity.this);
					content.setTextColor(getResources().getColor(R.color.dark_gray));
					name.setTextColor(getResources().getColor(R.color.blue_sky));
					name.setText(topicComment1.getTopicComment2List().get(i).getName()+": ");
					content.setText(topicComment1.getTopicComment2List().get(i).getContent());
					lay.addView(name);
					lay.addView(content);
					topicinfo_comment_item_comment2_layout.addView(lay);
				}				
				
				
				break;

			case 0:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_fail));
				break;
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			case 4:
				// Empties the input and requests the same comment again with the stored
				// comment_id; the answer arrives as case 1 and redraws the picture and reply rows.
				topicinfo_insert.setText("");
				NetworkUtils.getNetWorkUtils(CommentInfoActivity.this).getCommentInfo(comment_id, handler);
				showLoading(CommentInfoActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@OnClick({ R.id.topbar_leftbtn,R.id.topicinfo_send})
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void onClick(View v) {

		switch (v.getId()) {
		// 发送评论
		case R.id.topicinfo_send:
			String mes = topicinfo_insert.getText().toString();
			// Posting needs a logged-in user, meaning a non-null userBean with a non-empty uid.
			// Otherwise the login screen opens and the typed text stays in the box.
			if(BaseApplication.baseApplication.userBean !=null&&!Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean.getUid())){				
				if (!Strings.isNullOrEmpty(mes)) {
					// Sends the topic id, the text, the user's uid and the parent comment id; the
					// loading indicator is dismissed by whichever message comes back.
					NetworkUtils.getNetWorkUtils(CommentInfoActivity.this).addComment2(topic_id,mes,BaseApplication.baseApplication.userBean.getUid(),comment_id, handler);
					showLoading(CommentInfoActivity.this);
				} else {			
					// 没有输入文字
					showShortToast("请先输入内容再发送");
				}
						
			}else{
				//没有登录弹出登录页面。
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		default:
			break;
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentinfo);
		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Published before view injection, so code that reads the static field sees this instance
		// from here on.
		commentInfoActivity=this;
		// Binds the @ViewInject fields and the @OnClick method; the handler's case 1 writes to
		// these views, so this has to run before the request below is made.
		ViewUtils.inject(this);

		// The same placeholder image is shown while the avatar or a thumbnail loads and when
		// loading fails.
		bitmapUtils = new BitmapUtils(CommentInfoActivity.this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);// 加载时候显示的图标
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);// 加载失败显示的图标

		Intent intent = getIntent();
		// comment_id is kept because case 4 reloads with it, and topic_id is kept because posting
		// a reply sends it.
		comment_id = intent.getStringExtra("comment_id");
		doctor_name = intent.getStringExtra("doctor_name");
		topic_id = intent.getStringExtra("topic_id");
		NetworkUtils.getNetWorkUtils(this).getCommentInfo(comment_id, handler);
		showLoading(this);
		
		
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, so destroying an older instance does not wipe
		// the reference to a newer one.
		if (commentInfoActivity == this) {
			commentInfoActivity = null;
		}
		super.onDestroy();
	}

	

}
