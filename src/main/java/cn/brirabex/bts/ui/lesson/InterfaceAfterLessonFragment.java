/*
 * Shows the after-lesson exchange for the current lesson: one topic panel and one case panel. On
 * the first resume it requests the items for the host's lesson id, and mHandler keeps the reply in
 * mList. setView then fills the panels from mList. Topic items (type 1) open the topic screen.
 * Case items (type 4) show a row of image thumbnails that open an image viewer, and the panel
 * opens the case detail screen. Both the lesson id and the screen width come from the host, so the
 * host must be a LessonInfoActivity that is also a BaseActivity.
 */
package cn.brirabex.bts.ui.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.lesson.LessonInterfaceAfterLessonBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class InterfaceAfterLessonFragment extends Fragment {

    @ViewInject(R.id.tv_case_title)
    private TextView caseTitle;

    @ViewInject(R.id.tv_case_doctor_name)
    private TextView caseDoctorName;

    @ViewInject(R.id.tv_case_ctime)
    private TextView caseCtime;

    @ViewInject(R.id.tv_case_content)
    private TextView caseContent;

    @ViewInject(R.id.topic_title)
    private TextView topicTitle;

    @ViewInject(R.id.topic_desp)
    private TextView topicDesp;

    @ViewInject(R.id.ll_topic)
    private LinearLayout llTopic;

    @ViewInject(R.id.ll_case)
    private LinearLayout llCase;

    @ViewInject(R.id.ll_case_img)
    private LinearLayout llCaseImg;

    private List<LessonInterfaceAfterLessonBean> mList;

    private BitmapUtils bitmapUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; inject binds the @ViewInject fields from this view. The same
        // drawable is shown while an image loads and when it fails.
        View view = inflater.inflate(R.layout.lesson_item_interface_after_lesson, null);
        ViewUtils.inject(this, view);
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
        bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // mList is null only until the first successful reply; later resumes redraw from the kept
        // list without a new request.
        if (mList == null) {
            String parameter = "/lesson_id/" + ((LessonInfoActivity) getActivity()).getLessonId();
            NetworkUtils.getNetWorkUtils(getActivity()).fetchLessonExchanges(mHandler, parameter);
        } else {
            setView();
        }

    }

    private void setView() {
        // Both panels start hidden, so a type with no item in the list stays hidden.
        llTopic.setVisibility(View.GONE);
        llCase.setVisibility(View.GONE);
        // Each panel shows one item. When several items share a type, the later one overwrites the
        // texts and the click handler, so the last one wins.
        for (final LessonInterfaceAfterLessonBean bean : mList) {

            // trend_type is parsed as an int: 1 is a topic, 4 a case, and any other value is
            // skipped.
            switch (Integer.parseInt(bean.getTrend_type())) {
            case 1:// 话题
                llTopic.setVisibility(View.VISIBLE);

                topicTitle.setText(bean.getTitle());
                // For a topic, the first entry of desp is shown as the description; for a case
                // below, the same list holds the image URLs.
                topicDesp.setText((CharSequence) bean.getDesp().get(0));

                llTopic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startTopicInfoActivity(bean);
                    }
                });

                break;
            case 4:// 病例

                llCase.setVisibility(View.VISIBLE);

                caseTitle.setText(bean.getTitle());
                caseDoctorName.setText("发布人：" + bean.getReal_name());
                caseCtime.setText(bean.getCtime());
                caseContent.setText(bean.getIntro());
                // 病例图片
                int width = ((BaseActivity) getActivity()).mScreenWidth / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(5, 5, 5, 5);
                // Cleared before adding, so a redraw on resume or a later case item does not stack
                // images.
                llCaseImg.removeAllViews();
                for (int j = 0; j < bean.getDesp().size(); j++) {
                    String img = (String) bean.getDesp().get(j);
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bitmapUtils.display(imageView, img);
                    final int finalI = j;
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ViewPagerActivity.class);
                            // The whole desp list goes to the viewer along with the tapped index,
                            // so the viewer opens on that image.
                            intent.putExtra("urls", (Serializable) bean.getDesp());
                            intent.putExtra("temp", finalI);
                            getActivity().startActivity(intent);
                        }
                    });

                    llCaseImg.addView(imageView);
                }

                llCase.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatrCassOfIllnessTitleActivity(bean);
                    }
                });

                break;
            default:
                break;
            }
        }

    }

    /**
     * Only what 1 is handled, and obj holds the list. On any other code mList stays null, so the
     * next onResume requests again. A reply that comes after the screen has gone is only kept.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                mList = (List<LessonInterfaceAfterLessonBean>) msg.obj;
                if (getActivity() != null) {
                    setView();
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Only the topic id and the poster name come from the item. The other extras are fixed values:
     * empty strings, and "-1" for the department.
     */
    private void startTopicInfoActivity(LessonInterfaceAfterLessonBean bean) {
        Intent i = new Intent(getActivity(), TopicInfoActivity.class);
        i.putExtra("topic_id", bean.getId());
        i.putExtra("doctor_name", "");
        i.putExtra("speak_real_name", bean.getReal_name());
        i.putExtra("speak_department", "-1");
        i.putExtra("speak_image", "");
        i.putExtra("speak_ctime", "");
        startActivity(i);
    }

    /**
     * Opens the case detail screen, passing the item id as extra "id".
     */
    private void StatrCassOfIllnessTitleActivity(LessonInterfaceAfterLessonBean bean) {
        Intent intent = new Intent(getActivity(), CaseOfIllnessTitleActivity.class);
        intent.putExtra("id", bean.getId());
        startActivity(intent);
    }
}
