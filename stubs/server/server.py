#!/usr/bin/env python3
"""Replacement for the backend of the cn.brirabex.bts app (the real servers cannot be had).

Written from the app's own calls (src/main/java/cn/brirabex/bts/network/*.java and the screens
that build URLs). One process answers every host the app names
(api.example, api.courses.example, ...; stubs/hosts points them all at 127.0.0.1) by path:

    python3 stubs/server/server.py DATA.json [--port N] [--host 127.0.0.1]

Requests: Controller/action routed case-insensitively; the rest of the path is key/value
segments (ThinkPHP PATHINFO, parsed with the global regex (\\w+)/([^/]+), then %-decoded as UTF-8),
plus the query string and form-urlencoded or multipart POST bodies. Answers come from an
in-memory store loaded from DATA.json; what the app writes is kept there and read back.
/img/<anything> serves a small solid-colour PNG generated here (colour derived from the path), or under
/img/up/ an image a request uploaded; /video/<vid>.mp4 a placeholder video file for each video of the
store (byte ranges served). Pages (a handler returning text) go out as HTML.

Store (DATA.json, one object; ids are strings, lists of records; absent tables are empty):
  users       [{uid, username, password, real_name, avatar, amount, isVIP, keshi_id, department,
                f_keshi_id, f_department, mobile, email, js_title, js_title_id, province_id,
                province_name, city_id, city_name, hospital_id, hospital_name, ifverify, new_msg,
                isSpeaker, remind, end_time}]
  departments [{identifier, title, departments: [{identifier, title}]}]   two levels, integer ids
  speakers    [{speaker_id, real_name, js_title, avatar, hospital, keshi_id, expert, desc,
                recommend (bool: shown among the home page experts)}]
  lessons     [{lesson_id, speaker_id, title, amount, is_free, start_time, image, category,
                lubo_status, interested_num, enroll_total, tag: [..], new}]  speaker/department
                names of a lesson come from its speaker; also city_id (a city of provinces), field_id,
                is_live, house_id (live stream URL), intro, schedule (HTML), tel, sponsor,
                chapters: [{lesson_title, vids: [vid]}]
  lesson_fields [{field_id, name}]
  lesson_exchanges [{lesson_id, id, uid, trend_type (1 topic, 4 case), title, intro,
                desp (topic text, or case image URLs), ctime (epoch s)}]
  lesson_comments [{id, lesson_id, uid, content, ctime (epoch s)}]
  lesson_enrolls [{lesson_id, uid, real_name, hospital_id, department_id, mobile, email, amount, trade_no}]
  banners     [{type (0 meeting, 1 video, 2 feature URL, 3 external URL, 4 lesson), title,
                imageurl, target (the id or URL the type names)}]
  videos      [{vid, title, pic, speaker_id, keshi_id, is_fee, ctime (epoch s), desp, tags,
                fee_coin (coins to play when is_fee is "1"), down_coin (coins to download), pptpic: [..],
                url (an outside address of its file; else /video/<vid>.mp4 here), size (bytes)}]
  hot_words   [{word, count}]              searched keywords, counted by Index/fetchVideos
  meetings    [{identifier, title, imageurl, videoType (0/2 recorded, 1 preview, 99 live),
                sponsor, date (epoch s), address, keshi_id, introduction, videos: [vid],
                columns: [{identifier, title, videos: [vid]}] (recorded), speakers: [speaker_id]
                (preview), pics: [image URL], venues: [{title, liveurl}] (live)}]
  topics      [{topic_id, uid, type (0..3), title, desp, pics: [..], ctime (epoch s), opt speaker_id, prize, banner}]
  focus       [{uid, speaker_id}]          a user follows a speaker
  interests   [{uid, lesson_id}]           a user's thumb on a lesson
  questionnaire {link, image_url, status}  app_update {version, upgrade_log, is_force_upgrade}
  open_log    [{imei, source, uid, day}]   written by app/addDayOpenLog
  provinces   [{identifier, name, citys: [{identifier, name}]}]
  hospitals   [{identifier, title, province_id, city_id}]
  job_titles  [{js_id, js_title}]
  video_comments [{id, vid, uid, content, ctime (epoch s), reply_to (comment id or "")}]
  favorites   [{identifier, uid, vid, date (epoch s)}]        a user's favourite videos
  lesson_favorites [{id, uid, lesson_id}]                      a user's favourite lessons
  watch       [{uid, vid, playtime, totaltime, ctime (epoch s)}]  played time reported by the player
  purchases   [{uid, vid, kind ("play" | "download")}]        videos bought with coins
  bills       [{uid, description, amount, date (epoch s), in ("0" coins, "1" commission)}]
  topic_comments [{comment_id, topic_id, uid, content, pics: [..], ctime (epoch s), reply_to (comment id or "")}]
  features    [{title, imageURL, detailURL}]   the subjects (web pages)
  tasks       [{task_name, task_coin, action ("share": paid by App/addShareAppCoin)}]  done today = a bill
  certifications [{uid, real_name, hospital_name, department, department_phone, images, ctime}]
  feedbacks   [{uid, content, ifadmin ("1" = customer service's reply), ctime (epoch s)}]
  member_cards [{code, days, used_by (uid once activated)}]
  recharges   [{uid, orderid, amount (yuan)}]                 paid orders credited as coins
  speakers also hold herald [{herald_id, title, content (HTML)}] and nterview [{modul_id, title, content}]
  cases       [{id, uid, speaker_id, title, patient_id, sex ("1" male, "0" female), age, desp, ctime (epoch s),
                viewnum, zan, pics: [image URLs]}]            cases of illness
  case_comments [{comment_id, case_id, uid, content, ctime (epoch s)}]
  patient_seq last patient number handed out by Case/create
  verification_codes [{uid, code, verified}]  codes mailed by Personal/sendEmail; the mail is written to stderr
  members     [{member_code, uid, activated (bool)}]   member codes (QR) and the user each logs in
"""

import argparse
import email.parser
import hashlib
import json
import random
import re
import struct
import sys
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PAGE_SIZE = 10
STORE = {}
LOCK = threading.Lock()
PAIR = re.compile(r"(\w+)/([^/]+)", re.ASCII)


# ---------------------------------------------------------------- shared helpers

def ok(msg="ok", **parts):
    """Success envelope: status 0, code 1, msg, plus data/result as given."""
    body = {"status": 0, "code": 1, "msg": msg}
    body.update(parts)
    return body


def fail(msg):
    """Business failure: HTTP 200, no data/result, so the app takes its error branch."""
    return {"status": 1, "code": 0, "msg": msg}


def table(name):
    return STORE.setdefault(name, [])


def find(name, key, value):
    return next((r for r in table(name) if str(r.get(key)) == str(value)), None)


def s(value):
    """Text as the app reads it (getString): None becomes ""."""
    return "" if value is None else str(value)


def page_of(items, req, key="p", size=PAGE_SIZE):
    """One page (first = 1) of items; past the end an empty list."""
    try:
        p = max(int(req.p.get(key, "1")), 1)
    except ValueError:
        p = 1
    return items[(p - 1) * size:p * size]


def dept_titles():
    """identifier -> (title, parent identifier or None) for both levels."""
    out = {}
    for d1 in table("departments"):
        out[s(d1["identifier"])] = (s(d1.get("title")), None)
        for d2 in d1.get("departments", []):
            out[s(d2["identifier"])] = (s(d2.get("title")), s(d1["identifier"]))
    return out


def next_id(name, key):
    return str(max([int(r[key]) for r in table(name) if s(r.get(key)).isdigit()] + [0]) + 1)


def day(epoch, fmt="%Y-%m-%d %H:%M"):
    return time.strftime(fmt, time.localtime(int(epoch or 0)))


def add_coins(u, description, amount):
    """Credits amount coins to user u and writes the bill (LOCK held by the caller)."""
    u["amount"] = str(int(u.get("amount") or 0) + int(amount))
    table("bills").append({"uid": s(u["uid"]), "description": description, "amount": s(amount),
                           "date": int(time.time()), "in": "0"})


UPLOADS = {}  # /img/up/... -> bytes of an image a request sent; answered under /img/ instead of the placeholder


def keep_images(req, prefix):
    """Keeps the request's files whose part name starts with prefix (img_src01, image11 ...) in
    part-name order; returns the URLs they are served back under."""
    urls = []
    for name in sorted(n for n in req.files if n.startswith(prefix)):
        filename, data = req.files[name]
        with LOCK:
            path = "/img/up/%d-%s" % (len(UPLOADS) + 1, urllib.parse.quote(filename))
            UPLOADS[path] = data
        urls.append("http://api.example" + path)
    return urls


# ---------------------------------------------------------------- record -> JSON shapes

USER_LOGIN_KEYS = ("amount", "isVIP", "keshi_id", "department", "avatar", "uid", "username", "real_name")
USER_DETAIL_KEYS = USER_LOGIN_KEYS + (
    "mobile", "email", "js_title", "js_title_id", "province_id", "province_name", "city_id", "city_name",
    "hospital_id", "hospital_name", "ifverify", "new_msg", "isSpeaker", "remind", "end_time",
    "f_keshi_id", "f_department")
USER_DEFAULTS = {"amount": "0", "isVIP": "0", "ifverify": "0", "new_msg": "0", "isSpeaker": "false", "remind": "0"}


def user_view(u, keys):
    return {k: s(u.get(k, USER_DEFAULTS.get(k))) for k in keys}


def lesson_view(lesson, uid):
    """The lesson object LO that NetworkUtils.parseLessonList reads."""
    sp = find("speakers", "speaker_id", lesson.get("speaker_id")) or {}
    dept = dept_titles().get(s(sp.get("keshi_id")), ("", None))[0]
    liked = any(s(r["uid"]) == uid and s(r["lesson_id"]) == s(lesson["lesson_id"]) for r in table("interests"))
    return {
        "lesson_id": s(lesson["lesson_id"]), "speaker_id": s(lesson.get("speaker_id")),
        "title": s(lesson.get("title")), "amount": s(lesson.get("amount", "0")),
        "is_free": s(lesson.get("is_free", "0")), "start_time": s(lesson.get("start_time")),
        "real_name": s(sp.get("real_name")), "image": s(lesson.get("image")),
        "hospital_name": s(sp.get("hospital")), "department_name": dept,
        "enroll_total": s(lesson.get("enroll_total", "0")), "category": s(lesson.get("category", "2")),
        "lubo_status": s(lesson.get("lubo_status")), "interested_num": s(lesson.get("interested_num", "0")),
        "is_interest": "1" if liked else "0", "tag": list(lesson.get("tag") or []),
        "new": s(lesson.get("new", "0")),
    }


