package com.network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.CompanySeries;
import com.model.CompanySeriesVideo;
import com.model.DrugCompany;
import com.model.Subject;
import com.model.VideoPlayCommentBean;
import com.model.VideoPlayCommentReturnBean;
import com.model.VideoPlayDetailBean;
import com.model.VideoPlayItemBean;
import com.model.VideoPlayRelativeBean;
import com.model.VideoPlaySpeakerInformationBean;
import com.tools.Strings;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
    public HttpUtils_2 http,http_timely;

    /**
     *拍摄视频播放相关推荐
     */
    public void getVideoPlayRelativeData(final Handler handler, final String vid, String uid){
        String url = "http://api.videohub.example/Video/videoRelated/vid/"+vid+"/uid/"+uid;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject relativeLabelData = jsonObject.getJSONObject("data");
                    VideoPlayRelativeBean videoPlayRelative = new VideoPlayRelativeBean();
                    JSONArray jsonArrayLabel = null;
                    try {
                        videoPlayRelative.setVid(vid);
                        jsonArrayLabel = relativeLabelData.getJSONArray("tag");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    /**
                     * 相关视频6个标签
                     */
                    if (jsonArrayLabel != null&&jsonArrayLabel.length()>0) {
                        for(int i= 0;i<jsonArrayLabel.length();i++){
                            switch (i){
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
                                default:
                                    break;
                            }
                        }
                    }
                    JSONArray jsonArrayVideo = relativeLabelData.getJSONArray("videoRelated");
                    List<VideoPlayItemBean> relativeVideoList = new ArrayList<VideoPlayItemBean>();
                    JSONObject jsonRelativeVideoItem;
                    VideoPlayItemBean relativeVideoItem;
                    /**
                     * 相关视频列表
                     */
                    for(int i =0;i<jsonArrayVideo.length();i++){
                        jsonRelativeVideoItem = jsonArrayVideo.getJSONObject(i);
                        relativeVideoItem = new VideoPlayItemBean();
                        relativeVideoItem.setId(jsonRelativeVideoItem.getString("id"));
                        relativeVideoItem.setRelativeVideoTitle(jsonRelativeVideoItem.getString("title"));
                        relativeVideoItem.setRelativeVideoPic(jsonRelativeVideoItem.getString("pic"));
                        relativeVideoItem.setRelativeVideoDocName(jsonRelativeVideoItem.getString("real_name"));
                        relativeVideoItem.setRelativeVideoHospital(jsonRelativeVideoItem.getString("hospital"));
                        relativeVideoItem.setRelativeVideoIsFee(jsonRelativeVideoItem.getString("is_fee"));
                        relativeVideoList.add(relativeVideoItem);
                    }
                    videoPlayRelative.setRelativeVideoList(relativeVideoList);
                    videoPlayRelative.setCacheTime(System.currentTimeMillis());
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayRelative",videoPlayRelative);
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
     * 拍摄视频播放讲者信息
     * @param handler
     * @param vid
     */
    public void getVideoPlaySpeakerInformationData(final Handler handler,final String vid){
        String url = "http://api.videohub.example/Video/videoSpeaker/vid/"+vid;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    VideoPlaySpeakerInformationBean speakerInfo = new VideoPlaySpeakerInformationBean();
                    speakerInfo.setVid(vid);
                    speakerInfo.setSpeakerPic(jsonData.getString("head"));
                    speakerInfo.setSpeakerName(jsonData.getString("real_name"));
                    speakerInfo.setSpeakerJob(jsonData.getString("js_title"));
                    speakerInfo.setSpeakerKeshi(jsonData.getString("keshi"));
                    speakerInfo.setSpeakerHospital(jsonData.getString("hospital"));
                    speakerInfo.setSpeakerDesc(jsonData.getString("desc"));
                    speakerInfo.setSuid(jsonData.getString("suid"));
                    speakerInfo.setCacheTime(System.currentTimeMillis());
                    JSONArray jsonVlist = jsonData.getJSONArray("vlist");
                    JSONObject jsonVlistObj ;
                    VideoPlayItemBean videoItem;
                    for(int i=0;i<jsonVlist.length();i++){
                        jsonVlistObj = jsonVlist.getJSONObject(i);
                        videoItem = new VideoPlayItemBean();
                        videoItem.setId(jsonVlistObj.getString("id"));
                        videoItem.setRelativeVideoTitle(jsonVlistObj.optString("title"));
                        videoItem.setRelativeVideoHospital(jsonVlistObj.optString("hospital"));
                        videoItem.setRelativeVideoPic(jsonVlistObj.optString("pic"));
                        videoItem.setRelativeVideoDocName(jsonVlistObj.optString("real_name"));
                        videoItem.setRelativeVideoIsFee(jsonVlistObj.optString("is_fee"));
                        speakerInfo.getSpeakerVideoList().add(videoItem);
                    }
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayspeakerInfo",speakerInfo);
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
     * 添加评论内容
     *
     * @param handler
     * @param vid
     * @param uid
     * @param id
     * @param content
     * @param real_name
     */
    public void addVideoPlayComment(final Handler handler, String vid, final String uid, String id, String content, String real_name){
        String url = "http://api.videohub.example/Video/addVideoComment";
        final Message message = new Message();
        RequestParams params = new RequestParams();
        List<NameValuePair> params_list = new ArrayList<NameValuePair>();
        params_list.add(new BasicNameValuePair("id",id));
        params_list.add(new BasicNameValuePair("uid",uid));
        params_list.add(new BasicNameValuePair("vid",vid));
        params_list.add(new BasicNameValuePair("source", "1"));
        params_list.add(new BasicNameValuePair("content",content));
        params_list.add(new BasicNameValuePair("real_name",real_name));
        params.addBodyParameter(params_list);
        http_timely.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("1")) {
                    handler.sendEmptyMessage(1002);
                }else{
                    handler.sendEmptyMessage(1003);
                }
            }
        });
    }

    /**
     * 获取拍摄视频播放详情数据
     * @param handler
     * @param vid
     * @param uid
     */
    public void getVideoPlayDetailData(final Handler handler, final String vid, String uid){
        String url = "http://api.videohub.example/Video/videoDetail/vid/"+vid+"/uid/"+uid;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    VideoPlayDetailBean videoPlayDetail = new VideoPlayDetailBean();
                    videoPlayDetail.setDetailFkeshi(jsonData.getString("f_department"));
                    videoPlayDetail.setDetailKeshi(jsonData.getString("department"));
                    videoPlayDetail.setDetailMeeting(jsonData.getString("meeting_name"));
                    videoPlayDetail.setDetailMeetingId(jsonData.getString("meeting_id"));
                    videoPlayDetail.setDetailIntroduce(jsonData.getString("desp"));
                    videoPlayDetail.setDetailkeshiId(jsonData.getString("department_id"));;
                    videoPlayDetail.setDateTime(System.currentTimeMillis());
                    videoPlayDetail.setVid(vid);
                    JSONArray jsonArray = jsonData.getJSONArray("pptpic");
                    List<String> pptPicList = new ArrayList<String>();
                    for(int i = 0;i<jsonArray.length();i++){
                        pptPicList.add(jsonArray.getString(i));
                    }
                    videoPlayDetail.setDetailpptPicList(pptPicList);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayDetail",videoPlayDetail);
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
     *查看更多评论
     * @param handler
     * @param vid
     * @param uid
     */
    public void getVideoPlayCommentData(final Handler handler, String vid, String uid,final String pageCount){
        String url = "http://api.videohub.example/Video/videoComment/vid/"+vid+"/uid/"+uid+"/page/"+pageCount;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                List<VideoPlayCommentBean> videoPlayCommentList = new ArrayList<VideoPlayCommentBean>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonResult.getJSONArray("comment");
                    String commentNum = jsonResult.getString("commentNum");
                    for(int i = 0;i < jsonArray.length();i ++){
                        VideoPlayCommentBean videoPlayComment = new VideoPlayCommentBean();
                        videoPlayComment.setCommentImgPath(jsonArray.getJSONObject(i).getString("head"));
                        videoPlayComment.setCommentUserName(jsonArray.getJSONObject(i).getString("real_name"));
                        videoPlayComment.setCommentContent(jsonArray.getJSONObject(i).getString("content"));
                        videoPlayComment.setDateTime(jsonArray.getJSONObject(i).getString("ctime"));
                        videoPlayComment.setCommentNum(commentNum);
                        videoPlayComment.setCommentId(jsonArray.getJSONObject(i).getString("id"));
                        JSONArray contentReturns = jsonArray.getJSONObject(i).getJSONArray("history_content");
                        for (int j = 0;j<contentReturns.length();j++){
                            VideoPlayCommentReturnBean commentReturn = new VideoPlayCommentReturnBean();
                            commentReturn.setUid(contentReturns.getJSONObject(j).getString("uid"));
                            commentReturn.setCommentUserName(contentReturns.getJSONObject(j).getString("real_name"));
                            commentReturn.setCommentContent(contentReturns.getJSONObject(j).getString("content"));
                            commentReturn.setDateTime(contentReturns.getJSONObject(j).getString("ctime"));
                            videoPlayComment.getCommentContentReturn().add(commentReturn);
                        }
                        videoPlayCommentList.add(videoPlayComment);
                    }
                    if(Integer.parseInt(pageCount)>1){
                        message.what = 1000;
                    }else{
                        message.what = 1;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayCommentList",(java.io.Serializable) videoPlayCommentList);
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
    public void getSubjectInfo(final Handler handler){
        String url = "http://api.videohub.example/Special/fetchFeatures";
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("专题数据"+responseInfo.result);
                List<Subject> subjectList= new ArrayList<Subject>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    if (status == 0){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = jsonObject1.getJSONArray("features");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Subject subject = new Subject();
                            subject.setUrl(jsonArray.getJSONObject(i).getString("detailURL"));
                            subject.setImage(jsonArray.getJSONObject(i).getString("imageURL"));
                            subject.setDescribe(jsonArray.getJSONObject(i).getString("title"));
                            subjectList.add(subject);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("subjectList", (java.io.Serializable) subjectList);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }
    public void getCompenyList(final Handler handler){
        String url = "http://api.videohub.example/Company/fetchCompanyList";
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("药企列表"+responseInfo.result);
                List<DrugCompany> drugCompanies= new ArrayList<DrugCompany>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DrugCompany drugCompany = new DrugCompany();
                            drugCompany.setId(jsonArray.getJSONObject(i).getString("company_id"));
                            drugCompany.setTitle(jsonArray.getJSONObject(i).getString("company_name"));
                            drugCompany.setImage_url(jsonArray.getJSONObject(i).getString("pic"));
                            drugCompanies.add(drugCompany);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("drugCompanies", (java.io.Serializable) drugCompanies);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }
    public void getCompenySeries(final String companyId,final Handler handler){
        String url = "http://api.videohub.example/Company/fetchCompanySeries/companyId/"+companyId;
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("药企课程列表"+responseInfo.result);
                List<CompanySeries> companySerieses= new ArrayList<CompanySeries>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompanySeries companySeries = new CompanySeries();
                            companySeries.setId(jsonArray.getJSONObject(i).getString("series_id"));
                            companySeries.setCompanyId(companyId);
                            companySeries.setName(jsonArray.getJSONObject(i).getString("series_name"));
                            companySeries.setPic_url(jsonArray.getJSONObject(i).getString("pic"));
                            companySeries.setSpeaker_name(jsonArray.getJSONObject(i).getString("speaker_name"));
                            companySeries.setSpeaker_hospital(jsonArray.getJSONObject(i).getString("speaker_hospital"));
                            companySeries.setSeries_total(jsonArray.getJSONObject(i).getString("series_total"));
                            companySeries.setQuestion_total(jsonArray.getJSONObject(i).getString("question_total"));
                            companySeries.setAnswer_total(jsonArray.getJSONObject(i).getString("answer_total"));
                            companySerieses.add(companySeries);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("companySerieses", (java.io.Serializable) companySerieses);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }
    public void getCompenySeriesVideoList(final String series_id,final String company_id,final Handler handler){
        String url = "http://api.videohub.example/Company/fetchSeriesList/series_id/"+series_id;
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("药企课时视频列表"+responseInfo.result);
                List<CompanySeriesVideo> companySeriesVideos= new ArrayList<CompanySeriesVideo>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompanySeriesVideo companySeriesVideo = new CompanySeriesVideo();
                            companySeriesVideo.setVideo_id(jsonArray.getJSONObject(i).getString("video_id"));
                            companySeriesVideo.setCompanyId(company_id);
                            companySeriesVideo.setTitle(jsonArray.getJSONObject(i).getString("title"));
                            companySeriesVideo.setPic_url(jsonArray.getJSONObject(i).getString("pic"));
                            companySeriesVideo.setQuestion_total(jsonArray.getJSONObject(i).getString("question_total"));
                            companySeriesVideo.setAnswer_state(jsonArray.getJSONObject(i).getString("answer_status"));
                            companySeriesVideos.add(companySeriesVideo);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("companySeriesVideos", (java.io.Serializable) companySeriesVideos);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }
}
