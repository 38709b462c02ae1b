/*
 * Addresses of the app's remote API, held as public static final strings that callers read
 * directly; the class has no methods and no mutable state. Almost every address is the base HEAD
 * joined to a Controller/action path on controllers such as Personal, Index, Video, Speaker,
 * Lesson, Case or Company, so moving the server means editing HEAD alone. Each value is built only
 * from literals and other constants, making it a compile-time constant that Java copies into every
 * class reading it, so an edit here takes effect only once those classes are recompiled too.
 */
package cn.brirabex.bts.network;

/**
 * Serves only as a namespace for constants; with no constructor declared, Java supplies a public
 * no-argument one.
 */
public class NetWorkInterface {

    /**
     * Ends in a slash, so every path joined to it starts without one: HEAD + "Personal/login"
     * gives exactly one slash between host and controller.
     */
    public static final String HEAD = "https://api.clinic-video.example/";
    /**
     * 登录接口*
     */
    public static final String LOGIN = HEAD + "Personal/login";

    /**
     * This and the next entry differ only in the action, fetchPersonalizedHome versus
     * fetchPersonalHome; FETCH_SAMPLE_HOME_BEFORE_LOGIN further down is a third home action,
     * fetchSampleHome.
     */
    public static final String FETCH_HOMEINFO = HEAD + "Index/fetchPersonalizedHome";
    public static final String FETCH_PERSONAL_HOME = HEAD + "Index/fetchPersonalHome";

    public static final String ACTIVEMEMBERACCOUNT = HEAD + "Index/activeMemberAccount";

    /**
     * 判断是否注册医学会会员*
     */
    public static final String CHECKMEMBERCODE = HEAD + "Index/isMemberCode";
    /**
     * Holds the same string as FETCHVIDEOS on the next line; they are separate fields, so a path
     * change has to be made in both.
     */
    public static final String SEARCH_VIDEOS = HEAD + "Index/fetchVideos";
    public static final String FETCHVIDEOS = HEAD + "Index/fetchVideos";
    public static final String OPENMEMBER = HEAD + "Personal/openMember";
    /**
     * Unlike most entries, this one fixes an extra source/android segment after the action, so
     * that value travels in the path, not as a parameter; NetWorkInterface.HEAD is the same field
     * as plain HEAD.
     */
    public static final String FETCH_QUESTIONNAIRE = NetWorkInterface.HEAD + "index/fetchQuestionnaire/source/android";
    public static final String REGISTER = HEAD + "Personal/appRegister";
    public static final String FETCH_RECORDINGCONFERENCEVIDEOS = HEAD + "Conference/fetchRecordingConferenceVideos";
    public static final String FETCH_SUBJECTINFO = HEAD + "Special/fetchFeatures";
    /**
     * The three conference detail actions split by stage: prerelease here, live on the next line,
     * and recording two lines down, each a separate action on the Conference controller.
     */
    public static final String FETCH_PRERELEASECONFERENCEINFO = HEAD + "Conference/fetchPrereleaseConferenceDetail";
    public static final String FETCH_LIVECONFERENCEINFO = HEAD + "Conference/fetchLiveConferenceDetail";
    public static final String CONFERENCE_FETCHRECORDINGCONFERENCEDETAIL = HEAD + "Conference/fetchRecordingConferenceDetail";
    public static final String FETCH_TASKS = HEAD + "Personal/fetchTasks";
    public static final String FETCH_CERTIFICATIONINFO = HEAD + "Personal/fetchCertificationInfo";


    public static final String ADDDAYOPENLOG = HEAD + "app/addDayOpenLog";
    public static final String CERTIFICATE = HEAD + "Personal/certificate";
    public static final String FETCH_FEEDBACKS = HEAD + "Personal/fetchFeedbacks";
    public static final String CHANGE_DEPARTMENTS = HEAD + "Index/changeDepartments";
    public static final String FETCH_REVIEWS = HEAD + "Personal/fetchReviews";
    public static final String FETCH_EXPERT_LIST = HEAD + "Speaker/fetchExpertList";

    /*获取厂家列表*/
    public static final String FETCH_COMPANY_LIST = HEAD + "Company/fetchCompanyList";

    /*获取厂家详情*/
    public static final String FETCH_COMPANY_DETAIL = HEAD + "Company/fetchCompanyDetail";

    /*获取企业课程*/
    public static final String FETCH_COMPANY_SERIES = HEAD + "Company/fetchCompanySeries";

