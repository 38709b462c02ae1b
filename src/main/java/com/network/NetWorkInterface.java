/*
 * Holds the server endpoint addresses as string constants, almost all built by appending a
 * controller/action path to the shared HEAD base. Each is a static final String built only from
 * constant expressions. The compiler therefore folds each one into a literal and inlines it into
 * every class that reads it, so changing HEAD means recompiling those callers too.
 */
package com.network;

/**
 * Every member is a public static final String, so the class serves only as a namespace and needs
 * no instance.
 */
public class NetWorkInterface {

	// 网络请求接口 *****************************************************************
	public static final String HEAD = "http://api.vendor.example/"; // 头

	// 公司视频接口------------------------------------------------------------------------
	public static final String FETCH_COMPANY_LIST = HEAD //
			+ "Company/fetchCompanyList";// 公司列表
	public static final String FETCH_COMPANY_DETAIL = HEAD //
			+ "Company/fetchCompanyDetail";// 公司详情
	public static final String FETCH_COMPANY_PRIZE_LIST = HEAD //
			+ "Company/fetchCompanyPrizeList";// 公司奖品列表
	
	public static final String FETCH_COMPANY_SERIES=HEAD//公司系列
			+"Company/fetchCompanySeries";
	/**
	 * The action is fetchSeriesList under Company, not a name formed from the constant.
	 */
	public static final String FETCH_COMPANY_SERIESLIST=HEAD//公司系列详情
			+"Company/fetchSeriesList";
	/**
	 * Served by the Company controller although it concerns questions shown during video playback.
	 */
	public static final String FETCH_COMPANY_VIDEO_QUESTIONLIST=HEAD//公司视频播放时出现的问题回答列表
			+"Company/fetchQuestionList";

	// 视频不带有按钮-------------------------------------------------------------------------
	// 首页
	public static final String FETCHVIDEOS = HEAD //
			+ "Index/fetchVideos";
	// 搜索
	public static final String SEARCH_VIDEOS = HEAD //
			+ "Index/fetchVideos";// 视频列表
	/**
	 * SEARCH_VIDEOS above resolves to the same string as FETCHVIDEOS, so both reach one endpoint
	 * and differ only in name.
	 */
	public static final String FETCH_SEARCH_HOTWORDS = HEAD //
			+ "Index/fetchSearchHotWords";// 搜索热词

	// 个人中心
	public static final String LOGIN = HEAD//
			+ "Personal/login";// 登录
	public static final String REGISTER = HEAD//
			+ "Personal/register";// 注册
	public static final String FETCH_USER_DETAIL = HEAD//
			+ "Personal/fetchUserDetail";// 用户详情
	/**
	 * Differs from FETCH_USER_DETAIL only by a slash before Personal, so the two strings are not
	 * equal.
	 */
	public static final String PERSONAL_FETCH_USER_DETAIL = HEAD//
			+ "/Personal/fetchUserDetail";// 用户详情
	/**
	 * This path and the next two start with a slash, which is appended right after the slash that
	 * ends HEAD.
	 */
	public static final String PERSONAL_CHANGE_OLD_PASSWORD = HEAD //
			+ "/Personal/changeOldPassword";// 验证原始密码
	public static final String PERSONAL_CHANGE_PASSWORD = HEAD//
			+ "/Personal/changePassword";// 更改密码
	public static final String PERSONAL_FETCH_CITIES = HEAD//
			+ "/Personal/fetchCities";// 取地区列表
	/**
	 * No leading slash here, unlike PERSONAL_FETCH_CITIES just above.
	 */
	public static final String PERSONAL_FETCH_HOSPITALS = HEAD//
			+ "Personal/fetchHospitals";// 取医院列表
	public static final String PERSONAL_FETCH_JOB_TITLES = HEAD //
			+ "Personal/fetchJobTitles";// 取科室和职称列表
	public static final String PERSONAL_UPDATE_USER_INFO = HEAD//
			+ "Personal/updateUserInfo";// 更新个人信息
	/**
	 * The password-recovery pair below also starts with a slash, like
	 * PERSONAL_CHANGE_OLD_PASSWORD.
	 */
	public static final String PERSONAL_SEND_EMAIL = HEAD//
			+ "/Personal/sendEmail";// 找回密码发邮件
	public static final String PERSONAL_RETRIEVE_PASSWORD = HEAD //
			+ "/Personal/retrievePassword";// 密码重新设置
	public static final String PERSONAL_FETCH_FAVORITES = HEAD//
			+ "Personal/fetchFavorites";// 取我的收藏
	/**
	 * A submit action under Personal, grouped with the favourites fetch before it.
	 */
	public static final String PERSONAL_SUBMIT_DELETEFAVORITES = HEAD//
			+ "Personal/submitDeleteFavorites";// 删除收藏
	public static final String PERSONAL_FETCH_WATCH_VIDEO = HEAD//
			+ "Personal/fetchWatchVideo";// 获取观看记录
	/**
	 * Pairs with PERSONAL_FETCH_WATCH_VIDEO: one action lists the history, and this one clears it.
	 */
	public static final String PERSONAL_SUBMIT_CLEAN_WATCH_VIDEO = HEAD //
			+ "Personal/submitCleanWatchVideo";// 清空观看记录
	public static final String FETCH_FEEDBACKS = HEAD //
			+ "Personal/fetchFeedbacks";// 反馈列表
	public static final String FETCH_TASKS = HEAD //
			+ "Personal/fetchTasks";// 任务列表
	public static final String CERTIFICATE = HEAD //
			+ "Personal/certificate";// 证书
	public static final String FETCH_REVIEWS = HEAD //
			+ "Personal/fetchReviews";// 评论列表

