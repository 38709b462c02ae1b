/*
 * Talks to the topic endpoints of the Speaker API, turns their JSON into Topic, TopicComment1 and
 * TopicComment2 beans, and reports each outcome to the caller's Handler as a Message. Each request
 * method builds one Message up front and sends an asynchronous GET or POST through the inherited
 * http_timely client. In the callback it sets what, and for successful reads a Bundle, and then
 * sends the Message once. The two read methods parse comment fields, picture lists and reply lists
 * the same way. One shared instance is handed out through the static accessors.
 */
package cn.brirabex.bts.network.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.ImageURL;
import cn.brirabex.bts.bean.Topic;
import cn.brirabex.bts.bean.TopicComment1;
import cn.brirabex.bts.bean.TopicComment2;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选题网络工具类
 *
 */
public class TopicNetworkUtils extends NetworkUtils {

	public TopicNetworkUtils(Context context) {
		super(context);
	}

	/**
	 * Shared instance, set on the first getNetWorkUtils_2 call; nothing in this class resets it.
	 */
	public static TopicNetworkUtils topicNetworkUtils;

	/**
	 * Returns the same instance as getNetWorkUtils_2, typed as the base class.
	 */
	public static NetworkUtils getNetWorkUtils(Context context) {
		return getNetWorkUtils_2(context);
	}

	/**
	 * Creates the shared instance with the first caller's Context. Later calls return that
	 * instance and ignore their own Context.
	 */
	public static TopicNetworkUtils getNetWorkUtils_2(
			Context context) {

		if (null == topicNetworkUtils) {
			synchronized (VideoPlayUtil.class) {
				topicNetworkUtils = new TopicNetworkUtils(context);
			}
		}
		return topicNetworkUtils;
	}


