/*
 * Wraps the server's video endpoints used by the playback screen. Each public method builds a
 * request URL or parameter set and sends it asynchronously through the inherited http or
 * http_timely sender. Replies are parsed as JSON into beans, and most results go back through the
 * caller's Handler as Message.what codes shared across methods: 0 for a transport failure, 1 for a
 * parsed success, and 3 for a reply that could not be parsed or lacked a required key. Some
 * methods add their own codes, such as 4/5, 1000, 1002/1003 and 5000. Parsed beans ride in the
 * Message's Bundle as Serializable extras under fixed keys, while collectionVideo reacts directly
 * with Toasts and an ImageView, and submitWatchTime only logs.
 */
package cn.brirabex.bts.network.video.videoplay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.videoplay.VideoInfo;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentBean;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentReturnBean;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayDetailBean;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayRelativeBean;
import cn.brirabex.bts.bean.video.videoplay.VideoPlaySpeakerInformationBean;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The http and http_timely senders come from NetworkUtils; each method below picks one of the two,
 * and that choice is made per method rather than by any rule in this class.
 */
public class VideoPlayUtil extends NetworkUtils {

    public VideoPlayUtil(Context context) {
        super(context);
    }

    /**
     * Returns the same cached instance as getNetWorkUtils_2, typed as the parent class, so callers
     * that only know NetworkUtils still share the single VideoPlayUtil.
     */
    public static NetworkUtils getNetWorkUtils(Context context) {
        return getNetWorkUtils_2(context);
    }

    /**
     * Lazily created shared instance; it keeps whatever Context was passed when it was first
     * built.
     */
    public static VideoPlayUtil videoPlayUtil;
    /**
     * VideoPlay相关包裹方法在此方法中获取
     **/
    public static VideoPlayUtil getNetWorkUtils_2(Context context) {
        // The null check runs before taking the lock and is not repeated inside it. The first call
        // builds the instance with its context, and every later call returns that instance
        // whatever context it passes.
        if (videoPlayUtil == null) {
            synchronized (VideoPlayUtil.class) {
                videoPlayUtil = new VideoPlayUtil(context);
            }
        }
        return videoPlayUtil;
    }


