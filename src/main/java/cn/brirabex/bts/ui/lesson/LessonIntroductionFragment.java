/*
 * Shows a lesson's description and, when a speaker name is present, a speaker card, inside a
 * LessonInfoActivity host that supplies the lesson id. The first onCreateView requests the brief,
 * and mHandler fills the views when code 1 arrives. A later view creation reuses the stored bean
 * and calls setView directly. The lesson_expand button toggles the description between three lines
 * and full length. Tapping the speaker avatar opens that speaker's self-media page.
 */
package cn.brirabex.bts.ui.lesson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.lesson.LessonIntroductionBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LessonIntroductionFragment extends Fragment {

    @ViewInject(R.id.lesson_desc)
    private TextView lessonDesc;
    @ViewInject(R.id.lesson_expand)
    private TextView lessonExpand;
    @ViewInject(R.id.ll_doctor)
    private LinearLayout llDoctor;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_hospital)
    private TextView tvHospital;
    @ViewInject(R.id.doctor_head)
    private ImageView doctorHead;
    @ViewInject(R.id.speaker_desc)
    private TextView speakerDesc;
    protected LessonIntroductionBean lessonIntroductionBean;
    /**
     * Assigned only on the request path in onCreateView. setView uses it for BitmapUtils and the
     * avatar click, so a view rebuilt from a stored bean relies on the value kept from that first
     * run.
     */
    private LessonInfoActivity mActivity;
    /**
     * xBitmap绑定
     */
    private BitmapUtils bitmapUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lesson_item_introduction, null);
        ViewUtils.inject(this, view);

        if (lessonIntroductionBean == null) {
            mActivity = ((LessonInfoActivity) getActivity());
            // 请求课程简介
            String parameter = "/lesson_id/" + mActivity.getLessonId();
            NetworkUtils.getNetWorkUtils(mActivity).fetchLessonBrief(mHandler, parameter);
        } else {
            setView();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @SuppressLint("NewApi")
    @OnClick({R.id.lesson_expand})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lesson_expand:
                // A max line count of 3 marks the collapsed state. Expanding clears single-line
                // mode and relabels the button; any other state collapses back to three lines.
                if (3 == lessonDesc.getMaxLines()) {
                    // 取消行数限制，展开全部内容
                    lessonDesc.setSingleLine(false);
                    lessonExpand.setText("收起");
                } else {
                    // 设置收缩后的最大行数
                    lessonDesc.setMaxLines(3);
                    lessonExpand.setText("展开");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only code 1 is handled, and it carries the LessonIntroductionBean; other codes are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lessonIntroductionBean = (LessonIntroductionBean) msg.obj;
                    setView();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    protected void setView() {
        lessonDesc.setText(lessonIntroductionBean.getIntro());
        // The speaker card appears only when real_name is neither empty nor the literal text
        // "null" in any letter case; otherwise the whole block is hidden.
        if (!Strings.isNullOrEmpty(lessonIntroductionBean.getReal_name()) && !lessonIntroductionBean.getReal_name().toLowerCase().equals("null")) {
            llDoctor.setVisibility(View.VISIBLE);

            if (lessonIntroductionBean.getReal_name().toLowerCase().equals("null")) {
                lessonIntroductionBean.setReal_name("");
            }
            // Fields that came back as the text "null" are blanked so they are not shown
            // literally.
            if (lessonIntroductionBean.getHospital_name().toLowerCase().equals("null")) {
                lessonIntroductionBean.setHospital_name("");
            }
            if (lessonIntroductionBean.getDesc().toLowerCase().equals("null")) {
                lessonIntroductionBean.setDesc("");
            }

            tvName.setText(lessonIntroductionBean.getReal_name());
            tvHospital.setText(lessonIntroductionBean.getHospital_name());
            speakerDesc.setText(lessonIntroductionBean.getDesc());
            // The bitmap loader is created once and reused, with the same drawable for both the
            // loading and the failed image.
            if (bitmapUtils == null) {
                bitmapUtils = new BitmapUtils(mActivity);
                bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
            }
            bitmapUtils.display(doctorHead, lessonIntroductionBean.getAvatar());
            // The listener reads the bean at click time, so it opens the speaker id of whichever
            // bean is current then.
            doctorHead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LessonIntroductionFragment.this.mActivity, SpecialistSelfMediaActivity.class);
                    intent.putExtra("specialistId", lessonIntroductionBean.getSpeaker_id());

                    startActivity(intent);
                }
            });
        } else {
            llDoctor.setVisibility(View.GONE);
        }
    }
}