def speaker_view(sp, uid):
    followed = any(s(r["uid"]) == uid and s(r["speaker_id"]) == s(sp["speaker_id"]) for r in table("focus"))
    return {
        "speaker_id": s(sp["speaker_id"]), "real_name": s(sp.get("real_name")), "expert": s(sp.get("expert")),
        "js_title": s(sp.get("js_title")), "avatar": s(sp.get("avatar")), "full_name": s(sp.get("hospital")),
        "is_focus": "1" if followed else "0",
    }


# ---------------------------------------------------------------- handlers, one per endpoint

def add_day_open_log(req):
    """app/addDayOpenLog/imei/{imei}/source/1/uid/{uid|0}: one row per device, user and day."""
    row = {"imei": req.p.get("imei", ""), "source": req.p.get("source", ""), "uid": req.p.get("uid", "0"),
           "day": time.strftime("%Y-%m-%d")}
    with LOCK:
        if row not in table("open_log"):
            table("open_log").append(row)
    return ok()


def login(req):
    """Personal/login/username/{u}/password/{p}/deviceID/{imei}/registrationId/{id}."""
    u = find("users", "username", req.p.get("username", ""))
    if u is None:
        return {"msg": "用户不存在"}
    if s(u.get("password")) != req.p.get("password", ""):
        return {"msg": "密码错误"}
    return ok("登录成功", data={"userinfo": user_view(u, USER_LOGIN_KEYS)})


def user_detail(req):
    """Personal/fetchUserDetail/userid/{uid}."""
    u = find("users", "uid", req.p.get("userid", ""))
    if u is None:
        return fail("用户不存在")
    return ok(data={"userinfo": user_view(u, USER_DETAIL_KEYS)})


def departments(req):
    """Conference/fetchDepartments[/module/1]: the two-level department tree."""
    tree = [{"identifier": s(d1["identifier"]), "title": s(d1.get("title")),
             "choosable": bool(d1.get("choosable", True)),
             "departments": [{"identifier": s(d2["identifier"]), "title": s(d2.get("title")),
                              "choosable": bool(d2.get("choosable", True)),
                              "isFavorite": bool(d2.get("isFavorite", False))}
                             for d2 in d1.get("departments", [])]}
            for d1 in table("departments")]
    return ok(result={"departments": tree})


def cities(req):
    """Personal/fetchCities: provinces with their cities (key citys)."""
    return {"result": {"cities": [{"identifier": s(pr["identifier"]), "name": s(pr.get("name")),
                                   "citys": [{"identifier": s(c["identifier"]), "name": s(c.get("name"))}
                                             for c in pr.get("citys", [])]}
                                  for pr in table("provinces")]}}


def hospitals(req):
    """Personal/fetchHospitals/province_id/{pid}/city_id/{cid}: the hospitals of that city."""
    pid, cid = req.p.get("province_id", ""), req.p.get("city_id", "")
    return {"result": {"hospitals": [{"identifier": s(h["identifier"]), "title": s(h.get("title"))}
                                     for h in table("hospitals")
                                     if s(h.get("province_id")) == pid and s(h.get("city_id")) == cid]}}


def check_app_updates(req):
    """app/checkAppUpdates: the release the store names."""
    up = STORE.get("app_update") or {}
    return ok(data={"version": s(up.get("version", "0")), "upgrade_log": s(up.get("upgrade_log")),
                    "is_force_upgrade": s(up.get("is_force_upgrade", "0"))})


def personal_home(req):
    """Index/fetchPersonalHome[/uid/{uid}]: banners, live meeting, recommended experts, hot lessons."""
    uid = req.p.get("uid", "")
    key = {"0": "conferenceID", "1": "videoID", "2": "featureURL", "3": "externalURL", "4": "lessonID"}
    banners = []
    for b in table("banners"):
        item = {"type": s(b.get("type")), "title": s(b.get("title")), "imageurl": s(b.get("imageurl"))}
        if item["type"] in key:
            item[key[item["type"]]] = s(b.get("target"))
        banners.append(item)
    result = {"banners": banners,
              "experts": [{"speaker_id": s(sp["speaker_id"]), "real_name": s(sp.get("real_name")),
                           "js_title": s(sp.get("js_title")), "avatar": s(sp.get("avatar"))}
                          for sp in table("speakers") if sp.get("recommend")],
              "lessons": [lesson_view(l, uid) for l in
                          sorted(table("lessons"), key=lambda l: -int(l.get("interested_num", 0)))[:PAGE_SIZE]]}
    live = next((m for m in table("meetings") if s(m.get("videoType")) == "99"), None)
    if live:
        result["liveConference"] = {"identifier": s(live["identifier"]), "title": s(live.get("title")),
                                    "imageurl": s(live.get("imageurl"))}
    return {"result": result}


def questionnaire(req):
    """index/fetchQuestionnaire/source/android: the current questionnaire (status "1" = shown)."""
    q = STORE.get("questionnaire") or {}
    return ok(data={"link": s(q.get("link")), "image_url": s(q.get("image_url")), "status": s(q.get("status", "0"))})


def expert_list(req):
    """Speaker/fetchExpertList[/departmentId/{id}][/keyword/{kw}][/uid/{uid}]/p/{n}."""
    depts = dept_titles()
    dept, kw = req.p.get("departmentId", ""), req.p.get("keyword", "").lower()
    rows = []
    for sp in table("speakers"):
        k = s(sp.get("keshi_id"))
        title, parent = depts.get(k, ("", None))
        if dept and dept not in (k, parent):
            continue
        text = " ".join([s(sp.get(f)) for f in ("real_name", "hospital", "expert", "js_title")] + [title]).lower()
        if kw and kw not in text:
            continue
        rows.append(sp)
    return ok(data=[speaker_view(sp, req.p.get("uid", "")) for sp in page_of(rows, req)])


def lesson_list(req):
    """Lesson/fetchLessonList/p/{n}[/speaker_id/{sid}][/uid/{uid}]."""
    sid = req.p.get("speaker_id", "")
    rows = [l for l in table("lessons") if not sid or s(l.get("speaker_id")) == sid]
    return {"result": {"lessons": [lesson_view(l, req.p.get("uid", "")) for l in page_of(rows, req)]}}


def remind_add(req):
    """Personal/remindAdd/uid/{uid}: the membership-expiry reminder has been seen."""
    with LOCK:
        u = find("users", "uid", req.p.get("uid", ""))
        if u is None:
            return fail("用户不存在")
        u["remind"] = "0"
    return ok()

# ---------------------------------------------------------------- videos, search and downloads

VIDEO_FILE_SIZE = 200 * 1024


def video_url(v):
    """The address of a video's file: the record's url, else the placeholder file served here."""
    return s(v.get("url")) or "http://api.videoapp.example/video/%s.mp4" % s(v["vid"])


def bought(uid, vid, kind):
    return any(s(r["uid"]) == uid and s(r["vid"]) == vid and r.get("kind") == kind for r in table("purchases"))


def video_item(v, id_key="id", pic_key="pic", hospital_key="hospital"):
    """A video as the lists of the player, the video list and the speaker page read it."""
    sp = find("speakers", "speaker_id", v.get("speaker_id")) or {}
    return {id_key: s(v["vid"]), "title": s(v.get("title")), pic_key: s(v.get("pic")),
            "real_name": s(sp.get("real_name")), hospital_key: s(sp.get("hospital")), "is_fee": s(v.get("is_fee", "0"))}


def newest_videos():
    return sorted(table("videos"), key=lambda v: -int(v.get("ctime", 0)))


def fetch_videos(req):
    """Index/fetchVideos[/filterFree/{0|1|2}][/filterDepartmentID/{id}][/filterKeyword/{kw}]...
    /p/{n}: newest first; a keyword is also counted for the hot words."""
    free, dept, kw = req.p.get("filterFree", "0"), req.p.get("filterDepartmentID", ""), req.p.get("filterKeyword", "")
    depts = dept_titles()
    rows = []
    for v in newest_videos():
        k = s(v.get("keshi_id"))
        if (free == "1" and s(v.get("is_fee")) == "1") or (free == "2" and s(v.get("is_fee")) != "1"):
            continue
        if dept and dept not in (k, depts.get(k, ("", None))[1]):
            continue
        sp = find("speakers", "speaker_id", v.get("speaker_id")) or {}
        text = " ".join([s(v.get("title")), s(v.get("desp")), s(sp.get("real_name"))] + list(v.get("tags") or []))
        if kw and kw.lower() not in text.lower():
            continue
        rows.append(v)
    if kw and rows and req.p.get("p", "1") == "1":
        with LOCK:
            word = find("hot_words", "word", kw)
            if word is None:
                table("hot_words").append({"word": kw, "count": 1})
            else:
                word["count"] = int(word.get("count", 0)) + 1
    page = [video_item(v, "identifier", "imageurl", "affiliatedHospitalName") for v in page_of(rows, req)]
    return {"videos": page or ""}


def hot_words(req):
    """Index/fetchSearchHotWords: the most searched words (status 1 is what the app takes as success)."""
    words = sorted(table("hot_words"), key=lambda w: -int(w.get("count", 0)))[:PAGE_SIZE]
    return {"status": 1, "result": {"words": [s(w["word"]) for w in words]}}


