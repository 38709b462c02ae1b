package com.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.model.ImageURL;
import com.model.Topic;
import com.model.TopicComment1;
import com.model.TopicComment2;
import com.model.VideoPlayItemBean;
import com.tools.Strings;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NetworkUtils {
	public NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
	public NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
	public Context mContext;
	public HttpUtils_2 http, http_timely;

	/**
	 * 获取话题信息
	 * 
	 * @param topic_id
	 *            话题id
	 * @param page
	 *            分页
	 * @param handler
	 */
	public void getTopicInfo(String topic_id, final int page, final Handler handler) {
		String url = "http://api.example/Speaker/topicInfo/topic_id/" + topic_id
				+ "/page/" + page;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getTopicInfo" + responseInfo.result);
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							int code = jobj.getInt("code");
							if (code == 1) {
								JSONObject job = jobj.getJSONObject("data");
								Topic topic = new Topic();
								topic.setTopic_id(job.getString("topic_id"));
								topic.setTitle(job.getString("title"));
								topic.setDescription(job.getString("desp"));
								topic.setPrize(job.getString("prize"));
								topic.setBanner(job.getString("banner"));
								// 海报
								JSONArray jsonArray = job
										.getJSONArray("infopic");
								List<String> list = new ArrayList<String>();
								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(jsonArray.getString(i));
								}
								topic.setInfopic(list);
								// 讲评
								JSONArray jsonArray2 = job
										.getJSONArray("comment");
								List<TopicComment1> topicComment1List = new ArrayList<TopicComment1>();
								for (int i = 0; i < jsonArray2.length(); i++) {
									TopicComment1 topicComment1 = new TopicComment1();
									topicComment1
											.setComment_id(jsonArray2
													.getJSONObject(i)
													.getString("comment_id"));
									topicComment1.setUid(jsonArray2
											.getJSONObject(i).getString("uid"));
									topicComment1
											.setContent(jsonArray2
													.getJSONObject(i)
													.getString("content"));
									topicComment1.setCtime(jsonArray2
											.getJSONObject(i).getLong("ctime"));
									topicComment1.setHead(jsonArray2
											.getJSONObject(i).getString("head"));
									topicComment1
											.setReal_name(jsonArray2
													.getJSONObject(i)
													.getString("real_name"));
									
									if (!jsonArray2.getJSONObject(i).isNull("pics")) {
										JSONArray jsonArray3 = jsonArray2
												.getJSONObject(i).getJSONArray(
														"pics");
										List<ImageURL> strings = new ArrayList<ImageURL>();
										for (int j = 0; j < jsonArray3.length(); j++) {
											ImageURL imageURL = new ImageURL();
											imageURL.setBig(jsonArray3
													.getJSONObject(j).getString(
															"big"));
											imageURL.setThumb(jsonArray3
													.getJSONObject(j).getString(
															"thumb"));
											strings.add(imageURL);
										}
										topicComment1.setPics(strings);
									}
									topicComment1.setMore(jsonArray2
											.getJSONObject(i).getInt("more"));
									if (!jsonArray2.getJSONObject(i).isNull(
											"son")) {
										JSONArray jsonArray3 = jsonArray2
												.getJSONObject(i).getJSONArray(
														"son");
										List<TopicComment2> topicComment2List = new ArrayList<TopicComment2>();
										for (int j = 0; j < jsonArray3.length(); j++) {
											TopicComment2 topicComment2 = new TopicComment2();
											topicComment2
													.setName(jsonArray3
															.getJSONObject(j)
															.getString(
																	"real_name"));
											topicComment2
													.setContent(jsonArray3
															.getJSONObject(j)
															.getString(
																	"content"));
											topicComment2List
													.add(topicComment2);
										}
										topicComment1
												.setTopicComment2List(topicComment2List);
									}
									topicComment1List.add(topicComment1);
								}
								if(jsonArray2.length()<1&&page>1){
									message.what = 3;
									handler.sendMessage(message);
									return;
								}
								topic.setTopicComment1List(topicComment1List);
								Bundle bundle = new Bundle();
								bundle.putSerializable("topic", topic);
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
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 获取话题列表
	 * 
	 * @param uid
	 *            用户id
	 * @param handler
	 */
	public void getTopicList(String uid, final Handler handler) {
		String url = "http://api.example/Speaker/topicList/uid/" + uid;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getTopicList" + responseInfo.result);
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							int code = jobj.getInt("code");
							if (code == 1) {
								List<Topic> topicList = new ArrayList<Topic>();
								if (!jobj.getString("data").equals("null")) {
									JSONArray jsonArray = jobj
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										Topic topic = new Topic();
										topic.setTopic_id(jsonArray
												.getJSONObject(i).getString(
														"topic_id"));
										topic.setTitle(jsonArray
												.getJSONObject(i).getString(
														"title"));
										topic.setDescription(jsonArray
												.getJSONObject(i).getString(
														"desp"));
										topic.setPic(jsonArray.getJSONObject(i)
												.getString("pic"));
										topic.setPrize(jsonArray
												.getJSONObject(i).getString(
														"prize"));

										topic.setCount(jsonArray
												.getJSONObject(i).getInt("count"));
										topic.setPic_num(jsonArray
												.getJSONObject(i).getString(
														"pic_num"));
										topicList.add(topic);
									}
								}
								Bundle bundle = new Bundle();
								bundle.putSerializable("topicList",
										(Serializable) topicList);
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
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 获取话题的评论详情
	 * 
	 * @param comment_id
	 *            评论id
	 * @param handler
	 */
	public void getCommentInfo(String comment_id, final Handler handler) {
		String url = "http://api.example/Speaker/commentInfo/comment_id/"
				+ comment_id;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getCommentInfo" + responseInfo.result);
						try {
							JSONObject jobjson = new JSONObject(
									responseInfo.result);
							int code = jobjson.getInt("code");
							if (code == 1) {
								TopicComment1 comment1 = new TopicComment1();
								JSONObject jobj = jobjson.getJSONObject("data");
								comment1.setComment_id(jobj
										.getString("comment_id"));
								comment1.setUid(jobj.getString("uid"));
								comment1.setContent(jobj.getString("content"));
								comment1.setCtime(jobj.getLong("ctime"));
								comment1.setHead(jobj.getString("head"));
								comment1
										.setReal_name(jobj
												.getString("real_name"));
								if (!jobj.isNull("pics")) {
									JSONArray jsonArray3 = jobj
											.getJSONArray("pics");
									List<ImageURL> strings = new ArrayList<ImageURL>();
									for (int j = 0; j < jsonArray3.length(); j++) {
										ImageURL imageURL = new ImageURL();
										imageURL.setBig(jsonArray3
												.getJSONObject(j).getString(
														"big"));
										imageURL.setThumb(jsonArray3
												.getJSONObject(j).getString(
														"thumb"));
										strings.add(imageURL);
									}
									comment1
											.setPics(strings);
								}

								if (!jobj.isNull("comment")) {
									JSONArray jsonArray = jobj
											.getJSONArray("comment");
									List<TopicComment2> topicComment2List = new ArrayList<TopicComment2>();
									for (int j = 0; j < jsonArray.length(); j++) {
										TopicComment2 topicComment2 = new TopicComment2();
										topicComment2.setName(jsonArray
												.getJSONObject(j).getString(
														"real_name"));
										topicComment2.setContent(jsonArray
												.getJSONObject(j).getString(
														"content"));
										topicComment2List.add(topicComment2);
									}
									comment1
											.setTopicComment2List(topicComment2List);
								}

								Bundle bundle = new Bundle();
								bundle.putSerializable("comment1", comment1);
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
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 添加话题评论
	 * 
	 * @param topic_id
	 *            话题id
	 * @param content
	 *            评论内容
	 * @param uid
	 *            用户id
	 * @param pics
	 *            要上传的图片，可为null
	 * @param mHandler
	 */
	public void addComment1(String topic_id, String content, String uid,
			List<File> pics, final Handler mHandler) {
		String url = "http://api.example/Speaker/addComment";
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", topic_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("uid", uid);
		LogUtils.i(url + "/topic_id/" + topic_id + "/content/" + content
				+ "/uid/" + uid);

		if (pics != null)
			for (int i = 0; i < pics.size(); i++) {
				params.addBodyParameter("image" + i + "1", pics.get(i));
				LogUtils.i("发送图片" + (i + 1));
			}

		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						LogUtils.i("isUploading" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								message.what = 4;
								mHandler.sendMessage(message);
							} else {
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

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(error + "");
						LogUtils.e(msg + "");
						message.what = 0;
						mHandler.sendMessage(message);
					}
				});

	}

	/**
	 * 添加2级评论
	 * 
	 * @param topic_id
	 *            话题id
	 * @param content
	 *            评论内容
	 * @param uid
	 *            用户id
	 * @param comment_id
	 *            评论id
	 * @param mHandler
	 */
	public void addComment2(String topic_id, String content, String uid,
			String comment_id, final Handler mHandler) {
		String url = "http://api.example/Speaker/addCommentson";
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", topic_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("comment_id", comment_id);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								message.what = 4;
								mHandler.sendMessage(message);
							} else {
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

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 5;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 提交反馈信息
	 * 
	 * @param userid
	 *            用户id
	 * @param content
	 *            内容
	 * @param mHandler
	 */
	public void submitFeedfack(String userid, String content, final Handler mHandler) {
		String url = "http://api.example/Personal/submitFeedback"
				+ "/userid/" + userid +"/content/"+content+"/platform/0";
		LogUtils.i(url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								message.what = 4;
								mHandler.sendMessage(message);
							} else {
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

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 5;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 获取网络连接状态
	 */
	@SuppressWarnings("static-access")
	public NetworkConstants.NetWorkState getConnectState() {
		NetworkConstants.NetWorkState stateCode = NetworkConstants.NetWorkState.NONE;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(mContext.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		wifiState = cm.getNetworkInfo(cm.TYPE_WIFI).getState();
		mobileState = cm.getNetworkInfo(cm.TYPE_MOBILE).getState();
		if (wifiState != NetworkInfo.State.CONNECTED
				&& mobileState == NetworkInfo.State.CONNECTED) {
			stateCode = NetworkConstants.NetWorkState.MOBILE;
		} else if (wifiState != NetworkInfo.State.CONNECTED
				&& mobileState != NetworkInfo.State.CONNECTED) {
			stateCode = NetworkConstants.NetWorkState.NONE;
		} else if (wifiState == NetworkInfo.State.CONNECTED) {
			stateCode = NetworkConstants.NetWorkState.WIFI;
		}
		return stateCode;
	}

	/**
	 * 获取视频Tab数据
	 */
	public void getVideoTabData(final Handler mHandler, String parameter,
			final int pageCount) {
		String url = "http://api.example/Index/fetchVideos" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							String data = jObject.getString("videos");
							if (!Strings.isNullOrEmpty(data)) {
								JSONArray jsonArr = jObject
										.getJSONArray("videos");
								List<VideoPlayItemBean> videoInfos = new ArrayList<VideoPlayItemBean>();
								for (int i = 0; i < jsonArr.length(); i++) {
									VideoPlayItemBean videoInfo = new VideoPlayItemBean();
									JSONObject jsonData = jsonArr
											.getJSONObject(i);
									videoInfo.setId(jsonData
											.getString("identifier"));
									videoInfo.setRelativeVideoTitle(jsonData
											.getString("title"));
									videoInfo.setRelativeVideoPic(jsonData
											.getString("imageurl"));
									videoInfo.setRelativeVideoHospital(jsonData
											.getString("affiliatedHospitalName"));
									videoInfo.setRelativeVideoDocName(jsonData
											.getString("real_name"));
									videoInfos.add(videoInfo);
								}
								
								if (pageCount > 1) {
									message.what = 1002;
									Bundle bundle = new Bundle();
									bundle.putSerializable("videoInfos",
											(Serializable) videoInfos);
									message.setData(bundle);
									mHandler.sendMessage(message);
									return;
								} else {
									message.what = 6;
									Bundle bundle = new Bundle();
									bundle.putSerializable("videoInfos",
											(Serializable) videoInfos);
									message.setData(bundle);
									mHandler.sendMessage(message);
									return;
								}
								
								
							} else {
								message.what = 1001;
								if(pageCount < 2) {
									message.arg1 = -1;
								}
								mHandler.sendMessage(message);
								return;
							}
						} catch (Exception e) {
							message.what = 3;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 发送邮件
	 */
	public void sendEmail(final Handler mHandler, String parameter) {
		String url = "http://api.example//Personal/sendEmail" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					int status = result.getInt("status");
					if (status == 0) {
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						message.what = 3;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 忘记密码
	 * 
	 * @param mHandler
	 * @param parameter
	 */
	public void retrievePassword(final Handler mHandler, String parameter) {
		String url = "http://api.example//Personal/retrievePassword" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");

					int status = result.getInt("status");
					if (status == 0) {
						message.what = 4;
						message.obj = result.getString("userid");
						mHandler.sendMessage(message);
					} else {
						message.what = 5;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param parameter
	 */
	public void changePassword(final Handler mHandler, String parameter) {
		String url = "http://api.example//Personal/changePassword" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					int status = result.getInt("status");
					if (status == 0) {
						message.what = 4;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					} else {
						message.what = 5;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

		});

	}

	/**
	 * 修改旧密码
	 * 
	 * @param mHandler
	 * @param parameter
	 */
	public void changeOldPassword(final Handler mHandler, String parameter) {
		String url = "http://api.example//Personal/changeOldPassword"
				+ parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					int status = result.getInt("status");
					if (status == 0) {
						message.what = 4;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					} else {
						message.what = 5;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					// 没有"result"时，尝试从"msg"中读取错误信息
					try {
						JSONObject resultmsg = json.getJSONObject("msg");
						message.what = 5;
						message.obj = resultmsg.getString("msg");
						mHandler.sendMessage(message);
					} catch (Exception e2) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

}
