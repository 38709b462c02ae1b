/*
 * Shows one topic's comments page by page and lets a logged-in user post either a top-level
 * comment with up to four images or a reply to a single comment. Loads go through networkUtils
 * into mHandler, which replaces the list on page 1 and appends on later pages. Posts go through
 * TopicNetworkUtils into handler, which reloads page 1 on success. Images reach files in two ways:
 * a gallery pick (request 200) replaces them all, and a camera capture is cropped, written to a
 * DCIM slot file and appended. A static field holds the live instance, set in onCreate and cleared
 * in onDestroy.
 */
package com.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import cn.brirabex.bts.ui.base.BaseApplication;
import com.adapter.SpecialistTopicCommentsListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.brirabex.bts.api.luminous.CustomGalleryActivity;
import com.model.SpecialistTopicCommentList;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.ui.topic.CommentInfoActivity;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.network.topic.TopicNetworkUtils;

/**
 * 专栏评论列表
 */
public class SpecialistTopicCommentsListActivity extends BaseActivity {
    /**
     * Holds this activity; it serves as the Context for intents, the adapter and the dialog, and
     * as the target of the BaseActivity loading and toast helpers.
     */
    private BaseActivity mActivity;
    // 所在页面
    private int page = 1;
    /**
     * Rows shown by the adapter; mHandler clears or extends it, and updateShow removes from it,
     * each followed by notifyDataSetChanged.
     */
    private List<SpecialistTopicCommentList> list;
    private SpecialistTopicCommentsListAdapter adapter;
    private String topicId;

    @ViewInject(R.id.topic_comments_list_refresh_view)
    private PullToRefreshView refreshView;
    @ViewInject(R.id.et_topicinfo_insert)
    private EditText etTopicinfo;
    @ViewInject(R.id.img_topicinfo_add)
    private ImageView imgTopicInfoAdd;
    private InputMethodManager imm;
    /**
     * Request codes that onActivityResult switches on; the gallery pick uses the literal 200
     * instead.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 2;

    /**
     * The order matters: showDialog maps index 0 to the gallery and index 1 to the camera.
     */
    private String[] items = new String[] { "选择本地图片", "拍照" };

    @ViewInject(R.id.lv_topic_comments_list)
    private ListView lvTopicCommentsList;

    /**
     * Slot names for captured images, indexed by files.size(); with four names, at most four
     * captures fit before the camera option refuses.
     */
    private List<String> fileNames = new ArrayList<String>(Arrays.asList(
            "authenticationface1.jpg", "authenticationface2.jpg",
            "authenticationface3.jpg", "authenticationface4.jpg"));
    /**
     * Images attached to the next top-level comment; cleared by a gallery pick and after a
     * successful post.
     */
    private List<File> files = new ArrayList<File>();
    /**
     * True sends a top-level comment with files through addComment1; false sends a reply to
     * commentId through addComment2.
     */
    public Boolean isBackMessage1 = true;
    private String commentId;

    public static SpecialistTopicCommentsListActivity specialistTopicCommentsListActivity;