def video_main(req):
    """Video/videoMain/vid/{vid}/uid/{uid}: the player's data. The file's address is only given
    once the user may play (free, or bought with coins) or download it."""
    vid, uid = req.p.get("vid", ""), req.p.get("uid", "")
    v = find("videos", "vid", vid)
    if v is None:
        return fail("视频不存在")
    fee, down = int(v.get("fee_coin", 0)), int(v.get("down_coin", 0))
    is_buy = s(v.get("is_fee")) != "1" or bought(uid, vid, "play")
    is_down = is_buy and (down == 0 or bought(uid, vid, "download"))
    collected = any(s(f["uid"]) == uid and s(f["vid"]) == vid for f in table("favorites"))
    return ok(data={
        "id": vid, "suid": s(v.get("speaker_id")), "title": s(v.get("title")), "pic": s(v.get("pic")),
        "fee_coin": str(fee), "down_coin": str(down), "is_buy": "1" if is_buy else "0",
        "is_down": "1" if is_down else "0", "v_player_url": video_url(v) if is_buy else "",
        "v_download_url": video_url(v) if is_down else "", "video_front_ad": "", "video_logo": "",
        "video_pic_ad": "", "comment_num": str(sum(1 for c in table("video_comments") if s(c["vid"]) == vid and not s(c.get("reply_to")))),
        "is_company_video": "0", "if_verify": "1", "is_answer": "0", "is_collect": "1" if collected else "0"})


def user_of(uid):
    return find("users", "uid", uid) or {}


def video_comments(req):
    """Video/videoComment/vid/{vid}/uid/{uid}/page/{n}: comments, newest first, 5 a page, each
    with its replies."""
    vid = req.p.get("vid", "")
    comments = [c for c in table("video_comments") if s(c["vid"]) == vid]
    top = sorted([c for c in comments if not s(c.get("reply_to"))], key=lambda c: -int(c.get("ctime", 0)))
    out = []
    for c in page_of(top, req, "page", 5):
        u = user_of(c["uid"])
        replies = sorted([r for r in comments if s(r.get("reply_to")) == s(c["id"])], key=lambda r: int(r.get("ctime", 0)))
        out.append({"id": s(c["id"]), "head": s(u.get("avatar")), "real_name": s(u.get("real_name")),
                    "content": s(c.get("content")), "ctime": s(c.get("ctime")),
                    "history_content": [{"uid": s(r["uid"]), "real_name": s(user_of(r["uid"]).get("real_name")),
                                         "content": s(r.get("content")), "ctime": s(r.get("ctime"))} for r in replies]})
    return {"data": {"commentNum": str(len(top)), "comment": out}}


def add_video_comment(req):
    """Video/addVideoComment (form: id, uid, vid, source, content, real_name); the app takes any
    answer holding a "1" as success, so a refusal holds none."""
    uid, vid, content = req.p.get("uid", ""), req.p.get("vid", ""), req.p.get("content", "").strip()
    if not find("users", "uid", uid) or not find("videos", "vid", vid) or not content:
        return {"code": "", "msg": "评论失败"}
    with LOCK:
        cid = str(max([int(c["id"]) for c in table("video_comments")] + [0]) + 1)
        table("video_comments").append({"id": cid, "vid": vid, "uid": uid, "content": content,
                                        "ctime": int(time.time()), "reply_to": req.p.get("id", "")})
    return {"code": 1, "msg": "评论成功"}


def video_detail(req):
    """Video/videoDetail/vid/{vid}/uid/{uid}: department, meeting, introduction and slides."""
    v = find("videos", "vid", req.p.get("vid", ""))
    if v is None:
        return fail("视频不存在")
    depts = dept_titles()
    title, parent = depts.get(s(v.get("keshi_id")), ("", None))
    meeting = next((m for m in table("meetings") if s(v["vid"]) in [s(x) for x in m.get("videos", [])]), {})
    return {"data": {"f_department": depts.get(parent, ("", None))[0], "department": title,
                     "department_id": s(v.get("keshi_id")), "meeting_name": s(meeting.get("title")),
                     "meeting_id": s(meeting.get("identifier")), "desp": s(v.get("desp")),
                     "pptpic": list(v.get("pptpic") or [])}}


def video_related(req):
    """Video/videoRelated/vid/{vid}/uid/{uid}: the video's tags and videos sharing its
    department or a tag."""
    v = find("videos", "vid", req.p.get("vid", ""))
    if v is None:
        return fail("视频不存在")
    tags = list(v.get("tags") or [])
    related = [o for o in newest_videos() if o is not v and (
        s(o.get("keshi_id")) == s(v.get("keshi_id")) or set(tags) & set(o.get("tags") or []))]
    return {"data": {"tag": tags[:6], "videoRelated": [video_item(o) for o in related[:4]]}}


def video_speaker(req):
    """Video/videoSpeaker/vid/{vid}: the speaker of the video and the speaker's other videos."""
    v = find("videos", "vid", req.p.get("vid", ""))
    sp = find("speakers", "speaker_id", (v or {}).get("speaker_id"))
    if sp is None:
        return fail("没有讲者信息")
    return {"data": {"head": s(sp.get("avatar")), "real_name": s(sp.get("real_name")), "js_title": s(sp.get("js_title")),
                     "keshi": dept_titles().get(s(sp.get("keshi_id")), ("", None))[0], "hospital": s(sp.get("hospital")),
                     "desc": s(sp.get("desc")),
                     "vlist": [video_item(o) for o in newest_videos()
                               if o is not v and s(o.get("speaker_id")) == s(sp["speaker_id"])]}}


def play_time(req):
    """Video/addVideoPlayTime/vid/{vid}/uid/{uid}/playtime/{s}/totaltime/{s}/source/2: one watch
    record per user and video, the latest kept."""
    uid, vid = req.p.get("uid", ""), req.p.get("vid", "")
    if not find("users", "uid", uid) or not find("videos", "vid", vid):
        return fail("参数错误")
    with LOCK:
        table("watch")[:] = [w for w in table("watch") if not (s(w["uid"]) == uid and s(w["vid"]) == vid)]
        table("watch").append({"uid": uid, "vid": vid, "playtime": int(req.p.get("playtime", "0")),
                               "totaltime": int(req.p.get("totaltime", "0")), "ctime": int(time.time())})
    return ok()


def buy_with_coins(req, kind, price_key, what):
    """The user buys the right to play or download a video at its stored price, paid from
    the stored coin balance; the coin the app sends is not trusted."""
    uid, vid = req.p.get("uid", ""), req.p.get("vid", "")
    with LOCK:
        u, v = find("users", "uid", uid), find("videos", "vid", vid)
        if u is None or v is None:
            return {"msg": "购买失败"}
        if bought(uid, vid, kind):
            return {"msg": "已购买过该视频"}
        if kind == "download" and s(v.get("is_fee")) == "1" and not bought(uid, vid, "play"):
            return {"msg": "请先购买观看该视频"}
        price, amount = int(v.get(price_key, 0)), int(u.get("amount", 0))
        if amount < price:
            return {"msg": "代币不足，购买失败"}
        add_coins(u, "%s《%s》" % (what, s(v.get("title"))), -price)
        table("purchases").append({"uid": uid, "vid": vid, "kind": kind})
    return {"msg": "购买成功"}


def coin_buy(req):
    """Video/addVideoCoinBuy/vid/{vid}/uid/{uid}/coin/{coin}."""
    return buy_with_coins(req, "play", "fee_coin", "购买视频")


def download_buy(req):
    """video/addVideoDownload/vid/{vid}/uid/{uid}/coin/{coin}."""
    return buy_with_coins(req, "download", "down_coin", "下载视频")


def collection(req):
    """Video/addVideoCollection?vid=&uid=: a favourite of the user (once per video)."""
    uid, vid = req.p.get("uid", ""), req.p.get("vid", "")
    if not find("users", "uid", uid) or not find("videos", "vid", vid):
        return fail("收藏失败")
    with LOCK:
        if not any(s(f["uid"]) == uid and s(f["vid"]) == vid for f in table("favorites")):
            fid = str(max([int(f["identifier"]) for f in table("favorites")] + [0]) + 1)
            table("favorites").append({"identifier": fid, "uid": uid, "vid": vid, "date": int(time.time())})
    return ok()


def video_file(path, range_header):
    """/video/<vid>.mp4: a placeholder file (an MP4 ftyp box, then padding) for each video in the
    store, with byte ranges for resumed downloads. Returns (status, body, headers)."""
    vid = path.rsplit("/", 1)[-1].rsplit(".", 1)[0]
    v = find("videos", "vid", vid)
    if v is None or s(v.get("url")):
        return 404, b"", {}
    size = int(v.get("size", VIDEO_FILE_SIZE))
    head = struct.pack(">I", 24) + b"ftypisom" + struct.pack(">I", 512) + b"isomiso2"
    data = head + struct.pack(">I", size - len(head)) + b"free" + bytes(size - len(head) - 8)
    m = re.match(r"bytes=(\d+)-$", range_header or "")
    if not m:
        return 200, data, {"Accept-Ranges": "bytes"}
    start = int(m.group(1))
    if start >= size:
        return 416, b"", {"Content-Range": "bytes */%d" % size}
    return 206, data[start:], {"Accept-Ranges": "bytes", "Content-Range": "bytes %d-%d/%d" % (start, size - 1, size)}


# ---------------------------------------------------------------- interface tab: topics, cases, subjects

def shown_time(epoch):
    return time.strftime("%Y-%m-%d %H:%M", time.localtime(int(epoch or 0)))


def topic_comments(topic_id, reply_to=""):
    """The comments of a topic (reply_to "") or the replies to one comment, oldest first."""
    return [c for c in table("topic_comments")
            if s(c.get("topic_id")) == s(topic_id) and s(c.get("reply_to")) == s(reply_to)]


def comment_view(c):
    u = find("users", "uid", c.get("uid")) or {}
    return {"comment_id": s(c["comment_id"]), "uid": s(c.get("uid")), "content": s(c.get("content")),
            "ctime": int(c.get("ctime") or 0), "head": s(u.get("avatar")), "real_name": s(u.get("real_name")),
            "pics": [{"big": p, "thumb": p} for p in c.get("pics") or []]}


def reply_views(comment_id):
    rows = [c for c in table("topic_comments") if s(c.get("reply_to")) == s(comment_id)]
    return [{"real_name": s((find("users", "uid", c.get("uid")) or {}).get("real_name")), "content": s(c.get("content"))}
            for c in rows]