    /**
     * Goes to fetchSeriesList, a different action from fetchCompanySeries used by
     * FETCH_COMPANY_SERIES above, though both sit on the Company controller.
     */
    public static final String FETCH_COMPANY_SERIESLIST = HEAD + "Company/fetchSeriesList";

    public static final String FETCH_COMPANY_VIDEO_QUESTIONLIST = HEAD + "Company/fetchQuestionList";
    public static final String SUBMIT_ANSWER = HEAD + "Company/submitAnswer";

    public static final String FETCH_COMPANY_PRIZE_LIST = HEAD + "Company/fetchCompanyPrizeList";
    public static final String ADD_EXCHANGE_CREDIT = HEAD + "Company/addExchangeCredit";
    public static final String ADD_SHARE_LOG = HEAD + "App/addShareLog";

    /*获取问卷列表*/
    public static final String FETCH_QUESTIONNAIRE_LIST = HEAD + "Company/fetchQuestionnaireList";

    /*获取问卷详情*/
    public static final String FETCH_QUEDTIONNAIRE_DETAIL = HEAD + "Company/fetchQuestionnaireDetail";

    /* 提交问卷答案 */
    public static final String SUBMIT_QUESTIONNAIRE_ANSWER = HEAD + "Company/submitQuestionnaireAnswer";

    /*检查版本更新*/
    public static final String CHECK_APP_UPDATES = HEAD + "app/checkAppUpdates";

    //开发反馈
    public static final String SUBMIT_FEEDBACK = HEAD + "Personal/submitFeedback";
    /**
     * Qualifying HEAD with the class name here resolves to the same field, so the result matches
     * the other entries.
     */
    public static final String FETCH_DEPARTMENTS = NetWorkInterface.HEAD + "Conference/fetchDepartments";

    /**
     * Same string as PERSONAL_FETCH_USER_DETAIL further down; the two are independent fields, so
     * both need editing if the path moves.
     */
    public static final String FETCH_USER_DETAIL = HEAD + "Personal/fetchUserDetail";

    public static final String FETCH_LESSON_CITYS = HEAD + "Lesson/fetchLessonCitys";
    public static final String FETCH_LESSON_FIELDS = HEAD + "Lesson/fetchLessonFields";
    public static final String FETCH_LESSON_LIST = HEAD + "Lesson/fetchLessonList";
    public static final String FETCH_LESSON_ALL = HEAD + "Lesson/fetchLessonAll";
    public static final String FETCH_SEARCH_HOTWORDS = HEAD + "Index/fetchSearchHotWords";

    /**
     * Adds to the Lesson collection; LESSON_COLLECTION_LIST further down reads the same collection
     * through the collectionList action.
     */
    public static final String LESSON_COLLECTION_ADD = HEAD + "Lesson/collectionAdd";

    /*--------------------------------------------------------------------*/

    public static final String FETCH_DOCTOR_INFO = HEAD + "Speaker/index"; /*Speaker*/
    /**
     * FETCH_DOCTOR_INFO just above and SPEAKER_SELF_MEDIA further down both hold Speaker/index, so
     * they send identical requests and must be changed together.
     */
    public static final String FETCH_TREND_LIST = HEAD + "Speaker/fetchTrendList";
    /**
     * The focus list, its cancel action and the add action on the next two lines all sit on the
     * Speaker controller, as separate actions.
     */
    public static final String FETCH_USER_FOCUS_LIST = HEAD + "Speaker/fetchUserFocusList"; /*My interest*/
    public static final String CANCEL_USER_FOCUS_LIST = HEAD + "Speaker/cancelUserFocus"; /*Cancel My interest*/
    public static final String ADD_USER_FOCUS=HEAD + "Speaker/addUserFocus";/*Add My interest*/
    /**
     * The bare topicList action, with no type segment; TOPIC_LIST_2 and TOPIC_LIST_3 further down
     * reuse it with a fixed type.
     */
    public static final String FETCH_TOPIC_LIST = HEAD + "Speaker/topicList";
    public static final String FETCH_TOPIC_INFO = HEAD + "Speaker/topicInfo";
    public static final String FETCH_COMMENT_INFO = HEAD + "Speaker/commentInfo";
    /**
     * The two comment constants hit different actions, addComment and addCommentson, so the
     * numeric suffix picks the action rather than a parameter.
     */
    public static final String ADD_COMMENT_1 = HEAD + "Speaker/addComment";
    public static final String ADD_COMMENT_2 = HEAD + "Speaker/addCommentson";
    /**
     * Built on a different host from HEAD, so changing HEAD does not move it; it ends in id/ so a
     * caller appends the id, for example ABOUT_INFO + 42 ends in aboutinfo/id/42.
     */
    public static final String ABOUT_INFO = "https://www.clinic-video.example/index.php/Speaker/aboutinfo/id/";/*receive the address of aboutinfo. */

