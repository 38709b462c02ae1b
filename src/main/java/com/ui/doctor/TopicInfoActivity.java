/*
 * Shows one topic with its banner, description, picture thumbnails and a paged list of first-level
 * comments, and lets a logged-in user post a comment (optionally with pictures) or a reply to a
 * comment. Every network result comes back as a message to the shared handler, which fills the
 * header and appends or replaces comments based on the current page. Scrolling the footer into
 * view raises page and re-requests, and a successful post resets page to 1 and reloads. Pictures
 * come from the gallery screen or from camera capture followed by a 1:1 crop. Both paths collect
 * them in files, which the next top-level comment sends.
 */
package com.ui.doctor;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import com.BaseApplication;
import com.SyviZa.ViewPagerActivity;
import com.adapter.TopicInfoCommentListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.mitalio.CustomGalleryActivity;
import com.model.Topic;
import com.model.TopicComment1;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.tools.Utils;
import com.ui.BaseActivity;
import com.ui.LoginActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicInfoActivity extends BaseActivity implements AbsListView.OnScrollListener{
	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	public static TopicInfoActivity topicInfoActivity;
	@ViewInject(R.id.topicinfo_listview)
	private ListView topicinfo_listview;
	@ViewInject(R.id.topicinfo_send)
	private LinearLayout topicinfo_send;
	@ViewInject(R.id.topicinfo_insert)
	private EditText topicinfo_insert;
	@ViewInject(R.id.topicinfo_title_layout)
	private RelativeLayout topicinfo_title_layout;
	@ViewInject(R.id.topicinfo_title)
	private TextView topicinfo_title;
	@ViewInject(R.id.topicinfo_content_layout)
	private LinearLayout topicinfo_content_layout;
	@ViewInject(R.id.topicinfo_content)
	private TextView topicinfo_content;
	@ViewInject(R.id.topicinfo_pics_layout)
	private LinearLayout topicinfo_pics_layout;
	@ViewInject(R.id.topicinfo_prize)
	private TextView topicinfo_prize;
	@ViewInject(R.id.doctorinfo_banner)
	private ImageView doctorinfo_banner;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.meetinfo_open)
	private LinearLayout meetinfo_open;
	@ViewInject(R.id.meetinfo_open_img)
	private ImageView meetinfo_open_img;
	@ViewInject(R.id.meetinfo_open_des)
	private TextView meetinfo_open_des;
	@ViewInject(R.id.topicinfo_add)
	private ImageView topicinfo_add;
	/**
	 * True while the description is collapsed; the meetinfo_open click flips it.
	 */
	private Boolean flag = true;
	private BitmapUtils bitmapUtils;
	private TopicInfoCommentListAdapter adapter;
	private String topic_id;
	private String doctor_name;
	/**
	 * Target of a second-level reply; only used when isBackMessage1 is false.
	 */
	public String comment_id = "";
	/**
	 * True sends a top-level comment with pictures through addComment1. False sends a reply to
	 * comment_id through addComment2.
	 */
	public Boolean isBackMessage1 = true;
	private Topic topic = new Topic();
	private List<TopicComment1> topicComment1List = new ArrayList<TopicComment1>();
	/**
	 * One-based page of comments. Page 1 replaces the list; higher pages append to it.
	 */
	private int page = 1;
	/**
	 * Adapter position of the last visible row, kept by onScroll.
	 */
	private int lastItem;
	/**
	 * Number of loaded comments. The footer sits at position count, so lastItem == count means the
	 * footer is on screen.
	 */
	private int count;
	private View moreView;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicinfo);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		topicInfoActivity = this;
		ViewUtils.inject(this);
		// Input type 0 keeps the field from raising the keyboard on its own; the click handlers
		// toggle the keyboard explicitly instead.
		topicinfo_insert.setInputType(0);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		moreView = getLayoutInflater().inflate(R.layout.load, null);
		// The footer is added before setAdapter and is not selectable, so item clicks never reach
		// it.
		topicinfo_listview.addFooterView(moreView, null, false);
		Intent intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		doctor_name = intent.getStringExtra("doctor_name");
		adapter = new TopicInfoCommentListAdapter(this,
				topicComment1List, topicinfo_listview, doctor_name, topic_id);
		topicinfo_listview.setAdapter(adapter);
		topicinfo_listview.setOnScrollListener(this);
		NetworkUtils.getNetWorkUtils(this).getTopicInfo(topic_id, page,
				handler);
		showLoading(this);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			// Dispatches on message codes: 1 is loaded data, 0 is a network failure, 999 is a
			// next-page request, 3 is no more pages, and 4 is a comment that was posted.
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				topic = (Topic) bundle.getSerializable("topic");
				// Because of this check, a page-1 response (first load or reload after posting)
				// replaces the comments, while later pages are appended. For example, 10 comments
				// plus a page-2 response of 10 gives count 20.
				if (page == 1) {
					topicComment1List.clear();
				}
				topicComment1List.addAll(topic.getTopicComment1List());
				count = topicComment1List.size();
				topbar_title.setText("话题详情");
				topicinfo_title.setText(topic.getTitle());
				topicinfo_content.setText(topic.getDescription());
				if (!Strings.isNullOrEmpty(topic.getPrize())) {
					topicinfo_prize.setText("参与奖励：" + topic.getPrize());
				}
				bitmapUtils.display(doctorinfo_banner, topic.getBanner());
				// Thumbnails are rebuilt from scratch on every response, so repeated pages don't
				// duplicate them.
				topicinfo_pics_layout.removeAllViews();
				for(int i = 0 ; i  <topic.getInfopic().size() ; i++){
					// Each thumbnail is a fifth of mScreenWidth wide and 50dp high, with an 8px
					// left margin.
					android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
							mScreenWidth/5, Utils.dip2px(TopicInfoActivity.this, 50));
					layoutParams.setMargins(8, 0, 0, 0);
					ImageView imageView = new ImageView(TopicInfoActivity.this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setLayoutParams(layoutParams);
					bitmapUtils.display(imageView, topic.getInfopic().get(i));
					// A final copy of the loop index is needed for the listener. It becomes the
					// starting index in the pager screen.
					final int finalI = i;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(TopicInfoActivity.this, ViewPagerActivity.class);
							intent.putExtra("urls", (Serializable) topic.getInfopic());
							intent.putExtra("temp", finalI);
							startActivity(intent);
						}
					});
					topicinfo_pics_layout.addView(imageView);
				}
				
				adapter.notifyDataSetChanged();
				break;
			case 0:
				showShortToast(TopicInfoActivity.this.getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 999:
				// Sent by onScrollStateChanged after page has already been incremented, so this
				// fetches the next page.
				NetworkUtils.getNetWorkUtils(TopicInfoActivity.this)
						.getTopicInfo(topic_id, page, handler);
				showLoading(TopicInfoActivity.this);
				break;
			case 3:
				// Hides the loading footer once the server reports no more pages.
				moreView.setVisibility(View.GONE);
				showShortToast("已到最后一页");
				break;
			case 4:
				// Posting succeeded: the text and the attached pictures are cleared, and page 1 is
				// reloaded so the new comment appears.
				topicinfo_insert.setText("");
				files.clear();
				page = 1;
				NetworkUtils.getNetWorkUtils(TopicInfoActivity.this)
						.getTopicInfo(topic_id, page, handler);
				showLoading(TopicInfoActivity.this);
				break;
			default:
				break;
			}
		}
	};

	private String[] items = new String[] { "选择本地图片", "拍照" };
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The next file name is chosen with files.size(). With four files already held, taking a
	 * photo is refused.
	 */
	private List<String> fileNames = new ArrayList<String>(Arrays.asList(
			"authenticationface1.jpg", "authenticationface2.jpg",
			"authenticationface3.jpg", "authenticationface4.jpg"));
	private List<File> files = new ArrayList<File>();

	@OnClick({ R.id.topicinfo_insert, R.id.topicinfo_title_layout,
			R.id.topicinfo_content_layout, R.id.topicinfo_add,
			R.id.topicinfo_send, R.id.topbar_leftbtn, R.id.meetinfo_open })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		// The three reply-area targets reset the input to a top-level comment and show the
		// add-picture button.
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topicinfo_insert:
		case R.id.topicinfo_title_layout:
		case R.id.topicinfo_content_layout:
			isBackMessage1 = true;
			topicinfo_add.setVisibility(View.VISIBLE);
			topicinfo_insert.setText("");
			topicinfo_insert.setHint("请输入您的回复");
			topicinfo_insert.requestFocus();
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.meetinfo_open:
			if (flag) {
				flag = false;
				// Expanding clears the ellipsis and allows several lines. Collapsing caps the text
				// at 3 lines, ending in an ellipsis.
				topicinfo_content.setEllipsize(null);
				topicinfo_content.setSingleLine(false);
				meetinfo_open_des.setText("收起");
				meetinfo_open_img.setImageResource(R.drawable.arrow_up);
			} else {
				flag = true;
				topicinfo_content.setMaxLines(3);
				topicinfo_content.setEllipsize(TextUtils.TruncateAt.END);
				meetinfo_open_des.setText("展开");
				meetinfo_open_img.setImageResource(R.drawable.arrow_down);
			}
			break;
		case R.id.topicinfo_add:
			showDialog(this);
			break;
		case R.id.topicinfo_send:
			// A missing user or empty uid redirects to login before any text check, and nothing is
			// sent.
			final String mes = topicinfo_insert.getText().toString();
			if (BaseApplication.baseApplication.userBean == null || Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean.getUid())) {
				startActivity(new Intent(TopicInfoActivity.this,
						LoginActivity.class));
				return;
			}
			if (!Strings.isNullOrEmpty(mes)) {
				if (isBackMessage1) {
					NetworkUtils.getNetWorkUtils(TopicInfoActivity.this)
							.addComment1(
									topic_id,
									mes,
									BaseApplication.baseApplication.userBean
											.getUid(), files, handler);
					showLoading(this);
				} else {
					NetworkUtils.getNetWorkUtils(TopicInfoActivity.this)
							.addComment2(
									topic_id,
									mes,
									BaseApplication.baseApplication.userBean
											.getUid(), comment_id, handler);
					showLoading(this);
				}
			} else {
				showShortToast("请先输入文字内容");
			}
			break;
		default:
			break;
		}
	}

	@OnItemClick({ R.id.topicinfo_listview })
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		Intent intent = new Intent();
		intent.setClass(TopicInfoActivity.this, CommentInfoActivity.class);
		// position indexes topicComment1List directly, which works because the list has no header
		// views.
		intent.putExtra("comment_id", topicComment1List.get(position).getComment_id());
		intent.putExtra("doctor_name", doctor_name);
		intent.putExtra("topic_id", topic_id);
		startActivity(intent);
	}

	
	/**
	 * Switches the input to reply mode for the comment id. The add-picture button is hidden
	 * because addComment2 carries no files.
	 */
	public void backMsgLevelTwo(String name, String id) {
		isBackMessage1 = false;
		comment_id = id;
		topicinfo_add.setVisibility(View.GONE);
		topicinfo_insert.setText("");
		topicinfo_insert.setHint("回复" + name);
		topicinfo_insert.requestFocus();
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void showDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("上传图片选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item index, so it matches IMAGE_REQUEST_CODE (0) for the
						// gallery entry and CAMERA_REQUEST_CODE (1) for the camera entry.
						switch (which) {
						case IMAGE_REQUEST_CODE:
							Intent i = new Intent(TopicInfoActivity.this,
									CustomGalleryActivity.class);
							// The gallery is started with request code 200, which onActivityResult
							// handles separately from the switch.
							TopicInfoActivity.this.startActivityForResult(i,
									200);
							break;
						case CAMERA_REQUEST_CODE:
							if (files.size() >= fileNames.size()) {
								showShortToast("最多只能添加" + fileNames.size() + "张图片");
								break;
							}
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (hasSdcard()) {
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								// The capture is written to DCIM under the name at index
								// files.size(). With 2 files held, that is the third name. When
								// storage is not mounted, no output path is given.
								intentFromCapture
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														path,
														fileNames.get(files
																.size()))));
							}
							TopicInfoActivity.this.startActivityForResult(
									intentFromCapture, CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent picdata) {
		super.onActivityResult(requestCode, resultCode, picdata);
		// A gallery result replaces any earlier selection: files is cleared and refilled from
		// all_path.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			String[] all_path = picdata.getStringArrayExtra("all_path");
			LogUtils.e("200" + all_path);
			files.clear();
			for (String url : all_path) {
				File file = new File(url);
				this.files.add(file);
				LogUtils.e("url=" + url);
			}
			showShortToast("已选择" + all_path.length + "张图片");
		}
		// Code 200 matches no case below, so a gallery result stops after the block above.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:

				startPhotoZoom(picdata.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					// files has not grown since the capture, so files.size() rebuilds the same
					// DCIM path the camera wrote to. That file is then sent to the crop screen.
					File tempFile = new File(path, fileNames.get(files.size()));

					startPhotoZoom(Uri.fromFile(tempFile));
					LogUtils.e("去修正大小");
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			// The crop result carries the bitmap in its extras because startPhotoZoom asked for
			// return-data.
			case RESULT_REQUEST_CODE:
				LogUtils.e("11111");
				if (picdata != null) {
					try {
						getImageToView(picdata);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					LogUtils.e("222222");
				}
				break;
			}
		}
	}

	/**
	 * 截图
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 340x340 crop. With return-data true, the bitmap comes back in the
		// result extras under "data" rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例,这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		// The result returns as RESULT_REQUEST_CODE and is handled by getImageToView.
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 把裁剪后图片对应的文件加入发送列表
	 * 
	 * @param picdata
	 * @throws IOException
	 */
	private void getImageToView(Intent picdata) throws IOException {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null) {
				return;
			}
			Drawable drawable = new BitmapDrawable(getResources(), photo);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			ByteArrayInputStream bais = new ByteArrayInputStream(
					baos.toByteArray());
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// The name is picked before the add, so it matches the slot the camera capture used.
			// The cropped image is written over that file, and files then grows by one.
			File tempFile = new File(path, fileNames.get(files.size()));
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(baos.toByteArray());
			} finally {
				// The stream is closed even when write fails. The IOException then propagates to
				// onActivityResult, which only prints it, and the file is not added.
				fos.close();
			}
			files.add(tempFile);
			LogUtils.i("照相图片已添加进发送列表");
		}
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as usable. A read-only mount returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 5 with 6 rows visible gives lastItem 10, which is the footer when
		// 10 comments are loaded.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops with the footer as the last visible row. It bumps page
		// before posting 999, and 999 performs the request.
		if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			moreView.setVisibility(View.VISIBLE);
			page++;
			handler.sendEmptyMessage(999);
		}
	}
}
