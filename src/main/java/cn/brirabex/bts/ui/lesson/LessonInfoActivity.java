/*
 * Shows one lesson's detail page: a header filled from the lesson detail request, and four tabbed
 * fragments in a ViewPager whose title bar stays in step with the selected page. Every network
 * reply arrives on mHandler. A LessonInfoBean payload repaints the header, any other payload is
 * taken as the reply to a posted comment, and COLLECTION_SUCCESS flips the local favourite state.
 * Actions that need a user (joining, live play) open LoginActivity for a result, and a RESULT_OK
 * return reloads the header so enrolment and favourite flags match that user. lessonInfoBean stays
 * null until the first detail reply, so the header, share and favourite paths depend on that
 * request having completed.
 */
package cn.brirabex.bts.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.onekeyshare.OnekeyShare;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.PlayerDemoActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LessonInfoActivity extends BaseActivity {

    /**
     * Message code for a completed favourite toggle; the handler answers it by flipping is_collect
     * locally instead of fetching the detail again.
     */
    public static final int COLLECTION_SUCCESS = 10001;

    @ViewInject(R.id.topbar_title)
    private TextView topbarTitle;
    @ViewInject(R.id.topbar_right_image)
    private ImageView topbarRightImageView;

    @ViewInject(R.id.topbar_right_image_left)
    private ImageView topbarRightImageViewLeft;

    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.tv_num)
    private TextView tvNum;

    @ViewInject(R.id.introduction)
    private TextView tvIntroduction;

    @ViewInject(R.id.list)
    private TextView tvList;

    @ViewInject(R.id.interface_after_lesson)
    private TextView tvInterfaceAfterLesson;

    @ViewInject(R.id.comment)
    private TextView tvComment;

    @ViewInject(R.id.introduction_under_line)
    private View introductionUnderLine;

    @ViewInject(R.id.list_under_line)
    private View listUnderLine;

    @ViewInject(R.id.interface_under_line)
    private View interfaceUnderLine;

    @ViewInject(R.id.comment_under_line)
    private View commentUnderLine;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.iv_lesson)
    private ImageView ivLesson;

    @ViewInject(R.id.tv_join)
    private TextView tvJoin;


    private BitmapUtils bitmapUtils;

    @ViewInject(R.id.live_bar)
    private View live_bar;

    @ViewInject(R.id.comments_bar)
    private View commentsBar;
    @ViewInject(R.id.ll_live_play)
    private LinearLayout ll_live_play;

    private String lessonId;
    private String specialistId;
    /**
     * Null until the first detail reply reaches the handler. After that it is replaced on each
     * reload and is also edited in place when the favourite state changes.
     */
    protected LessonInfoBean lessonInfoBean;

    /**
     * Holds the four tab fragments in tab order: introduction 0, list 1, after-lesson 2, comment
     * 3. setTitleBar and the click handler use the same indices.
     */
    private List<Fragment> fragments;

    /**
     * 记录列表默认显示的item
     */
    private int firstShowItem = -1;

    /**
     * Created on the main thread while the activity is constructed, so the UI updates in
     * handleMessage run on that thread. finishLoading runs first for every message, so any loading
     * indicator is closed whatever the reply is.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            finishLoading();
            switch (msg.what) {
                case 1:
                    // Only a LessonInfoBean counts as detail data. Any other obj under code 1 is
                    // read as the message from a comment post: the input box is cleared, the
                    // message is toasted and the comment tab reloads.
                    if (msg.obj instanceof LessonInfoBean) {
                        lessonInfoBean = (LessonInfoBean) msg.obj;
                        setHeadView();
                    } else {
                        btnContent.setText("");
                        showShortToast(msg.obj.toString());
                        //刷新评论列表
                        lessonCommentFragment.notifyReloadData();
                    }
                    break;
                case COLLECTION_SUCCESS:
                    showShortToast(msg.obj.toString());
                    // is_collect is "1" when the lesson is favourited. The toggle inverts that
                    // string and swaps the top-bar icon, so the next request from
                    // setLessonFavorites sends the opposite action.
                    if (lessonInfoBean.getIs_collect().equals("1")) {
                        //取消收藏
                        lessonInfoBean.setIs_collect("0");
                        topbarRightImageViewLeft.setImageResource(R.drawable.top_collect);
                    } else {
                        //收藏
                        lessonInfoBean.setIs_collect("1");
                        topbarRightImageViewLeft.setImageResource(R.drawable.personage_shoucang_hou);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 响应view点击事件
     */
    @OnClick({R.id.tv_join, R.id.rl_introduction, R.id.rl_list, R.id.rl_interface_after_lesson, R.id.rl_comment, R.id.topbar_leftbtn, R.id.topbar_right_image, R.id.topbar_right_image_left,R.id.ll_live_play,
            R.id.btn_send})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_leftbtn:
                finish();
                break;
            case R.id.rl_introduction:
                // Each tab row sets the title bar itself and then moves the pager. onPageSelected
                // also calls setTitleBar, so repeating it for the same index changes nothing.
                setTitleBar(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_list:
                setTitleBar(1);
                viewPager.setCurrentItem(1);

                break;
            case R.id.rl_interface_after_lesson:
                setTitleBar(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.rl_comment:
                setTitleBar(3);
                viewPager.setCurrentItem(3);
                break;


            // Live playback needs a logged-in user who is enrolled. A missing user opens login for
            // a result, so a successful login reloads the detail and fills in the enrolment flag.
            case R.id.ll_live_play:
                //点击进入直播页面

                if (getBaseApplication().userBean == null) {
                    //未登陆
                    startActivityForResult(new Intent(LessonInfoActivity.this, LoginActivity.class), requestCode);
                    break;
                }

                // is_enroll equal to "1" means enrolled. The whole bean travels to the player as
                // an extra under "lessonInfoBean".
                if(lessonInfoBean.getIs_enroll().equals("1")){
                    //已经报名
                    Intent intentLive = new Intent(LessonInfoActivity.this, PlayerDemoActivity.class);
                    intentLive.putExtra("lessonInfoBean", lessonInfoBean);
                    startActivity(intentLive);

                }else{
                    //未报名
                    showShortToast("您还未报名，请报名后观看！");
                }

                break;
            case R.id.tv_join:
                // Joining opens the enrolment screen with the lesson id, price and free flag taken
                // from this activity's starting intent. It is started for a result so that a
                // successful enrolment reloads the header here.
                if (getBaseApplication().userBean == null) {
                    //未登陆
                    startActivityForResult(new Intent(LessonInfoActivity.this, LoginActivity.class), requestCode);
                } else {
                    Intent intent = new Intent(LessonInfoActivity.this,
                            LessonEnrollInActivity.class);

                    intent.putExtra("lessonId",lessonId);
                    intent.putExtra("lesson_price",lessonPrice);
                    intent.putExtra("is_free",isFree);

                    startActivityForResult(intent, requestCode);
                }
                break;

            case R.id.topbar_right_image:
                if (null != lessonInfoBean) {
                    showShare();
                }
                break;
            case R.id.topbar_right_image_left:
                //课程收藏
                setLessonFavorites();
                break;
            // Sends the text in the comment box. The comment bar with this button is only visible
            // while the comment tab is selected.
            case R.id.btn_send:
                addLessonComment();
            default:
                break;
        }
    }



    /**
     * Sends an add or cancel request, depending on the current is_collect value. For example, uid
     * 42 on lesson 7 with is_collect "0" gives "/uid/42/lesson_id/7/act/add". Login here is
     * started with plain startActivity, so returning from it does not reload the detail. Nothing
     * happens while lessonInfoBean is still null.
     */
    private void setLessonFavorites() {
        if (null == getBaseApplication().userBean) {
            //收藏前需要登陆
            Intent goLogin = new Intent(LessonInfoActivity.this, LoginActivity.class);
            startActivity(goLogin);

        } else if (null != lessonInfoBean) {
            String params = "/uid/" + getBaseApplication().userBean.getUid()+"/lesson_id/"+lessonInfoBean.getLesson_id();

            if(lessonInfoBean.getIs_collect().equals("1")){
                //取消收藏
                params+="/act/cancel";
            }else{
                //收藏
                params+="/act/add";
            }
            // 提交后台
            NetworkUtils.getNetWorkUtils(this).lessonCollectionAdd(mHandler, params);
        }
    }


    /**
     * Both values come from the starting intent and are passed on to the enrolment screen
     * unchanged.
     */
    private String isFree;
    private String lessonPrice;

    /**
     * The same request code is used for login and enrolment, because onActivityResult treats both
     * results alike.
     */
    private final int requestCode = 1;

    /**
     * 评论
     */
    @ViewInject(R.id.btn_content)
    private EditText btnContent;

    @ViewInject(R.id.btn_send)
    private TextView btnSend;

    /**
     * 添加课程评论
     */
    private void addLessonComment() {

        if (null == getBaseApplication().userBean) {

            Intent intent = new Intent(LessonInfoActivity.this, LoginActivity.class);
            startActivity(intent);


        } else {
            String comment = btnContent.getText().toString();
            if (Strings.isNullOrEmpty(comment)) {
                showShortToast("评论内容不能为空！");
            } else {
                showLoading(this, true);
                // 有评论则提交至后台 【 添加课程评论接口 】
                String params = "/lesson_id/" + lessonId + "/uid/" + getBaseApplication().userBean.getUid() + "/content/" + Uri.encode(comment);
                networkUtils.addLessonComment(mHandler, params);
            }
        }

    }

    /**
     * Repaints the header from lessonInfoBean, which must be set. The live bar is hidden only when
     * is_live is exactly "0"; any other value shows it. The favourite icon is chosen the same way
     * as in the COLLECTION_SUCCESS branch.
     */
    protected void setHeadView() {
        headTitle.setText(lessonInfoBean.getTitle());
        tvNum.setText(lessonInfoBean.getEnroll_total()+"人参加");
        bitmapUtils.display(ivLesson, lessonInfoBean.getImage());

        if (lessonInfoBean.getIs_live().equals("0")) {
            live_bar.setVisibility(View.GONE);
        }else{
            live_bar.setVisibility(View.VISIBLE);
        }

        if(lessonInfoBean.getIs_collect().equals("1")){
            //用户已收藏
            topbarRightImageViewLeft.setImageResource(R.drawable.personage_shoucang_hou);
        }else{
            //用户未收藏
            topbarRightImageViewLeft.setImageResource(R.drawable.top_collect);
        }

    }

    //设置顶部tab
    @SuppressWarnings("deprecation")
    private void setTitleBar(int position) {
        // The two arrays line up with the fragment order, so position 0 to 3 selects the matching
        // title and underline. The selected tab gets the blue colour and every other tab gets the
        // normal text colour with a white underline.
        TextView[] titles = {tvIntroduction, tvList, tvInterfaceAfterLesson,
                tvComment};
        View[] underLines = {introductionUnderLine, listUnderLine,
                interfaceUnderLine, commentUnderLine};
        for (int i = 0; i < titles.length; i++) {
            if (i == position) {
                titles[i].setTextColor(getResources()
                        .getColor(R.color.blue_sky));
                underLines[i].setBackgroundColor(getResources().getColor(
                        R.color.blue_sky));
            } else {
                titles[i].setTextColor(getResources()
                        .getColor(R.color.text_color));
                underLines[i].setBackgroundColor(getResources().getColor(
                        R.color.white));
            }
        }
        // The comment tab (3) hides the join button and shows the input bar. Other tabs hide
        // the input bar and show the join button again.
        if (3 == position) {
            tvJoin.setVisibility(View.GONE);
            commentsBar.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setVisibility(View.VISIBLE);
            commentsBar.setVisibility(View.GONE);
        }
    }


    /**
     * Short form that sets price, free flag and specialist id all to "0".
     */
    public static void startMe(Context context, String lesson_id) {
        startMe(context, lesson_id, "0", "0", "0");
    }

    public static void startMe(Context context, String lesson_id, String lesson_price,
                               String is_free, String specialistId) {
        Intent intent = new Intent(context, LessonInfoActivity.class);
        intent.putExtra("lesson_id", lesson_id);
        intent.putExtra("lesson_price", lesson_price);
        intent.putExtra("is_free", is_free);
        intent.putExtra("specialistId", specialistId);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a Context that is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_info_activity);
        // Fills the @ViewInject fields and binds @OnClick. It must run after setContentView and
        // before any view field is used.
        ViewUtils.inject(this);

        topbarTitle.setText("学习班详情");
        topbarRightImageView.setImageResource(R.drawable.top_share);
        topbarRightImageViewLeft.setImageResource(R.drawable.top_collect);

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils
                .configDefaultLoadFailedImage(R.drawable.subject_list_temp);
        bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);

        Intent intent = getIntent();
        // Extras missing from the intent come back as null. A null lesson id becomes the text
        // "null" in the request path.
        setLessonId(intent.getStringExtra("lesson_id"));
        lessonPrice = intent.getStringExtra("lesson_price");
        isFree = intent.getStringExtra("is_free");
        specialistId = intent.getStringExtra("specialistId");
        // The pager and lessonCommentFragment are set up before the detail request starts, so the
        // comment fragment exists before any handler message can ask it to reload.
        setAdapterListener();
        getLessonHeaderData();
        // Moves the first focus to the lesson image rather than to the comment input further down.
        ivLesson.setFocusable(true);
        ivLesson.setFocusableInTouchMode(true);
        ivLesson.requestFocus();
    }

    /**
     * 加载课程介绍信息数据
     */
    private void getLessonHeaderData() {
        // uid is added only when a user is logged in, which lets the reply carry that user's
        // enrolment and favourite flags. For example, lesson 7 and uid 42 give
        // "/lesson_id/7/uid/42".
        String params = "/lesson_id/" + getLessonId();
        if (getBaseApplication().userBean != null) {
            params += "/uid/" + getBaseApplication().userBean.getUid();
        }
        networkUtils.fetchLessonDetail(mHandler, params);
    }

    /**
     * 滑动切换
     */
    private void setAdapterListener() {
        // The fragment instances are kept in a list and returned unchanged by getItem, so the
        // adapter always shows these four objects. The comment fragment is also held in a field
        // for reloads from the handler.
        fragments = new ArrayList<Fragment>();

        fragments.clear();
        fragments.add(new LessonIntroductionFragment());
        fragments.add(new LessonListFragment());
        fragments.add(new InterfaceAfterLessonFragment());
        lessonCommentFragment = new LessonCommentFragment();
        fragments.add(lessonCommentFragment);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // Keeps one page on each side of the current page alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        // Swiping updates the title bar through onPageSelected, so the tabs stay in step whether a
        // page is reached by a tap or a swipe.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setTitleBar(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    private LessonCommentFragment lessonCommentFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After a successful login or enrolment the detail is reloaded
        // so enrolment and favourite state reflect the current user. requestCode is not checked,
        // so both cases are handled the same way.
        if (RESULT_OK == resultCode) {
            showLoading(this);
            getLessonHeaderData();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    public String getLessonId() {
        return lessonId;
    }

    protected void setLessonId(String mLessonId) {
        lessonId = mLessonId;
    }

    public String getSpecialistId() {
        return specialistId;
    }

    public void setSpecialistId(String specialistId) {
        this.specialistId = specialistId;
    }

    /**
     * Picks the first page once. The first call sets firstShowItem to 1 (list tab) when hasLesson
     * is true, or 0 (introduction) otherwise. Later calls do nothing because the value is no
     * longer -1.
     */
    @SuppressWarnings("deprecation")
    public void notifyHasLesson(boolean hasLesson) {
        if (-1 == firstShowItem) {
            if (hasLesson) {
                firstShowItem = 1;
                viewPager.setCurrentItem(firstShowItem);
            } else {
                firstShowItem = 0;
                viewPager.setCurrentItem(firstShowItem);
            }
        }
    }

    /**
     * Reports not enrolled until the detail has loaded. After that, only is_enroll "1" counts as
     * enrolled.
     */
    public boolean getIsEnroll() {
        boolean isEnroll = false;
        if (null == lessonInfoBean) {
            isEnroll = false;
        } else {
            isEnroll = lessonInfoBean.getIs_enroll().equals("1");
        }
        return isEnroll;
    }

    //分享
    private void showShare() {

        String imgpath = lessonInfoBean.getImage();
        String shareURL = "http://www.lessons.example/Lesson/index/id/"+lessonId + "?source=fenxiang";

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
        // The share-log URL includes the uid only for a logged-in user. setSiteUrl is called again
        // below with this value, so it replaces the site URL set from shareURL above.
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
