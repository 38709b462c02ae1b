/*
 * Shows one comment in detail: author, time, text, picture thumbnails and its replies. Posting a
 * reply is also supported. onCreate reads comment_id and topic_id from the intent and requests the
 * comment through TopicNetworkUtils. The handler renders it when the result code is 1. The send
 * button posts a reply only for a logged-in user with non-empty text, and the handler's code 4
 * then clears the input and fetches the comment again so the new reply appears. A static field
 * exposes the most recently created instance.
 */
package cn.brirabex.bts.ui.topic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.TopicComment1;
import cn.brirabex.bts.network.topic.TopicNetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfoActivity extends BaseActivity {

	/**
	 * Set to the latest instance in onCreate and cleared in onDestroy if it still points here.
	 */
	public static CommentInfoActivity commentInfoActivity;
	/**
	 * Both ids come from the launching intent; comment_id drives fetching and also serves as the
	 * parent when replying, and topic_id is only sent with replies.
	 */
	private String comment_id;
	private String topic_id;

	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;

	@ViewInject(R.id.topicinfo_comment_item_head)
	private ImageView topicinfo_comment_item_head;
	@ViewInject(R.id.topicinfo_comment_item_backmessage)
	private ImageView topicinfo_comment_item_backmessage;
	@ViewInject(R.id.topicinfo_comment_item_name)
	private TextView topicinfo_comment_item_name;
	@ViewInject(R.id.topicinfo_comment_item_time)
	private TextView topicinfo_comment_item_time;
	@ViewInject(R.id.topicinfo_comment_item_content1)
	private TextView topicinfo_comment_item_content1;
	@ViewInject(R.id.topicinfo_comment_item_pic_layout)
	private LinearLayout topicinfo_comment_item_pic_layout;
	@ViewInject(R.id.topicinfo_comment_item_comment2_layout)
	private LinearLayout topicinfo_comment_item_comment2_layout;

	@ViewInject(R.id.topicinfo_send)
	private LinearLayout topicinfo_send;
	@ViewInject(R.id.topicinfo_insert)
	private EditText topicinfo_insert;

	private String doctor_name;

	@OnClick({ R.id.topbar_leftbtn, R.id.topicinfo_send })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topicinfo_send:

			String mes = topicinfo_insert.getText().toString();
			// A user counts as logged in only with a non-null userBean and a non-empty uid.
			// Otherwise the login screen opens and the typed text stays in the box.
			if (BaseApplication.baseApplication.userBean != null
					&& !Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean
					.getUid())) {
				if (Strings.isNullOrEmpty(mes)) {
					showShortToast("请先输入内容再发送");
				} else {
					// The reply goes out with topic, text, uid and parent comment, and the result
					// comes back on handler, whose case 4 performs the clear and reload.
					TopicNetworkUtils
							.getNetWorkUtils_2(CommentInfoActivity.this)
							.addComment2(
									topic_id,
									mes,
									BaseApplication.baseApplication.userBean
											.getUid(), comment_id,
									CommentInfoActivity.this.handler);
					// The loading indicator is hidden by the handler's finishLoading, whatever
					// result code arrives.
					showLoading(CommentInfoActivity.this);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}

			break;
		default:
			break;
		}
	}

	private BitmapUtils bitmapUtils;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentinfo);

		// 获取输入法管理器
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// This is assigned before injection and the network request, so other code can reach this
		// screen as soon as it exists.
		commentInfoActivity = this;
		ViewUtils.inject(this);

		// Both the loading and failure placeholders use the same drawable, so a failed avatar or
		// thumbnail looks like one still loading.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);

		Intent intent = getIntent();
		comment_id = intent.getStringExtra("comment_id");
		doctor_name = intent.getStringExtra("doctor_name");
		topic_id = intent.getStringExtra("topic_id");
		// The first fetch happens on every creation; rendering waits for case 1 in handler.
		TopicNetworkUtils.getNetWorkUtils_2(this).getCommentInfo(comment_id,
				handler);
		showLoading(this);

	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points at this instance, so destroying an older
		// instance does not erase a newer one's reference.
		if (commentInfoActivity == this) {
			commentInfoActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * This is kept as a field so thumbnail click listeners read the latest fetched comment's
	 * pictures when clicked.
	 */
	private TopicComment1 topicComment1;

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// finishLoading runs before the switch, so every reply, including unknown codes,
			// closes the indicator.
			finishLoading();

			switch (msg.what) {
			case 0:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_fail));
				break;
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			case 1:
				Bundle date = msg.getData();
				topicComment1 = (TopicComment1) date.getSerializable("comment1");
				topbar_title.setText("评论");
				topicinfo_comment_item_name.setText(topicComment1
						.getReal_name());
				// Appending "" turns ctime into a string for Utils.getDate2.
				topicinfo_comment_item_time.setText(Utils.getDate2(topicComment1
						.getCtime() + ""));
				topicinfo_comment_item_content1.setText(topicComment1
						.getContent());
				bitmapUtils.display(topicinfo_comment_item_head,
						topicComment1.getHead());

				// The old thumbnails are removed first, so a reload after a reply rebuilds the row
				// instead of duplicating it.
				topicinfo_comment_item_pic_layout.removeAllViews();
				for (int i = 0; i < topicComment1.getPics().size(); i++) {
					// Each thumbnail is a fifth of the screen width by 50dp tall; for example, on
					// a 1080 px screen it is 216 px wide. The 8 left margin is in raw pixels, not
					// dp.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							mScreenWidth / 5, Utils.dip2px(
									CommentInfoActivity.this, 50));
					param.setMargins(8, 0, 0, 0);

					ImageView imageview = new ImageView(
							CommentInfoActivity.this);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					imageview.setLayoutParams(param);
					bitmapUtils.display(imageview, topicComment1.getPics()
							.get(i).getThumb());
					// The loop index is copied into a final local so each listener keeps its own
					// position. It is sent as "temp", alongside the "urls" list of large images,
					// and both lists follow the same order as the thumbnails.
					final int temp = i;
					imageview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(CommentInfoActivity.this,
									ViewPagerActivity.class);
							List<String> listPicUir = new ArrayList<String>();
							// The large-image URL list is built at click time from the current
							// topicComment1, in the same order as the thumbnails.
							for (int i = 0; i < topicComment1.getPics().size(); i++) {
								listPicUir.add(topicComment1.getPics().get(i)
										.getBig());
							}
							intent.putExtra("urls",
									(Serializable) listPicUir);
							intent.putExtra("temp", temp);
							startActivity(intent);
						}
					});
					topicinfo_comment_item_pic_layout.addView(imageview);
				}

				// Replies are cleared and rebuilt for the same reason as the thumbnails; each
				// reply becomes a gray row holding name text and content text.
				topicinfo_comment_item_comment2_layout.removeAllViews();
				for (int i = 0; i < topicComment1.getTopicComment2List().size(); i++) {
					LinearLayout layout = new LinearLayout(
							CommentInfoActivity.this);
					layout.setBackgroundColor(getResources().getColor(
							R.color.gray));

					TextView back_tv = new TextView(CommentInfoActivity.this);
					back_tv.setTextColor(getResources().getColor(
							R.color.black));

					TextView front_tv = new TextView(CommentInfoActivity.this);
					front_tv.setTextColor(getResources().getColor(
							R.color.dark_gray));

					// This later setTextColor replaces the black set above, so the "name: " label
					// renders in blue_sky.
					back_tv.setTextColor(getResources().getColor(
							R.color.blue_sky));
					back_tv.setText(topicComment1.getTopicComment2List().get(i)
							.getName() + ": ");
					front_tv.setText(topicComment1.getTopicComment2List()
							.get(i).getContent());

					layout.addView(back_tv);
					layout.addView(front_tv);

					topicinfo_comment_item_comment2_layout.addView(layout);
				}

				break;
			case 4:// addTopicComment
				// The input is cleared only once the server accepts the reply, then the comment is
				// fetched again so the new reply shows up under it.
				topicinfo_insert.setText("");

				TopicNetworkUtils.getNetWorkUtils_2(CommentInfoActivity.this)
						.getCommentInfo(comment_id, handler);
				showLoading(CommentInfoActivity.this);
				break;
			default:
				break;
			}
		};
	};
}