	public static final String FETCH_ACCOUNT_BOOK = HEAD //
			+ "Personal/fetchAccountBook";// 账本
	public static final String FETCH_CERTIFICATIONINFO = HEAD //
			+ "Personal/fetchCertificationInfo";// 认证信息

	// 会议
	public static final String FETCH_LIVECONFERENCEINFO = HEAD //
			+ "Conference/fetchLiveConferenceDetail";// 直播会议
	/**
	 * Each conference kind, live, upcoming and recorded, has its own Conference action.
	 */
	public static final String FETCH_PRERELEASECONFERENCEINFO = HEAD//
			+ "Conference/fetchPrereleaseConferenceDetail";// 预告会议
	public static final String FETCH_RECORDINGCONFERENCEVIDEOS = HEAD //
			+ "Conference/fetchRecordingConferenceVideos";// 历史会议
	/**
	 * The detail action for recorded conferences, separate from the recorded video list above.
	 */
	public static final String CONFERENCE_FETCHRECORDINGCONFERENCEDETAIL = HEAD //
			+ "Conference/fetchRecordingConferenceDetail";// 历史会议通知列表详情

	// 专题
	public static final String FETCH_SUBJECTINFO = HEAD //
			+ "Special/fetchFeatures";

	// 问卷调查
	public static final String SUBMIT_ANSWER = HEAD //
			+ "Company/submitAnswer";// 提交问题答案
	/**
	 * Questionnaire actions live under the Company controller, as does SUBMIT_ANSWER above.
	 */
	public static final String FETCH_QUESTIONNAIRE_LIST = HEAD //
			+ "Company/fetchQuestionnaireList";// 问卷调查列表
	public static final String FETCH_QUEDTIONNAIRE_DETAIL = HEAD //
			+ "Company/fetchQuestionnaireDetail";// 问卷调查->题目列表
	/**
	 * Separate from SUBMIT_ANSWER: this posts questionnaire answers, while that one posts answers
	 * to a single question.
	 */
	public static final String SUBMIT_QUESTIONNAIRE_ANSWER = HEAD //
			+ "Company/submitQuestionnaireAnswer";

	// 演讲者讲义
	public static final String SPEAKER_FETCH_INTERVIEW_DOCUMENT_LIST = HEAD//
			+ "Speaker/fetchInterviewDocumentList";

	// 视频播放
	public static final String VIDEO_PLAY_RELATIVE = HEAD //
			+ "Video/videoRelated";// 相关视频
	public static final String VIDEO_PLAY_SPEAKER_INFORMATION = HEAD //
			+ "Video/videoSpeaker";// 讲者信息
	public static final String VIDEO_PLAY_DETAIL = HEAD //
			+ "Video/videoDetail";// 视频详情
	/**
	 * Reading comments uses videoComment, while ADD_VIDEO_PLAY_COMMENT below posts to
	 * addVideoComment.
	 */
	public static final String VIDEO_PLAY_COMMENT = HEAD //
			+ "Video/videoComment";// 视频的评论列表
	public static final String ADD_VIDEO_PLAY_COMMENT = HEAD //
			+ "Video/addVideoComment";// 发布视频评论
	public static final String COLLECTION_VIDEOS = HEAD //
			+ "Video/addVideoCollection";// 视频收藏
	public static final String FETCH_VIDEO_PLAY_INFO = HEAD //
			+ "Video/videoMain";// 播放页面
	public static final String ADD_VIDEO_PLAYTIME = HEAD //
			+ "Video/addVideoPlayTime";// 累加视频播放时间
	public static final String ADD_VIDEO_SHARE = HEAD //
			+ "Video/addVideoShare";// 视频分享
	/**
	 * Uses the Company controller even though it sits among the Video constants.
	 */
	public static final String ADD_EXCHANGE_CREDIT = HEAD //
			+ "Company/addExchangeCredit";// 兑换积分
	public static final String ADD_VIDEO_COINBUY = HEAD //
			+ "Video/addVideoCoinBuy";// 使用BT币购买视频
	/**
	 * The segment here is lowercase video, unlike the other Video actions.
	 */
	public static final String ADD_VIDEO_COINBUY_DOWNLOAD = HEAD //
			+ "video/addVideoDownload";// 离线下载视频扣取相应的云币