def topic_list(req):
    """Speaker/topicList/type/{t}[/speaker_id/{sid}][/p/{n}]: a kind of topics, newest first."""
    sid = req.p.get("speaker_id", "")
    rows = [t for t in table("topics") if s(t.get("type")) == req.p.get("type", "")
            and (not sid or s(t.get("speaker_id")) == sid)]
    rows.sort(key=lambda t: -int(t.get("ctime") or 0))
    out = []
    for t in page_of(rows, req):
        u = find("users", "uid", t.get("uid")) or {}
        pics = list(t.get("pics") or [])
        out.append({"topic_id": s(t["topic_id"]), "uid": s(t.get("uid")), "title": s(t.get("title")), "pic": pics,
                    "desp": s(t.get("desp")), "prize": s(t.get("prize")),
                    "count": sum(1 for c in table("topic_comments") if s(c.get("topic_id")) == s(t["topic_id"])),
                    "ctime": shown_time(t.get("ctime")), "pic_num": str(len(pics)), "head": s(u.get("avatar")),
                    "real_name": s(u.get("real_name")), "hospital_name": s(u.get("hospital_name"))})
    return ok(data=out)


def add_topic(req):
    """Speaker/addTopic (POST title, desp, uid, type, [speaker_id], files img_src01...)."""
    if find("users", "uid", req.p.get("uid", "")) is None or not req.p.get("title") or not req.p.get("desp"):
        return {"code": 0}  # no msg: the app's failure branch
    pics = keep_images(req, "img_src")
    with LOCK:
        table("topics").append({"topic_id": next_id("topics", "topic_id"), "uid": req.p["uid"],
                                "type": req.p.get("type", "1"), "speaker_id": req.p.get("speaker_id", ""),
                                "title": req.p["title"], "desp": req.p["desp"], "pics": pics,
                                "ctime": str(int(time.time()))})
    return ok("发布成功")


def topic_info(req):
    """Speaker/topicInfo/topic_id/{id}/page/{n}: the topic and a page of its comments, newest first."""
    t = find("topics", "topic_id", req.p.get("topic_id", ""))
    if t is None:
        return fail("话题不存在")
    comments = []
    for c in page_of(topic_comments(t["topic_id"])[::-1], req, "page"):
        view = comment_view(c)
        replies = reply_views(c["comment_id"])
        view.update(son=replies[:3], more=max(len(replies) - 3, 0))
        comments.append(view)
    return ok(data={"topic_id": s(t["topic_id"]), "title": s(t.get("title")), "desp": s(t.get("desp")),
                    "prize": s(t.get("prize")), "banner": s(t.get("banner")), "infopic": list(t.get("pics") or []),
                    "comment": comments})


def add_topic_comment(req, reply_to, pics):
    if find("users", "uid", req.p.get("uid", "")) is None or not req.p.get("content"):
        return fail("评论失败")
    if find("topics", "topic_id", req.p.get("topic_id", "")) is None:
        return fail("话题不存在")
    with LOCK:
        table("topic_comments").append({"comment_id": next_id("topic_comments", "comment_id"),
                                        "topic_id": req.p["topic_id"], "uid": req.p["uid"],
                                        "content": req.p["content"], "pics": pics, "ctime": str(int(time.time())),
                                        "reply_to": reply_to})
    return ok("评论成功")


def add_comment(req):
    """Speaker/addComment (POST topic_id, content, uid, files image01...): a comment on a topic."""
    return add_topic_comment(req, "", keep_images(req, "image"))


def add_comment_son(req):
    """Speaker/addCommentson (POST topic_id, content, uid, comment_id): a reply to a comment."""
    if find("topic_comments", "comment_id", req.p.get("comment_id", "")) is None:
        return fail("评论不存在")
    return add_topic_comment(req, req.p["comment_id"], [])


def comment_info(req):
    """Speaker/commentInfo/comment_id/{id}: one comment with all its replies."""
    c = find("topic_comments", "comment_id", req.p.get("comment_id", ""))
    if c is None:
        return fail("评论不存在")
    view = comment_view(c)
    view["comment"] = reply_views(c["comment_id"])
    return ok(data=view)


def case_discuss(req):
    """Case/cdiscuss[/type/hot]/page/{n}: cases newest first, or the most discussed first."""
    def count(case):
        return sum(1 for c in table("case_comments") if s(c.get("case_id")) == s(case["id"]))
    rows = sorted(table("cases"), key=lambda c: -int(c.get("ctime") or 0))
    if req.p.get("type") == "hot":
        rows.sort(key=lambda c: (-count(c), -int(c.get("viewnum") or 0)))
    out = []
    for c in page_of(rows, req, "page"):
        u = find("users", "uid", c.get("uid")) or {}
        out.append({"id": s(c["id"]), "uid": s(c.get("uid")), "title": s(c.get("title")),
                    "patient_id": s(c.get("patient_id")), "sex": s(c.get("sex")), "age": s(c.get("age")),
                    "desp": s(c.get("desp")), "pics": list(c.get("pics") or []), "speaker_id": s(c.get("speaker_id")),
                    "count": count(c), "head": s(u.get("avatar")), "real_name": s(u.get("real_name")),
                    "hospital_name": s(u.get("hospital_name")), "keshi_name": s(u.get("department")),
                    "ctime": shown_time(c.get("ctime")), "viewnum": s(c.get("viewnum", "0")), "zan": s(c.get("zan", "0"))})
    return ok(data=out)


def features(req):
    """Special/fetchFeatures: the subjects (web pages) in store order."""
    return ok(result={"features": [{"detailURL": s(f.get("detailURL")), "imageURL": s(f.get("imageURL")),
                                    "title": s(f.get("title"))} for f in table("features")]})


# ---------------------------------------------------------------- lessons

def refuse(why):
    """Failure for the calls that read success from the key msg alone (add_lesson_comment, add_lesson_enroll, lesson_interested, lesson_favorite)."""
    return {"status": 1, "code": 0, "error": why}


def lesson_of(req):
    return find("lessons", "lesson_id", req.p.get("lesson_id", ""))


def lesson_city(lesson):
    """The name of the lesson's city, looked up in the provinces table."""
    for pr in table("provinces"):
        for c in pr.get("citys", []):
            if s(c["identifier"]) == s(lesson.get("city_id")):
                return s(c.get("name"))
    return ""


def lesson_all(req):
    """Lesson/fetchLessonAll[/city_id/{id}][/field_id/{id}][/keyword/{kw}]/category/{0|1}/p/{n}[/uid/{uid}]:
    tab 0 (news) lists lessons of category 0 and 1, tab 1 (recorded) those of category 2."""
    kinds = ("2",) if req.p.get("category") == "1" else ("0", "1")
    city, field, kw = req.p.get("city_id", ""), req.p.get("field_id", ""), req.p.get("keyword", "").lower()
    rows = []
    for l in table("lessons"):
        sp = find("speakers", "speaker_id", l.get("speaker_id")) or {}
        text = " ".join([s(l.get("title")), s(sp.get("real_name"))] + [s(t) for t in l.get("tag") or []]).lower()
        if s(l.get("category", "2")) in kinds and (not city or s(l.get("city_id")) == city) \
                and (not field or s(l.get("field_id")) == field) and kw in text:
            rows.append(l)
    return {"result": {"lessons": [lesson_view(l, req.p.get("uid", "")) for l in page_of(rows, req)]}}


def lesson_citys(req):
    """Lesson/fetchLessonCitys: the cities that lessons are held in."""
    used = {s(l.get("city_id")) for l in table("lessons")}
    return ok(data=[{"city_id": s(c["identifier"]), "name": s(c.get("name"))}
                    for pr in table("provinces") for c in pr.get("citys", []) if s(c["identifier"]) in used])


def lesson_fields(req):
    """Lesson/fetchLessonFields: the fields lessons are filed under."""
    return ok(data=[{"field_id": s(f["field_id"]), "name": s(f.get("name"))} for f in table("lesson_fields")])


def lesson_detail(req):
    """Lesson/fetchLessonDetail/lesson_id/{id}[/uid/{uid}]: the lesson as this user sees it."""
    lesson, uid = lesson_of(req), req.p.get("uid", "")
    if lesson is None:
        return fail("学习班不存在")
    view = lesson_view(lesson, uid)
    field = find("lesson_fields", "field_id", lesson.get("field_id")) or {}
    mine = lambda name: any(s(r["uid"]) == uid and s(r["lesson_id"]) == view["lesson_id"] for r in table(name))
    data = {k: view[k] for k in ("lesson_id", "title", "image", "enroll_total", "category", "start_time",
                                 "is_interest", "interested_num", "tag")}
    data.update({"is_live": s(lesson.get("is_live", "0")), "house_id": s(lesson.get("house_id")),
                 "intro": s(lesson.get("intro")), "schedule": s(lesson.get("schedule")),
                 "tel": s(lesson.get("tel")), "sponsor": s(lesson.get("sponsor")),
                 "field": s(field.get("name")), "city": lesson_city(lesson),
                 "is_enroll": "1" if mine("lesson_enrolls") else "0",
                 "is_collect": "1" if mine("lesson_favorites") else "0"})
    return ok(data=data)


def lesson_brief(req):
    """Lesson/fetchLessonBrief/lesson_id/{id}: the introduction and the speaker's card."""
    lesson = lesson_of(req)
    if lesson is None:
        return fail("学习班不存在")
    sp = find("speakers", "speaker_id", lesson.get("speaker_id")) or {}
    return ok(data={"lesson_id": s(lesson["lesson_id"]), "speaker_id": s(lesson.get("speaker_id")),
                    "intro": s(lesson.get("intro")), "real_name": s(sp.get("real_name")),
                    "avatar": s(sp.get("avatar")), "desc": s(sp.get("desc")), "hospital_name": s(sp.get("hospital"))})


def lesson_contents(req):
    """Lesson/fetchLessonContents/lesson_id/{id}/speaker_id/{sid}: chapters with their videos."""
    lesson = lesson_of(req) or {}
    return ok(data=[{"lesson_title": s(ch.get("lesson_title")),
                     "items": [{"id": s(v), "title": s((find("videos", "vid", v) or {}).get("title"))}
                               for v in ch.get("vids", [])]}
                    for ch in lesson.get("chapters", [])])