	/**
	 * 根据话题id获取话题信息
	 * @param topic_id 话题id
	 * @param page 页码
	 * @param handler
	 */
	public void getTopicInfo(String topic_id ,int page ,final Handler handler) {
		// Topic id and page go into path segments, not a query string. For example, topic 12 and
		// page 2 give .../topicInfo/topic_id/12/page/2.
		String url = "http://api.example/Speaker/topicInfo/topic_id/"+topic_id+"/page/"+page;
		LogUtils.i("url=" +url);
		// One Message per request, and each branch of the callback sends it once. A Message that
		// has been sent is queued and cannot be sent again.
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> info) {
				LogUtils.i("getTopicInfo"+info.result);
				try {
					JSONObject jsonO = new JSONObject(info.result);
					// Only code 1 counts as success; any other code is reported below as what 3.
					int code = jsonO.getInt("code");
					if (code==1) {
						JSONObject jsonobj = jsonO.getJSONObject("data");
						Topic topic = new Topic();
						topic.setTopic_id(jsonobj.getString("topic_id"));
						topic.setTitle(jsonobj.getString("title"));
						topic.setDescription(jsonobj.getString("desp"));
						topic.setPrize(jsonobj.getString("prize"));
						topic.setBanner(jsonobj.getString("banner"));
						List<String> infopic = new ArrayList<String>();
						// infopic is optional. If it is missing or malformed, the error is
						// swallowed here and parsing of the topic goes on. The list is then empty,
						// or holds the entries read before the failure.
						try {
							JSONArray data = jsonobj.getJSONArray("infopic");
							for (int i = 0; i < data.length(); i++) {
								infopic.add(data.getString(i));
							}
						} catch (Exception e) {
						}
						topic.setInfopic(infopic);
						
						// Unlike infopic, comment is required. If it is absent, getJSONArray
						// throws and the whole response ends as what 3.
						JSONArray jsonArray = jsonobj.getJSONArray("comment");//评论
						List<TopicComment1> topicComment1List = new ArrayList<TopicComment1>();
						for (int i = 0; i < jsonArray.length(); i++) {
							TopicComment1 topicComment1 = new TopicComment1();
							topicComment1.setComment_id(jsonArray.getJSONObject(i).getString("comment_id"));
							topicComment1.setUid(jsonArray.getJSONObject(i).getString("uid"));
							topicComment1.setContent(jsonArray.getJSONObject(i).getString("content"));
							topicComment1.setCtime(jsonArray.getJSONObject(i).getLong("ctime"));
							topicComment1.setHead(jsonArray.getJSONObject(i).getString("head"));
							topicComment1.setReal_name(jsonArray.getJSONObject(i).getString("real_name"));
							JSONArray imagearry =null;
							// isNull is true both for a missing key and for an explicit JSON null,
							// so in either case setPics is not called for this comment.
							if (!jsonArray.getJSONObject(i).isNull("pics")) {
								imagearry = jsonArray.getJSONObject(i).getJSONArray("pics");
								List<ImageURL>  pics = new ArrayList<ImageURL>();
								for (int j = 0; j < imagearry.length(); j++) {
									ImageURL image = new ImageURL();
									image.setBig(imagearry.getJSONObject(j).getString("big"));
									image.setThumb(imagearry.getJSONObject(j).getString("thumb"));
									pics.add(image);
								}
								topicComment1.setPics(pics);
							}
							// more is read as a required int, so a comment without it fails the
							// whole response with what 3.
							topicComment1.setMore(jsonArray.getJSONObject(i).getInt("more"));
							
							// Replies come under son, and only each reply's real_name and content
							// are kept.
							if (!jsonArray.getJSONObject(i).isNull("son")) {
								JSONArray commentarry = null;
								commentarry = jsonArray.getJSONObject(i).getJSONArray("son");
								List<TopicComment2>  topicComment2List = new ArrayList<TopicComment2>();
								for (int j = 0; j < commentarry.length(); j++) {
									TopicComment2 topicComment2 = new TopicComment2();
									topicComment2.setName(commentarry.getJSONObject(j).getString("real_name"));
									topicComment2.setContent(commentarry.getJSONObject(j).getString("content"));
									topicComment2List.add(topicComment2);
								}
								topicComment1.setTopicComment2List(topicComment2List);
							}
							topicComment1List.add(topicComment1);
						}
						// An empty comment page past the first means there is nothing more to
						// load, so it is reported as what 3. Page 1 with no comments still
						// succeeds. For example, page 3 with [] gives 3, while page 1 with []
						// gives 1 and an empty list.
						if (jsonArray.length() <1 && page>1) {
							message.what = 3;
							handler.sendMessage(message);
						}else {

							topic.setTopicComment1List(topicComment1List);
							// The caller reads the parsed Topic from the Bundle under the key
							// topic. putSerializable requires Topic to be Serializable.
							Bundle bundle = new Bundle();
							bundle.putSerializable("topic", topic);
							message.setData(bundle);
							message.what = 1;
							handler.sendMessage(message);
						}
					}else {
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

			// Failures reported by the HTTP client itself give what 0, kept apart from what 3 for
			// bad or unsuccessful replies.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				handler.sendMessage(message);
			}
		});

	}
	/**
	 * 添加话题评论
	 */
	public void addComment1(String topic_id,String content,String uid,List<File> pics, final  Handler mHandler){
		String url="http://api.example/Speaker/addComment";
		// Text fields and image files go into one POST body.
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", topic_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("uid", uid);
		LogUtils.i(url+"/topic_id/"+topic_id+"/content/"+content+"/uid/"+uid);
		// pics may be null for a text-only comment; an empty list also adds no images.
		if (pics !=null) {

			for (int i = 0; i < pics.size(); i++) {
				params.addBodyParameter("image"+i+1, pics.get(i));
				LogUtils.i("发送图片"+(i+1));
			}
		}
		final Message message= new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

			// A failure reported by the HTTP client gives what 0. A reply gives 4 or 5, decided in
			// onSuccess.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e(arg0+"");
				LogUtils.e(arg1+"");
				message.what = 0;
				mHandler.sendMessage(message);
			}

			// Upload progress is only logged; the Handler hears nothing until the request ends.
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				LogUtils.i("isUploading"+current+"/"+total);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.i(arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					int code = jsonObject.getInt("code");
					// Only code 1 is success (what 4). Any other code, or a body that is not the
					// expected JSON, gives what 5.
					if (code==1) {
						message.what = 4;
						mHandler.sendMessage(message);
					}else {
						message.what = 5;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 5;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	/**
	 * 添加话题的二级评论
	 * @param topic_id 话题id
	 * @param content 评论内容
	 * @param uid 用户id
	 * @param comment_id 1级评论的id
	 * @param mHandler
	 */
	public void addComment2(String topic_id,String content,String uid,String comment_id, final  Handler mHandler){
		String url="http://api.example/Speaker/addCommentson";
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", topic_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("uid", uid);
		// comment_id names the first-level comment this text-only reply belongs to.
		params.addBodyParameter("comment_id", comment_id);
		final Message message= new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Unlike addComment1, a failure from the HTTP client is reported here as what 5,
				// the same code as a rejected reply.
				message.what = 5;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.i(arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					int code = jsonObject.getInt("code");
					if (code==1) {
						message.what = 4;
						mHandler.sendMessage(message);
					}else {
						message.what = 5;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 5;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	/**
	 * 选题获取评论的详细内容
	 * @param comment_id 评论的id
	 * @param handler
	 */
	public void getCommentInfo(String comment_id ,final Handler handler) {
		// Fetches one first-level comment by id, with the same field layout as the comments in
		// getTopicInfo.
		String url = "http://api.example/Speaker/commentInfo/comment_id/"+comment_id;
		LogUtils.i("url=" +url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> info) {
				LogUtils.i("getCommentInfo"+info.result);
				try {
					JSONObject jsonO = new JSONObject(info.result);
					int code = jsonO.getInt("code");
					if (code==1) {
						TopicComment1 topicComment1 = new TopicComment1();
						JSONObject jsonobj = jsonO.getJSONObject("data");
						topicComment1.setComment_id(jsonobj.getString("comment_id"));
						topicComment1.setUid(jsonobj.getString("uid"));
						topicComment1.setContent(jsonobj.getString("content"));
						topicComment1.setCtime(jsonobj.getLong("ctime"));
						topicComment1.setHead(jsonobj.getString("head"));
						topicComment1.setReal_name(jsonobj.getString("real_name"));
						JSONArray imagearry =null;
						if (!jsonobj.isNull("pics")) {
							imagearry = jsonobj.getJSONArray("pics");
							List<ImageURL>  pics = new ArrayList<ImageURL>();
							for (int j = 0; j < imagearry.length(); j++) {
								ImageURL image = new ImageURL();
								image.setBig(imagearry.getJSONObject(j).getString("big"));
								image.setThumb(imagearry.getJSONObject(j).getString("thumb"));
								pics.add(image);
							}
							topicComment1.setPics(pics);
						}
						
						// Here replies come under comment rather than son, and the more field is
						// not read.
						if (!jsonobj.isNull("comment")) {
							JSONArray commentarry = null;
							commentarry = jsonobj.getJSONArray("comment");
							List<TopicComment2>  topicComment2List = new ArrayList<TopicComment2>();
							for (int j = 0; j < commentarry.length(); j++) {
								TopicComment2 topicComment2 = new TopicComment2();
								topicComment2.setName(commentarry.getJSONObject(j).getString("real_name"));
								topicComment2.setContent(commentarry.getJSONObject(j).getString("content"));
								topicComment2List.add(topicComment2);
							}
							topicComment1.setTopicComment2List(topicComment2List);
						}

						Bundle bundle=new Bundle();
						// The comment is stored under the key comment1. what 1 means success, 3 a
						// non-1 code or bad JSON, and 0 below a client failure.
						bundle.putSerializable("comment1", topicComment1);
						message.setData(bundle);
						message.what=1;
						handler.sendMessage(message);
					}else {
						message.what=3;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what=3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				handler.sendMessage(message);
			}
		});

	}
}
