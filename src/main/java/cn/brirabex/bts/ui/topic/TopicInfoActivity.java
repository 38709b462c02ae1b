/*
 * Shows one topic's details with a paged list of its comments, and lets the user post a comment
 * with up to four photos or reply to a single comment. onCreate fills the initiator header from
 * Intent extras and requests page 1. Every network result comes back to handler, whose message
 * codes drive rendering (1), the end of the list (3), a reload after a post (4) and the next-page
 * fetch (999). Photos come from a gallery picker (request 200) or from the camera followed by a
 * crop. They collect in files, which the next top-level comment sends and a successful post
 * clears.
 */
package cn.brirabex.bts.ui.topic;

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
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.TopicInfoCommentListAdapter;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.api.luminous.CustomGalleryActivity;
import cn.brirabex.bts.bean.Topic;
import cn.brirabex.bts.bean.TopicComment1;
import cn.brirabex.bts.network.topic.TopicNetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 话题详情界面Activity
 */
public class TopicInfoActivity extends BaseActivity implements OnScrollListener{

	
	@ViewInject(R.id.topicinfo_listview)
	private ListView topicinfo_listview;	//二级评论列表
	@ViewInject(R.id.user_photo)
	private ImageView user_photo;			//发起人头像
	@ViewInject(R.id.user_name)
	private TextView user_name;				//发起人姓名
	@ViewInject(R.id.user_hospital)
	private TextView user_hospital;			//发起人头衔
	@ViewInject(R.id.user_ctime)
	private TextView user_ctime;			//发起时间
	@ViewInject(R.id.topicinfo_add)
	private ImageView topicinfo_add;		//发送添加图片
	@ViewInject(R.id.topicinfo_insert)
	private EditText topicinfo_insert;		//评论输入框
	@ViewInject(R.id.topicinfo_send)
	private LinearLayout topicinfo_send;	//评论发送按钮
	@ViewInject(R.id.topicinfo_pics_layout)
	private LinearLayout topicinfo_pics_layout;		//详情布局中图片的容器
	
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;							//页面标题
	@ViewInject(R.id.meetinfo_open)
	private LinearLayout meetinfo_open;						//详情收起与展开按钮
	@ViewInject(R.id.meetinfo_open_img)
	private ImageView meetinfo_open_img;					//详情收起与展开图标
	@ViewInject(R.id.meetinfo_open_des)
	private TextView meetinfo_open_des;						//详情收起与展开文字
	@ViewInject(R.id.topicinfo_content)
	private TextView topicinfo_content;						//内容
	@ViewInject(R.id.topicinfo_title)
	private TextView topicinfo_title;						//标题
	@ViewInject(R.id.topicinfo_prize)
	private TextView topicinfo_prize;						//获奖情况
	@ViewInject(R.id.topicinfo_content_layout)
	private LinearLayout topicinfo_content_layout;				//内容的布局
	@ViewInject(R.id.rl_speaker)
	private RelativeLayout rlSpeaker ;				//是否有发起人信息
	
	
	/**
	 * Request code 0 leads to cropping the Uri returned in the result data. Code 1 leads to
	 * cropping the DCIM capture file. Code 2 saves the cropped bitmap. The gallery picker uses the
	 * literal code 200 instead.
	 */
	public static final int IMAGE_REQUEST_CODE = 0;		//选择本地图片
	public static final int CAMERA_REQUEST_CODE = 1;		//拍照
	public static final int RESULT_REQUEST_CODE = 2;		//结果
	
	
	/**
	 * true means the description is collapsed to three lines with an ellipsis, so the first tap on
	 * meetinfo_open expands it.
	 */
	private Boolean flag = true;						//详情收起与展开的状态标识符
	private InputMethodManager inputMethodManager;     	//输入框管理器
	/**
	 * Set to the newest instance in onCreate, so other code can reach this screen, for example to
	 * call backMsgLevelTwo.
	 */
	public static TopicInfoActivity topicInfoActivity;
	/**
	 * Read only when isBackMessage1 is false, as the parent comment for addComment2;
	 * backMsgLevelTwo sets both.
	 */
	public String comment_id = "";						//评论ID
	public Boolean isBackMessage1 = true; 				//是否是正常回复，反之则是给二级评论回复
	
	private BitmapUtils bitmapUtils;
	private String topic_id ;
	private String doctor_name;
	private Topic topic;//话题
	private List<TopicComment1> topicComment1List = new ArrayList<TopicComment1>();//二级评论
	/**
	 * 1-based page for getTopicInfo; page 1 replaces the list in handler, and higher pages append
	 * to it.
	 */
	private int page = 1;//二级评论页码
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//布局初始化
		setContentView(R.layout.topicinfo);
		topic = new Topic();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		topicInfoActivity = this;
		ViewUtils.inject(this);
		// With TYPE_NULL set, focusing the field does not show the keyboard by itself; onClick and
		// backMsgLevelTwo toggle it explicitly.
		topicinfo_insert.setInputType(InputType.TYPE_NULL);
			
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
		