    /**
     * Duplicates FETCH_USER_DETAIL above, character for character.
     */
    public static final String PERSONAL_FETCH_USER_DETAIL = HEAD + "Personal/fetchUserDetail";
    public static final String PERSONAL_FETCH_WATCH_VIDEO = HEAD + "Personal/fetchWatchVideo"; /*已观看视频列表*/
    public static final String PERSONAL_SUBMIT_CLEAN_WATCH_VIDEO = HEAD + "Personal/submitCleanWatchVideo"; /*submit clean watch video*/
    public static final String SUBMIT_RECHARGE_APP = HEAD + "personal/submitRechargeApp";
    public static final String FETCH_ACCOUNT_BOOK = HEAD + "Personal/fetchAccountBook";
    public static final String PERSONAL_FETCH_FAVORITES = HEAD + "Personal/fetchFavorites";//接收收藏列表
    public static final String PERSONAL_UPDATE_USER_INFO = HEAD + "Personal/updateUserInfo";
    public static final String PERSONAL_FETCH_CITIES = HEAD + "Personal/fetchCities";
    public static final String PERSONAL_FETCH_HOSPITALS = HEAD + "Personal/fetchHospitals";
    public static final String PERSONAL_FETCH_JOB_TITLES = HEAD + "Personal/fetchJobTitles";
    public static final String PERSONAL_CHANGE_PASSWORD = HEAD + "Personal/changePassword";
    public static final String PERSONAL_CHANGE_OLD_PASSWORD = HEAD + "Personal/changeOldPassword";
    public static final String PERSONAL_SEND_EMAIL = HEAD + "Personal/sendEmail";
    public static final String PERSONAL_RETRIEVE_PASSWORD = HEAD + "Personal/retrievePassword";
    public static final String PERSONAL_REMIND_ADD = HEAD + "Personal/remindAdd";
    public static final String PERSONAL_SUBMIT_DELETEFAVORITES = HEAD+"Personal/submitDeleteFavorites";
    /**
     * Grouped with the Personal entries, but this path goes to the App controller, like
     * ADD_SHARE_LOG.
     */
    public static final String PERSONAL_ADD_SHARE_APP_COIN = HEAD + "App/addShareAppCoin";

    /*Video*/
    public static final String ADD_VIDEO_PLAY_COMMENT = HEAD + "Video/addVideoComment";
    /**
     * Speaker/deleteComment, a different action from Speaker/dtComment held by
     * SPEAKER_DELETE_COMMENT further down, although both sit on the Speaker controller.
     */
    public static final String SPEAKER_DELETE_VIDEO_COMMENT = HEAD + "Speaker/deleteComment";
    public static final String VIDEO_PLAY_DETAIL = HEAD + "Video/videoDetail";
    public static final String VIDEO_PLAY_COMMENT = HEAD + "Video/videoComment";
    public static final String SPEAKER_TOPIC_COMMENT_LIST = HEAD + "Speaker/tcList";
    public static final String SPEAKER_TOPIC_COMMENT = HEAD + "Speaker/topicComment";
    public static final String VIDEO_PLAY_RELATIVE = HEAD + "Video/videoRelated";
    public static final String VIDEO_PLAY_SPEAKER_INFORMATION = HEAD + "Video/videoSpeaker";
    /**
     * videoMain, separate from the videoDetail, videoComment, videoRelated and videoSpeaker
     * actions above, so each part of a video page comes from its own request.
     */
    public static final String FETCH_VIDEO_PLAY_INFO = HEAD + "Video/videoMain";
    public static final String ADD_VIDEO_PLAYTIME = HEAD + "Video/addVideoPlayTime";
    public static final String ADD_VIDEO_SHARE = HEAD + "Video/addVideoShare";
    public static final String ADD_VIDEO_COINBUY = HEAD + "Video/addVideoCoinBuy";
    public static final String ADD_VIDEO_COINBUY_DOWNLOAD=HEAD + "video/addVideoDownload";
    public static final String COLLECTION_VIDEOS = HEAD + "Video/addVideoCollection";

