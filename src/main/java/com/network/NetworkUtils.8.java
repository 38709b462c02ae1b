package com.network;

import android.os.Handler;
import android.os.Message;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.InterviewDocumentBean;
import com.model.SpecialistHomepageRecommendedVideo;
import com.model.SpecialistMainBean;
import com.model.SpecialistMainModulBean;
import com.model.SpecialistTopicComment;
import com.model.SpecialistTopicCommentList;
import com.model.SpecialistVideoChoice;
import com.model.SpecialistVideoSetting;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
	public HttpUtils_2 http,http_timely;

	/**
	 * 专家接口	视频选择
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoChoice(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/videoChoice" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<SpecialistVideoChoice> list = new ArrayList<SpecialistVideoChoice>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (!jsonObject.getString("data")
							.equals("")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							SpecialistVideoChoice bean = new SpecialistVideoChoice();
							bean.setVideoId(json.getString("video_id"));
							bean.setTitle(json.getString("title"));
							bean.setPic(json.getString("pic"));
							bean.setDesp(json.getString("desp"));
							bean.setViewNum(json.getString("viewnum"));
							bean.setVideoCommentNum(json.getString("video_comment"));
							bean.setNewCommentNum(json.getString("new_comment"));
							list.add(bean);
						}
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 专家接口	视频设置
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoSetting(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/videoSetting" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = null;
				List<SpecialistVideoSetting> list = new ArrayList<SpecialistVideoSetting>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistVideoSetting bean = new SpecialistVideoSetting();
						bean.setVideoId(json.getString("video_id"));
						bean.setTitle(json.getString("title"));
						bean.setPic(json.getString("pic"));
						bean.setDesp(json.getString("desp"));
						bean.setViewNum(json.getString("viewnum"));
						bean.setVideoCommentNum(json.getString("video_comment"));
						bean.setFeeCoin(json.getString("fee_coin"));
						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e2) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}

				}
			}
		});
	}

	/**
	 * 专家接口	执行设置
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerDoSetting(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/doSetting" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					message.what = 4;
					message.obj = msg;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 专家接口	专题评论
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerTopicComment(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/topicComment" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = null;
				List<SpecialistTopicComment> list = new ArrayList<SpecialistTopicComment>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistTopicComment bean = new SpecialistTopicComment();
						bean.setTopicId(json.getString("topic_id"));
						bean.setTitle(json.getString("title"));
						bean.setPic(json.getString("pic"));
						bean.setViewNum(json.getString("viewnum"));
						bean.setTopicCommentNum(json.getString("topic_comment"));
						bean.setNewCommentNum(json.getString("new_comment"));
						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e1) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e1.toString());
					}
				}
			}
		});
	}

	/**
	 * 专家接口	删除评论
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerDeleteComment(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/dtComment" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					message.what = 4;
					message.obj = msg;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 专家接口	专题评论列表
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerTopicCommentList(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/tcList" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = null;
				List<SpecialistTopicCommentList> list = new ArrayList<SpecialistTopicCommentList>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistTopicCommentList bean = new SpecialistTopicCommentList();
						bean.setCommentId(json.getString("comment_id"));
						bean.setContent(json.getString("content"));
						bean.setUid(json.getString("uid"));
						bean.setCtime(json.getString("ctime"));
						bean.setHead(json.getString("head"));
						bean.setRealName(json.getString("real_name"));
						bean.setMore(json.getString("more"));

						JSONArray jsonArray1 = json.getJSONArray("pics");
						if (jsonArray1 != null) {
							List<String> p_list = new ArrayList<String>();
							for (int j = 0; j < jsonArray1.length(); j++) {
								String p = jsonArray1.get(j).toString();
								p_list.add(p);
							}
							bean.setPics(p_list);
						}

						JSONArray jsonArray2 = json.getJSONArray("mine");
						if (jsonArray2 != null) {
							List<String> m_list = new ArrayList<String>();
							for (int k = 0; k < jsonArray2.length(); k++) {
								JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
								String m = jsonObject3.getString("content");
								m_list.add(m);
							}
							bean.setMine(m_list);
						}

						JSONArray jsonArray3 = json.getJSONArray("son");
						if (jsonArray3 != null) {
							List<SpecialistTopicCommentList.Son> s_list = new ArrayList<>();
							for (int l = 0; l < jsonArray3.length(); l++) {
								JSONObject j = jsonArray3.getJSONObject(l);
								SpecialistTopicCommentList.Son son = bean.new Son();
								son.setContent(j.getString("content"));
								son.setReal_name(j.getString("real_name"));
								s_list.add(son);
							}
							bean.setSons(s_list);
						}

						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);

				} catch (JSONException e1) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e1.toString());
					}
				}
			}
		});
	}

	/**
	 * 专家接口	视频删除评论
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoDeleteComment(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/deleteComment" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					message.what = 4;
					message.obj = msg;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 专家接口	专家推荐视频
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoRecommend(final Handler mHandler, String parameter) {
		String url = "http://api.example/Speaker/videoRecommend" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = null;
				List<SpecialistHomepageRecommendedVideo> list = new ArrayList<SpecialistHomepageRecommendedVideo>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistHomepageRecommendedVideo bean = new SpecialistHomepageRecommendedVideo();
						bean.setClassId(json.getString("class_id"));
						bean.setClassName(json.getString("classname"));
						bean.setDesp(json.getString("desp"));
						bean.setMore(json.getString("more"));
						JSONArray jsonArray1 = json.getJSONArray("vlist");
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject json1 = jsonArray1.getJSONObject(j);
							SpecialistHomepageRecommendedVideo.video v = bean.new video();
							v.setVideo_id(json1.getString("video_id"));
							v.setTitle(json1.getString("title"));
							v.setPic(json1.getString("pic"));
							bean.getVlist().add(v);
						}
						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e1) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e1.toString());
					}
				}
			}
		});
	}


	/**
	 * 专家接口	专家主页
	 *
	 * @param mHandler
	 * @param uid
	 */
	public void getSpecialistMainData(final Handler mHandler, String uid) {
		String url = "http://api.example/Speaker/speakerModul/uid/" + uid;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					jsonObject = jsonObject.getJSONObject("data");

					SpecialistMainBean specialistMainBean = new SpecialistMainBean();
					specialistMainBean.setDesc(jsonObject.getString("desc"));
					List<SpecialistMainModulBean> moduls = new ArrayList<>();
					JSONArray jsonArray = jsonObject.getJSONArray("modul");
					for (int i = 0; i < jsonArray.length(); i++) {
						SpecialistMainModulBean modulBean = new SpecialistMainModulBean();
						jsonObject = jsonArray.getJSONObject(i);
						modulBean.setUid(jsonObject.getString("uid"));
						modulBean.setTitle(jsonObject.getString("title"));
						modulBean.setPic(jsonObject.getString("pic"));
						modulBean.setType(jsonObject.getString("type"));
						modulBean.setModulId(jsonObject.getString("modul_id"));
						modulBean.setInfoId(jsonObject.getString("info_id"));
						moduls.add(modulBean);
					}
					specialistMainBean.setModul(moduls);
					message.what = 1;
					message.obj = specialistMainBean;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 0;
					mHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 专家接口	视频列表
	 *
	 * @param classId
	 * @param mHandler
	 * @param page
	 * @param uid
	 */
	public void getSpecialistVideoMore(final String classId, final Handler mHandler, final String page, String uid) {
		String url = "http://api.example/Speaker/videoList/uid/" + uid + "/class_id/" + classId + "/page/" + page;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					jsonObject = jsonObject.getJSONObject("data");

					SpecialistHomepageRecommendedVideo specialistVideo = new SpecialistHomepageRecommendedVideo();
					specialistVideo.setClassName(jsonObject.getString("classname"));
					specialistVideo.setDesp(jsonObject.getString("desp"));

					JSONArray jsonArray = jsonObject.getJSONArray("vlist");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject j = jsonArray.getJSONObject(i);
						SpecialistHomepageRecommendedVideo.video v = specialistVideo.new video();
						v.setVideo_id(j.getString("video_id"));
						v.setTitle(j.getString("title"));
						v.setPic(j.getString("pic"));
						v.setDesc(j.getString("desp"));
						v.setRealName(j.getString("real_name"));
						v.setJsTitle(j.getString("js_title"));
						specialistVideo.getVlist().add(v);
					}

					if (page.equals("1")) {
						message.what = 1;
						message.obj = specialistVideo;
						mHandler.sendMessage(message);
					} else {
						message.what = 1000;
						message.obj = specialistVideo;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 0;
					mHandler.sendMessage(message);
				}
			}
		});
	}

    /**
     * 获取访谈文档列表
	 *
     * @param mHandler
     * @param parameter
     */
    public void fetchInterviewDocumentList(final Handler mHandler, String parameter) {
        String url = "http://api.example/Speaker/fetchInterviewDocumentList" + parameter;
        final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = null;
                List<InterviewDocumentBean> list = new ArrayList<InterviewDocumentBean>();
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        InterviewDocumentBean bean = new InterviewDocumentBean();
                        bean.setId(json.getString("id"));
                        bean.setTitle(json.getString("title"));
						bean.setType(json.getString("type"));
						bean.setCdate(json.getString("ctime"));
                        list.add(bean);
                    }
                    message.what = 1;
                    message.obj = list;
                    mHandler.sendMessage(message);
                } catch (JSONException e1) {
                    try {
                        String msg = jsonObject.getString("msg");
                        message.what = 4;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        message.what = 3;
                        mHandler.sendMessage(message);
                        LogUtils.e(e1.toString());
                    }
                }
            }
        });
    }

	/**
	 * 提交充值申请
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void submitRechargeApp(final Handler mHandler, String parameter) {
		String url = "http://api.example/personal/submitRechargeApp" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					Message message = new Message();
					message.what = 4;
					message.obj = msg;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					Message message = new Message();
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
}
