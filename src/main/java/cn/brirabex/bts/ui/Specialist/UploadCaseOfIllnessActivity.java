/*
 * Lets a user write up a medical case (title, age, gender, description, chosen images) and publish
 * it through the network layer. onCreate reads the "specialistId" and "where" extras and shows
 * where the case will be published. It also requests a case number, which mHandler stores in
 * patientId and displays. Submitting runs uploadCase. uploadCase checks the login and each field,
 * then sends everything with speakerAddCase, and uploadCaseHandler either closes the screen with
 * RESULT_OK or shows an error toast. showSelectedImage overrides the base-class hook and redraws
 * the image strip each time the selection changes.
 */
package cn.brirabex.bts.ui.Specialist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseSelectImageActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传病例
 */
public class UploadCaseOfIllnessActivity extends BaseSelectImageActivity {
    /**
     * xUtils binds this method to the back button once ViewUtils.inject runs in onCreate; it only
     * closes the screen.
     */
    @OnClick({ R.id.topbar_leftbtn })
    private void onClick(View v) {
        switch (v.getId()) {
        case R.id.topbar_leftbtn:
            finish();
            break;

        default:
            break;
        }
    };

    @ViewInject(R.id.topbar_title)
    private TextView topbarTitle;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_age)
    private TextView tvAge;

    @ViewInject(R.id.rd_group)
    private RadioGroup rdGroup;

    /**
     * Starts as "1", the value the male button sets, so the case is sent with "1" unless the radio
     * group reports a change.
     */
    private String gender = "1";

    @ViewInject(R.id.tv_desc)
    private TextView tvDesc;

    @ViewInject(R.id.show_msg)
    private TextView showMsg;

    @ViewInject(R.id.tv_patient_id)
    private TextView tvPatientId;

    @ViewInject(R.id.topbar_submit)
    private TextView topbarRightBtn;

    @ViewInject(R.id.ll_image)
    private LinearLayout llImage;

    @ViewInject(R.id.iv_camera)
    private ImageView ivCamera;

    private BitmapUtils bitmapUtils;

    /**
     * Case number from the server, filled in by mHandler; uploadCase will not send while it is
     * null or empty.
     */
    private String patientId;

    private String specialistId;

    private String where = "0";

    private String specialistName;

    /**
     * Receives the caseCreate reply. Only what 1 is handled, with obj as the case number; on any
     * other code patientId stays unset and uploadCase asks again.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                patientId = msg.obj.toString();
                tvPatientId.setText(patientId);
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

    private Handler uploadCaseHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Runs before the switch so the loading dialog opened in uploadCase closes on every
            // reply, including codes not listed below.
            finishLoading();
            switch (msg.what) {
            case 1:
                showShortToast(msg.obj.toString());
                // Returns RESULT_OK, so the calling screen can tell a case was published.
                setResult(RESULT_OK);
                finish();
                break;
            // Codes 0 and 3 keep the screen open with the form intact, so the user can tap submit
            // again.
            case 0:
                showShortToast("网络错误，请稍后再试！");
                break;
            case 3:
                showShortToast("数据错误，请稍后再试！");
                break;
            }
            super.handleMessage(msg);

        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_case_of_illness_activity);
        ViewUtils.inject(this);
        topbarTitle.setText("上传病例");
        topbarRightBtn.setText("发表");
        Intent i = getIntent();
        // The caller must pass "where" as a numeric string, because it is parsed directly below.
        specialistId = i.getStringExtra("specialistId");
        where = i.getStringExtra("where");

        // 0 names the specialist's page as the destination and 1 the case discussion; any other
        // value leaves showMsg unchanged.
        switch (Integer.parseInt(where)) {
        case 0:
            if (i.hasExtra("specialistName")) {
                specialistName = i.getStringExtra("specialistName");
            }
            showMsg.setText("该病例发布到" + specialistName + "的专家自媒体");
            break;
        case 1:
            showMsg.setText("该病例发布到病例讨论");
            break;

        default:
            break;
        }
        // Asks for a case number as soon as the screen opens, so one is normally ready by the time
        // the user submits.
        SpecialistNetWorkUtils.getNetWorkUtils_2(this).caseCreate(mHandler);
        setListener();
    }

    private void setListener() {

        View.OnClickListener onclickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.iv_camera:
                    showImageSelectDialog(UploadCaseOfIllnessActivity.this);
                    break;
                case R.id.topbar_submit:
                    uploadCase();
                    break;

                default:
                    break;
                }

            }
        };
        topbarRightBtn.setOnClickListener(onclickListener);
        ivCamera.setOnClickListener(onclickListener);

        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Male maps to "1" and female to "0"; these strings are sent as the gender.
                switch (id) {
                case R.id.rd_male:
                    gender = "1";
                    break;
                case R.id.rd_female:
                    gender = "0";
                    break;
                }

            }
        });

    }

    /**
     * Checks run in order: login, title, age, description, case number. The first failure shows
     * one toast and stops.
     */
    private void uploadCase() {
        // Without a logged-in user the login screen opens on top, and this screen keeps its input
        // for a later submit.
        if (getBaseApplication().userBean == null) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        } else {
            String uid = getBaseApplication().userBean.getUid();
            String title = tvTitle.getText().toString();
            if (Strings.isNullOrEmpty(title)) {
                showShortToast("标题不能为空");
            } else {
                String age = tvAge.getText().toString();
                if (Strings.isNullOrEmpty(age)) {
                    showShortToast("年龄不能为空");
                } else {
                    String desp = tvDesc.getText().toString();
                    if (Strings.isNullOrEmpty(desp)) {
                        showShortToast("病情描述不能为空");
                    } else if (Strings.isNullOrEmpty(patientId)) {
                        showShortToast("病例编号获取中，请稍后再试！");
                        SpecialistNetWorkUtils.getNetWorkUtils_2(this).caseCreate(mHandler);
                    } else {
                        // The dialog is closed in uploadCaseHandler. imageFiles, inherited from
                        // the base class, carries the images chosen so far.
                        showLoading(this);
                        SpecialistNetWorkUtils.getNetWorkUtils_2(this).speakerAddCase(uploadCaseHandler, uid, title,
                                patientId, age, gender, desp, specialistId, imageFiles);
                    }
                }
            }

        }
    }

    @Override
    protected void showSelectedImage(List<File> imgFiles) {
        // The strip is rebuilt from scratch on each call, so clearing it first stops thumbnails
        // from piling up. Paths keep file order, so index i in the viewer matches the i-th
        // thumbnail. For example, with three files, tapping the second sends temp 1 along with all
        // three paths as urls.
        llImage.removeAllViews();
        final List<String> imageList = new ArrayList<String>();
        for (File file : imgFiles) {
            imageList.add(file.getPath());
        }
        final List<String> imageListFinal = imageList;

        for (int i = 0; i < imgFiles.size(); i++) {
            File file = imgFiles.get(i);
            View convertView = LayoutInflater.from(this).inflate(R.layout.interface_pics_item, null);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            bitmapUtilsSelectedImg.display(iv_image, file.getPath());
            final int finalI = i;
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UploadCaseOfIllnessActivity.this, ViewPagerActivity.class);
                    intent.putExtra("urls", (Serializable) imageListFinal);
                    intent.putExtra("temp", finalI);
                    startActivity(intent);
                }
            });
            llImage.addView(convertView);
        }
    }

}
