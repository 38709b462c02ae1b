/*
 * Converts JSON text from the server into the app's bean objects and lists. It also has a few
 * helpers that write and read GBK-encoded text files and create folders. Each parser builds a
 * JSONObject or JSONArray from its input, copies named keys into setters and returns the filled
 * bean; the video detail parsers pass their nested comment and related-video fields to
 * parseVideoCommentJson and parseVideoRelevanceJson. Parsers differ on bad input: those declaring
 * throws Exception let a missing key or malformed text propagate, several return null for null,
 * empty or "null" text, and those catching JSONException return what they had built so far or
 * null. No state is kept between calls, since every member is a static method.
 */
package cn.brirabex.bts.util;

import cn.brirabex.bts.utils.tools.Utils;

import cn.brirabex.bts.bean.ActiveCode;
import cn.brirabex.bean.ChatMessage;
import cn.brirabex.bts.bean.Comment;
import cn.brirabex.bts.bean.FkeshiBean;
import cn.brirabex.bts.bean.Hotword;
import cn.brirabex.bts.bean.OnceUseKeyword;
import cn.brirabex.bts.bean.PushMessage;
import cn.brirabex.bts.bean.ServerMessage;
import cn.brirabex.bts.bean.SkeshiBean;
import cn.brirabex.bts.bean.SpecialBean;
import cn.brirabex.bts.bean.SpecialPredectAddressBean;
import cn.brirabex.bts.bean.SpecialPredectBeanInner;
import cn.brirabex.bts.bean.SpecialTopicTitleBean;
import cn.brirabex.bts.bean.SpecialpPredictBean;
import cn.brirabex.bts.bean.SymposiumBean;
import cn.brirabex.bts.bean.SymposiumCommentBean;
import cn.brirabex.bts.bean.SymposiumInfoBean;
import cn.brirabex.bts.bean.SymposiumListBean;
import cn.brirabex.bts.bean.SymposiumRecommendBean;
import cn.brirabex.bts.bean.TSMoney;
import cn.brirabex.bts.bean.TianshibiBean;
import cn.brirabex.bean.User;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.VideoDes;
import cn.brirabex.bts.bean.ViewPagerBean;
import cn.brirabex.bts.bean.VipInfo;
import cn.brirabex.bts.bean.WatchVideoBean;
import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.bean.video.videoplay.VideoInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

/**
 * Stateless holder of static helpers; nothing is instantiated or shared between calls.
 */
public class JsonUtil {
	