def lesson_exchanges(req):
    """Lesson/fetchLessonExchanges/lesson_id/{id}: topics (trend_type 1) and cases (4) after the lesson."""
    rows = []
    for e in table("lesson_exchanges"):
        if s(e.get("lesson_id")) == req.p.get("lesson_id"):
            u = find("users", "uid", e.get("uid")) or {}
            desp = e.get("desp")
            rows.append({"id": s(e["id"]), "uid": s(e.get("uid")), "title": s(e.get("title")),
                         "ctime": day(e.get("ctime"), "%Y-%m-%d"), "trend_type": s(e.get("trend_type")),
                         "real_name": s(u.get("real_name")), "intro": s(e.get("intro")),
                         "desp": list(desp) if isinstance(desp, list) else s(desp)})
    return ok(data=rows)


def lesson_comments(req):
    """Lesson/fetchLessonComments/lesson_id/{id}/p/{n}: newest first."""
    rows = sorted((c for c in table("lesson_comments") if s(c.get("lesson_id")) == req.p.get("lesson_id")),
                  key=lambda c: -int(c.get("ctime", 0)))
    out = []
    for c in page_of(rows, req):
        u = find("users", "uid", c.get("uid")) or {}
        out.append({"content": s(c.get("content")), "created_at": day(c.get("ctime")),
                    "username": s(u.get("real_name") or u.get("username")), "avatar": s(u.get("avatar"))})
    return ok(data=out)


def add_lesson_comment(req):
    """Lesson/addLessonComment/lesson_id/{id}/uid/{uid}/content/{text}."""
    content = req.p.get("content", "").strip()
    if lesson_of(req) is None or find("users", "uid", req.p.get("uid", "")) is None or not content:
        return refuse("评论失败")
    with LOCK:
        rows = table("lesson_comments")
        rows.append({"id": str(1 + max([int(c["id"]) for c in rows] or [0])), "lesson_id": req.p["lesson_id"],
                     "uid": req.p["uid"], "content": content, "ctime": int(time.time())})
    return ok("评论成功")


def add_lesson_enroll(req):
    """Lesson/addLessonEnroll (POST): a free lesson (is_free other than "1") enrols at once; a paid one
    needs the Alipay trade_no for its amount. This replacement issues no activation codes, so
    action_type 1 is always refused."""
    lesson, uid = lesson_of(req), req.p.get("uid", "")
    if lesson is None or find("users", "uid", uid) is None:
        return refuse("学习班或用户不存在")
    if not (req.p.get("real_name") and req.p.get("hospital_id") and req.p.get("mobile") and req.p.get("email")):
        return refuse("报名信息不全")
    if req.p.get("action_type") == "1":
        return refuse("激活码无效")
    if s(lesson.get("is_free")) == "1" and not (req.p.get("trade_no") and req.p.get("amount") == s(lesson.get("amount"))):
        return refuse("未付款")
    with LOCK:
        if not any(s(r["uid"]) == uid and s(r["lesson_id"]) == s(lesson["lesson_id"]) for r in table("lesson_enrolls")):
            table("lesson_enrolls").append({k: req.p.get(k, "") for k in (
                "lesson_id", "uid", "real_name", "hospital_id", "department_id", "mobile", "email", "amount", "trade_no")})
            lesson["enroll_total"] = str(int(lesson.get("enroll_total", 0)) + 1)
    return ok("报名成功")


def lesson_interested(req):
    """Lesson/lessonInterested//lesson_id/{id}/uid/{uid}/act/{add|cancel}: the thumb, and the lesson's count."""
    lesson, uid = lesson_of(req), req.p.get("uid", "")
    if lesson is None or find("users", "uid", uid) is None:
        return refuse("学习班或用户不存在")
    with LOCK:
        rows = table("interests")
        mine = [r for r in rows if s(r["uid"]) == uid and s(r["lesson_id"]) == s(lesson["lesson_id"])]
        count = int(lesson.get("interested_num", 0))
        if req.p.get("act") == "add" and not mine:
            rows.append({"uid": uid, "lesson_id": s(lesson["lesson_id"])})
            count += 1
        elif req.p.get("act") == "cancel" and mine:
            rows.remove(mine[0])
            count = max(count - 1, 0)
        lesson["interested_num"] = str(count)
    return ok("操作成功")


def lesson_favorites(req):
    """Lesson/collectionList/uid/{uid}/p/{n}: a user's favourite lessons."""
    rows = []
    for f in table("lesson_favorites"):
        lesson = find("lessons", "lesson_id", f.get("lesson_id"))
        if s(f.get("uid")) == req.p.get("uid") and lesson is not None:
            rows.append({"id": s(f["id"]), "lesson_id": s(f["lesson_id"]), "title": s(lesson.get("title")),
                         "category": s(lesson.get("category", "2"))})
    return ok(data=page_of(rows, req))


def lesson_favorite(req):
    """Lesson/collectionAdd/uid/{uid}/lesson_id/{id[,id...]}/act/{add|cancel}."""
    uid, ids = req.p.get("uid", ""), req.p.get("lesson_id", "").split(",")
    if find("users", "uid", uid) is None:
        return refuse("用户不存在")
    with LOCK:
        rows = table("lesson_favorites")
        if req.p.get("act") == "cancel":
            rows[:] = [f for f in rows if not (s(f["uid"]) == uid and s(f["lesson_id"]) in ids)]
            return ok("取消收藏成功")
        if find("lessons", "lesson_id", ids[0]) is None:
            return refuse("学习班不存在")
        if not any(s(f["uid"]) == uid and s(f["lesson_id"]) == ids[0] for f in rows):
            rows.append({"id": str(1 + max([int(f["id"]) for f in rows] or [0])), "uid": uid, "lesson_id": ids[0]})
    return ok("收藏成功")


# ---------------------------------------------------------------- personal centre

def video_card(vid, id_key):
    """A video as the personal lists show it (title, picture, the speaker's name and hospital)."""
    return video_item(find("videos", "vid", vid) or {"vid": vid}, id_key, "pic", "hospital_name")


def done_today(uid, description):
    today = time.strftime("%Y-%m-%d")
    return any(s(b["uid"]) == uid and b.get("description") == description and day(b.get("date"), "%Y-%m-%d") == today
               for b in table("bills"))


def update_user_info(req):
    """Personal/updateUserInfo (POST): name, mobile, email and the picked job title, city, hospital,
    department; a new avatar file gives the user a new picture URL."""
    with LOCK:
        u = find("users", "uid", req.p.get("userid", ""))
        if u is None:
            return fail("用户不存在")
        u.update(real_name=req.p.get("name", ""), mobile=req.p.get("mobile", ""), email=req.p.get("email", ""))
        job = find("job_titles", "js_id", req.p.get("jobTitleID"))
        if job:
            u.update(js_title_id=s(job["js_id"]), js_title=s(job.get("js_title")))
        for pr in table("provinces"):
            for c in pr.get("citys", []):
                if s(c["identifier"]) == req.p.get("cityID"):
                    u.update(province_id=s(pr["identifier"]), province_name=s(pr.get("name")),
                             city_id=s(c["identifier"]), city_name=s(c.get("name")))
        h = find("hospitals", "identifier", req.p.get("hospitalID"))
        if h:
            u.update(hospital_id=s(h["identifier"]), hospital_name=s(h.get("title")))
        title, parent = dept_titles().get(req.p.get("departmentID", ""), (None, None))
        if parent:
            u.update(keshi_id=req.p["departmentID"], department=title, f_keshi_id=parent,
                     f_department=dept_titles()[parent][0])
        if "avatar" in req.files:
            digest = hashlib.md5(req.files["avatar"][1]).hexdigest()[:8]
            u["avatar"] = "http://api.example/img/avatar/%s-%s.png" % (s(u["uid"]), digest)
    return ok("修改成功")


def job_titles(req):
    """Personal/fetchJobTitles."""
    return ok(data=[{"js_id": s(j["js_id"]), "js_title": s(j.get("js_title"))} for j in table("job_titles")])


def certification_info(req):
    """Personal/fetchCertificationInfo/userid/{uid}: 0 not certified (or refused), 1 under review, 2 certified."""
    u = find("users", "uid", req.p.get("userid", ""))
    if u is None:
        return fail("用户不存在")
    return ok(result={"status": {"1": 1, "2": 2}.get(s(u.get("ifverify")), 0)})


def certificate(req):
    """Personal/certificate (multipart): the papers and their images are kept; the user is under review."""
    images = [req.files[k][0] for k in sorted(req.files) if k.startswith("image")]
    with LOCK:
        u = find("users", "uid", req.p.get("userid", ""))
        if u is None or not req.p.get("real_name") or not images:
            return fail("认证资料不全")
        table("certifications").append({"uid": s(u["uid"]), "images": images, "ctime": int(time.time()), **{
            k: req.p.get(k, "") for k in ("real_name", "hospital_name", "department", "department_phone")}})
        u["ifverify"] = "1"
    return ok(result={"status": 1})


def reviews(req):
    """Personal/fetchReviews/userid/{uid}/p/{n}: the user's video comments, newest first."""
    uid = req.p.get("userid", "")
    u = find("users", "uid", uid) or {}
    rows = sorted((c for c in table("video_comments") if s(c.get("uid")) == uid), key=lambda c: -int(c.get("ctime", 0)))
    return ok(data=[{"identifier": s(c["id"]), "content": s(c.get("content")), "date": s(c.get("ctime", 0)),
                     "real_name": s(u.get("real_name")) or s(u.get("username")), "avatar": s(u.get("avatar")),
                     "video_id": s(c["vid"]), "video_name": video_card(c["vid"], "video_id")["title"]} for c in page_of(rows, req)])


def favorites(req):
    """Personal/fetchFavorites/userid/{uid}/p/{n}: the user's favourite videos, newest first."""
    uid = req.p.get("userid", "")
    rows = sorted((f for f in table("favorites") if s(f.get("uid")) == uid), key=lambda f: -int(f.get("date", 0)))
    return ok(favorites=[dict(video_card(f["vid"], "video_id"), identifier=s(f["identifier"]),
                              date=day(f.get("date"))) for f in page_of(rows, req)])


def delete_favorite(req):
    """Personal/submitDeleteFavorites/userid/{uid}/favoriteId/{identifier}."""
    with LOCK:
        f = next((f for f in table("favorites") if s(f["identifier"]) == req.p.get("favoriteId", "")
                  and s(f.get("uid")) == req.p.get("userid", "")), None)
        if f is None:
            return fail("收藏不存在")
        table("favorites").remove(f)
    return ok("删除成功")


