/*
 * Shows one case record: patient id, sex, age, title, a row of picture thumbnails, a description
 * and a paged comment list, plus a box for posting a new comment. onCreate reads the "id" extra
 * and asks NetworkUtils for page 1. Every network call gets the same handler, whose message codes
 * decide whether the header is filled, comments are appended, or the list is reset after a post.
 * Comments live in commentBeans, a list shared with the adapter, so the handler edits it and then
 * notifies the adapter; a touch listener on the scroll view raises page and requests more when a
 * drag ends at the bottom.
 */
package cn.brirabex.bts.ui.Specialist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.CaseOfCommentAdapter;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.CaseOfIllnessCommentBean;
import cn.brirabex.bts.bean.CaseOfIllnessTitleBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.view.MyListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病例标题页面
 */

public class CaseOfIllnessTitleActivity extends BaseActivity {

	@ViewInject(R.id.topbar_right_image)
	private ImageView topbar_right_image;

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;

	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;

	@ViewInject(R.id.btn_send)
	private TextView btn_send;

	@ViewInject(R.id.tv_patient_id)
	private TextView tv_patient_id;

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;

	@ViewInject(R.id.tv_age)
	private TextView tv_age;

	@ViewInject(R.id.btn_content)
	private EditText btn_content;

	@ViewInject(R.id.tv_pic_title)
	private TextView tv_pic_title;

	@ViewInject(R.id.ll_pics)
	private LinearLayout ll_pics;

	@ViewInject(R.id.tv_desp)
	private TextView tv_desp;

	@ViewInject(R.id.mlv_comment)
	private MyListView mlv_comment;

	@ViewInject(R.id.hs_pic)
	private HorizontalScrollView hs_pic;

	/**
	 * Backing list given to the adapter in onCreate; handler cases add to or clear this same
	 * object and then call notifyDataSetChanged, so replacing it with a new list would leave the
	 * adapter showing the old one.
	 */
	private List<CaseOfIllnessCommentBean> commentBeans;

	private CaseOfCommentAdapter adapter;

	private BitmapUtils bitmapUtils;

	private String id;

	private CaseOfIllnessTitleBean bean;