	/**
	 * Reads the slides array under the top-level object. Every slide must carry ids, imageurl,
	 * title and types, because each getString or getInt throws when a key is missing, and that
	 * aborts the whole list rather than skipping one slide. The id comes from the key ids, unlike
	 * parseViewPager_a, which reads id.
	 */
	public static ArrayList<ViewPagerBean> parseViewPager(String json) throws Exception {

		JSONArray arry = new JSONObject(json).getJSONArray("slides");
		ArrayList<ViewPagerBean> list = new ArrayList<ViewPagerBean>();;
		for (int i = 0; i < arry.length(); i++) {
			ViewPagerBean bean = new ViewPagerBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("ids"));
			bean.setImageurl(obj.getString("imageurl"));
			bean.setTitle(obj.getString("title"));
			// types must be numeric; Android's getInt also accepts numeric text such as "2", but
			// throws for any other text.
			bean.setTypes(obj.getInt("types"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Reads the video array. The doctor's name, department and hospital come from each entry's
	 * nested userinfo object; the other fields come from the entry itself.
	 */
	public static ArrayList<VideoBean> parseVideo(String json) throws Exception {

		JSONArray arry = new JSONObject(json).getJSONArray("video");
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		for (int i = 0; i < arry.length(); i++) {
			VideoBean bean = new VideoBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("id"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			bean.setDoctorname(obj1.getString("real_name"));
			bean.setKeshi(obj1.getString("keshi"));
			String hospital = obj1.getString("hospital");
			// Android's getString turns a boolean false into the text "false", so a hospital sent
			// as false is stored as an empty string; any other value, including the text null, is
			// kept as sent.
			if(hospital == null || "false".equals(hospital)){
				hospital = "";
			}
			bean.setHospital(hospital);
			bean.setImageurl(obj.getString("pic"));
			bean.setTitle(obj.getString("title"));
			bean.setAuthid(obj.getString("uid"));
			bean.setVip(obj.getString("vip"));
			list.add(bean);

		}
		return list;
	}

	/**
	 * Same mapping as parseSpecailJosn, but here the array sits under the topic key of an outer
	 * object instead of being the top-level value.
	 */
	public static ArrayList<SpecialBean> parseSpecial(String json)
			throws Exception {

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
		return list;
	}

	/**
	 * Parses a bare top-level array rather than a wrapped object and reads the image from
	 * iconpath; types is left unset on these beans.
	 */
	public static ArrayList<ViewPagerBean> parseViewPager_a(String json)
			throws Exception {
		JSONArray arry = new JSONArray(json);
		ArrayList<ViewPagerBean> list = new ArrayList<ViewPagerBean>();;
		for (int i = 0; i < arry.length(); i++) {
			ViewPagerBean bean = new ViewPagerBean();
			JSONObject obj = arry.getJSONObject(i);
			bean.setId(obj.getString("id"));
			bean.setImageurl(obj.getString("iconpath"));
			bean.setTitle(obj.getString("title"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Expects the whole input to be a JSON array of topics, each with id, imgurl and title.
	 */
	public static ArrayList<SpecialBean> parseSpecailJosn(String json)
	throws Exception {
		
		ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
		JSONArray arr = new JSONArray(json);
		
		for (int i = 0; i < arr.length(); i++) {
			
			SpecialBean bean = new SpecialBean();
			JSONObject obj = arr.getJSONObject(i);
			bean.setId(obj.getString("id"));
			bean.setImageurl(obj.getString("imgurl"));
			bean.setTitle(obj.getString("title"));
			list.add(bean);
		}
		return list;
	}
	
	
	/**
	 * The literal text null returns null before parsing. Any other input is parsed as an array and
	 * handed to the JSONArray overload, which also returns null for an empty array, so callers get
	 * null in both cases.
	 */
	public static ArrayList<VideoBean> parseSpecailListJosn(String json)
	throws Exception {
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		if("null".equals(json)){
			return null;
		}
		JSONArray arr = new JSONArray(json);
		return parseSpecailListJosn(arr);
		
	} 
	/**
	 * Returns null, not an empty list, when the array has no elements; paraSpecialTopic replaces
	 * that null with an empty list. Unlike parseVideo, it also copies ctime and fee_coin, and
	 * every entry must have both.
	 */
	public static ArrayList<VideoBean> parseSpecailListJosn(JSONArray arr)
	throws Exception {
		
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		if(arr.length() == 0 ){
			return null;
		}
		for (int i = 0; i < arr.length(); i++) {
			
			VideoBean bean = new VideoBean();
			JSONObject obj = arr.getJSONObject(i);
			bean.setId(obj.getString("id"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			bean.setDoctorname(obj1.getString("real_name"));
			String hospital = obj1.getString("hospital");
			if(hospital == null || "false".equals(hospital)){
				hospital = "";
			}
			bean.setHospital(hospital);
			bean.setImageurl(obj.getString("pic"));
			bean.setTitle(obj.getString("title"));
			bean.setTime(obj.getString("ctime"));
			bean.setAuthid(obj.getString("uid"));
			bean.setVip(obj.getString("vip"));
			bean.setFee_coin(obj.getString("fee_coin"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Reads the videos array and stamps the same top-level total onto every bean, so the count
	 * travels with each item.
	 */
	@SuppressWarnings("null")
	public static ArrayList<VideoBean> parseVideoMeetingListJosn(String json) throws Exception{
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		if("null".equals(json)){
			return null;
		}
		JSONObject jsonObj = new JSONObject(json);
		// total is cast straight to String, so it must arrive as a JSON string; a numeric total
		// fails with ClassCastException rather than JSONException.
		String total = (String) jsonObj.get("total");
		JSONArray arr = jsonObj.getJSONArray("videos");
		for(int i=0; i<arr.length(); i++)
		{
			VideoBean bean = new VideoBean();
			JSONObject obj = arr.getJSONObject(i);
			bean.setId(obj.getString("id"));
			bean.setTotal(total);
			JSONObject obj1 = obj.getJSONObject("userinfo");
			bean.setDoctorname(obj1.getString("real_name"));
			String hospital = obj1.getString("hospital");
			if(hospital == null || "false".equals(hospital)){
				hospital = "";
			}
			bean.setHospital(hospital);
			bean.setImageurl(obj.getString("pic"));
			bean.setTitle(obj.getString("title"));
			bean.setTime(obj.getString("ctime"));
			bean.setAuthid(obj.getString("uid"));
			bean.setVip(obj.getString("vip"));
			// The test scans the raw response text, not this entry. If any entry in the response
			// contains a fee key, getString("fee") runs for every entry, and one entry without it
			// ends the parse.
			if(json.contains("\"fee\"")){
				bean.setFee(obj.getString("fee"));
			}
			bean.setFee_coin(obj.getString("fee_coin"));
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Null input returns null. Otherwise status, message and auth must all be present, or
	 * getString throws. An empty value leaves that field unset on the WebStatus instead of storing
	 * the empty string.
	 */
	public static WebStatus parseWebStatusJson(String json) throws Exception
	{
		WebStatus wst = null;
		if(json != null)
		{
			JSONObject obj = new JSONObject(json);
			wst = new WebStatus();
			if(obj.getString("status") != null && !"".equals(obj.getString("status")))
			{
				wst.setStatus(obj.getString("status"));
			}
			if(obj.getString("message") != null && !"".equals(obj.getString("message")))
			{
				wst.setMessage(obj.getString("message"));
			}
			if(obj.getString("auth") != null && !"".equals(obj.getString("auth")))
			{
				wst.setAuth(obj.getString("auth"));
			}
		}
		return wst;
	}
	
	
	/**
	 * Same as parseWebStatusJson, but without the auth key, so it suits responses that do not send
	 * auth.
	 */
	public static WebStatus parseWebStatusJson2(String json) throws Exception
	{
		WebStatus wst = null;
		if(json != null)
		{
			JSONObject obj = new JSONObject(json);
			wst = new WebStatus();
			if(obj.getString("status") != null && !"".equals(obj.getString("status")))
			{
				wst.setStatus(obj.getString("status"));
			}
			if(obj.getString("message") != null && !"".equals(obj.getString("message")))
			{
				wst.setMessage(obj.getString("message"));
			}
		}
		return wst;
	}
	
	/**
	 * Every listed key is required. Integer keys are read with getInt and stored as decimal text;
	 * the addcoin flag goes through setIsFirstLogin, and is_member stays an int.
	 */
	public static User parseUserJson(String json) throws Exception
	{
		User user = null;
		if (json != null) 
		{
			user = new User();
			JSONObject obj = new JSONObject(json);
			user.setAmount(obj.getString("amount"));
			user.setUsername(obj.getString("username"));
			user.setRealname(obj.getString("real_name"));
			// The value is stored as its decimal text, e.g. res_num 3 becomes "3".
			user.setResNum(new StringBuilder(String.valueOf(obj.getInt("res_num"))).toString());
			user.setUid(obj.getString("uid"));
			user.setDoctitle(obj.getString("js_title"));
			user.setIsverify(obj.getString("ifverify"));
			user.setCoin(obj.getString("coin"));
			user.setIfavatar(new StringBuilder(String.valueOf(obj.getInt("ifavatar"))).toString());
			user.setIsFirstLogin(new StringBuilder(String.valueOf(obj.getInt("addcoin"))).toString());
			user.setVip(new StringBuilder(String.valueOf(obj.getInt("vip"))).toString());
			user.setCangetcoin(new StringBuilder(String.valueOf(obj.getInt("cangetcoin"))).toString());
			user.setVcr_isable(new StringBuilder(String.valueOf(obj.getString("vcr_isable"))).toString()); 
			user.setIs_member(obj.getInt("is_member"));
		}
		return user;
	}

	/**
	 * Profile variant: adds contact, hospital, department and verification fields, and omits the
	 * coin, VIP and membership values that parseUserJson reads.
	 */
	public static User parseUserJson2(String json) throws Exception
	{
		User user = null;
		if (json != null) 
		{
			user = new User();
			JSONObject obj = new JSONObject(json);
			user.setAmount(obj.getString("amount"));
			user.setCity(obj.getString("city"));
			user.setDeparment(obj.getString("keshi_name"));
			user.setEmail(obj.getString("email"));
			user.setHospital(obj.getString("hospital_name"));
			user.setMobile(obj.getString("mobile"));
			user.setRealname(obj.getString("real_name"));
			user.setResNum(new StringBuilder(String.valueOf(obj.getInt("res_num"))).toString());
			user.setUid(obj.getString("uid"));
			user.setUsername(obj.getString("username"));
			user.setDoctitle(obj.getString("js_title"));
			user.setIsverify(obj.getString("ifverify"));
			user.setIsemailCertification(obj.getString("authen_email"));
			user.setIsphoneCertification(obj.getString("authen_mobile"));
			user.setIfavatar(new StringBuilder(String.valueOf(obj.getInt("ifavatar"))).toString());
		}
		return user;
	}
	
	/**
	 * Returns a map with two entries: total as a String and videolist as an ArrayList of
	 * VideoBean, so callers must cast each value. Null input returns null.
	 */
	public static HashMap<String, Object> parseClassifyJson(String json) throws Exception
	{
		HashMap<String, Object> map = null;
		if(json != null)
		{
			map = new HashMap<String, Object>();
			JSONObject obj = new JSONObject(json);
			String total = obj.getString("total");
			JSONArray arr = obj.getJSONArray("lists");
			ArrayList<VideoBean> list = new ArrayList<VideoBean>();
			for(int i=0; i<arr.length(); i++)
			{
				VideoBean bean = new VideoBean();
				JSONObject obj1 = arr.getJSONObject(i);
				bean.setTitle(obj1.getString("title"));
				bean.setTime(obj1.getString("ctime"));
				bean.setImageurl(obj1.getString("pic"));
				bean.setId(obj1.getString("id"));
				JSONObject obj2 = obj1.getJSONObject("userinfo");
				bean.setDoctorname(obj2.getString("real_name"));
			    String hospital = obj2.getString("hospital");
			    if(hospital == null || "false".equals(hospital)){
			    	hospital = "";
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
	 * Fills the given bean, or a new one when info is null, so a caller can merge detail fields
	 * into a bean it already holds. Null, empty or "null" text returns that bean without changes.
	 */
	public static VideoBean parseVideoInfoJson(String json,VideoBean info) throws Exception
	{
		if(info == null){
			info = new VideoBean();
		}
		if (json != null && !"".equals(json) && !"null".equals(json)) 
		{
			JSONObject obj = new JSONObject(json);
			info.setAmount(obj.getString("amount"));
			info.setId(obj.getString("id"));
			info.setImageurl(obj.getString("pic"));
			info.setTitle(obj.getString("title"));
			info.setVid(obj.getString("videoid"));
			info.setAuthid(obj.getString("uid"));
			info.setUrl_ads(obj.getString("url_ads"));
			info.setUrl_adh(obj.getString("url_adh"));
			info.setIppre(obj.getString("ippre"));
			info.setUrl_down(obj.getString("url_down"));
			info.setIfvip(obj.getString("ifvip"));
			info.setMd5_adh(obj.getString("md5_adh"));
			info.setMd5_ads(obj.getString("md5_ads"));
			info.setMeetTitle(obj.getString("meetname"));
			// Each optional key is read inside its own try block, so a missing key only skips that
			// setter and the field keeps whatever the bean already had. Every other key in this
			// method is required.
			try {
				info.setF_department(obj.getString("f_department"));
			} catch (Exception e) {
			}
			try {
				info.setDepartment(obj.getString("department"));
			} catch (Exception e) {
			}
			try {
				info.setPptpic_list(obj.getString("pptpic_list"));
			} catch (Exception e) {
			}
			try {
				info.setTag_list(obj.getString("tag_list"));
			} catch (Exception e) {
			}
			try {
				info.setMeetingpinyin(obj.getString("pinyin"));
			} catch (Exception e) {
			}
			info.setMeetingId(obj.getString("meeting_id"));
			info.setKeshiId(obj.getString("keshi_id"));
			// The description bean combines the video's desp text with doctor details from
			// userinfo; docimage is set from the uploader uid.
			VideoDes vdes = new VideoDes();
			vdes.setVideodes(obj.getString("desp"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			//判断 keshi
			if(obj1.getString("keshi") != null && !"null".equals(obj1.getString("keshi"))){
				vdes.setDepartment(obj1.getString("keshi"));
			}else{
				vdes.setDepartment("");
			}
			vdes.setDocdes(obj1.getString("desc"));
			vdes.setDocname(obj1.getString("real_name"));
			vdes.setDoctile(obj1.getString("js_title"));
			
			   String hospital = obj1.getString("hospital");
			    if(hospital == null || "false".equals(hospital)){
			    	hospital = "";
			    }
			    vdes.setHospital(hospital);
			    vdes.setDocimage(obj.getString("uid"));
			info.setVdes(vdes);
		}
		return info;
	}
	

	/**
	 * 解析具体视频信息
	 */
	public static VideoInfo parseVideoInfoJson(String json) throws Exception {
		// Builds the full playback model in one pass: scalar fields first, then a VideoDes from
		// userinfo, then the related videos in tvideo and the comments in comment. Null, empty or
		// "null" input returns null.
		VideoInfo info = null;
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
			info.setPstatus(obj.getInt("pstatus"));// 花导币模式
			info.setHasdown(obj.getInt("hasdown"));
			info.setMd5_adh(obj.getString("md5_adh"));
			info.setMd5_ads(obj.getString("md5_ads"));
			info.setMeetTitle(obj.getString("meetname"));
			VideoDes vdes = new VideoDes();

			vdes.setVideodes(obj.getString("desp"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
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
			vdes.setDocimage(obj.getString("uid"));
			info.setVdes(vdes);
			// getString returns a nested array as its JSON text, which parseVideoRelevanceJson
			// parses again. A JSON null comes back as "null", for which the helper returns null,
			// and relelist is then left unset.
			String relevance = obj.getString("tvideo");

			ArrayList<VideoBean> relelist = parseVideoRelevanceJson(relevance);
			if (relelist != null) {
				info.setRelelist(relelist);
			}
			// Comments take the same route through parseVideoCommentJson. An empty array yields an
			// empty list, which is stored; a null result leaves comlist unset.
			String comment = obj.getString("comment");
			List<Comment> comlist = parseVideoCommentJson(comment);
			
			if (comlist != null) {
				info.setComlist(comlist);
			}

		}
		return info;

	}

	/**
	 * Parses only the comment and purchase part of a video response. comment_num, showvip and
	 * hasdown are required. fee_coin, isbuy, isHasAd and m3u8_url are optional; isNull is true for
	 * both a missing key and JSON null, so either case leaves the field unset.
	 */
	public static VideoBean parseVideoLogicCommentJson(String json) throws Exception
	{
		VideoBean info = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) 
		{
			info = new VideoBean();
			JSONObject obj = new JSONObject(json);
			String comment = obj.getString("comment");
			List<Comment> comlist = parseVideoCommentJson(comment);
			if(comlist != null)
			{
				info.setComlist(comlist);
			}
			info.setCommentNum(obj.getInt("comment_num"));
			info.setShowvip(obj.getString("showvip"));
			info.setHasdown( obj.getInt("hasdown"));
			
			if(!obj.isNull("fee_coin")){
				info.setFee_coin(obj.getString("fee_coin"));
			}
			if(!obj.isNull("isbuy")){
				info.setIsbuy(obj.getString("isbuy"));
			}
			if(!obj.isNull("isHasAd")){
				info.setIsHasAD(obj.getInt("isHasAd"));
			}
			if (!obj.isNull("m3u8_url")) {
				info.setM3u8Url(obj.getString("m3u8_url"));
			}
		}
		return info;
	}
	
	/**
	 * Adds related videos to a bean the caller already holds. info must be non-null whenever
	 * tvideo parses to a list, because setRelelist is called on it. Blank input returns info as
	 * passed.
	 */
	public static VideoBean parseRelateVideosJson(String json,VideoBean info) throws Exception
	{
		
		if (json != null && !"".equals(json) && !"null".equals(json)) 
		{
			JSONObject obj = new JSONObject(json);
			String relevance = obj.getString("tvideo");
			ArrayList<VideoBean> relelist = parseVideoRelevanceJson(relevance);
			if(relelist != null)
			{
				info.setRelelist(relelist);
			}
			
		}
		return info;
	}
	
	/**
	 * Standalone description parser. Unlike the other parsers, it copies hospital as is, so a
	 * false value arrives as the text "false".
	 */
	public static VideoDes parseVideoDesJson(String json) throws Exception
	{
		VideoDes info = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) 
		{
			info = new VideoDes();
			JSONObject obj = new JSONObject(json);
			info.setId(obj.getString("id"));
			info.setVideodes(obj.getString("desp"));
			JSONObject obj1 = obj.getJSONObject("userinfo");
			if(obj1.getString("keshi") != null && !"null".equals(obj1.getString("keshi"))){
				info.setDepartment(obj1.getString("keshi"));
			}else{
				info.setDepartment("");
			}
			info.setDocdes(obj1.getString("desc"));
			info.setDocname(obj1.getString("real_name"));
			info.setDoctile(obj1.getString("js_title"));
			info.setHospital(obj1.getString("hospital"));
			info.setDocimage(obj.getString("uid"));
		}
		return info;
	}
	
	/**
	 * Returns null for null, empty or "null" text, and an empty list for []. A JSON-null
	 * department or name, or a false or null hospital, is replaced with a fixed Chinese
	 * placeholder label instead of a blank.
	 */
	public static ArrayList<Comment> parseVideoCommentJson(String json) throws Exception
	{
		ArrayList<Comment> info = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) 
		{
			info = new ArrayList<Comment>();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++)
			{
				Comment cm = new Comment();
				JSONObject obj1 = arr.getJSONObject(i);
				cm.setContent(obj1.getString("content"));
				cm.setImageurl(obj1.getString("head"));
				cm.setPinglunUid(obj1.getString("uid"));
				cm.setTime(obj1.getString("ctime"));
				if(obj1.getString("keshi") != null && !"null".equals(obj1.getString("keshi"))){
					cm.setDepartment(obj1.getString("keshi"));
				}else{
					cm.setDepartment("科室");
				}
				if(obj1.getString("real_name") != null && !"null".equals(obj1.getString("real_name"))){
					cm.setDocname(obj1.getString("real_name"));
				}else{
					cm.setDocname("匿名用户");
				}
				 String hospital = obj1.getString("hospital");
				    if(hospital == null || "false".equals(hospital) || "null".equals(hospital)){
				    	hospital = "医院";
			    }
				  cm.setHospital(hospital);
				info.add(cm);
			}
			
		}
		return info;
	}
	
	/**
	 * Related-video entries nest the doctor's name and hospital under userinfo; the other fields,
	 * including vip, sit on the entry itself.
	 */
	public static ArrayList<VideoBean> parseVideoRelevanceJson(String json) throws Exception
	{
		ArrayList<VideoBean> list = null;
		if (json != null && !"".equals(json) && !"null".equals(json)) 
		{
			list = new ArrayList<VideoBean>();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++)
			{
				JSONObject obj1 = arr.getJSONObject(i);
				VideoBean bean = new VideoBean();
				JSONObject obj2 = obj1.getJSONObject("userinfo");
				bean.setDoctorname(obj2.getString("real_name"));
				
			    String hospital = obj2.getString("hospital");
			    if(hospital == null || "false".equals(hospital)){
			    	hospital = "";
			    }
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
	 * Each activation-code entry maps activetime to the bean's time field; null, empty or "null"
	 * text returns null.
	 */
	public static ArrayList<ActiveCode> parseOrderCodeJson(String json) throws Exception
	{
		ArrayList<ActiveCode> list = null;
		if(json != null && !"".equals(json) && !"null".equals(json))
		{
			list = new ArrayList<ActiveCode>();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++)
			{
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
	 * History entries are flat: real_name and hospital sit on the entry itself rather than in a
	 * userinfo object, and no vip field is read.
	 */
	public static ArrayList<VideoBean> parseHistoryJson(String json) throws Exception
	{
		ArrayList<VideoBean> list = null;
		if(json != null && !"".equals(json) && !"null".equals(json))
		{
			list = new ArrayList<VideoBean>();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++)
			{
				JSONObject obj = arr.getJSONObject(i);
				VideoBean bean = new VideoBean();
				bean.setDoctorname(obj.getString("real_name"));
				
				String hospital = obj.getString("hospital");
				if(hospital == null || "false".equals(hospital)){
					hospital = "";
				}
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
	 * Builds a two-level department tree in which each top-level entry becomes an FkeshiBean and
	 * its son array becomes the SkeshiBean children. Every parent must carry a son array, even an
	 * empty one, or getJSONArray throws.
	 */
	public static ArrayList<FkeshiBean> parseClassifyNewJson(String json) throws Exception
	{
		ArrayList<FkeshiBean> list = null;
		if(json != null && !"".equals(json) && !"null".equals(json))
		{
			list = new ArrayList<FkeshiBean>();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++)
			{
				JSONObject obj = arr.getJSONObject(i);
				FkeshiBean fbean = new FkeshiBean();
				fbean.setCode(obj.getString("code"));
				fbean.setFtitle(obj.getString("name"));
				fbean.setPinyin(obj.getString("pinyin"));
				fbean.setVideonum(obj.getString("total"));
				JSONArray sarr = obj.getJSONArray("son");
				ArrayList<SkeshiBean> sbeans = new ArrayList<SkeshiBean>();
				for(int j=0; j<sarr.length(); j++)
				{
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
	 * A single notification object; only content and ctime are kept.
	 */
	public static PushMessage parsePushMessage(String json) throws Exception
	{
		PushMessage message = null;
		if(json != null && !"".equals(json) && !"null".equals(json))
		{
			JSONObject obj = new JSONObject(json);
			message = new PushMessage();
			message.setContent(obj.getString("content"));
			message.setCtime(obj.getString("ctime"));
		}
		return message;
	}
	/**
	 * Every message is marked to show its time, and ifadmin is stored through setIsFrombts.
	 */
	public static ArrayList<ChatMessage> parseChatMessage(String json) throws Exception
	{
		ArrayList<ChatMessage> list = null;
		if(json != null && !"".equals(json) && !"null".equals(json))
		{
			list = new ArrayList<ChatMessage>();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++)
			{
				ChatMessage cm = new ChatMessage();
				JSONObject obj = arr.getJSONObject(i);
				cm.setContent(obj.getString("content"));
				cm.setTime(obj.getString("ctime"));
				cm.setIsFrombts(obj.getString("ifadmin"));
				cm.setShowtime(true);
				list.add(cm);
			}
		}
		return list;
	}
	/**
	 * Only null, empty text and the exact text [] return null. A spaced form such as [ ] parses to
	 * an empty list instead.
	 */
	public static ArrayList<TSMoney> parseTSMoneyJson(String json) throws Exception
	{
		ArrayList<TSMoney> list = null;
		if(json != null && !"".equals(json) && !"[]".equals(json))
		{
			JSONArray arr = new JSONArray(json);
			list = new ArrayList<TSMoney>();
			for(int i=0; i<arr.length(); i++)
			{
				TSMoney tsm = new TSMoney();
				JSONObject obj = arr.getJSONObject(i);
				// Coin amounts get a fixed suffix, e.g. coin "20" becomes "20 币"; the timestamp is
				// formatted by Utils.getDate.
				tsm.setGetcount(new StringBuilder(String.valueOf(obj.getString("coin"))).append(" 币").toString());
				tsm.setGettime(Utils.getDate(obj.getString("ctime")));
				// Each known type code maps to a fixed display label. Any code not listed falls
				// through to the final purchase label.
				String way = obj.getString("type");
				if("share".equals(way)){
					tsm.setGetway("分享视频");
				}else if("comment".equals(way)){
					tsm.setGetway("发表评论");
				}else if("login".equals(way)){
					tsm.setGetway("开启白天使公开课");
				}else if("authen".equals(way)){
					tsm.setGetway("实名认证");
				}else if("avatar".equals(way)){
					tsm.setGetway("上传头像");
				}else if("newuser".equals(way)){
					tsm.setGetway("新用户注册");
				}else if("down".equals(way)){
					tsm.setGetway("离线观看");
				}else if("cashrecharge".equals(way)){
					tsm.setGetway("现金充值");
				}else if("cardrecharge".equals(way)){
					tsm.setGetway("卡充值");
				}else if("classsell".equals(way)){
					tsm.setGetway("课程出售");
				}else {
					tsm.setGetway("购买课程");
				}
				list.add(tsm);
			}
		}
		return list;
	}
	
	
	/**
	 * There is no input guard: malformed or non-array text throws JSONException to the caller, and
	 * an empty array gives an empty list.
	 */
	public static ArrayList<ServerMessage> parseServerMessageJson(String json) throws JSONException{
		ArrayList<ServerMessage> messages = new ArrayList<ServerMessage>();
		JSONArray arr = new JSONArray(json);
		for(int i=0;i<arr.length();i++){
			ServerMessage msg = new ServerMessage();
			JSONObject obj = arr.getJSONObject(i);
			msg.setId(obj.getString("id"));
			msg.setTitle(obj.getString("title"));
			messages.add(msg);
		}
		return messages;
	}
	
	/**
	 * Returns null for null or empty text. It also returns null when parsing fails or paystatus or
	 * msg is missing, because the catch discards the half-filled bean.
	 */
	public static WatchVideoBean parseWatchVideoBean(String json){
		WatchVideoBean bean = null;
		if(json != null && !json.equals("")){
			bean=new WatchVideoBean();
			try {
				JSONObject object=new JSONObject(json);
				bean.setPaystatus(object.getInt("paystatus"));
				bean.setMsg(object.getString("msg"));
				
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * 功能描述：写内容到txt文件函数
	 * @param strcontent  内容
	 * @param strFilePath 文件路径
	 */
	public static void writeTXTFile(String strcontent, String strFilePath) {
		//生成文件夹之后，再生成文件，不然会出错
		FileOutputStream fo = null;
		// Creates missing parent folders before the file itself, then replaces any previous
		// content, because FileOutputStream is opened without append. The text is encoded as GBK,
		// the charset readTxtFile decodes with. Errors are printed and swallowed, so the caller
		// gets no signal of failure.
		try {
			File productFile = new File(strFilePath);
			if(!productFile.exists())
			{
				if(!productFile.getParentFile().exists())
				{
					productFile.getParentFile().mkdirs();
				}
				productFile.createNewFile();
			}
			fo = new FileOutputStream(productFile);
			// 将要写入的字符串转换为byte数组
			byte[] bytes = strcontent.getBytes("GBK");
			// 将字节数组写入到刚创建的文件中
			fo.write(bytes);
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fo != null){
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 描述: 新创建文件,并创建文件夹
	 * @param file
	 * @return 生成文件是否成功
	 */
	public static boolean createFileAndDir(File file) throws IOException {
		// Parent folders are built through makeDir only when the file does not yet exist. The
		// result comes from createNewFile, so a file that already exists yields false.
		if (!file.exists()) {
			makeDir(file.getParentFile());
		}
		return file.createNewFile();
	}
	/**
	 * Recurses upward until it reaches an ancestor that exists, then creates each level on the way
	 * back down; e.g. for /a/b/c with only /a present, it creates /a/b and then /a/b/c. The mkdir
	 * results are not checked.
	 */
	public static void makeDir(File dir) {
		if (!dir.getParentFile().exists()) { // 判断文件上层路径是否已存在
			makeDir(dir.getParentFile());    // 若不存在，则进入递归调用
		}
		dir.mkdir();    // 创建文件夹
	}
	
	/**
	 * 功能描述：读取txt文件内容
	 * @param filePath 文件路径
	 */
	public static String readTxtFile(String filePath) {
		// Joins lines with no separator, so line breaks are lost: a file holding a, a newline,
		// then b returns "ab". A missing path returns the empty string, and an error partway
		// through returns the lines read before it.
		String result = "";
		try {
			String encoding = "GBK";
			File file = new File(filePath);
			// 判断文件是否存在
			if (file.isFile() && file.exists()) { 
				InputStreamReader read = new InputStreamReader(
				new FileInputStream(file), encoding);// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				while ((lineTxt = bufferedReader.readLine()) != null) {
					// Repeated string concatenation copies the growing result on each line, so
					// cost rises with the square of the file length.
					result += lineTxt;
				}
				read.close();
	        }
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return result;	
	}
	
	/**
	 * The shape of cate depends on the videos. When vlist holds at least one video, cate is read
	 * as a single object; when vlist is absent, null or empty, cate is read as an array. Either
	 * way the result is a list of cate inner objects.
	 */
	public static SpecialTopicTitleBean paraSpecialTopic(String json) throws Exception
	{
		SpecialTopicTitleBean bean = new SpecialTopicTitleBean();
		JSONObject obj = new JSONObject(json);
		bean.setDesp(obj.getString("desp"));
		bean.setMoney(obj.getString("money"));
		bean.setMoney2(obj.getString("money2"));
		bean.setCate_total(obj.getInt("cate_total"));
		if(!obj.isNull("video_total")){
			bean.setVideo_total(obj.getInt("video_total"));
		}
		
		List<SpecialTopicTitleBean.cate> cates = new ArrayList<SpecialTopicTitleBean.cate>();
		List<VideoBean> vList = new ArrayList<VideoBean>();
		if(!obj.isNull("vlist")  ){
			JSONArray array = obj.getJSONArray("vlist");
             // The array overload returns null for an empty array, so null is replaced with an
             // empty list; the size check below needs a non-null list.
             vList = parseSpecailListJosn(array);
             if(vList == null){
            	 vList = new ArrayList<VideoBean>();
             }
             bean.setVideoList(vList);
		}else {
			bean.setVideoList(vList);
		}
		
		// getVideoList is non-null here, because both branches above set a list.
		if(bean.getVideoList().size() != 0){
			JSONObject cateObject = obj.getJSONObject("cate");
			SpecialTopicTitleBean.cate myCate = bean.new cate();
			myCate.setId(cateObject.getString("id"));
			myCate.setCatename(cateObject.getString("catename"));
			myCate.setMeeting_id(cateObject.getString("meeting_id"));
			myCate.setSortby(cateObject.getString("sortby"));
			cates.add(myCate);
			
		}else{
			// In this branch cate must be an array. If it is sent as an object, getJSONArray
			// throws and the whole call fails.
			JSONArray array = obj.getJSONArray("cate");
			final int size = array.length();
			for(int i=0 ; i<size ; i++){
				JSONObject cateObject = array.getJSONObject(i);
				SpecialTopicTitleBean.cate myCate = bean.new cate();
				myCate.setId(cateObject.getString("id"));
				myCate.setCatename(cateObject.getString("catename"));
				myCate.setMeeting_id(cateObject.getString("meeting_id"));
				myCate.setSortby(cateObject.getString("sortby"));
				cates.add(myCate);
				
			}
		}
		bean.setCates(cates);
		return bean;
	}
	
	
	/**
	 * Returns the faultpage value as text, or "0" when the key is missing, is JSON null, or the
	 * text cannot be parsed.
	 */
	public static String getMeetType(String json){
		String meetTypt = "0";
		try {
			JSONObject jObject = new JSONObject(json);
			if(! jObject.isNull("faultpage")){
				meetTypt = jObject.getString("faultpage");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return meetTypt;
	}
	
	
	/**
	 * Returns null only for a null array. A JSONException stops the loop, but the entries already
	 * collected are still returned, so the list may be partial. startdate is read as a long.
	 */
	public static ArrayList<SpecialpPredictBean>  getSpecialPredictList(JSONArray jsonArray ){
		ArrayList<SpecialpPredictBean> spB = null;
		if(jsonArray == null){
			return null;
		}else{
			spB =  new ArrayList<SpecialpPredictBean>();
		}
		try {
			  for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject object = jsonArray.getJSONObject(i);
				 SpecialpPredictBean bean =  new SpecialpPredictBean();
				 bean.setTitle(object.getString("title"));
				 bean.setLogourl(object.getString("logourl"));
				 bean.setOrg(object.getString("org"));
				 bean.setStartDate(object.getLong("startdate"));
				 bean.setId(object.getString("id"));
				 spB.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return spB;
	}
	
	
	/**
	 * The info object is required, while schedule and meetingplace are optional. On any
	 * JSONException the bean comes back with whatever fields were set before the failure, not
	 * null.
	 */
	public static SpecialPredectBeanInner getSpecialPredectConcrete(String json){
		SpecialPredectBeanInner bean = null;
		if(json == null || json.equals("")){
			return null;
		}else{
			bean = new SpecialPredectBeanInner();
		}
		try {
			JSONObject object = new JSONObject(json);
			JSONObject infoObject = object.getJSONObject("info");
			if (! object.isNull("schedule")) {
				JSONObject scheduleObject = object.getJSONObject("schedule");
				bean.setImg_total(scheduleObject.getString("img_total"));
				JSONArray array = scheduleObject.getJSONArray("img_list");
				// Image URLs are reduced to a path on this server: first this host prefix is
				// removed, then a leading /upload segment.
				String server = "http://www.videosite.example";
				// The capacity of 10 is only the starting size; the list grows past it as needed.
				List<String> list = new ArrayList<String>(10);
				for (int i = 0; i < array.length(); i++) {
					JSONObject picJsonObject = array.getJSONObject(i);
					String path = picJsonObject.getString("img_url");
					// strip the server host and the first path segment after /upload
					if(path.startsWith(server)){
						path = path.substring(server.length());
					}
					// Drops the first segment, whatever follows the slash: "/upload/abc/x.jpg"
					// gives indexOf 7 and becomes "/abc/x.jpg", and "/uploads/x" also matches and
					// becomes "/x". The path must contain a second slash. Otherwise indexOf
					// returns -1, substring throws StringIndexOutOfBoundsException, and the
					// JSONException catch does not stop it.
					if(path.startsWith("/upload")){
						int index = path.indexOf("/", 1);
						path = path.substring(index);
					}
					list.add(path);
				}
				bean.setImg_list(list);
			}
			
			if(! object.isNull("meetingplace")){
				JSONArray meetingplaceObject = object.getJSONArray("meetingplace");
				List<SpecialPredectAddressBean> list = new ArrayList<SpecialPredectAddressBean>();
				// Each venue's address and zhibodz keys are copied into a
				// SpecialPredectAddressBean; size is read once before the loop.
				for(int i = 0,size = meetingplaceObject.length();i < size ;i++){
					SpecialPredectAddressBean addressBean = new SpecialPredectAddressBean();
					JSONObject meetObject = meetingplaceObject.getJSONObject(i);
					addressBean.setAddress(meetObject.getString("address"));
					addressBean.setZhiboUrl(meetObject.getString("zhibodz"));
					list.add(addressBean);
				}
				bean.setZhiboAdd(list);
			}
			
			bean.setTitle(infoObject.getString("title"));
			bean.setOrg(infoObject.getString("org"));
			bean.setDesp(infoObject.getString("desp"));
			bean.setStartdate(infoObject.getLong("startdate"));
			bean.setMoney1(infoObject.getString("money"));
			bean.setMoney1(infoObject.getString("money1"));
			bean.setMoney2(infoObject.getString("money2"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bean;
	}
	
	/**
	 * Always returns a bean. If parsing fails, the counts read before the failure stay set and the
	 * rest stay unset.
	 */
	public static TianshibiBean paraTianshibi(String json){
		TianshibiBean bean = new TianshibiBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			bean.setLogin(jsonObject.getInt("login"));
			bean.setComment(jsonObject.getInt("comment"));
			bean.setShare(jsonObject.getInt("share"));
			bean.setUpavatar(jsonObject.getInt("upavatar"));
			bean.setReal_verify(jsonObject.getInt("real_verify"));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return bean;
	}
	
	/**
	 * Null input returns null. Unparseable text returns an empty list, and a failure inside an
	 * entry keeps the entries added before it. pic1 and videos are optional for each entry, and
	 * each video becomes a SymposiumRecommendBean.
	 */
	public static List<SymposiumBean> paraSymposiumBean(String json){
		List<SymposiumBean> beans = null;
		if(json == null){
			return null;
		}else{
			beans = new ArrayList<SymposiumBean>(); 
		}
		SymposiumBean bean = null;
		try {
			JSONArray array = new JSONArray(json);
			final int size = array.length();
			for(int i = 0;i < size;i++){
				JSONObject object = array.getJSONObject(i);
				bean = new SymposiumBean();
				bean.setId(object.getString("id"));
				if(! object.isNull("pic1")){
					bean.setPic1(object.getString("pic1"));
				}
				bean.setDatetime(object.getString("datetime"));
				bean.setTitle(object.getString("title"));
				if(! object.isNull("videos")){
					JSONArray mJsonObject = object.getJSONArray("videos");
					List<SymposiumRecommendBean> symposiumRecommendBeanList = new ArrayList<SymposiumRecommendBean>();
					SymposiumRecommendBean sBean = null;
					final int leght = mJsonObject.length();
					for(int j = 0;j < leght;j++){
						 sBean = new SymposiumRecommendBean();
						 JSONObject gavinObject = mJsonObject.getJSONObject(j);
						 sBean.setCtime(gavinObject.getString("ctime"));
						 sBean.setHospital_id(gavinObject.getString("hospital_id"));
						 sBean.setId(gavinObject.getString("id"));
						 sBean.setJs_title(gavinObject.getString("js_title"));
						 sBean.setJx_title(gavinObject.getString("jx_title"));
						 sBean.setKeshi_name(gavinObject.getString("keshi_name"));
						 sBean.setPic(gavinObject.getString("pic"));
						 sBean.setTitle(gavinObject.getString("title"));
						 sBean.setUid(gavinObject.getString("uid"));
						 sBean.setUsername(gavinObject.getString("username"));
						 symposiumRecommendBeanList.add(sBean);
					}
					bean.setVedioBeans(symposiumRecommendBeanList);
				}
				// An entry is added only after all its videos parse, so an entry that fails is
				// dropped whole rather than added half-filled.
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return beans;
	}
	
	/**
	 * total is required and lists is optional. On failure the bean comes back with whatever was
	 * set, so a missing total returns an empty bean rather than null.
	 */
	public static SymposiumCommentBean paraSymposiumCommentBean(String json){
		SymposiumCommentBean symposiumCommentBean = null;
		if(json == null){
			return null;
		}else{
			symposiumCommentBean = new SymposiumCommentBean();
		}
		try {
			JSONObject symposiumCommentBeanObject = new JSONObject(json);
			symposiumCommentBean.setTotal(symposiumCommentBeanObject.getString("total"));
			if(! symposiumCommentBeanObject.isNull("lists")){
				JSONArray array = symposiumCommentBeanObject.getJSONArray("lists");
				List<SymposiumCommentBean.CommentOjb> commentOjbs = new ArrayList<SymposiumCommentBean.CommentOjb>();
				final int size = array.length();
				for(int i = 0;i<size;i++){
					JSONObject object = array.getJSONObject(i);
					// CommentOjb is an inner class, so each item is created through the enclosing
					// bean instance.
					SymposiumCommentBean.CommentOjb commentOjb = symposiumCommentBean.new CommentOjb();
					commentOjb.setContent(object.getString("content"));
					commentOjb.setDate(object.getString("date"));
					commentOjb.setId(object.getString("id"));
					commentOjb.setSpecial_id(object.getString("special_id"));
					commentOjb.setUid(object.getString("uid"));
					commentOjb.setUname(object.getString("uname"));
					commentOjbs.add(commentOjb);
				}
				symposiumCommentBean.setComments(commentOjbs);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return symposiumCommentBean;
	}
	
	/**
	 * The bean is created before parsing, so a parse error still returns a non-null bean holding
	 * only the fields set before it. Only null input returns null.
	 */
	public static SymposiumInfoBean paraSymposiumInfoBean(String json){
		SymposiumInfoBean symposiumInfoBean = null;
		if(json == null){
			return null;
		}
		try {
			symposiumInfoBean = new SymposiumInfoBean();
			JSONObject object  = new JSONObject(json);
			symposiumInfoBean.setDatetime(object.getString("datetime"));
			symposiumInfoBean.setId(object.getString("id"));
			symposiumInfoBean.setPic2(object.getString("pic2"));
			symposiumInfoBean.setTelhtml(object.getString("telhtml"));
			symposiumInfoBean.setTitle(object.getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return symposiumInfoBean;
	}
	
	/**
	 * Unparseable text returns null, because the bean is created only after the JSONObject is
	 * built. A failure later returns a bean with total set but items unset.
	 */
	public static SymposiumListBean getSymposiumListBean(String json){
		SymposiumListBean bean = null;
		try {
			JSONObject object  = new JSONObject(json);
			bean  = new SymposiumListBean();
			bean.setTotal(object.getString("total"));
			JSONArray array  = object.getJSONArray("lists");
			List<SymposiumListBean.SymposiumListItem> items  = new ArrayList<SymposiumListBean.SymposiumListItem>();
			SymposiumListBean.SymposiumListItem item ;
			JSONObject jsonObject;
			int size = array.length();
			for(int i = 0 ; i<size;i++){
				jsonObject = array.getJSONObject(i);
				item = bean.new SymposiumListItem();
				item.setDatetime(jsonObject.getString("datetime"));
				item.setId(jsonObject.getString("id"));
				item.setPic1(jsonObject.getString("pic1"));
				item.setTitle(jsonObject.getString("title"));
				items.add(item);
			}
			bean.setItems(items);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * Always returns a bean. price_list entries become inner Price objects, and the prices are
	 * stored only after every entry has parsed.
	 */
	@SuppressWarnings("null")
	public static VipInfo paraVipInfo(String json){
		VipInfo info = new VipInfo();
		try {
			JSONObject obj = new JSONObject(json);
			info.setAvatar(obj.getString("avatar"));
			info.setCard_name(obj.getString("card_name"));
			info.setIfavatar(obj.getString("ifavatar"));
			info.setIs_vip(obj.getString("is_vip"));
			info.setUsername(obj.getString("username"));
			info.setVip_end_time(obj.getString("vip_end_time"));
			JSONArray array = obj.getJSONArray("price_list"); 
			List<VipInfo.Price> mList = new ArrayList<VipInfo.Price>();
			for(int i=0; i<array.length(); i++){
				JSONObject priceObject = array.getJSONObject(i);
				VipInfo.Price price = info.new Price();
				price.setId(priceObject.getString("id"));
				price.setName(priceObject.getString("name"));
				price.setPrice(priceObject.getString("price"));
				mList.add(price);
			}
			info.setPrices(mList);
			Log.v("gavin", "ppppp");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	} 
	
	/**
	 * Returns null both for an empty array and for any parse error, so callers cannot tell the two
	 * apart. Otherwise every entry needs id, keyword, time and uid.
	 */
	public static List<OnceUseKeyword> paraOnceUseKeywordList(String json){
		try {
			JSONArray array = new JSONArray(json);
			if(array == null || array.length() == 0){
				return null;
			}
			List<OnceUseKeyword> list = null;
			list = new ArrayList<OnceUseKeyword>();
			JSONObject object;
			OnceUseKeyword keyword;
			for(int i = 0;i<array.length(); i++){
				object = array.getJSONObject(i);
				keyword = new OnceUseKeyword();
				keyword.setId(object.getString("id"));
				keyword.setKeyword(object.getString("keyword"));
				keyword.setTime(object.getString("time"));
				keyword.setUid(object.getString("uid"));
				list.add(keyword);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same contract as paraOnceUseKeywordList: null for an empty array or any JSONException, else
	 * one Hotword per entry, each needing id, title and type.
	 */
	public static List<Hotword> paraHotwordList(String json){
		try {
			JSONArray array = new JSONArray(json);
			if(array == null || array.length() == 0){
				return null;
			}
			List<Hotword> list = null;
			list = new ArrayList<Hotword>();
			JSONObject object;
			Hotword word;
			for(int i = 0;i<array.length(); i++){
				word = new Hotword();
				object = array.getJSONObject(i);
				word.setId(object.getString("id"));
				word.setTitle(object.getString("title"));
				word.setType(object.getString("type"));
				list.add(word);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