	// app接口
	public static final String CHECK_APP_UPDATES = HEAD //
			+ "app/checkAppUpdates"; // 判断是否更新

	// 会议 科室接口
	public static final String FETCH_DEPARTMENTS = HEAD //
			+ "Conference/fetchDepartments"; // 科室列表

	/**
	 * The + sits at the end of the line here, but the value is still HEAD followed by the path.
	 */
	public static final String FETCH_HOMEINFO = HEAD + //
			"Index/fetchPersonalizedHome";

	public static final String CHANGE_DEPARTMENTS = HEAD //
			+ "Index/changeDepartments";

	public static final String ADDDAYOPENLOG = HEAD //
			+ "app/addDayOpenLog";

	public static final String CHECKMEMBERCODE = HEAD //
			+ "Index/isMemberCode";// 验证会员账号

	/**
	 * Index actions for first checking and then activating a member account.
	 */
	public static final String ACTIVEMEMBERACCOUNT = HEAD //
			+ "Index/activeMemberAccount";// 激活会员账号

	/* 讲者管理接口 */
	public static final String SPEAKER_CHANNEL = HEAD
			+ "Speaker/speakerChannel";// 专属频道

	public static final String SPEAKE_RMODUL = HEAD
			+ "Speaker/speakerModul";// 模块圈子

	/**
	 * Action names such as tcList and dtComment are abbreviated in the path itself.
	 */
	public static final String SPEAKER_TOPIC_COMMENT_LIST = HEAD
			+ "Speaker/tcList";// 被评论内容列表

	public static final String SPEAKER_TOPIC_COMMENT = HEAD
			+ "Speaker/topicComment";// 话题评论内容列表

	/**
	 * Two delete endpoints exist: dtComment for topic comments, and deleteComment below for other
	 * comments.
	 */
	public static final String SPEAKER_DELETE_COMMENT = HEAD
			+ "Speaker/dtComment";// 删除话题评论

	public static final String SPEAKER_DELETE_VIDEO_COMMENT = HEAD
			+ "Speaker/deleteComment";// 删除评论

	public static final String SPEAKER_VIDEO_SETTING = HEAD
			+ "Speaker/videoSetting";// 视频设置

	public static final String SPEAKER_VIDEO_LIST = HEAD
			+ "Speaker/videoList";// 视频专属频道

	public static final String SPEAKER_VIDEO_COLLECT = HEAD
			+ "Speaker/videoCollect";// 视频收藏

	public static final String SPEAKER_VIDEO_CHOICE = HEAD
			+ "Speaker/videoChoice";// 视频选择

	public static final String SPEAKER_VIDEO_RECOMMEND = HEAD
			+ "Speaker/videoRecommend";// 推荐视频

	public static final String SPEAKER_VIDEO_MANAGE = HEAD
			+ "Speaker/videoManage";// 视频管理

	/**
	 * doSetting changes speaker data, while videoSetting above is a separate action.
	 */
	public static final String SPEAKER_DO_SETTING = HEAD
			+ "Speaker/doSetting";// 修改讲者简介与背景图

	// 讲者主页
	public static final String FETCH_DOCTOR_INFO = HEAD
			+ "Speaker/index"; // 讲者信息和话题

	/**
	 * Speaker/index and the topic actions make up the speaker home page requests.
	 */
	public static final String FETCH_TOPIC_INFO = HEAD
			+ "Speaker/topicInfo";// 话题详情

	public static final String FETCH_TOPIC_LIST = HEAD
			+ "Speaker/topicList";// 话题列表

	/**
	 * ADD_COMMENT_1 posts to addComment and ADD_COMMENT_2 to addCommentson; the path suffix, not a
	 * parameter, tells them apart.
	 */
	public static final String ADD_COMMENT_1 = HEAD
			+ "Speaker/addComment"; // 添加一级评论

	public static final String ADD_COMMENT_2 = HEAD
			+ "Speaker/addCommentson"; // 添加点赞 踩 二级评论次数

	public static final String FETCH_COMMENT_INFO = HEAD
			+ "Speaker/commentInfo"; // 评论详情

	// 关于讲者界面 讲者网页链接
	public static final String ABOUT_INFO = "http://web.portal.example/index.php/Speaker/aboutinfo/id/";

	// 充值
	public static final String SUBMIT_RECHARGE_APP = HEAD
			+ "personal/submitRechargeApp";// 获取你充值的界面
	// 充值  END


    /* 反馈 */
    public static final String SUBMIT_FEEDBACK = HEAD
            + "Personal/submitFeedback"; //提交反馈
}