    @OnClick({ R.id.topic_comment_list_back, R.id.bt_delete_topic_comments_list,
            R.id.et_topicinfo_insert, R.id.ll_topicinfo_send,
            R.id.img_topicinfo_add })
    private void onClick(View v) {

        switch (v.getId()) {
        case R.id.topic_comment_list_back:
            finish();
            break;
        case R.id.bt_delete_topic_comments_list:
            // Flips the adapter's static isShowX flag and redraws so every row re-reads it;
            // onResume forces it back to false.
            SpecialistTopicCommentsListAdapter.isShowX = SpecialistTopicCommentsListAdapter.isShowX ? false
                    : true;
            adapter.notifyDataSetChanged();
            break;
        case R.id.et_topicinfo_insert:
            // Tapping the input returns to top-level mode, dropping any reply target text and
            // bringing back the image button.
            isBackMessage1 = true;
            imgTopicInfoAdd.setVisibility(View.VISIBLE);
            etTopicinfo.setText("");
            etTopicinfo.setHint("请输入您的回复");
            etTopicinfo.requestFocus();
            break;
        case R.id.img_topicinfo_add:
            showDialog(mActivity);
            break;
        case R.id.ll_topicinfo_send:
            String mes = etTopicinfo.getText().toString();

            // A post needs a user bean with a non-empty uid; without one, the LoginActivity is
            // opened and nothing is sent.
            if (BaseApplication.baseApplication.userBean != null
                    && !Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean
                            .getUid())) {
                if (!Strings.isNullOrEmpty(mes)) {
                    if (isBackMessage1) {
                        // The result arrives on handler, not mHandler, so a success can trigger a
                        // page-1 reload.
                        TopicNetworkUtils.getNetWorkUtils_2(this).addComment1(topicId, mes, BaseApplication.baseApplication.userBean.getUid(), files, handler);
                        showLoading(this);
                    } else {
                        TopicNetworkUtils.getNetWorkUtils_2(this).addComment2(topicId, mes, BaseApplication.baseApplication.userBean.getUid(),
                                commentId, handler);
                        showLoading(this);
                    }
                } else {
                    showShortToast("请先输入文字内容");
                }
            } else {
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            }
            break;
        }
    }

    /**
     * 点击回复用户
     * 
     * @param name
     * @param commentId
     *            修改底部提示内容和发送的标识
     */
    public void backMsgLevelTwo(String name, String commentId) {
        // Switches to reply mode; the image button is hidden because addComment2 takes no files.
        isBackMessage1 = false;
        this.commentId = commentId;
        imgTopicInfoAdd.setVisibility(View.GONE);
        etTopicinfo.setText("");
        etTopicinfo.setHint("回复" + name);
        etTopicinfo.requestFocus();
        // Toggles the soft keyboard so it appears for the focused reply field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialist_topic_comments_list_activity);
        ViewUtils.inject(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mActivity = this;
        specialistTopicCommentsListActivity = this;
        // The topic id is read from the "topicId" extra, but it is forwarded to
        // CommentInfoActivity as "topic_id".
        topicId = getIntent().getStringExtra("topicId");

        list = new ArrayList<SpecialistTopicCommentList>();
        adapter = new SpecialistTopicCommentsListAdapter(mActivity, list);
        lvTopicCommentsList.setAdapter(adapter);

        setListener();
        mActivity.showLoading(mActivity);
        // For example, uid 7 and topic 12 give "/uid/7/topic_id/12/page/1".
        String parameter = "/uid/" + mApplication.userBean.getUid() + "/topic_id/"
                + topicId + "/page/" + page;
        networkUtils.speakerTopicCommentList(mHandler, parameter);
    }

    @Override
    public void onResume() {
        // isShowX is static and shared by every adapter instance, so it is reset here so a delete
        // toggle does not carry over to the next time the screen shows.
        SpecialistTopicCommentsListAdapter.isShowX = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance's
        // reference survives this one's teardown.
        if (specialistTopicCommentsListActivity == this) {
            specialistTopicCommentsListActivity = null;
        }
        super.onDestroy();
    }

    private void setListener() {
        lvTopicCommentsList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(mActivity,
                                CommentInfoActivity.class);
                        intent.putExtra("topic_id", topicId);
                        // The tapped row's comment id and this topic id go to the detail screen.
                        intent.putExtra("comment_id", list.get(position)
                                .getCommentId());
                        startActivity(intent);
                    }
                });
        refreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        String parameter = "/uid/" + mApplication.userBean.getUid()
                                + "/topic_id/" + topicId + "/page/" + ++page;
                        networkUtils.speakerTopicCommentList(mHandler, parameter);

                    }
                });
    }

    /**
     * Removes the row at pos and redraws; pos must be a valid index into list.
     */
    public void updateShow(int pos) {
        list.remove(pos);
        adapter.notifyDataSetChanged();
    }

    private void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("上传图片选择")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            Intent i = new Intent(mActivity,
                                    CustomGalleryActivity.class);
                            startActivityForResult(i, 200);
                            break;
                        case 1:
                            // With four files queued, 4 >= 4, so the toast reports the limit of
                            // four and no capture starts.
                            if (files.size() >= fileNames.size()) {
                                showShortToast("最多只能添加" + fileNames.size() + "张图片");
                                break;
                            }
                            // 调用系统的拍照功能
                            Intent intentFromCapture = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // 判断存储卡是否可以用，可用进行存储
                            if (hasSdcard()) {
                                File path = Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                // The capture target is the next free slot; with one file queued
                                // it is authenticationface2.jpg. onActivityResult rebuilds the
                                // same name because files does not change in between.
                                intentFromCapture.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(path, fileNames
                                                .get(files.size()))));
                            }
                            // Without a mounted card no EXTRA_OUTPUT is set, so the camera picks
                            // its own output.
                            startActivityForResult(intentFromCapture,
                                    CAMERA_REQUEST_CODE);
                            break;
                        default:
                            break;

                        }
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200 && resultCode == RESULT_OK) {
            // A gallery result replaces files wholesale with the returned paths and reports their
            // count.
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
        // Every non-cancelled result reaches this switch; request 200 matches no case here, so
        // only its handling above applies.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                startPhotoZoom(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                if (hasSdcard()) {
                    File path = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // Uses the same slot name the capture wrote to, then sends that file to the
                    // crop step.
                    File tempFile = new File(path, fileNames.get(files.size()));

                    startPhotoZoom(Uri.fromFile(tempFile));
                    LogUtils.e("去修正大小");
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                            .show();
                }

                break;
            // The crop step's result: its bitmap is written to disk and queued by getImageToView.
            case RESULT_REQUEST_CODE:
                LogUtils.e("11111");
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

    }

    /**
     * 截图
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a square 1:1 crop scaled to 340x340, returned as a bitmap in the result extras
        // ("return-data") under request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    private void getImageToView(Intent data) throws IOException {
        Bundle extras = data.getExtras();

        if (extras != null) {
            // The cropped bitmap arrives in the "data" extra because return-data was set in
            // startPhotoZoom.
            Bitmap photo = extras.getParcelable("data");

            Drawable drawable = new BitmapDrawable(getResources(), photo);
            // 将Bitmap转换成inputStream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The PNG bytes written to tempFile below come from this buffer; PNG is lossless, so
            // the quality value of 100 has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The cropped image is written over the DCIM capture under the current slot name and
            // queued. Adding it raises files.size(), so the next capture gets the next name.
            File tempFile = new File(path, fileNames.get(files.size()));
            // The finally block closes the stream even if the write throws; the IOException then
            // reaches onActivityResult, which prints it, and the file is not queued.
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

    /*
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only when external storage reports MEDIA_MOUNTED.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes from the comment-list request: 0 network error (undoes a footer increment), 1 a page
     * of rows, 3 data error, 4 a server message string. After every code, the loading state and
     * the footer refresh are ended.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<SpecialistTopicCommentList> listMore;
            switch (msg.what) {
            case 0:
                if (page > 1) {
                    page--;
                }
                mActivity.showShortToast("网络错误，请稍后再试！");
                break;
            case 1:
                listMore = (List<SpecialistTopicCommentList>) msg.obj;
                // Page 1 replaces the rows, so a reload after posting does not duplicate them;
                // later pages append.
                if (1 == page) {
                    list.clear();
                }

                list.addAll(listMore);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                mActivity.showShortToast("数据错误，请稍后再试！");
                break;
            case 4:
                mActivity.showShortToast((String) msg.obj);
                break;

            default:
                break;
            }
            mActivity.finishLoading();
            refreshView.onFooterRefreshComplete();
            super.handleMessage(msg);
        }
    };
    /**
     * Codes from a comment post: 0 network failure, 5 submit failure, 4 success. Any other code
     * only dismisses the loading state.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            finishLoading();
            switch (msg.what) {
            case 0:
                showShortToast(getResources().getString(
                        R.string.network_handler_whats_fail));
                break;
            case 5:
                showShortToast("评论提交失败，请稍后再试！");
                break;

            case 4:
                // On success the input and queued images are cleared and page 1 is requested
                // again, so the new comment appears.
                etTopicinfo.setText("");
                files.clear();
                page = 1;
                String parameter = "/uid/" + mApplication.userBean.getUid() + "/topic_id/"
                        + topicId + "/page/" + page;
                networkUtils.speakerTopicCommentList(mHandler, parameter);
                showShortToast("添加评论成功!");
                break;
            }
        }
    };
}