def watch_videos(req):
    """Personal/fetchWatchVideo (POST userid, p): the videos the user played, last played first."""
    uid, latest = req.p.get("userid", ""), {}
    for w in sorted((w for w in table("watch") if s(w.get("uid")) == uid), key=lambda w: -int(w.get("ctime", 0))):
        latest.setdefault(s(w["vid"]), w)
    return ok(data={"video_list": [dict(video_card(w["vid"], "identifier"), ctime=day(w.get("ctime")))
                                   for w in page_of(list(latest.values()), req)]})


def clean_watch_videos(req):
    """Personal/submitCleanWatchVideo/userid/{uid}: forgets what the user played."""
    uid = req.p.get("userid", "")
    with LOCK:
        STORE["watch"] = [w for w in table("watch") if s(w.get("uid")) != uid]
    return ok("清空成功")


def account_book(req):
    """Personal/fetchAccountBook/userid/{uid}[/in/1]/p/{n}: coin bills (in 0) or commission bills (in 1)."""
    uid, kind = req.p.get("userid", ""), "1" if req.p.get("in") == "1" else "0"
    rows = sorted((b for b in table("bills") if s(b.get("uid")) == uid and s(b.get("in", "0")) == kind),
                  key=lambda b: -int(b.get("date", 0)))
    return ok(result={"bills": [{"description": s(b.get("description")), "amount": s(b.get("amount")),
                                 "date": day(b.get("date"), "%Y-%m-%d")} for b in page_of(rows, req)]})


def tasks(req):
    """Personal/fetchTasks/userid/{uid}/p/{n}: the coin tasks, complete when their bill was written today."""
    uid = req.p.get("userid", "")
    return ok(data=[{"task_name": s(t["task_name"]), "task_coin": s(t.get("task_coin")),
                     "complete": "1" if done_today(uid, t["task_name"]) else "0"} for t in page_of(table("tasks"), req)])


def submit_feedback(req):
    """Personal/submitFeedback/userid/{uid}/content/{text}/platform/0: a message to customer service."""
    with LOCK:
        if find("users", "uid", req.p.get("userid", "")) is None or not req.p.get("content", "").strip():
            return fail("消息发送失败")
        table("feedbacks").append({"uid": req.p["userid"], "content": req.p["content"], "ifadmin": "0",
                                   "ctime": int(time.time())})
    return ok("发送成功")


def feedbacks(req):
    """Personal/fetchFeedbacks/userid/{uid}/p/{n}: the user's talk with customer service, newest first."""
    uid = req.p.get("userid", "")
    u = find("users", "uid", uid) or {}
    rows = sorted((f for f in table("feedbacks") if s(f.get("uid")) == uid), key=lambda f: -int(f.get("ctime", 0)))
    return ok(data=[{"content": s(f.get("content")), "ifadmin": s(f.get("ifadmin", "0")),
                     "avatar": "http://api.example/img/service.png" if s(f.get("ifadmin")) == "1" else s(u.get("avatar"))}
                    for f in page_of(rows, req)])


def share_app_coin(req):
    """App/addShareAppCoin/uid/{uid}: the share task's coins, once a day."""
    task = next((t for t in table("tasks") if t.get("action") == "share"), None)
    with LOCK:
        u = find("users", "uid", req.p.get("uid", ""))
        if u is None or task is None or done_today(s(u["uid"]), task["task_name"]):
            return fail("今日已领取")
        add_coins(u, task["task_name"], task.get("task_coin", 0))
    return ok("分享成功")


def open_member(req):
    """Personal/openMember/code/{card}/uid/{uid}/...: an unused card makes the user a member for its days."""
    with LOCK:
        u = find("users", "uid", req.p.get("uid", ""))
        card = find("member_cards", "code", req.p.get("code", ""))
        if u is None or card is None or card.get("used_by"):
            return fail("激活码错误或已被激活")
        card["used_by"] = s(u["uid"])
        try:
            start = max(time.time(), time.mktime(time.strptime(s(u.get("end_time")), "%Y-%m-%d %H:%M:%S")))
        except ValueError:
            start = time.time()
        u.update(isVIP="1", end_time=day(start + 86400 * int(card.get("days", 365)), "%Y-%m-%d %H:%M:%S"))
    return ok("会员激活成功")


def submit_recharge(req):
    """personal/submitRechargeApp/userid/{uid}/orderid/{no}/amount/{yuan}/...: ten coins a yuan, once an order."""
    with LOCK:
        u = find("users", "uid", req.p.get("userid", ""))
        if u is None or find("recharges", "orderid", req.p.get("orderid", "")) or not req.p.get("amount", "").isdigit():
            return {"code": 0}
        table("recharges").append({"uid": s(u["uid"]), "orderid": req.p["orderid"], "amount": req.p["amount"]})
        add_coins(u, "充值", int(req.p["amount"]) * 10)
    return ok("充值成功")


# ---------------------------------------------------------------- specialists

def add_focus(req):
    """Speaker/addUserFocus/uid/{uid}/speakerId/{sid}: the user follows the speaker."""
    row = {"uid": req.p.get("uid", ""), "speaker_id": req.p.get("speakerId", "")}
    if find("users", "uid", row["uid"]) is None or find("speakers", "speaker_id", row["speaker_id"]) is None:
        return fail("关注失败")
    with LOCK:
        if row not in table("focus"):
            table("focus").append(row)
    return ok("关注成功")


def cancel_focus(req):
    """Speaker/cancelUserFocus/uid/{uid}/speakerId/{sid}."""
    row = {"uid": req.p.get("uid", ""), "speaker_id": req.p.get("speakerId", "")}
    with LOCK:
        STORE["focus"] = [r for r in table("focus") if {"uid": s(r["uid"]), "speaker_id": s(r["speaker_id"])} != row]
    return ok("取消关注成功")


def trend_list(req):
    """Speaker/fetchTrendList/uid/{uid}/p/{n}: topics, meetings, videos and cases of the speakers the user
    follows, newest first, a page at a time."""
    uid = req.p.get("uid", "")
    followed = {s(r["speaker_id"]) for r in table("focus") if s(r["uid"]) == uid}
    trends = []
    for sp in table("speakers"):
        sid = s(sp["speaker_id"])
        if sid not in followed:
            continue
        who = {"real_name": s(sp.get("real_name")), "avatar": s(sp.get("avatar")), "hospitalname": s(sp.get("hospital"))}
        vids = [v for v in table("videos") if s(v.get("speaker_id")) == sid]
        items = [("1", t["topic_id"], t, t.get("desp")) for t in table("topics") if s(t.get("speaker_id")) == sid]
        items += [("2", m["identifier"], m, m.get("imageurl")) for m in table("meetings")
                  if any(s(v["vid"]) in map(s, m.get("videos", [])) for v in vids)]
        items += [("3", v["vid"], v, v.get("pic")) for v in vids]
        items += [("4", c["id"], c, list(c.get("pics") or [])) for c in table("cases") if s(c.get("speaker_id")) == sid]
        for kind, ident, r, desp in items:
            trends.append(dict(who, id=s(ident), uid=s(r.get("uid")), title=s(r.get("title")), trend_type=kind,
                               ctime=int(r.get("ctime") or r.get("date") or 0), desp=desp if kind == "4" else s(desp)))
    trends.sort(key=lambda t: -t["ctime"])
    trends = page_of(trends, req)
    for t in trends:
        t["ctime"] = day(t["ctime"], "%Y-%m-%d")
    return {"result": {"trends": trends}}


def speaker_page(req):
    """Speaker/index/uid/{speaker id}: the speaker, notices, interviews, live and newest lesson."""
    sp = find("speakers", "speaker_id", req.p.get("uid", ""))
    if sp is None:
        return {"data": ""}
    sid = s(sp["speaker_id"])
    lessons = sorted((l for l in table("lessons") if s(l.get("speaker_id")) == sid), key=lambda l: -int(l["lesson_id"]))
    live = next((l for l in lessons if s(l.get("is_live")) == "1"), None)
    return {"data": {
        "real_name": s(sp.get("real_name")), "head": s(sp.get("avatar")), "hospital": s(sp.get("hospital")),
        "department": dept_titles().get(s(sp.get("keshi_id")), ("", None))[0], "desc": s(sp.get("desc")),
        "focus_number": str(sum(s(r["speaker_id"]) == sid for r in table("focus"))),
        "herald": [{"herald_id": s(h["herald_id"]), "title": s(h.get("title"))} for h in sp.get("herald", [])],
        "nterview": [{"modul_id": s(n["modul_id"]), "title": s(n.get("title"))} for n in sp.get("nterview", [])],
        "lesson": {"lesson_id": s(live["lesson_id"]), "title": s(live.get("title")),
                   "amount": s(live.get("amount", "0"))} if live else "",
        "new_lesson": lesson_view(lessons[0], "") if lessons else ""}}


def video_recommend(req):
    """speaker/videoRecommend/uid/{speaker id}/p/{n}: a page of the speaker's videos, grouped by department."""
    sid = req.p.get("uid", "")
    sp = find("speakers", "speaker_id", sid) or {}
    depts = dept_titles()
    vids = sorted((v for v in table("videos") if s(v.get("speaker_id")) == sid), key=lambda v: -int(v.get("ctime", 0)))
    groups = {}
    for v in page_of(vids, req):
        groups.setdefault(depts.get(s(v.get("keshi_id")), ("", None))[0], []).append(
            {"ctime": day(v.get("ctime"), "%Y-%m-%d"), "id": s(v["vid"]), "uid": sid, "image": s(v.get("pic")),
             "title": s(v.get("title")), "real_name": s(sp.get("real_name"))})
    return {"data": [{"classname": k, "videos": vs} for k, vs in groups.items()]}


def about_info(req):
    """Speaker/aboutinfo/id/{herald_id|modul_id}: the notice or interview as an HTML page."""
    ident = req.p.get("id", "")
    page = next((r for sp in table("speakers") for r in sp.get("herald", []) + sp.get("nterview", [])
                 if ident in (s(r.get("herald_id")), s(r.get("modul_id")))), None)
    if page is None:
        return "<html><body>页面不存在</body></html>"
    return "<html><body><h3>%s</h3>%s</body></html>" % (s(page.get("title")), s(page.get("content")))


