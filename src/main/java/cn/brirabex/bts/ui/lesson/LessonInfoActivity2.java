/*
 * Shows a read-only lesson detail page in two chained requests. The lesson detail request fills
 * the header. Its LessonInfoBean reply then triggers a brief request, and the
 * LessonIntroductionBean reply fills the description and the speaker section. Both replies arrive
 * on mHandler under code 1 and are told apart by payload type. The only actions are back, share,
 * expanding the description, and opening the speaker's page from the avatar.
 */
package cn.brirabex.bts.ui.lesson;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.onekeyshare.OnekeyShare;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.bean.lesson.LessonIntroductionBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LessonInfoActivity2 extends BaseActivity {

    @ViewInject(R.id.topbar_title)
    private TextView topbarTitle;

    @ViewInject(R.id.topbar_right_image)
    private ImageView topbarRightImageView;


    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.tv_num)
    private TextView tvNum;

    @ViewInject(R.id.iv_lesson)
    private ImageView ivLesson;

    private BitmapUtils bitmapUtils;

    @ViewInject(R.id.live_bar)
    private View live_bar;

    private String lessonId;
    /**
     * Null until the detail reply arrives. Sharing is ignored until then.
     */
    protected LessonInfoBean lessonInfoBean;
    /**
     * Set by the second reply. The avatar click listener reads it when tapped, not when the
     * listener is created.
     */
    protected LessonIntroductionBean lessonIntroductionBean;


    @ViewInject(R.id.lesson_desc)
    private TextView lessonDesc;

    @ViewInject(R.id.lesson_expand)
    private TextView lessonExpand;

    /**
     * getMaxLines needs API 16, which is why the NewApi warning is suppressed on this method.
     */
    @SuppressLint("NewApi")
	@OnClick({R.id.topbar_right_image, R.id.topbar_leftbtn, R.id.ll_live_play, R.id.lesson_expand})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_leftbtn:
                finish();
                break;
            case R.id.lesson_expand:
                // A cap of exactly three lines counts as collapsed. setSingleLine(false) lifts the
                // line cap, so the next tap finds a value other than 3, sets the cap back to three
                // and shows the expand label.
                if (3 == lessonDesc.getMaxLines()) {
                    lessonDesc.setSingleLine(false);
                    lessonExpand.setText("收起");
                } else {
                    lessonDesc.setMaxLines(3);
                    lessonExpand.setText("展开");
                }
                break;
            case R.id.topbar_right_image:
                if (null != lessonInfoBean) {
                    showShare();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 专家信息head
     */
    @ViewInject(R.id.doctor_head)
    private ImageView doctorHead;

    /**
     * 讲者描述
     */
    @ViewInject(R.id.speaker_desc)
    private TextView speakerDesc;

    /**
     * 专家姓名
     */
    @ViewInject(R.id.tv_name)
    private TextView tvName;

    /**
     * 专家所属医院
     */
    @ViewInject(R.id.tv_hospital)
    private TextView tvHospital;

    /**
     * finishLoading closes the indicator for each reply. The detail branch therefore opens it
     * again before it starts the brief request, so one indicator spans both requests.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            finishLoading();
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof LessonInfoBean) {
                        lessonInfoBean = (LessonInfoBean) msg.obj;
                        setHeadView();
                        showLoading(LessonInfoActivity2.this);
                        // The brief request sends only the lesson id, with no uid, unlike the
                        // detail request.
                        String params = "/lesson_id/" + lessonId;
                        NetworkUtils.getNetWorkUtils(LessonInfoActivity2.this).fetchLessonBrief(mHandler, params);
                    } else if (msg.obj instanceof LessonIntroductionBean) {
                        lessonIntroductionBean = (LessonIntroductionBean) msg.obj;
                        setView();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_info_activity2);
        ViewUtils.inject(this);

        topbarTitle.setText("学习班详情");
        topbarRightImageView.setImageResource(R.drawable.top_share);

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils
                .configDefaultLoadFailedImage(R.drawable.subject_list_temp);
        bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);

        Intent intent = getIntent();
        // Only the lesson id is needed to load this page. A missing extra makes it null.
        lessonId = intent.getStringExtra("lesson_id");
        lessonPrice = intent.getStringExtra("lesson_price");

        getLessonHeaderData();
    }

    /**
     * 加载课程介绍信息数据
     */
    private void getLessonHeaderData() {
        String params = "/lesson_id/" + lessonId;
        if (getBaseApplication().userBean != null) {
            params += "/uid/" + getBaseApplication().userBean.getUid();
        }
        // The loading indicator is opened here, so every header load shows it until the first
        // reply arrives.
        showLoading(this);
        networkUtils.fetchLessonDetail(mHandler, params);
    }

    private String lessonPrice;

    /**
     * Needs lessonInfoBean to be set. The live bar is hidden only when is_live is exactly "0".
     */
    protected void setHeadView() {
        headTitle.setText(lessonInfoBean.getTitle());
        tvNum.setText(lessonInfoBean.getEnroll_total() + "人参加");
        bitmapUtils.display(ivLesson, lessonInfoBean.getImage());

        if (lessonInfoBean.getIs_live().equals("0")) {
            live_bar.setVisibility(View.GONE);
        } else {
            live_bar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the description and the speaker section from lessonIntroductionBean. The image loader
     * is created here only if it does not exist yet. A click on the avatar opens the specialist
     * page with the speaker id as the "specialistId" extra.
     */
    protected void setView() {
        lessonDesc.setText(lessonIntroductionBean.getIntro());
        tvName.setText(lessonIntroductionBean.getReal_name());
        tvHospital.setText(lessonIntroductionBean.getHospital_name());
        speakerDesc.setText(lessonIntroductionBean.getDesc());

        if (null == bitmapUtils) {
            bitmapUtils = new BitmapUtils(this);
            bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
        }
        bitmapUtils.display(doctorHead, lessonIntroductionBean.getAvatar());
        doctorHead.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LessonInfoActivity2.this,
                        SpecialistSelfMediaActivity.class);
                intent.putExtra("specialistId",
                        lessonIntroductionBean.getSpeaker_id());
                startActivity(intent);

            }
        });

    }

    /**
     * Builds share text and links from lessonInfoBean, which must be set, and opens the share UI.
     */
    private void showShare() {

        String imgpath = lessonInfoBean.getImage();
        String shareURL = "http://www.lessons.example/Lesson/index/id/" + lessonId + "?source=fenxiang";

        String sharetext = "我在云学堂上看到了【" + lessonInfoBean.getTitle()
                + "】，感觉不错，推荐你也来看看";

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon_home_logo, "云学堂");
        // title标题
        oks.setTitle("分享：");
        // 标题跳转链接
        oks.setTitleUrl(shareURL);
        // 分享文本
        oks.setText(sharetext + shareURL);

        // 图片的网络路径
        oks.setImageUrl(imgpath);
        // 分享链接
        oks.setUrl(shareURL);
        // 对这条分享的评论
        oks.setComment(sharetext);
        // 分享此内容的网站名称
        oks.setSite("云学堂");

        oks.setSiteUrl(shareURL);
        // The share-log URL includes the uid only for a logged-in user. The second setSiteUrl call
        // replaces the earlier one, so this URL is the one that takes effect.
        String shareanddownload = "";
        if (mApplication.userBean != null) {
            // 已登录时带上uid记录分享日志
            shareanddownload = "http://api.lessons.example/App/addShareLog/uid/" + mApplication.userBean.getUid() + "/resource_id/" + lessonId;
        } else {
            shareanddownload = "http://api.lessons.example/App/addShareLog/resource_id/" + lessonId;
        }
        oks.setShareanddownload(shareanddownload);
        oks.setSiteUrl(shareanddownload);
        // 启动分享GUI
        oks.show(this);
    }

}