	/**
	 * Message codes the handler switches on, next to the literal codes 1 and 0.
	 */
	public static final int SEND_COMMENT_SUCCESS = 1000;
	public static final int GET_PAGE_SUCCESS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_of_illness_title_activity);
		ViewUtils.inject(this);
		bitmapUtils = new BitmapUtils(this);

		// Thumbnails show subject_list_temp both while loading and when a load fails.
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.subject_list_temp);

		if (commentBeans == null) {
			commentBeans = new ArrayList<CaseOfIllnessCommentBean>();
		}

		if (adapter == null) {
			adapter = new CaseOfCommentAdapter(this, commentBeans, mlv_comment);
		}

		mlv_comment.setAdapter(adapter);

		topbar_title.setText("病例标题");

		topbar_right_image.setImageResource(R.drawable.top_share);
		// The share icon is set but kept invisible, still taking its space in the bar.
		topbar_right_image.setVisibility(View.INVISIBLE);
		
		// The case id from the launching intent is reused for every later request, both page loads
		// and comment posts.
		id = getIntent().getStringExtra("id");
		fillData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new listener on each resume, so its move counter starts at zero after returning to the
		// screen.
		scroll_view_refresh.setOnTouchListener(new TouchListenerImpl());
	}

	@OnClick({ R.id.btn_send, R.id.topbar_leftbtn, R.id.topbar_right_image })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Whitespace-only input is rejected by trimming, but the text actually sent is
			// untrimmed.
			if (btn_content.getText().toString().trim().equals("")) {
				showShortToast("信息不能为空");
			} else {
				// Posting needs a logged-in user for the uid; otherwise the login screen opens and
				// the typed text stays in the box.
				if (getBaseApplication().userBean != null) {
					NetworkUtils.getNetWorkUtils(
							CaseOfIllnessTitleActivity.this).sendCaseComment(
							handler, btn_content.getText().toString(),
							id, getBaseApplication().userBean.getUid());
					showLoading(CaseOfIllnessTitleActivity.this);
				} else {
					Intent intent = new Intent(CaseOfIllnessTitleActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
			break;

		case R.id.topbar_leftbtn:
			CaseOfIllnessTitleActivity.this.finish();
			break;
		case R.id.topbar_right_image:
			showShortToast("分享功能");
			break;
		}
	}

	/**
	 * Number of the last requested comment page, starting at 1: raised by the scroll listener,
	 * lowered again when a page comes back empty, and reset to 1 after a post.
	 */
	private int page = 1;

	/**
	 * Requests the current page for this case and shows the loading indicator; the reply is
	 * handled by handler.
	 */
	private void fillData() {
		NetworkUtils.getNetWorkUtils(CaseOfIllnessTitleActivity.this)
				.getCaseInfoData(handler, id, String.valueOf(page));
		showLoading(CaseOfIllnessTitleActivity.this);
	}

	@ViewInject(R.id.scroll_view_refresh)
	private ScrollView scroll_view_refresh;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_PAGE_SUCCESS:
				finishLoading();

				CaseOfIllnessTitleBean beanPage = (CaseOfIllnessTitleBean) msg.obj;

				// An empty page undoes the increment made before the request, so the next bottom
				// drag asks for the same page again: asking for page 3 and getting nothing leaves
				// page at 2.
				if (beanPage.getComment().size() > 0) {
					for (int i = 0; i < beanPage.getComment().size(); i++) {
						commentBeans.add(beanPage.getComment().get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					page--;
				}

				break;

			case SEND_COMMENT_SUCCESS:
				finishLoading();
				showShortToast("上传数据成功");

				// The list is emptied and page reset to 1 before reloading, so comments already
				// shown are not appended twice.
				commentBeans.clear();
				page = 1;
				fillData();
				break;

			// Full case reply: fills the header fields and picture strip, then appends its
			// comments.
			case 1:
				finishLoading();

				bean = (CaseOfIllnessTitleBean) msg.obj;

				tv_patient_id.setText(bean.getPatient_id());

				// A sex value of "0" shows the female label; any other value shows the male label.
				tv_sex.setText(bean.getSex().equals("0") ? "女" : "男");

				tv_age.setText(bean.getAge());

				topbar_title.setText(bean.getTitle());

				LayoutInflater inflater = LayoutInflater
						.from(CaseOfIllnessTitleActivity.this);
				// The picture heading and strip are hidden when the case has no pictures.
				if (bean.getPics().length == 0) {
					tv_pic_title.setVisibility(View.GONE);
					hs_pic.setVisibility(View.GONE);
				} else {
					tv_pic_title.setVisibility(View.VISIBLE);
					hs_pic.setVisibility(View.VISIBLE);
				}
				// Old thumbnails are removed first, so a repeated reply does not duplicate the
				// strip.
				ll_pics.removeAllViews();
				for (int i = 0; i < bean.getPics().length; i++) {
					View convertView = inflater.inflate(
							R.layout.interface_pics_item, null);
					ImageView iv_image = (ImageView) convertView
							.findViewById(R.id.iv_image);

					bitmapUtils.display(iv_image, bean.getPics()[i]);

					ll_pics.addView(convertView);

					// Final copy of the loop index for the click listener; it tells the viewer
					// which picture to open first.
					final int temp = i;
					iv_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(CaseOfIllnessTitleActivity.this,
									ViewPagerActivity.class);
							// Every picture URL is passed as "urls", with the tapped index as
							// "temp".
							List<String> stringList = new ArrayList<String>();
							for (int i = 0; i < bean.getPics().length; i++) {
								stringList.add(bean.getPics()[i]);
							}
							intent.putExtra("urls", (Serializable) stringList);
							intent.putExtra("temp", temp);
							CaseOfIllnessTitleActivity.this.startActivity(intent);

						}

					});
				}

				tv_desp.setText(bean.getDesp());
				for (int i = 0; i < bean.getComment().size(); i++) {
					commentBeans.add(bean.getComment().get(i));
				}

				adapter.notifyDataSetChanged();
				// Clears the input box whenever case data arrive, including the reload that
				// follows a successful post.
				btn_content.setText("");
				break;

			// Code 0 only dismisses the loading indicator.
			case 0:
				finishLoading();
				break;
			}
		}

	};

	// Loads the next page when a drag ends at the bottom of the scroll view
	private class TouchListenerImpl implements View.OnTouchListener {

		private int index = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Counts move events, so a plain tap with no movement never triggers loading.
				index++;
				break;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (index>0) {
					index=0;
					ScrollView scrollView = (ScrollView) v;
					View view = scrollView.getChildAt(0);
					// Bottom test: with content 2000 px tall, an 800 px view and scrollY 1200,
					// 2000 <= 1200 + 800 holds and the next page is requested.
					if (view.getMeasuredHeight() <= scrollView.getScrollY()
							+ scrollView.getHeight()) {
						page++;

						NetworkUtils.getNetWorkUtils(
								CaseOfIllnessTitleActivity.this)
								.getCaseInfoData(handler, id, String.valueOf(page));
						showLoading(CaseOfIllnessTitleActivity.this);
					}
				}
				
			}
			// Returning false lets the ScrollView still handle the touch and scroll normally.
			return false;
		}

	}
}