def case_view(c):
    author = find("users", "uid", c.get("uid")) or {}
    view = {k: s(c.get(k)) for k in ("id", "uid", "title", "patient_id", "sex", "age", "desp", "viewnum", "zan",
                                      "speaker_id")}
    view.update(ctime=day(c.get("ctime"), "%Y-%m-%d"), real_name=s(author.get("real_name")), pics=list(c.get("pics") or []))
    return view


def case_list(req):
    """Case/caseList/speaker_id/{sid}/page/{n}: the speaker's cases, newest first."""
    rows = sorted((c for c in table("cases") if s(c.get("speaker_id")) == req.p.get("speaker_id", "")),
                  key=lambda c: -int(c.get("ctime", 0)))
    return ok(data=[case_view(c) for c in page_of(rows, req, "page")])


def case_create(req):
    """Case/create: hands out the next patient number."""
    with LOCK:
        STORE["patient_seq"] = n = int(STORE.get("patient_seq", 0)) + 1
    return ok(data={"patient_id": "P%06d" % n})


def add_case(req):
    """Case/addCase (form or multipart, pictures pics01, pics11, ...): stores the case and its pictures."""
    p = req.p
    if find("users", "uid", p.get("uid", "")) is None or not all(p.get(k) for k in ("title", "age", "desp")):
        return {"code": 0}  # no msg: the app shows its data error
    pics = keep_images(req, "pics")
    with LOCK:
        cid = next_id("cases", "id")
        table("cases").append({"id": cid, "uid": p["uid"], "speaker_id": p.get("speaker_id", ""), "title": p["title"],
                               "patient_id": p.get("patient_id", ""), "sex": p.get("sex", "1"), "age": p["age"],
                               "desp": p["desp"], "ctime": int(time.time()), "viewnum": "0", "zan": "0", "pics": pics})
    return ok("病例发布成功")


def case_info(req):
    """Case/caseInfo/case_id/{id}/page/{n}: the case (page 1 counts a view) and a page of its comments."""
    with LOCK:
        c = find("cases", "id", req.p.get("case_id", ""))
        if c is None:
            return fail("病例不存在")
        if req.p.get("page", "1") == "1":
            c["viewnum"] = str(int(c.get("viewnum") or 0) + 1)
    comments = []
    for r in page_of([r for r in table("case_comments") if s(r["case_id"]) == s(c["id"])], req, "page"):
        u = find("users", "uid", r["uid"]) or {}
        comments.append({"comment_id": s(r["comment_id"]), "uid": s(r["uid"]), "content": s(r.get("content")),
                         "pics": [], "thumb_pic": "", "ctime": s(r.get("ctime")), "head": s(u.get("avatar")),
                         "real_name": s(u.get("real_name") or u.get("username")), "more": 0, "son": []})
    return ok(data=dict(case_view(c), comment=comments))


def add_case_comment(req):
    """Case/addComment/case_id/{id}/content/{text}/uid/{uid}."""
    p = req.p
    if find("cases", "id", p.get("case_id", "")) is None or find("users", "uid", p.get("uid", "")) is None:
        return fail("评论失败")
    with LOCK:
        table("case_comments").append({"comment_id": next_id("case_comments", "comment_id"), "case_id": p["case_id"],
                                       "uid": p["uid"], "content": p.get("content", ""), "ctime": int(time.time())})
    return ok("评论成功")


# ---------------------------------------------------------------- account

def register(req):
    """Personal/appRegister (form): stores a new user; a taken user name is refused."""
    p = req.p
    name = p.get("username", "").strip()
    if not name or not p.get("password"):
        return {"result": {"status": 1, "message": "用户名或密码不能为空"}}
    dept, parent = dept_titles().get(p.get("departmentID", ""), ("", None))
    hospital = find("hospitals", "identifier", p.get("hospitalID", "")) or {}
    province = find("provinces", "identifier", hospital.get("province_id", "")) or {}
    city = next((c for c in province.get("citys", []) if s(c["identifier"]) == s(hospital.get("city_id"))), {})
    with LOCK:
        if find("users", "username", name) is not None:
            return {"result": {"status": 1, "message": "用户名已存在"}}
        table("users").append({
            "uid": next_id("users", "uid"), "username": name, "password": p["password"], "real_name": "",
            "mobile": p.get("mobile", ""), "email": p.get("email", ""), "keshi_id": p.get("departmentID", ""),
            "department": dept, "f_keshi_id": s(parent), "f_department": dept_titles().get(s(parent), ("", None))[0],
            "hospital_id": s(hospital.get("identifier")), "hospital_name": s(hospital.get("title")),
            "province_id": s(province.get("identifier")), "province_name": s(province.get("name")),
            "city_id": s(city.get("identifier")), "city_name": s(city.get("name")), "end_time": ""})
    return {"result": {"status": 0, "message": "注册成功"}}


def change_old_password(req):
    """Personal/changeOldPassword/userid/{uid}/oldpassword/{old}/password/{new}."""
    with LOCK:
        u = find("users", "uid", req.p.get("userid", ""))
        if u is None or s(u.get("password")) != req.p.get("oldpassword"):
            return {"result": {"status": 1, "msg": "原密码错误"}}
        u["password"] = req.p.get("password", "")
    return {"result": {"status": 0, "msg": "密码修改成功"}}


def send_email(req):
    """Personal/sendEmail/username/{u}/email/{e}: mails a verification code (the mail goes to the log)."""
    u = find("users", "username", req.p.get("username", ""))
    if u is None or s(u.get("email")) != req.p.get("email"):
        return {"result": {"status": 1, "msg": "用户名和邮箱不匹配"}}
    code = "%06d" % random.randrange(1000000)
    with LOCK:
        STORE["verification_codes"] = [c for c in table("verification_codes") if c["uid"] != s(u["uid"])]
        table("verification_codes").append({"uid": s(u["uid"]), "code": code, "verified": False})
    print("mail to %s: verification code %s" % (u["email"], code), file=sys.stderr, flush=True)
    return {"result": {"status": 0, "msg": "验证码已发送"}}


def retrieve_password(req):
    """Personal/retrievePassword/username/{u}/email/{e}/verificationCode/{code}: the code mailed by send_email."""
    u = find("users", "username", req.p.get("username", "")) or {}
    with LOCK:
        sent = find("verification_codes", "uid", u.get("uid", ""))
        if sent is None or s(u.get("email")) != req.p.get("email") or sent["code"] != req.p.get("verificationCode"):
            return {"result": {"status": 1, "msg": "验证码错误"}}
        sent["verified"] = True
    return {"result": {"status": 0, "msg": "验证成功", "userid": s(u["uid"])}}


def change_password(req):
    """Personal/changePassword/userid/{uid}/password/{p}: once, after retrieve_password checked the user's code."""
    uid = req.p.get("userid", "")
    with LOCK:
        sent = find("verification_codes", "uid", uid)
        if sent is None or not sent["verified"] or not req.p.get("password"):
            return {"result": {"status": 1, "msg": "请先验证邮箱"}}
        table("verification_codes").remove(sent)
        find("users", "uid", uid)["password"] = req.p["password"]
    return {"result": {"status": 0, "msg": "密码修改成功"}}


# ---------------------------------------------------------------- home, scan and meetings

MEETING_KINDS = {"1": ("1",), "2": ("0", "2")}  # filterVideoType -> videoType: preview, recorded


def meeting_videos(vids):
    return [v for v in (find("videos", "vid", vid) for vid in vids or []) if v]


def speaker_name(speaker_id):
    return s((find("speakers", "speaker_id", speaker_id) or {}).get("real_name"))


def member_refusal(m):
    """The answer (status -1) to a scanned code the store doesn't hold or has activated; else None."""
    if m is None:
        return {"status": -1, "message": "无效的推荐码"}
    if m.get("activated"):
        return {"status": -1, "message": "该推荐码已激活"}
    return None


def member_is_valid(req):
    """Member/isValid?member_code=&regsource=2&uid=&auth=: a scanned code the store holds and has not
    activated is valid (status 1, with its user's name); any other is refused."""
    m = find("members", "member_code", req.p.get("member_code", ""))
    u = find("users", "uid", (m or {}).get("uid")) or {}
    return member_refusal(m) or {"status": 1, "message": "推荐码有效，是否激活？", "username": s(u.get("username"))}


def member_is_valid2(req):
    """Member/isValid2?member_code=&regsource=2&uid=&auth=: activates the code and answers the login
    data of its user (uid, auth token, user name and password)."""
    code = req.p.get("member_code", "")
    with LOCK:
        m = find("members", "member_code", code)
        if member_refusal(m):
            return member_refusal(m)
        m["activated"] = True
    u = find("users", "uid", m.get("uid")) or {}
    auth = hashlib.md5((s(m.get("uid")) + "|" + code).encode("utf-8")).hexdigest()[:16]
    return {"status": 1, "message": "激活成功", "uid": s(m.get("uid")), "auth": auth,
            "username": s(u.get("username")), "password": s(u.get("password"))}


def conferences(req):
    """Conference/fetchConferences[/filterEnabled/true[/filterVideoType/{0 all|1 preview|2 recorded}]
    [/filterDepartmentID/{id}/level/{1|2}][/filterKeywordEnabled/true/filterKeyword/{kw}]][/pageEnabled/true/p/{n}]."""
    rows = sorted(table("meetings"), key=lambda m: -int(m.get("date") or 0))
    if req.p.get("filterEnabled") == "true":
        kind, dept = req.p.get("filterVideoType", "0"), req.p.get("filterDepartmentID", "")
        kw = req.p.get("filterKeyword", "").lower() if req.p.get("filterKeywordEnabled") == "true" else ""
        depts = dept_titles()
        rows = [m for m in rows
                if (kind not in MEETING_KINDS or s(m.get("videoType")) in MEETING_KINDS[kind])
                and (not dept or dept in (s(m.get("keshi_id")), depts.get(s(m.get("keshi_id")), ("", None))[1]))
                and kw in (s(m.get("title")) + " " + s(m.get("sponsor"))).lower()]
    return ok(result={"conferences": [
        {"identifier": s(m["identifier"]), "title": s(m.get("title")), "imageURL": s(m.get("imageurl")),
         "videoType": int(m.get("videoType") or 0), "sponsor": s(m.get("sponsor")), "date": int(m.get("date") or 0),
         "address": s(m.get("address")),
         "videos": [{"speakername": speaker_name(v.get("speaker_id")), "identifier": int(v["vid"])}
                    for v in meeting_videos(m.get("videos"))]}
        for m in page_of(rows, req)]})