		moreView = getLayoutInflater().inflate(R.layout.load, null);
		
		// The footer is not selectable, so item clicks only report comment rows. It sits at index
		// count, which onScrollStateChanged compares with lastItem.
		topicinfo_listview.addFooterView(moreView, null, false);

		//从上个界面获取数据
		Intent intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		doctor_name = intent.getStringExtra("doctor_name");

		// The adapter shares topicComment1List by reference, so handler changes that list in place
		// and then calls notifyDataSetChanged.
		adapter = new TopicInfoCommentListAdapter(this, topicComment1List, topicinfo_listview,doctor_name,topic_id);
		topicinfo_listview.setAdapter(adapter);
				
		topicinfo_listview.setOnScrollListener(this);//为listview设置滚动监听
		
		String speak_real_name = intent.getStringExtra("speak_real_name");	//发起人姓名
		String speak_department = intent.getStringExtra("speak_department");	//发起人头衔
		String speak_image = intent.getStringExtra("speak_image");		//发起人头像地址
		String speak_ctime = intent.getStringExtra("speak_ctime");		//发起时间
		
		// A department of "-1" hides the whole initiator block. A department of "0" still shows
		// the block but leaves user_hospital at its layout text.
		if(speak_department.equals("-1")){
			rlSpeaker.setVisibility(View.GONE);
		}else{
			rlSpeaker.setVisibility(View.VISIBLE);
		}
		user_name.setText(speak_real_name);
		if(!speak_department.equals("0")){
			user_hospital.setText(speak_department);
		}
		bitmapUtils.display(user_photo, speak_image);
		user_ctime.setText(speak_ctime);
		