    public static final String CASE_INFO = HEAD + "Case/caseInfo";
    public static final String CASE_CREATE = HEAD + "Case/create";
    public static final String ADD_CASE_COMMENT = HEAD + "Case/addComment";
    public static final String CASE_LIST = HEAD + "Case/caseList";
    public static final String CASE_DISCUSS = HEAD + "Case/cdiscuss";
    /**
     * Same cdiscuss action as CASE_DISCUSS with a fixed type/hot segment appended, so the hot
     * filter is baked into the path instead of sent as a parameter.
     */
    public static final String CASE_DISCUSS_HOT = HEAD + "Case/cdiscuss/type/hot";
    public static final String COMMUNICATE_INDEX = HEAD + "Communicate/index";

    /*speaker*/
    //Speaker
    public static final String SPEAKER_SELF_MEDIA = HEAD + "Speaker/index";
    //Speaker other users
    public static final String SPEAKER_CHANNEL = HEAD + "Speaker/speakerChannel";
    //主题列表 Topic list
    public static final String TOPIC_LIST_2 = HEAD + "Speaker/topicList/type/2";
    /**
     * Same topicList action as FETCH_TOPIC_LIST, with type/3 fixed in the path just as
     * TOPIC_LIST_2 fixes type/2.
     */
    public static final String TOPIC_LIST_3 = HEAD + "Speaker/topicList/type/3";
    //添加主题  Add the topic
    public static final String SPEAKER_ADDTOPIC = HEAD + "Speaker/addTopic";
    //删除评论  delete  the  comment
    public static final String SPEAKER_DELETE_COMMENT = HEAD + "Speaker/dtComment";
    //法规视频   the rule  video
    public static final String SPEAKER_VIDEO_LIST = HEAD + "Speaker/videoList";
    // 精英案例  the youth case
    public static final String SPEAKER_VIDEO_CHOICE = HEAD+"Speaker/videoChoice";
    //案例首页
    public static final String SPEAKE_RMODUL =HEAD+"Speaker/speakerModul";
    //视频收藏
    public static final String SPEAKER_VIDEO_COLLECT =HEAD+"Speaker/videoCollect";
    //系统推荐
    public static final String SPEAKER_VIDEO_RECOMMEND =HEAD+"speaker/videoRecommend";
    //视频管理
    public static final String SPEAKER_VIDEO_MANAGE =HEAD+"Speaker/videoManage";
    //个人设置   person setting
    public static final String SPEAKER_DO_SETTING =HEAD+"Speaker/doSetting";
    //上传案例  update case
    public static final String SPEAKER_ADD_CASE =HEAD+"Case/addCase";
    //上传视频  update video
     public static final String SPEAKER_VIDEO_SETTING =HEAD+"Speaker/videoSetting";

    /*Lesson*/
    public static final String FETCH_LESSON_INTRODUCTION = HEAD + "Lesson/fetchLessonBrief";/*lesson  介绍*/
    /**
     * Lesson detail; the brief from FETCH_LESSON_INTRODUCTION above and the comments, catalog and
     * live data below each come from a separate Lesson action.
     */
    public static final String FETCH_LESSON_DETAIL = HEAD + "Lesson/fetchLessonDetail";/*课程信息*/
    public static final String ADD_LESSON_ENROLL = HEAD + "Lesson/addLessonEnroll";/*课程报名*/
    public static final String FETCH_LESSON_COMMENTS = HEAD + "Lesson/fetchLessonComments";/* lesson 评论*/
    public static final String ADD_LESSON_COMMENT = HEAD + "Lesson/addLessonComment";/*添加评论*/
    public static final String FETCH_LESSON_CATALOG = HEAD + "Lesson/fetchLessonContents";/*目录*/
    public static final String FETCH_SAMPLE_HOME_BEFORE_LOGIN = HEAD + "Index/fetchSampleHome";
    public static final String LESSON_COLLECTION_LIST = HEAD + "Lesson/collectionList";
    /**
     * The only Lesson entry ending in a slash, so anything appended becomes a further path
     * segment: LESSON_INTERESTED + 7 ends in lessonInterested/7.
     */
    public static final String LESSON_INTERESTED = HEAD + "Lesson/lessonInterested/";
    public static final String FETCH_LESSON_LIVE = HEAD + "Lesson/fetchLessonLive";
    /**
     * Like the other Lesson entries except LESSON_INTERESTED, this ends without a slash, so a
     * caller adding a path segment must supply one.
     */
    public static final String FETCH_LESSON_EXCHANGES = HEAD + "Lesson/fetchLessonExchanges";
}