def recording_detail(req):
    """Conference/fetchRecordingConferenceDetail/identifier/{id}: header image, introduction, columns."""
    m = find("meetings", "identifier", req.p.get("identifier", ""))
    if m is None:
        return fail("会议不存在")
    return ok(result={"imageURL": s(m.get("imageurl")), "introduction": s(m.get("introduction")),
                      "columns": [{"title": s(c.get("title")), "identifier": s(c["identifier"])}
                                  for c in m.get("columns", [])]})


def recording_videos(req):
    """Conference/fetchRecordingConferenceVideos/identifier/{column id}: the column's videos."""
    cid = req.p.get("identifier", "")
    col = next((c for m in table("meetings") for c in m.get("columns", []) if s(c.get("identifier")) == cid), None)
    if col is None:
        return fail("栏目不存在")
    videos = []
    for v in meeting_videos(col.get("videos")):
        sp = find("speakers", "speaker_id", v.get("speaker_id")) or {}
        videos.append({"identifier": s(v["vid"]), "title": s(v.get("title")), "imageurl": s(v.get("pic")),
                       "affiliatedhospitalname": s(sp.get("hospital")), "releasedate": int(v.get("ctime") or 0),
                       "speakername": s(sp.get("real_name"))})
    return ok(result={"videos": videos})


def prerelease_detail(req):
    """Conference/fetchPrereleaseConferenceDetail/identifier/{id}: a coming meeting, its speakers and images."""
    m = find("meetings", "identifier", req.p.get("identifier", ""))
    if m is None:
        return fail("会议不存在")
    return ok(result={"imageurl": s(m.get("imageurl")), "introduction": s(m.get("introduction")),
                      "speakers": [speaker_name(sid) for sid in m.get("speakers", [])],
                      "imageurls": list(m.get("pics", [])), "address": s(m.get("address")),
                      "date": int(m.get("date") or 0)})


def live_detail(req):
    """Conference/fetchLiveConferenceDetail/identifier/{id}: a live meeting, its images and venues."""
    m = find("meetings", "identifier", req.p.get("identifier", ""))
    if m is None:
        return fail("会议不存在")
    return ok(result={"imageurls": s(m.get("imageurl")), "pics": list(m.get("pics", [])),
                      "introduction": s(m.get("introduction")),
                      "venues": [{"title": s(v.get("title")), "liveurl": s(v.get("liveurl"))}
                                 for v in m.get("venues", [])]})


ROUTES = {
    "app/adddayopenlog": add_day_open_log,
    "personal/login": login,
    "personal/fetchuserdetail": user_detail,
    "conference/fetchdepartments": departments,
    "personal/fetchcities": cities,
    "personal/fetchhospitals": hospitals,
    "app/checkappupdates": check_app_updates,
    "index/fetchpersonalhome": personal_home,
    "index/fetchquestionnaire": questionnaire,
    "speaker/fetchexpertlist": expert_list,
    "lesson/fetchlessonlist": lesson_list,
    "personal/remindadd": remind_add,
    # interface tab: topics, cases, subjects
    "speaker/topiclist": topic_list,
    "speaker/addtopic": add_topic,
    "speaker/topicinfo": topic_info,
    "speaker/addcomment": add_comment,
    "speaker/addcommentson": add_comment_son,
    "speaker/commentinfo": comment_info,
    "case/cdiscuss": case_discuss,
    "special/fetchfeatures": features,
    # lessons
    "lesson/fetchlessonall": lesson_all,
    "lesson/fetchlessoncitys": lesson_citys,
    "lesson/fetchlessonfields": lesson_fields,
    "lesson/fetchlessondetail": lesson_detail,
    "lesson/fetchlessonbrief": lesson_brief,
    "lesson/fetchlessoncontents": lesson_contents,
    "lesson/fetchlessonexchanges": lesson_exchanges,
    "lesson/fetchlessoncomments": lesson_comments,
    "lesson/addlessoncomment": add_lesson_comment,
    "lesson/addlessonenroll": add_lesson_enroll,
    "lesson/lessoninterested": lesson_interested,
    "lesson/collectionlist": lesson_favorites,
    "lesson/collectionadd": lesson_favorite,
    # personal centre
    "personal/updateuserinfo": update_user_info,
    "personal/fetchjobtitles": job_titles,
    "personal/fetchcertificationinfo": certification_info,
    "personal/certificate": certificate,
    "personal/fetchreviews": reviews,
    "personal/fetchfavorites": favorites,
    "personal/submitdeletefavorites": delete_favorite,
    "personal/fetchwatchvideo": watch_videos,
    "personal/submitcleanwatchvideo": clean_watch_videos,
    "personal/fetchaccountbook": account_book,
    "personal/fetchtasks": tasks,
    "personal/submitfeedback": submit_feedback,
    "personal/fetchfeedbacks": feedbacks,
    "app/addshareappcoin": share_app_coin,
    "personal/openmember": open_member,
    "personal/submitrechargeapp": submit_recharge,
    # specialists
    "speaker/adduserfocus": add_focus,
    "speaker/canceluserfocus": cancel_focus,
    "speaker/fetchtrendlist": trend_list,
    "speaker/index": speaker_page,
    "speaker/videorecommend": video_recommend,
    "speaker/aboutinfo": about_info,
    "case/caselist": case_list,
    "case/create": case_create,
    "case/addcase": add_case,
    "case/caseinfo": case_info,
    "case/addcomment": add_case_comment,
    # account
    "personal/appregister": register,
    "personal/changeoldpassword": change_old_password,
    "personal/sendemail": send_email,
    "personal/retrievepassword": retrieve_password,
    "personal/changepassword": change_password,
    # home, scan and meetings
    "member/isvalid": member_is_valid,
    "member/isvalid2": member_is_valid2,
    "conference/fetchconferences": conferences,
    "conference/fetchrecordingconferencedetail": recording_detail,
    "conference/fetchrecordingconferencevideos": recording_videos,
    "conference/fetchprereleaseconferencedetail": prerelease_detail,
    "conference/fetchliveconferencedetail": live_detail,
    # videos, search and downloads
    "index/fetchvideos": fetch_videos,
    "index/fetchsearchhotwords": hot_words,
    "video/videomain": video_main,
    "video/videocomment": video_comments,
    "video/addvideocomment": add_video_comment,
    "video/videodetail": video_detail,
    "video/videorelated": video_related,
    "video/videospeaker": video_speaker,
    "video/addvideoplaytime": play_time,
    "video/addvideocoinbuy": coin_buy,
    "video/addvideodownload": download_buy,
    "video/addvideocollection": collection,
}


# ---------------------------------------------------------------- placeholder images

def png(path, size=32):
    """A size x size PNG of one colour taken from the path's hash."""
    rgb = hashlib.md5(path.encode("utf-8", "replace")).digest()[:3]
    raw = b"".join(b"\x00" + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# ---------------------------------------------------------------- HTTP

def decode(value):
    """%-decoding as UTF-8 of a raw path segment (http.server hands the request line over as latin-1)."""
    return urllib.parse.unquote_to_bytes(value.encode("latin-1", "replace")).decode("utf-8", "replace")


class Request:
    def __init__(self, method, host, path, query, body, ctype):
        self.method, self.host, self.path = method, host, path
        self.p, self.files = {}, {}
        segs = path.lstrip("/").split("/")
        if segs and segs[0].lower() == "index.php":
            segs = segs[1:]
        self.route = "/".join(segs[:2]).lower()
        for k, v in PAIR.findall("/".join(segs[2:])):
            self.p[k] = decode(v)
        for k, v in urllib.parse.parse_qsl(query, keep_blank_values=True):
            self.p[k] = v
        if body and ctype.startswith("application/x-www-form-urlencoded"):
            for k, v in urllib.parse.parse_qsl(body.decode("latin-1"), keep_blank_values=True, encoding="utf-8"):
                self.p[k] = v
        elif body and ctype.startswith("multipart/form-data"):
            msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.get_payload() if msg.is_multipart() else []:
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename():
                    self.files[name] = (part.get_filename(), data)
                elif name:
                    self.p[name] = data.decode(part.get_content_charset() or "utf-8", "replace")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, code, body, ctype, headers=None):
        self.send_response(code)
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, method):
        raw = self.path
        if raw.startswith("http://") or raw.startswith("https://"):
            raw = "/" + raw.split("/", 3)[-1] if raw.count("/") > 2 else "/"
        path, _, query = raw.split("#")[0].partition("?")
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        if path.startswith("/img/"):
            return self.send(200, UPLOADS.get(path) or png(path), "image/png")
        if re.match(r"/video/[^/]+\.mp4$", path):
            code, data, headers = video_file(path, self.headers.get("Range"))
            return self.send(code, data, "video/mp4", headers)
        req = Request(method, self.headers.get("Host", ""), path, query, body, self.headers.get("Content-Type", ""))
        handler = ROUTES.get(req.route)
        if handler is None:
            return self.send(404, json.dumps({"msg": "no such endpoint: " + req.route}).encode(),
                             "application/json; charset=utf-8")
        try:
            out = handler(req)
        except Exception as e:  # a slip in a handler: say so, as an HTTP failure
            self.log_error("%s failed: %r", req.route, e)
            return self.send(500, json.dumps({"msg": repr(e)}).encode(), "application/json; charset=utf-8")
        if isinstance(out, str):  # a web page
            return self.send(200, out.encode("utf-8"), "text/html; charset=utf-8")
        self.send(200, json.dumps(out, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("data", help="JSON store to load")
    ap.add_argument("--port", type=int, default=80)
    ap.add_argument("--host", default="127.0.0.1")
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        STORE.update(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("serving %s on %s:%d" % (args.data, args.host, args.port), file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