		//请求数据进行初始化
		TopicNetworkUtils.getNetWorkUtils_2(this).getTopicInfo(topic_id,page,handler);
		showLoading(this);		
		
	}//onCreate()方法结束
	
	
	
	//系统点击监听，监听发送与发送图片事件
	@OnClick({R.id.topicinfo_insert,R.id.topicinfo_add,R.id.topicinfo_send,
		R.id.meetinfo_open,R.id.topbar_leftbtn,R.id.topicinfo_content_layout})
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v){
		// Tapping the input box or the content area resets to a top-level comment. It shows the
		// photo button again and clears any reply text left from backMsgLevelTwo.
		switch(v.getId()){
			case R.id.topicinfo_insert:
			case R.id.topicinfo_content_layout:
				isBackMessage1 = true;
				topicinfo_add.setVisibility(View.VISIBLE);
				topicinfo_insert.setText("");
				topicinfo_insert.setHint("请输入您的回复");
				topicinfo_insert.requestFocus();
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
				break;
			case R.id.topicinfo_add:
				//选择图片
				showDialog(this);
				
				break;
			case R.id.topicinfo_send://发送评论注释
				String mes = topicinfo_insert.getText().toString();
				// Without a logged-in uid, the tap only opens LoginActivity, and the typed text
				// stays in the box.
				if(BaseApplication.baseApplication.userBean == null || Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean.getUid())){
					startActivity(new Intent(this,LoginActivity.class));
				}else{
					if(Strings.isNullOrEmpty(mes)){
						showShortToast("请先输入文字内容");
					}else{
						// A top-level comment sends the files collected so far. A reply to a
						// comment sends only the text and comment_id, which is why backMsgLevelTwo
						// hides the photo button.
						if(isBackMessage1){//判断是否是回复的基础说说
							TopicNetworkUtils.getNetWorkUtils_2(this).addComment1(topic_id, mes,BaseApplication.baseApplication.userBean.getUid(),files, handler);
							showLoading(this);
							
						}else{
							//回复二级评论
							TopicNetworkUtils.getNetWorkUtils_2(this).addComment2(topic_id, mes, BaseApplication.baseApplication.userBean.getUid(), comment_id, handler);
							showLoading(this);
						}
						
					}
				}
				
				break;
			case R.id.meetinfo_open://详情的展开与缩进注释
				if(flag){
					flag = false;
					topicinfo_content.setEllipsize(null);
					topicinfo_content.setSingleLine(false);
					meetinfo_open_des.setText("收起");
					meetinfo_open_img.setImageResource(R.drawable.arrow_up);
				}else{
					flag = true;
					// Collapsing sets setMaxLines(3) plus an end ellipsis; expanding clears the
					// ellipsis and single-line mode.
					topicinfo_content.setMaxLines(3);
					topicinfo_content.setEllipsize(TextUtils.TruncateAt.END);
					meetinfo_open_des.setText("展开");
					meetinfo_open_img.setImageResource(R.drawable.arrow_down);
				}
				break;
			case R.id.topbar_leftbtn:
				finish();
				break;
		}
	}
	
	
	@OnItemClick(R.id.topicinfo_listview)
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		Intent intent = new Intent();
		intent.setClass(TopicInfoActivity.this, CommentInfoActivity.class);
		// position indexes topicComment1List directly; this lines up because the list has no
		// header and the footer is not selectable.
		intent.putExtra("comment_id", topicComment1List.get(position).getComment_id());
		intent.putExtra("doctor_name", doctor_name);
		intent.putExtra("topic_id", topic_id);
		startActivity(intent);
		
	}
	
	
	/**
	 * 
	* @Title: backMsgLevelTwo  
	* @Description: 控制回复二级评论注释
	* @param name
	* @param id
 	 */
	public void backMsgLevelTwo(String name,String id ){
		// Switches the send button to reply mode for comment id. The hint shows the name being
		// replied to, and the field is cleared so the reply starts empty.
		isBackMessage1 = false;
		comment_id = id;
		topicinfo_add.setVisibility(View.GONE);
		topicinfo_insert.setText("");
		topicinfo_insert.setHint("回复"+name);
		topicinfo_insert.requestFocus();
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private String[] items = { "选择本地图片", "拍照" };
	/**
	 * The four DCIM file names for captured photos. fileNames.get(files.size()) picks the next
	 * free slot, so with two photos already added the next capture goes to
	 * authenticationface3.jpg. The list size also caps camera photos at four.
	 */
	private List<String> fileNames = new ArrayList<String>(
			Arrays.asList("authenticationface1.jpg", "authenticationface2.jpg",
					"authenticationface3.jpg", "authenticationface4.jpg"));
	private List<File> files = new ArrayList<File>();
	/*
	 * 显示选择对话框
	 */
	private void showDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("上传图片选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 这里item是根据选择的方式,在items数组里面定义了两种方式,拍照的下标为1所以就调用拍照方法
						switch (which) {
						case 0:
							Intent i = new Intent(
									TopicInfoActivity.this,
									CustomGalleryActivity.class);
							startActivityForResult(i, 200);
							break;
						case 1:
							// The cap applies only to camera captures; the gallery branch has no
							// limit here and replaces files when it returns.
							if (files.size() >= fileNames.size()) {
								showShortToast("最多只能添加" + fileNames.size() + "张图片");
								break;
							}
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (hasSdcard()) {

								// The capture is written straight to the DCIM slot file. When
								// storage is not mounted, no EXTRA_OUTPUT is set, and the
								// CAMERA_REQUEST_CODE result then only shows a toast.
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(path, fileNames
												.get(files.size()))));
							}
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results are handled before the switch. They replace files with the chosen paths,
		// so photos added earlier are dropped. Code 200 has no switch case, so nothing more
		// happens for it.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			String[] all_path = data.getStringArrayExtra("all_path");
			LogUtils.e("200" + all_path);
			files.clear();
			for (String string : all_path) {
				File file = new File(string);
				files.add(file);
				LogUtils.e("url=" + string);
			}
			showShortToast("已选择" + all_path.length + "张图片");
		}
		// A cancel at any step, whether camera, crop or picker, stops here and does not add a
		// file.
		if (resultCode == RESULT_CANCELED)
			return;
		// 判断是否是拍照
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			if (hasSdcard()) {
				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				// files.size() has not changed since the capture started, so this resolves to the
				// same slot name the camera wrote to.
				File tempFile = new File(path, fileNames.get(files.size()));
				startPhotoZoom(Uri.fromFile(tempFile));
				LogUtils.e("去修正大小");
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			break;

		case RESULT_REQUEST_CODE:
			LogUtils.e("11111");
			// A null data here means the crop activity returned no Intent, and nothing is added.
			if (data != null) {
				try {
					getImageToView(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils.e("222222");
			}

			break;
		}

	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks an external crop activity for a square 1:1 crop scaled to SCALE by SCALE pixels.
		// return-data asks for the bitmap in the result extras under "data", which getImageToView
		// reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", SCALE);
		intent.putExtra("outputY", SCALE);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Side length in pixels of the cropped photo, used for both outputX and outputY.
	 */
	private final static int SCALE = 340;

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 * @throws IOException
	 */
	private void getImageToView(Intent data) throws IOException {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// A missing "data" bitmap returns quietly, so the photo is not counted and files stays
			// the same.
			Bitmap photo = extras.getParcelable("data");
			if (photo == null) {
				return;
			}
			Drawable drawable = new BitmapDrawable(getResources(), photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is encoded as PNG; PNG is lossless, so the quality value 100 has no
			// effect on the bytes.
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// The cropped image is written over the DCIM capture path chosen earlier, and that
			// file is added. Adding it raises files.size(), so the next capture gets the next name
			// in fileNames.
			File tempFile = new File(path, fileNames.get(files.size()));
			// The stream is closed in finally even if write throws. The IOException still reaches
			// onActivityResult, which only prints it, and then files.add is skipped.
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(baos.toByteArray());
			} finally {
				fos.close();
			}
			files.add(tempFile);
			LogUtils.i("照相图片已添加进发送列表");
		}
	}

	/**
	 * 
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as usable, so read-only or removed storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}
	private int lastItem;
	private TopicInfoCommentListAdapter adapter;
	private int count;
	private View moreView;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row. When ten comments are loaded, the footer is at index 10;
		// with first row 5 and 6 rows visible, lastItem is 5 + 6 - 1 = 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the footer is the last visible row and scrolling has
		// stopped. With count 10 and lastItem 10, page goes from 1 to 2, and message 999 fetches
		// it.
		if (lastItem == count && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			moreView.setVisibility(View.VISIBLE);
			page ++;
			handler.sendEmptyMessage(999);
		}
	}
	
	
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Every message, including 999, first hides the loading indicator; cases that start a
			// new request show it again.
			finishLoading();
			switch (msg.what) {
			case 0:
				showShortToast(getResources().getString(R.string.network_handler_whats_fail)); //请检查网络设置，网络已断开
				break;
			case 1://获取详情
				Bundle bundle = msg.getData();
				topic = (Topic) bundle.getSerializable("topic");
				
				// Page 1 replaces the list, after the first load or the reload following a post.
				// Later pages append, and count becomes the new size, which is the footer's index
				// for the next scroll check.
				if(page == 1){
					//下拉刷新时清空内容
					topicComment1List.clear();
				}
				
				topicComment1List.addAll(topic.getTopicComment1List());
				count = topicComment1List.size();
				
				topbar_title.setText("话题详情");//标题
				topicinfo_title.setText(topic.getTitle());//话题标题
				topicinfo_content.setText(topic.getDescription());//话题内容
				// When prize is empty, topicinfo_prize keeps its previous text.
				if(!Strings.isNullOrEmpty(topic.getPrize()))//判断是否有获奖情况信息
					topicinfo_prize.setText("参与奖励："+ topic.getPrize());//话题获奖情况
				
				// Rebuilt on every page load, since each getTopicInfo response carries the full
				// topic, so thumbnails are not duplicated.
				topicinfo_pics_layout.removeAllViews();
				for (int i = 0; i < topic.getInfopic().size(); i++) {
					
					// Each thumbnail is 200 by 200 pixels with an 8 pixel left margin, added in
					// getInfopic order.
					LayoutParams layoutParams = new LayoutParams(200, 200);
					layoutParams.setMargins(8, 0, 0, 0);
					
					ImageView imageView = new ImageView(TopicInfoActivity.this);
					imageView.setScaleType(ScaleType.FIT_XY);//将图片拉伸至完全填充ImageView
					imageView.setLayoutParams(layoutParams);
					
					bitmapUtils.display(imageView, topic.getInfopic().get(i));
					
					// temp keeps this loop index for the click listener, so ViewPagerActivity
					// opens on the tapped picture within the full URL list.
					final int temp = i;
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//跳转界面
							Intent intent = new Intent();
							intent.setClass(TopicInfoActivity.this, ViewPagerActivity.class);
							intent.putExtra("urls", (Serializable)topic.getInfopic());
							intent.putExtra("temp",temp);
							startActivity(intent);
						}
						
					});
					
					
					topicinfo_pics_layout.addView(imageView);
				}
				
				
				adapter.notifyDataSetChanged();
				break;
			case 3:
				//没有更多数据了
				moreView.setVisibility(View.GONE);
				break;
			case 4:
				//添加成功
				topicinfo_insert.setText("");
				// After a successful post the photos are dropped and the list reloads from page 1,
				// so the new comment appears and the earlier pages are replaced.
				files.clear();
				page = 1;
				TopicNetworkUtils.getNetWorkUtils_2(TopicInfoActivity.this).getTopicInfo(topic_id,page,handler);
	    		showLoading(TopicInfoActivity.this);	
				break;
			// page was already incremented in onScrollStateChanged, so this fetches the page after
			// the last one loaded.
			case 999://滚动到底部时加载下一页
	    		TopicNetworkUtils.getNetWorkUtils_2(TopicInfoActivity.this).getTopicInfo(topic_id,page,handler);
	    		showLoading(TopicInfoActivity.this);	
			break;
		default:
			break;
		}
	
		}

	};
}
