/*
 * Turns JSON response text from the server into the app's bean objects: slides, video lists,
 * topics, users, status replies, comments, categories, chat and push messages, coin records and
 * server notices. Every method is static and builds a fresh list or bean on each call. Nothing is
 * carried from one call to the next, so the methods can be called in any order. Many methods
 * return null instead of a result when the input is null, and some also do so for empty text or
 * the literal "null"; the slide, video, topic and server-message parsers have no such check. Keys
 * are read with the strict org.json getters, so one missing or mistyped key throws JSONException,
 * and the caller gets no partial result.
 */
package cn.brirabex.util;

import cn.brirabex.bean.ActiveCode;
import cn.brirabex.bean.ChatMessage;
import cn.brirabex.bean.Comment;
import cn.brirabex.bean.FkeshiBean;
import cn.brirabex.bean.PushMessage;
import cn.brirabex.bean.ServerMessage;
import cn.brirabex.bean.SkeshiBean;
import cn.brirabex.bean.SpecialBean;
import cn.brirabex.bean.TSMoney;
import cn.brirabex.bean.User;
import cn.brirabex.bean.VideoBean;
import cn.brirabex.bean.VideoDes;
import cn.brirabex.bean.VideoInfo;
import cn.brirabex.bean.ViewPagerBean;
import cn.brirabex.bean.WebStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	static private long lasttime = 1000;
	/**
	 * 分隔时间节点
	 */
	static private long SEPARATETIME = 60 * 1000;

	/**
	 * 轮播图
	 */
	public static ArrayList<ViewPagerBean> parseViewPager(String json)
			throws Exception {
		// Expects a top-level object whose "slides" key holds the array. Each element must carry
		// ids, imageurl, title and types, and the "types" value is stored as the bean's clazz.
		JSONArray arry = new JSONObject(json).getJSONArray("slides");
		ArrayList<ViewPagerBean> list = new ArrayList<ViewPagerBean>();
		Utils.log("1.arry.length=" + arry.length());
		for (int i = 0; i < arry.length(); i++) {
			ViewPagerBean bean = new ViewPagerBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("ids"));
			bean.setImageurl(obj.getString("imageurl"));
			Utils.log("imageurl=" + obj.getString("imageurl"));
			bean.setTitle(obj.getString("title"));
			bean.setClazz(obj.getString("types"));
			list.add(bean);
		}
		Utils.log("1.json解析完成");
		return list;
	}
	/**
	 * 轮播图API解析
	 */
	public static ArrayList<ViewPagerBean> parseViewPager_a(String json)
			throws Exception {
		Utils.log("ViewPagerBean.json==" + json);
		// Unlike parseViewPager, this variant expects the body itself to be a JSON array. It reads
		// "id" rather than "ids", takes the image from "iconpath" and leaves clazz unset.
		JSONArray arry = new JSONArray(json);
		Utils.log("ViewPagerBean.arry.length=" + arry.length());
		ArrayList<ViewPagerBean> list = new ArrayList<ViewPagerBean>();
		Utils.log("ViewPagerBean.arry.length=" + arry.length());
		for (int i = 0; i < arry.length(); i++) {
			ViewPagerBean bean = new ViewPagerBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("id"));
			bean.setImageurl(obj.getString("iconpath"));
			bean.setTitle(obj.getString("title"));
			list.add(bean);
		}
		Utils.log("2.json解析完成");
		return list;
	}

	/**
	 * 视频api解析
	 */
	public static ArrayList<VideoBean> parseVideo(String json) throws Exception {
		// Reads the "video" array of a wrapping object. Each entry needs a nested "userinfo"
		// object, which supplies the doctor name and hospital; id, pic, title, uid and vip come
		// from the entry itself.
		JSONArray arry = new JSONObject(json).getJSONArray("video");
		Utils.log("2.arry.length=" + arry.length());
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		for (int i = 0; i < arry.length(); i++) {
			VideoBean bean = new VideoBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("id"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			Utils.log("realname=" + obj1.getString("real_name"));
			bean.setDoctorname(obj1.getString("real_name"));
			String hospital = obj1.getString("hospital");
			// A hospital value of "false" is treated as no hospital and stored as an empty string,
			// so {"hospital":"false"} gives "" while any other text is kept as is.
			if (hospital == null || "false".equals(hospital))// 医院为空
				hospital = "";
			bean.setHospital(hospital);
			bean.setImageurl(obj.getString("pic"));
			bean.setTitle(obj.getString("title"));
			bean.setAuthid(obj.getString("uid"));
			bean.setVip(obj.getString("vip"));
			list.add(bean);
		}
		Utils.log("1.json解析完成");
		return list;
	}

	/**
	 * 专题列表
	 */
	public static ArrayList<SpecialBean> parseSpecial(String json)
			throws Exception {
		// Each element has the same shape as in parseSpecailJosn (id, imgurl, title), but here the
		// array is wrapped in an object under "topic".
		JSONArray arry = new JSONObject(json).getJSONArray("topic");
		ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
		for (int i = 0; i < arry.length(); i++) {
			SpecialBean bean = new SpecialBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("id"));
			bean.setImageurl(obj.getString("imgurl"));
			bean.setTitle(obj.getString("title"));
			list.add(bean);
		}
		Utils.log("3.json解析完成");
		return list;
	}

	/**
	 * 专题列表
	 */
	public static ArrayList<SpecialBean> parseSpecailJosn(String json)
			throws Exception {
		ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
		// Takes a bare array, so an input of "[]" yields an empty list rather than null.
		JSONArray arr = new JSONArray(json);
		Utils.log("SpecialBean.arr.length=" + arr.length());
		for (int i = 0; i < arr.length(); i++) {
			SpecialBean bean = new SpecialBean();
			JSONObject obj = arr.getJSONObject(i);
			bean.setId(obj.getString("id"));
			bean.setImageurl(obj.getString("imgurl"));
			bean.setTitle(obj.getString("title"));
			list.add(bean);
		}
		Utils.log("SpecialBean.json解析完成:" + list.size());
		return list;
	}

	/**
	 * 专题列表
	 */
	public static ArrayList<VideoBean> parseSpecailListJosn(String json)
			throws Exception {
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		// Despite the topic name, this builds VideoBean items from the same fields as parseVideo.
		// It also stores ctime as the time, and each entry must contain a "userinfo" object.
		JSONArray arr = new JSONArray(json);
		Utils.log("SpecialBean.arr.length=" + arr.length());
		for (int i = 0; i < arr.length(); i++) {
			VideoBean bean = new VideoBean();
			JSONObject obj = arr.getJSONObject(i);
			bean.setId(obj.getString("id"));

			JSONObject obj1 = obj.getJSONObject("userinfo");

			bean.setDoctorname(obj1.getString("real_name"));
			String hospital = obj1.getString("hospital");
			if (hospital == null || "false".equals(hospital))// 医院为空
				hospital = "";
			bean.setHospital(hospital);
			bean.setImageurl(obj.getString("pic"));
			bean.setTitle(obj.getString("title"));
			bean.setTime(obj.getString("ctime"));
			bean.setAuthid(obj.getString("uid"));
			bean.setVip(obj.getString("vip"));
			list.add(bean);
		}
		Utils.log("SpecialBean.json解析完成:" + list.size());
		return list;
	}

	/**
	 * 解析web状态json
	 */
	public static WebStatus parseWebStatusJson(String json) throws Exception {
		// Returns null only for null input. An object missing any of status, message or auth
		// throws, and a key whose value is the empty string leaves that field unset on the bean.
		WebStatus wst = null;
		if (json != null) {
			JSONObject obj = new JSONObject(json);
			wst = new WebStatus();
			if (obj.getString("status") != null
					&& !"".equals(obj.getString("status"))) {
				wst.setStatus(obj.getString("status"));
			}
			if (obj.getString("message") != null
					&& !"".equals(obj.getString("message"))) {
				wst.setMessage(obj.getString("message"));
			}
			if (obj.getString("auth") != null
					&& !"".equals(obj.getString("auth"))) {
				wst.setAuth(obj.getString("auth"));
			}
		}
		return wst;

	}
	
	/**
	 * Works like parseWebStatusJson but never reads "auth", so it accepts replies that lack that
	 * key.
	 */
	public static WebStatus parseWebStatusJson2(String json) throws Exception {
		WebStatus wst = null;
		if (json != null) {
			JSONObject obj = new JSONObject(json);
			wst = new WebStatus();
			if (obj.getString("status") != null
					&& !"".equals(obj.getString("status"))) {
				wst.setStatus(obj.getString("status"));
			}
			if (obj.getString("message") != null
					&& !"".equals(obj.getString("message"))) {
				wst.setMessage(obj.getString("message"));
			}
		}
		return wst;

	}

	/**
	 * 获取user的json
	 */
	public static User parseUserJson(String json) throws Exception {
		// Fills the account and reward fields. The integer keys are read with getInt and turned
		// into text, so "vip":1 becomes "1", and a non-numeric value throws.
		User user = null;
		if (json != null) {
			user = new User();
			JSONObject obj = new JSONObject(json);
			user.setAmount(obj.getString("amount"));
			user.setUsername(obj.getString("username"));
			user.setRealname(obj.getString("real_name"));
			user.setResNum(obj.getInt("res_num") + "");
			user.setUid(obj.getString("uid"));
			user.setDoctitle(obj.getString("js_title"));// 职称
			user.setIsverify(obj.getString("ifverify"));// 是否审核
			user.setCoin(obj.getString("coin"));// 导币
			user.setIfavatar(obj.getInt("ifavatar") + "");// 是否有头像
			user.setIsFirstLogin(obj.getInt("addcoin") + "");// 是否领取首次登陆奖励
			user.setVip(obj.getInt("vip") + "");
			user.setCangetcoin(obj.getInt("cangetcoin") + "");
		}
		return user;

	}

	/**
	 * Reads the profile view of a user (city, department, hospital, contact details and
	 * verification flags) instead of coin and reward flags. As in parseUserJson, res_num and
	 * ifavatar must be numeric.
	 */
	public static User parseUserJson2(String json) throws Exception {
		User user = null;
		if (json != null) {
			user = new User();
			JSONObject obj = new JSONObject(json);
			user.setAmount(obj.getString("amount"));
			user.setCity(obj.getString("city"));
			user.setDeparment(obj.getString("keshi_name"));
			user.setEmail(obj.getString("email"));
			user.setHospital(obj.getString("hospital_name"));
			user.setMobile(obj.getString("mobile"));
			user.setRealname(obj.getString("real_name"));
			user.setResNum(obj.getInt("res_num") + "");
			user.setUid(obj.getString("uid"));
			user.setUsername(obj.getString("username"));
			user.setDoctitle(obj.getString("js_title"));// 职称
			user.setIsverify(obj.getString("ifverify"));// 是否审核用户
			user.setIsemailCertification(obj.getString("authen_email"));
			user.setIsphoneCertification(obj.getString("authen_mobile"));
			user.setIfavatar(obj.getInt("ifavatar") + "");

		}
		return user;

	}

	/**
	 * 解析科室和专题等
	 */
	public static HashMap<String, Object> parseClassifyJson(String json)
			throws Exception {
		// The result map has exactly two entries: "total" as a String and "videolist" as an
		// ArrayList<VideoBean>, so callers must cast by key. Null input gives a null map rather
		// than an empty one.
		HashMap<String, Object> map = null;
		if (json != null) {
			map = new HashMap<String, Object>();
			JSONObject obj = new JSONObject(json);
			String total = obj.getString("total");
			JSONArray arr = obj.getJSONArray("lists");
			ArrayList<VideoBean> list = new ArrayList<VideoBean>();
			for (int i = 0; i < arr.length(); i++) {
				VideoBean bean = new VideoBean();
				JSONObject obj1 = arr.getJSONObject(i);
				bean.setTitle(obj1.getString("title"));
				bean.setTime(obj1.getString("ctime"));
				bean.setImageurl(obj1.getString("pic"));
				bean.setId(obj1.getString("id"));
				JSONObject obj2 = obj1.getJSONObject("userinfo");
				bean.setDoctorname(obj2.getString("real_name"));
				Utils.log("----------------这是医院------------------");
				String hospital = obj2.getString("hospital");
				Utils.log("1医院：：：" + hospital);
				// Blanks a hospital of "false", the same as the other video parsers do.
				if (hospital == null || "false".equals(hospital))// 医院为空
				{
					hospital = "";
					Utils.log("2医院：：：" + hospital);
				}
				bean.setHospital(hospital);
				bean.setVip(obj1.getString("vip"));

				list.add(bean);
			}
			map.put("total", total);
			map.put("videolist", list);
		}
		return map;

	}

	/**
	 * 解析具体视频信息
	 */
	public static VideoInfo parseVideoInfoJson(String json) throws Exception {
		VideoInfo info = null;
		// Rejects null, empty and literal "null" text before parsing, and returns null for any of
		// them.
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			info = new VideoInfo();
			JSONObject obj = new JSONObject(json);
			info.setAmount(obj.getString("amount"));
			info.setId(obj.getString("id"));
			info.setImageurl(obj.getString("pic"));
			info.setTitle(obj.getString("title"));
			info.setVid(obj.getString("videoid"));
			info.setAuthid(obj.getString("uid"));
			info.setVideourl(obj.getString("url_ads"));
			info.setVideourl_h(obj.getString("url_adh"));
			info.setIppre(obj.getString("ippre"));// 是否精典
			info.setShowvip(obj.getString("showvip"));// 是否显示VIP精典
			// pstatus and hasdown are stored as ints, unlike most fields here, so their values
			// must be numeric or parsing throws.
			info.setPstatus(obj.getInt("pstatus"));// 花导币模式
			info.setHasdown(obj.getInt("hasdown"));
			info.setMd5_adh(obj.getString("md5_adh"));
			info.setMd5_ads(obj.getString("md5_ads"));
			info.setMeetTitle(obj.getString("meetname"));
			VideoDes vdes = new VideoDes();

			vdes.setVideodes(obj.getString("desp"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			// A department of "null" text is stored as an empty string rather than as the word.
			if ((obj1.getString("keshi") != null)
					&& !"null".equals(obj1.getString("keshi")))// 没有科室时置空
				vdes.setDepartment(obj1.getString("keshi"));
			else
				vdes.setDepartment("");
			vdes.setDocdes(obj1.getString("desc"));
			vdes.setDocname(obj1.getString("real_name"));
			vdes.setDoctile(obj1.getString("js_title"));
			String hospital = obj1.getString("hospital");
			if (hospital == null || "false".equals(hospital))// 医院为空
				hospital = "";
			vdes.setHospital(hospital);
			// The description's image field is given the uploader's uid, not an image address.
			vdes.setDocimage(obj.getString("uid"));
			info.setVdes(vdes);
			// The related-video and comment arrays are read as text and parsed again by
			// parseVideoRelevanceJson and parseVideoCommentJson. When either value is empty or
			// "null", that helper returns null and the matching list on info is left unset.
			String relevance = obj.getString("tvideo");

			ArrayList<VideoBean> relelist = parseVideoRelevanceJson(relevance);
			if (relelist != null) {
				info.setRelelist(relelist);
			}
			String comment = obj.getString("comment");
			List<Comment> comlist = parseVideoCommentJson(comment);
			
			if (comlist != null) {
				info.setComlist(comlist);
			}

		}
		return info;

	}

	/**
	 * 解析视频描述
	 */
	public static VideoDes parseVideoDesJson(String json) throws Exception {
		VideoDes info = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			info = new VideoDes();
			JSONObject obj = new JSONObject(json);
			info.setId(obj.getString("id"));
			info.setVideodes(obj.getString("desp"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			if ((obj1.getString("keshi") != null)
					&& !"null".equals(obj1.getString("keshi")))
				info.setDepartment(obj1.getString("keshi"));
			else
				info.setDepartment("");
			info.setDocdes(obj1.getString("desc"));
			info.setDocname(obj1.getString("real_name"));
			info.setDoctile(obj1.getString("js_title"));
			// Unlike the other parsers, this one stores the hospital as is, so a "false" value is
			// not blanked here.
			info.setHospital(obj1.getString("hospital"));
			info.setDocimage(obj.getString("uid"));
		}
		return info;
	}

	/**
	 * 解析视频评论
	 */
	public static ArrayList<Comment> parseVideoCommentJson(String json)
			throws Exception {
		ArrayList<Comment> info = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			info = new ArrayList<Comment>();
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				Comment cm = new Comment();
				JSONObject obj1 = arr.getJSONObject(i);
				cm.setContent(obj1.getString("content"));
				// The comment's image field is given the commenter's uid.
				cm.setImageurl(obj1.getString("uid"));
				cm.setTime(obj1.getString("ctime"));
				// Missing or "null" fields get display placeholders instead of blanks: the
				// department becomes "科室" and the name becomes "匿名用户".
				if ((obj1.getString("keshi") != null)
						&& !"null".equals(obj1.getString("keshi")))
					cm.setDepartment(obj1.getString("keshi"));
				else
					cm.setDepartment("科室");
				if ((obj1.getString("real_name") != null)
						&& !"null".equals(obj1.getString("real_name")))
					cm.setDocname(obj1.getString("real_name"));
				else
					cm.setDocname("匿名用户");
				String hospital = obj1.getString("hospital");
				// Here "null" text is caught as well as "false", and both become the placeholder
				// "医院". Other parsers use an empty string instead.
				if ((hospital == null) || "false".equals(hospital)
						|| "null".equals(hospital))
					hospital = "医院";
				cm.setHospital(hospital);
				info.add(cm);
			}
		}
		return info;
	}

	/**
	 * 解析相关视频
	 */
	public static ArrayList<VideoBean> parseVideoRelevanceJson(String json)
			throws Exception {
		// This feeds the relevance list in parseVideoInfoJson. Each entry must hold a nested
		// "userinfo" object, and the hospital is blanked by the same "false" rule.
		ArrayList<VideoBean> list = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			list = new ArrayList<VideoBean>();
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj1 = arr.getJSONObject(i);
				VideoBean bean = new VideoBean();
				JSONObject obj2 = obj1.getJSONObject("userinfo");
				bean.setDoctorname(obj2.getString("real_name"));
				String hospital = obj2.getString("hospital");
				if (hospital == null || "false".equals(hospital))// 医院为空
					hospital = "";
				bean.setHospital(hospital);
				bean.setId(obj1.getString("id"));
				bean.setImageurl(obj1.getString("pic"));
				bean.setTime(obj1.getString("ctime"));
				bean.setTitle(obj1.getString("title"));
				bean.setAuthid(obj1.getString("uid"));
				bean.setVip(obj1.getString("vip"));

				list.add(bean);
			}
		}
		return list;
	}

	/**
	 * 解析兑换码
	 */
	public static ArrayList<ActiveCode> parseOrderCodeJson(String json)
			throws Exception {
		ArrayList<ActiveCode> list = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			list = new ArrayList<ActiveCode>();
			// Each redemption entry must provide code, id, activetime and title; activetime is
			// stored as the code's time.
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				ActiveCode ac = new ActiveCode();
				ac.setCode(obj.getString("code"));
				ac.setId(obj.getString("id"));
				ac.setTime(obj.getString("activetime"));
				ac.setTitle(obj.getString("title"));
				list.add(ac);
			}
		}
		return list;
	}

	/**
	 * 我的观看记录json解析
	 */
	public static ArrayList<VideoBean> parseHistoryJson(String json)
			throws Exception {
		ArrayList<VideoBean> list = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			list = new ArrayList<VideoBean>();
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				VideoBean bean = new VideoBean();
				// History entries are flat: real_name and hospital come from the entry itself
				// rather than from a nested userinfo object, and no vip flag is read.
				bean.setDoctorname(obj.getString("real_name"));
				String hospital = obj.getString("hospital");
				if (hospital == null || "false".equals(hospital))// 医院为空
					hospital = "";
				bean.setHospital(hospital);
				bean.setId(obj.getString("id"));
				bean.setImageurl(obj.getString("pic"));
				bean.setTime(obj.getString("ctime"));
				bean.setTitle(obj.getString("title"));
				bean.setAuthid(obj.getString("uid"));

				list.add(bean);
			}
		}
		return list;
	}

	/**
	 * 新分组解析
	 */
	public static ArrayList<FkeshiBean> parseClassifyNewJson(String json)
			throws Exception {
		ArrayList<FkeshiBean> list = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			list = new ArrayList<FkeshiBean>();
			JSONArray arr = new JSONArray(json);
			// Builds a two-level tree in which each parent category lists its child categories
			// under "son". That key must be present on every parent, though it may be an empty
			// array.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				FkeshiBean fbean = new FkeshiBean();
				fbean.setCode(obj.getString("code"));
				fbean.setFtitle(obj.getString("name"));
				fbean.setPinyin(obj.getString("pinyin"));
				// The parent's "total" is stored as its video count, as text.
				fbean.setVideonum(obj.getString("total"));
				JSONArray sarr = obj.getJSONArray("son");
				ArrayList<SkeshiBean> sbeans = new ArrayList<SkeshiBean>();
				for (int j = 0; j < sarr.length(); j++) {
					JSONObject sobj = sarr.getJSONObject(j);
					SkeshiBean sbean = new SkeshiBean();
					sbean.setScode(sobj.getString("code"));
					sbean.setSpinyin(sobj.getString("pinyin"));
					sbean.setStitle(sobj.getString("name"));
					sbeans.add(sbean);
				}
				fbean.setSkeshibeans(sbeans);
				list.add(fbean);
			}
		}
		return list;
	}

	/**
	 * 推送消息
	 */

	public static PushMessage parsePushMessage(String json) throws Exception {
		PushMessage message = null;
		// Both content and ctime are required once the text passes the null, empty and "null"
		// check.
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			JSONObject obj = new JSONObject(json);
			message =  new PushMessage();
			message.setContent(obj.getString("content"));
			message.setCtime(obj.getString("ctime"));
		}
		return message;
	}

	/**
	 * 解析聊天
	 */

	public static ArrayList<ChatMessage> parseChatMessage(String json)
			throws Exception {
		ArrayList<ChatMessage> list = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) {
			list = new ArrayList<ChatMessage>();
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				ChatMessage cm = new ChatMessage();
				JSONObject obj = arr.getJSONObject(i);
				cm.setContent(obj.getString("content"));
				cm.setTime(obj.getString("ctime"));
				// ifadmin is stored as text on the message, unchanged.
				cm.setIsFrombts(obj.getString("ifadmin"));
				// Every parsed message is flagged to show its time.
				cm.setShowtime(true);
				list.add(cm);
			}
		}
		return list;
	}

	/**
	 * 导币明细解析
	 */

	public static ArrayList<TSMoney> parseTSMoneyJson(String json)
			throws Exception {
		ArrayList<TSMoney> list = null;
		// This guard tests for "[]" instead of "null". An input of exactly "[]" returns null,
		// while the text "null" reaches JSONArray, which throws because it does not start with
		// '['.
		if (json != null && !"".equals(json) && !"[]".equals(json)) {
			JSONArray arr = new JSONArray(json);
			list = new ArrayList<TSMoney>();
			for (int i = 0; i < arr.length(); i++) {
				TSMoney tsm = new TSMoney();
				JSONObject obj = arr.getJSONObject(i);
				// The amount is stored with a unit suffix, so a "coin" value of "5" becomes "5 币".
				tsm.setGetcount(obj.getString("coin") + " 币");
				// The raw ctime text is passed through Utils.getDate before it is stored.
				tsm.setGettime(Utils.getDate(obj.getString("ctime")));
				String way = obj.getString("type");
				// Maps the record's type code to a display label. For example, "share" gives
				// "分享视频" and "down" gives "下载视频", and any code not listed, including an empty one,
				// falls back to "其他".
				if ("share".equals(way)) {
					tsm.setGetway("分享视频");
				} else if ("comment".equals(way)) {
					tsm.setGetway("发表评论");
				} else if ("login".equals(way)) {
					tsm.setGetway("开启医学公开课");
				} else if ("authen".equals(way)) {
					tsm.setGetway("实名认证");
				} else if ("avatar".equals(way)) {
					tsm.setGetway("上传头像");
				} else if ("newuser".equals(way)) {
					tsm.setGetway("新用户注册");
				} else if ("down".equals(way)) {
					tsm.setGetway("下载视频");
				} else
					tsm.setGetway("其他");

				list.add(tsm);
			}
		}
		return list;
	}

	public static ArrayList<ServerMessage> parseServerMessageJson(String json)
			throws JSONException {
		// There is no input check here: "[]" yields an empty list, and text that is not an array
		// throws JSONException, the only exception this method declares.
		ArrayList<ServerMessage> messages = new ArrayList<ServerMessage>();
		JSONArray arr=new JSONArray(json);
		for (int i = 0; i < arr.length(); i++) {
			ServerMessage msg=new ServerMessage();
			JSONObject obj = arr.getJSONObject(i);
			// Only id and title are read; any other keys on each notice are ignored.
			msg.setId(obj.getString("id"));
			msg.setTitle(obj.getString("title"));
			messages.add(msg);
		}
		return messages;
	}

}