    /**
     * Yields true only when the text parses as a JSON object whose "code" reads as the integer 1.
     * Unparsable text or a missing or non-integer code is reported as false, so callers handle it
     * as an ordinary failure.
     */
    private static boolean isCodeOne(String result) {
        try {
            return new JSONObject(result).getInt("code") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 视频收藏
     **/
    public void collectionVideo(String vid, String uid, final Context context, final ImageView videoplay_topbar_collection) {
        // vid and uid are sent as query-string parameters of a GET request rather than as path
        // segments.
        String url = "http://api.videoapp.example/Video/addVideoCollection";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("vid", vid);
        params.addQueryStringParameter("uid", uid);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
                // Any reply other than code 1, including unparsable text, shows the failure toast
                // and returns before the icon is touched.
                if (!isCodeOne(responseInfo.result)) {
                    Toast.makeText(context, "视频收藏失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "视频收藏成功", Toast.LENGTH_SHORT).show();
                // Only a confirmed success switches the collection icon to the collected drawable.
                // The ImageView and context stay referenced by this callback until the reply
                // arrives.
                videoplay_topbar_collection.setBackgroundResource(R.drawable.personage_shoucang_hou);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows the same toast as a rejected request, so the user sees
                // one failure message for both cases.
                LogUtils.e(msg);
                Toast.makeText(context, "视频收藏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 提交观看时间
     **/
    public void submitWatchTime(String vid, String uid, final long playtime, final long totaltime) {
        // All values travel as path segments, and the source segment is fixed at 2. For example,
        // vid 7, uid 3, playtime 120 and totaltime 600 give a URL ending in
        // /vid/7/uid/3/playtime/120/totaltime/600/source/2.
        String url = "http://api.videoapp.example/Video/addVideoPlayTime/vid/" + vid + "/uid/" + uid + "/playtime/" + playtime + "/totaltime/" + totaltime + "/source/2";
        LogUtils.i(url);
        // The reply is only logged on either path; nothing is reported back to the caller.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
                LogUtils.i("上传观看时间" + playtime + "成功");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e(msg);
                LogUtils.i("上传观看时间" + playtime + "失败");
            }
        });
    }

    /**
     * 付费视频购买
     **/
    public void buyVideo(String uid, String vid, String coin, final Handler handler) {
        // The coin amount goes into the path alongside vid and uid, as given by the caller.
        String url = "http://api.videoapp.example/Video/addVideoCoinBuy/vid/" + vid + "/uid/" + uid + "/coin/" + coin;
        LogUtils.i(url);
        // One Message is created per call and filled in by whichever callback runs, so each call
        // must use a fresh invocation of this method.
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("buyVideo" + responseInfo.result);
                new ArrayList<>();
                try {
                    // what 4 is sent for any reply that parses and has a "msg" string, whatever
                    // its code. The server text travels in the Bundle under the key "msg".
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String msg = jsonObject.getString("msg");
                    message.what = 4;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable text or a missing "msg" key sends what 5 with no data attached.
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure sends what 0 with no data.
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * 视频播放主页详情接口
     **/
    public void getVideoPlayInfo(String vid, String uid, final Handler handler) {
        // vid and uid are appended as path segments; the reply is handled only after the request
        // completes.
        String url = "http://api.videoapp.example/Video/videoMain/vid/" + vid + "/uid/" + uid;
        LogUtils.i("url=" + url);
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("getVideoPlayInfo=" + responseInfo.result);
                Message message = new Message();
                VideoInfo videoInfo = new VideoInfo();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only code 1 is read further. Any other code sends what 3, the same code as a
                    // parse failure.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // Each getString below throws JSONException when its key is absent. That
                        // sends what 3 and drops the fields already copied into videoInfo.
                        videoInfo.setId(jsonData.getString("id"));
                        videoInfo.setSuid(jsonData.getString("suid"));
                        videoInfo.setTitle(jsonData.getString("title"));
                        videoInfo.setPic(jsonData.getString("pic"));
                        videoInfo.setFee_coin(jsonData.getString("fee_coin"));
                        videoInfo.setDown_coin(jsonData.getString("down_coin"));
                        videoInfo.setIs_buy(jsonData.getString("is_buy"));
                        videoInfo.setIs_down(jsonData.getString("is_down"));
                        videoInfo.setV_player_url(jsonData.getString("v_player_url"));
                        videoInfo.setV_download_url(jsonData.getString("v_download_url"));
                        videoInfo.setVideo_front_ad(jsonData.getString("video_front_ad"));
                        videoInfo.setVideo_logo(jsonData.getString("video_logo"));
                        videoInfo.setVideo_pic_ad(jsonData.getString("video_pic_ad"));
                        videoInfo.setComment_num(jsonData.getString("comment_num"));
                        videoInfo.setIs_company_video(jsonData.getString("is_company_video"));
                        videoInfo.setIf_verify(jsonData.getString("if_verify"));
                        videoInfo.setIs_answer(jsonData.getString("is_answer"));
                        // The three pre-roll ad fields are optional. Absent keys become "" for the
                        // path and link and 0 for the time.
                        videoInfo.setPre_ad_path(jsonData.optString("pre_ad_path",""));
                        videoInfo.setPre_ad_link(jsonData.optString("pre_ad_link",""));
                        videoInfo.setPre_ad_time(jsonData.optLong("pre_ad_time",0));
                        // When Strings.isNullOrEmpty accepts the is_collect value, "" is stored
                        // instead; otherwise the server value is copied. The key itself is still
                        // required by getString.
                        if (Strings.isNullOrEmpty(jsonData.getString("is_collect"))){
                            videoInfo.setIs_collect("");
                        }else{
                            videoInfo.setIs_collect(jsonData.getString("is_collect"));
                        }
                        Bundle bundle  = new Bundle();
                        // On success the bean is sent with what 1 under the key "videoInfo".
                        bundle.putSerializable("videoInfo",videoInfo);
                        message.setData(bundle);
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    e.printStackTrace();
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e(error + "\n" + msg);
                // A transport failure sends an empty what 0 message after logging the error and
                // text.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 视频播放详情界面评论的获取
     **/
    public void getVideoPlayCommentData(final Handler handler, final String vid, String uid, final String pageCount) {
        // pageCount is placed in the URL as given and is later parsed with Integer.parseInt, so it
        // must be a decimal integer string.
        String url = "http://api.videoapp.example/Video/videoComment/vid/" + vid + "/uid/" + uid + "/page/" + pageCount;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Each entry of data.comment becomes one bean. Its history_content array becomes
                // that bean's list of replies, kept in server order.
                List<VideoPlayCommentBean> videoPlayCommentList = new ArrayList<VideoPlayCommentBean>();
                try {
                    JSONObject jsonResult = new JSONObject(arg0.result).getJSONObject("data");
                    JSONArray jsonArray = jsonResult.getJSONArray("comment");
                    // The total commentNum is read once and copied into every bean on the page.
                    String commentNum = jsonResult.getString("commentNum");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoPlayCommentBean videoPlayComment = new VideoPlayCommentBean();
                        videoPlayComment.setCommentImgPath(jsonArray.getJSONObject(i).getString("head"));
                        videoPlayComment.setCommentUserName(jsonArray.getJSONObject(i).getString("real_name"));
                        videoPlayComment.setCommentContent(jsonArray.getJSONObject(i).getString("content"));
                        videoPlayComment.setDateTime(jsonArray.getJSONObject(i).getString("ctime"));
                        videoPlayComment.setCommentNum(commentNum);
                        videoPlayComment.setCommentId(jsonArray.getJSONObject(i).getString("id"));
                        // history_content is required on every comment. A single missing one
                        // aborts the whole page with what 3.
                        JSONArray contentReturns = jsonArray.getJSONObject(i).getJSONArray("history_content");
                        for (int k = 0; k < contentReturns.length(); k++) {
                            VideoPlayCommentReturnBean commentReturn = new VideoPlayCommentReturnBean();
                            commentReturn.setUid(contentReturns.getJSONObject(k).getString("uid"));
                            commentReturn.setCommentUserName(contentReturns.getJSONObject(k).getString("real_name"));
                            commentReturn.setCommentContent(contentReturns.getJSONObject(k).getString("content"));
                            commentReturn.setDateTime(contentReturns.getJSONObject(k).getString("ctime"));
                            videoPlayComment.getCommentContentReturn().add(commentReturn);
                        }
                        videoPlayCommentList.add(videoPlayComment);
                    }
                    // Page 1 or lower reports what 1, and any later page reports 1000, so the
                    // Handler can tell a first load from a further page. For example, pageCount
                    // "3" gives 1000.
                    if (Integer.parseInt(pageCount) > 1) {
                        message.what = 1000;
                    } else {
                        message.what = 1;
                    }
                    Bundle bundle = new Bundle();
                    // The list is built as an ArrayList, so the Serializable cast holds. It is
                    // sent under the key "videoPlayCommentList".
                    bundle.putSerializable("videoPlayCommentList", (Serializable) videoPlayCommentList);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    /**
     * 添加评论
     **/
    public void addVideoPlayComment(final Handler handler, String vid, String uid, String id, String content, String real_name) {
        // The comment fields are sent as a form body of a POST request rather than in the URL.
        String url = "http://api.videoapp.example/Video/addVideoComment";
        final Message message = new Message();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", id));
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("vid", vid));
        // The source field is fixed at 1 here, while submitWatchTime sends 2.
        nameValuePairs.add(new BasicNameValuePair("source", 1 + ""));
        nameValuePairs.add(new BasicNameValuePair("content", content));
        nameValuePairs.add(new BasicNameValuePair("real_name", real_name));
        params.addBodyParameter(nameValuePairs);
        http_timely.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Code 1 sends an empty 1002, and anything else, including unparsable text, sends
                // 1003. The prepared Message is only used on transport failure.
                if (isCodeOne(arg0.result)) {
                    handler.sendEmptyMessage(1002);
                } else {
                    handler.sendEmptyMessage(1003);
                }
            }
        });
    }

    /**
     * 视频播放详情的获取
     **/
    public void getVideoPlayDetailData(final Handler handler, final String vid, String uid) {
        String url = "http://api.videoapp.example/Video/videoDetail/vid/" + vid + "/uid/" + uid;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // The fields f_department, department, meeting_name, meeting_id, desp,
                    // department_id and pptpic are all required. Any one missing sends what 3.
                    JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("data");
                    VideoPlayDetailBean videoPlayDetail = new VideoPlayDetailBean();
                    videoPlayDetail.setDetailFkeshi(jsonData.getString("f_department"));
                    videoPlayDetail.setDetailKeshi(jsonData.getString("department"));
                    videoPlayDetail.setDetailMeeting(jsonData.getString("meeting_name"));
                    videoPlayDetail.setDetailMeetingId(jsonData.getString("meeting_id"));
                    videoPlayDetail.setDetailIntroduce(jsonData.getString("desp"));
                    videoPlayDetail.setDetailkeshiId(jsonData.getString("department_id"));
                    // The bean is stamped with the device time at parse and with the requested
                    // vid, so it records what was fetched and when.
                    videoPlayDetail.setDateTime(System.currentTimeMillis());
                    videoPlayDetail.setVid(vid);
                    // Each pptpic element is read as a string, keeping server order. An empty
                    // array gives an empty list, which is still a success.
                    JSONArray jsonArray = jsonData.getJSONArray("pptpic");
                    List<String> pptPicList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pptPicList.add(jsonArray.getString(i));
                    }
                    videoPlayDetail.setDetailpptPicList(pptPicList);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayDetail", videoPlayDetail);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    /**
     * 视频播放相关标签与相关视频的获取
     **/
    public void getVideoPlayRelativeData(final Handler handler, final String vid, String uid) {
        String url = "http://api.videoapp.example/Video/videoRelated/vid/" + vid + "/uid/" + uid;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject relativeLabelData = new JSONObject(arg0.result).getJSONObject("data");
                    VideoPlayRelativeBean videoPlayRelative = new VideoPlayRelativeBean();
                    // The tag array is optional because its lookup has its own catch. A missing
                    // tag leaves jsonArrayLabel null and every label unset, while a missing
                    // videoRelated still fails the reply with what 3.
                    JSONArray jsonArrayLabel = null;
                    try {
                        // vid is set before the tag lookup, so the bean carries it even when tag
                        // is missing.
                        videoPlayRelative.setVid(vid);
                        jsonArrayLabel = relativeLabelData.getJSONArray("tag");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonArrayLabel != null && jsonArrayLabel.length() > 0) {
                        for (int i = 0; i < jsonArrayLabel.length(); i++) {
                            // Tags map by position to six label slots, and tags past index 5 are
                            // dropped. Slots 1 and 2 are set only when Strings.isNullOrEmpty
                            // rejects the tag, while slots 3 to 6 take it as is. For example,
                            // ["a","","c"] sets label1 "a", leaves label2 unset and sets label3
                            // "c".
                            switch (i) {
                                case 0:
                                    if (!Strings.isNullOrEmpty(jsonArrayLabel.getString(i))) {
                                        videoPlayRelative.setRelativeLabel1(jsonArrayLabel.getString(i));
                                    }
                                    break;
                                case 1:
                                    if (!Strings.isNullOrEmpty(jsonArrayLabel.getString(i))) {
                                        videoPlayRelative.setRelativeLabel2(jsonArrayLabel.getString(i));
                                    }
                                    break;
                                case 2:
                                    videoPlayRelative.setRelativeLabel3(jsonArrayLabel.getString(i));
                                    break;
                                case 3:
                                    videoPlayRelative.setRelativeLabel4(jsonArrayLabel.getString(i));
                                    break;
                                case 4:
                                    videoPlayRelative.setRelativeLabel5(jsonArrayLabel.getString(i));
                                    break;
                                case 5:
                                    videoPlayRelative.setRelativeLabel6(jsonArrayLabel.getString(i));
                                    break;

                            }
                        }
                    }
                    // Each related video needs id, title, pic, real_name, hospital and is_fee. One
                    // missing key fails the whole reply with what 3.
                    JSONArray jsonArrayVideo = relativeLabelData.getJSONArray("videoRelated");
                    List<VideoPlayItemBean> relativeVideoList = new ArrayList<VideoPlayItemBean>();
                    for (int i = 0; i < jsonArrayVideo.length(); i++) {
                        JSONObject jsonRelativeVideoItem = jsonArrayVideo.getJSONObject(i);
                        VideoPlayItemBean relativeVideoItem = new VideoPlayItemBean();
                        relativeVideoItem.setId(jsonRelativeVideoItem.getString("id"));
                        relativeVideoItem.setRelativeVideoTitle(jsonRelativeVideoItem.getString("title"));
                        relativeVideoItem.setRelativeVideoPic(jsonRelativeVideoItem.getString("pic"));
                        relativeVideoItem.setRelativeVideoDocName(jsonRelativeVideoItem.getString("real_name"));
                        relativeVideoItem.setRelativeVideoHospital(jsonRelativeVideoItem.getString("hospital"));
                        relativeVideoItem.setRelativeVideoIsFee(jsonRelativeVideoItem.getString("is_fee"));
                        relativeVideoList.add(relativeVideoItem);
                    }
                    videoPlayRelative.setRelativeVideoList(relativeVideoList);
                    // The cache time is stamped with the device time once the list is complete.
                    videoPlayRelative.setCacheTime(System.currentTimeMillis());
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayRelative", videoPlayRelative);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    /**
     * 视频播放详情演讲人信息的获取
     **/
    public void getVideoPlaySpeakerInformationData(final Handler handler, final String vid) {
        // Plus signs are removed only from the URL; the callback still sees the original vid. For
        // example, vid "15++" requests /vid/15 but stores "15++" in the bean and reports 5000.
        String url = "http://api.videoapp.example/Video/videoSpeaker/vid/" + vid.replace("+", "");
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("data");
                    VideoPlaySpeakerInformationBean speakerInfo = new VideoPlaySpeakerInformationBean();
                    speakerInfo.setVid(vid);
                    // The speaker fields head, real_name, js_title, keshi, hospital, desc and
                    // vlist are required. Any one missing sends what 3.
                    speakerInfo.setSpeakerPic(jsonData.getString("head"));
                    speakerInfo.setSpeakerName(jsonData.getString("real_name"));
                    speakerInfo.setSpeakerJob(jsonData.getString("js_title"));
                    speakerInfo.setSpeakerKeshi(jsonData.getString("keshi"));
                    speakerInfo.setSpeakerHospital(jsonData.getString("hospital"));
                    speakerInfo.setSpeakerDesc(jsonData.getString("desc"));
                    speakerInfo.setCacheTime(System.currentTimeMillis());
                    JSONArray jsonVlist = jsonData.getJSONArray("vlist");
                    for (int i = 0; i < jsonVlist.length(); i++) {
                        JSONObject jsonVlistObj = jsonVlist.getJSONObject(i);
                        VideoPlayItemBean videoItem = new VideoPlayItemBean();
                        videoItem.setId(jsonVlistObj.getString("id"));
                        // Within vlist only id is required. The other item fields use optString,
                        // so an absent key becomes "".
                        videoItem.setRelativeVideoTitle(jsonVlistObj.optString("title"));
                        videoItem.setRelativeVideoHospital(jsonVlistObj.optString("hospital"));
                        videoItem.setRelativeVideoPic(jsonVlistObj.optString("pic"));
                        videoItem.setRelativeVideoDocName(jsonVlistObj.optString("real_name"));
                        videoItem.setRelativeVideoIsFee(jsonVlistObj.optString("is_fee"));
                        speakerInfo.getSpeakerVideoList().add(videoItem);
                    }
                    // Only a vid containing two adjacent plus signs reports 5000. A vid with a
                    // single "+" is still stripped in the URL but reports 1.
                    if (vid.contains("++")) {
                        //表示进入的是多人view
                        message.what = 5000;
                    } else {
                        message.what = 1;
                    }
                    Bundle bundle = new Bundle();
                    // The bean is sent under the key "videoPlayspeakerInfo" with whichever what
                    // code was chosen above.
                    bundle.putSerializable("videoPlayspeakerInfo", speakerInfo);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }
            }
        });
    }

}
