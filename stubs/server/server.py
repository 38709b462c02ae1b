#!/usr/bin/env python3
"""Replacement for the backend of the cn.brirabex.bts app (the real servers cannot be had).

Written from the app's own calls (src/main/java/cn/brirabex/bts/network/*.java and the screens
that build URLs; summarised in backend-api.md). One process answers every host the app names
(api.example, api.courses.example, ...; stubs/hosts points them all at 127.0.0.1) by path:

    python3 stubs/server/server.py DATA.json [--port N] [--host 127.0.0.1]

Requests: Controller/action routed case-insensitively; the rest of the path is key/value
segments (ThinkPHP PATHINFO, parsed with the global regex (\\w+)/([^/]+), then %-decoded as UTF-8),
plus the query string and form-urlencoded or multipart POST bodies. Answers come from an
in-memory store loaded from DATA.json; what the app writes is kept there and read back.
/img/<anything> serves a small solid-colour PNG generated here (colour derived from the path);
/video/<vid>.mp4 a placeholder video file for each video of the store (byte ranges served).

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
                names of a lesson come from its speaker
  banners     [{type (0 meeting, 1 video, 2 feature URL, 3 external URL, 4 lesson), title,
                imageurl, target (the id or URL the type names)}]
  videos      [{vid, title, pic, speaker_id, keshi_id, is_fee, ctime (epoch s), desp, tags,
                fee_coin (coins to play when is_fee is "1"), down_coin (coins to download), pptpic: [..],
                url (an outside address of its file; else /video/<vid>.mp4 here), size (bytes)}]
  hot_words   [{word, count}]              searched keywords, counted by Index/fetchVideos
  meetings    [{identifier, title, imageurl, videoType (0/2 recorded, 1 preview, 99 live),
                sponsor, date (epoch s), address, keshi_id, introduction, videos: [vid]}]
  topics      [{topic_id, uid, type (0..3), title, desp, pics: [..], ctime (epoch s)}]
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
"""

import argparse
import email.parser
import hashlib
import json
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
    """Success envelope (backend-api.md §15): status 0, code 1, msg, plus data/result as given."""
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

def x01_add_day_open_log(req):
    """X01 app/addDayOpenLog/imei/{imei}/source/1/uid/{uid|0}: one row per device, user and day."""
    row = {"imei": req.p.get("imei", ""), "source": req.p.get("source", ""), "uid": req.p.get("uid", "0"),
           "day": time.strftime("%Y-%m-%d")}
    with LOCK:
        if row not in table("open_log"):
            table("open_log").append(row)
    return ok()


def a01_login(req):
    """A01 Personal/login/username/{u}/password/{p}/deviceID/{imei}/registrationId/{id}."""
    u = find("users", "username", req.p.get("username", ""))
    if u is None:
        return {"msg": "用户不存在"}
    if s(u.get("password")) != req.p.get("password", ""):
        return {"msg": "密码错误"}
    return ok("登录成功", data={"userinfo": user_view(u, USER_LOGIN_KEYS)})


def a03_user_detail(req):
    """A03 Personal/fetchUserDetail/userid/{uid}."""
    u = find("users", "uid", req.p.get("userid", ""))
    if u is None:
        return fail("用户不存在")
    return ok(data={"userinfo": user_view(u, USER_DETAIL_KEYS)})


def a08_departments(req):
    """A08 Conference/fetchDepartments[/module/1]: the two-level department tree."""
    tree = [{"identifier": s(d1["identifier"]), "title": s(d1.get("title")),
             "choosable": bool(d1.get("choosable", True)),
             "departments": [{"identifier": s(d2["identifier"]), "title": s(d2.get("title")),
                              "choosable": bool(d2.get("choosable", True)),
                              "isFavorite": bool(d2.get("isFavorite", False))}
                             for d2 in d1.get("departments", [])]}
            for d1 in table("departments")]
    return ok(result={"departments": tree})


def a06_cities(req):
    """A06 Personal/fetchCities: provinces with their cities (key citys)."""
    return {"result": {"cities": [{"identifier": s(pr["identifier"]), "name": s(pr.get("name")),
                                   "citys": [{"identifier": s(c["identifier"]), "name": s(c.get("name"))}
                                             for c in pr.get("citys", [])]}
                                  for pr in table("provinces")]}}


def a07_hospitals(req):
    """A07 Personal/fetchHospitals/province_id/{pid}/city_id/{cid}: the hospitals of that city."""
    pid, cid = req.p.get("province_id", ""), req.p.get("city_id", "")
    return {"result": {"hospitals": [{"identifier": s(h["identifier"]), "title": s(h.get("title"))}
                                     for h in table("hospitals")
                                     if s(h.get("province_id")) == pid and s(h.get("city_id")) == cid]}}


def x02_check_app_updates(req):
    """X02 app/checkAppUpdates: the release the store names."""
    up = STORE.get("app_update") or {}
    return ok(data={"version": s(up.get("version", "0")), "upgrade_log": s(up.get("upgrade_log")),
                    "is_force_upgrade": s(up.get("is_force_upgrade", "0"))})


def h01_personal_home(req):
    """H01 Index/fetchPersonalHome[/uid/{uid}]: banners, live meeting, recommended experts, hot lessons."""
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


def h02_questionnaire(req):
    """H02 index/fetchQuestionnaire/source/android: the current questionnaire (status "1" = shown)."""
    q = STORE.get("questionnaire") or {}
    return ok(data={"link": s(q.get("link")), "image_url": s(q.get("image_url")), "status": s(q.get("status", "0"))})


def s01_expert_list(req):
    """S01 Speaker/fetchExpertList[/departmentId/{id}][/keyword/{kw}][/uid/{uid}]/p/{n}."""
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


def l01_lesson_list(req):
    """L01 Lesson/fetchLessonList/p/{n}[/speaker_id/{sid}][/uid/{uid}]."""
    sid = req.p.get("speaker_id", "")
    rows = [l for l in table("lessons") if not sid or s(l.get("speaker_id")) == sid]
    return {"result": {"lessons": [lesson_view(l, req.p.get("uid", "")) for l in page_of(rows, req)]}}


def p12_remind_add(req):
    """P12 Personal/remindAdd/uid/{uid}: the membership-expiry reminder has been seen."""
    with LOCK:
        u = find("users", "uid", req.p.get("uid", ""))
        if u is None:
            return fail("用户不存在")
        u["remind"] = "0"
    return ok()

# ---------------------------------------------------------------- videos, search and downloads (issues 8, 7, 14)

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


def v01_fetch_videos(req):
    """V01 Index/fetchVideos[/filterFree/{0|1|2}][/filterDepartmentID/{id}][/filterKeyword/{kw}]...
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


def h03_hot_words(req):
    """H03 Index/fetchSearchHotWords: the most searched words (status 1 is what the app takes as success)."""
    words = sorted(table("hot_words"), key=lambda w: -int(w.get("count", 0)))[:PAGE_SIZE]
    return {"status": 1, "result": {"words": [s(w["word"]) for w in words]}}


def vp01_video_main(req):
    """VP01 Video/videoMain/vid/{vid}/uid/{uid}: the player's data. The file's address is only given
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


def vp02_video_comments(req):
    """VP02 Video/videoComment/vid/{vid}/uid/{uid}/page/{n}: comments, newest first, 5 a page, each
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


def vp03_add_comment(req):
    """VP03 Video/addVideoComment (form: id, uid, vid, source, content, real_name); the app takes any
    answer holding a "1" as success, so a refusal holds none."""
    uid, vid, content = req.p.get("uid", ""), req.p.get("vid", ""), req.p.get("content", "").strip()
    if not find("users", "uid", uid) or not find("videos", "vid", vid) or not content:
        return {"code": "", "msg": "评论失败"}
    with LOCK:
        cid = str(max([int(c["id"]) for c in table("video_comments")] + [0]) + 1)
        table("video_comments").append({"id": cid, "vid": vid, "uid": uid, "content": content,
                                        "ctime": int(time.time()), "reply_to": req.p.get("id", "")})
    return {"code": 1, "msg": "评论成功"}


def vp04_video_detail(req):
    """VP04 Video/videoDetail/vid/{vid}/uid/{uid}: department, meeting, introduction and slides."""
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


def vp05_video_related(req):
    """VP05 Video/videoRelated/vid/{vid}/uid/{uid}: the video's tags and videos sharing its
    department or a tag."""
    v = find("videos", "vid", req.p.get("vid", ""))
    if v is None:
        return fail("视频不存在")
    tags = list(v.get("tags") or [])
    related = [o for o in newest_videos() if o is not v and (
        s(o.get("keshi_id")) == s(v.get("keshi_id")) or set(tags) & set(o.get("tags") or []))]
    return {"data": {"tag": tags[:6], "videoRelated": [video_item(o) for o in related[:4]]}}


def vp06_video_speaker(req):
    """VP06 Video/videoSpeaker/vid/{vid}: the speaker of the video and the speaker's other videos."""
    v = find("videos", "vid", req.p.get("vid", ""))
    sp = find("speakers", "speaker_id", (v or {}).get("speaker_id"))
    if sp is None:
        return fail("没有讲者信息")
    return {"data": {"head": s(sp.get("avatar")), "real_name": s(sp.get("real_name")), "js_title": s(sp.get("js_title")),
                     "keshi": dept_titles().get(s(sp.get("keshi_id")), ("", None))[0], "hospital": s(sp.get("hospital")),
                     "desc": s(sp.get("desc")),
                     "vlist": [video_item(o) for o in newest_videos()
                               if o is not v and s(o.get("speaker_id")) == s(sp["speaker_id"])]}}


def vp07_play_time(req):
    """VP07 Video/addVideoPlayTime/vid/{vid}/uid/{uid}/playtime/{s}/totaltime/{s}/source/2: one watch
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
    """VP08/D01: the user buys the right to play or download a video at its stored price, paid from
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
        u["amount"] = str(amount - price)
        table("purchases").append({"uid": uid, "vid": vid, "kind": kind})
        table("bills").append({"uid": uid, "description": "%s《%s》" % (what, s(v.get("title"))),
                               "amount": str(-price), "date": int(time.time()), "in": "0"})
    return {"msg": "购买成功"}


def vp08_coin_buy(req):
    """VP08 Video/addVideoCoinBuy/vid/{vid}/uid/{uid}/coin/{coin}."""
    return buy_with_coins(req, "play", "fee_coin", "购买视频")


def d01_download_buy(req):
    """D01 video/addVideoDownload/vid/{vid}/uid/{uid}/coin/{coin}."""
    return buy_with_coins(req, "download", "down_coin", "下载视频")


def vp09_collection(req):
    """VP09 Video/addVideoCollection?vid=&uid=: a favourite of the user (once per video)."""
    uid, vid = req.p.get("uid", ""), req.p.get("vid", "")
    if not find("users", "uid", uid) or not find("videos", "vid", vid):
        return fail("收藏失败")
    with LOCK:
        if not any(s(f["uid"]) == uid and s(f["vid"]) == vid for f in table("favorites")):
            fid = str(max([int(f["identifier"]) for f in table("favorites")] + [0]) + 1)
            table("favorites").append({"identifier": fid, "uid": uid, "vid": vid, "date": int(time.time())})
    return ok()


def last_page(items, req):
    """P04/P06 paging: past the end the last page again (the app stops when a page repeats)."""
    page = page_of(items, req)
    return page or items[(len(items) - 1) // PAGE_SIZE * PAGE_SIZE:]


def users_videos(req, name, key):
    """(row, video) for the rows of table name that belong to userid, newest first by key (P04, P06)."""
    rows = sorted((r for r in table(name) if s(r["uid"]) == req.p.get("userid", "")), key=lambda r: -int(r.get(key, 0)))
    return [(r, v) for r in rows for v in [find("videos", "vid", r["vid"])] if v]


def p04_favorites(req):
    """P04 Personal/fetchFavorites/userid/{uid}/p/{n}: the user's favourite videos, newest first."""
    rows = [dict(video_item(v, "video_id", "pic", "hospital_name"), identifier=s(f["identifier"]),
                 date=time.strftime("%Y-%m-%d", time.localtime(int(f.get("date", 0)))))
            for f, v in users_videos(req, "favorites", "date")]
    return {"favorites": last_page(rows, req)}


def p06_watch_video(req):
    """P06 Personal/fetchWatchVideo (form: userid, p): the videos the user has played, last played first."""
    rows = [dict(video_item(v, "identifier", "pic", "hospital_name"),
                 ctime=time.strftime("%Y-%m-%d %H:%M", time.localtime(int(w["ctime"]))))
            for w, v in users_videos(req, "watch", "ctime")]
    return ok(data={"video_list": last_page(rows, req)})


def video_file(path, range_header):
    """D02 /video/<vid>.mp4: a placeholder file (an MP4 ftyp box, then padding) for each video in the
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


ROUTES = {
    "app/adddayopenlog": x01_add_day_open_log,
    "personal/login": a01_login,
    "personal/fetchuserdetail": a03_user_detail,
    "conference/fetchdepartments": a08_departments,
    "personal/fetchcities": a06_cities,
    "personal/fetchhospitals": a07_hospitals,
    "app/checkappupdates": x02_check_app_updates,
    "index/fetchpersonalhome": h01_personal_home,
    "index/fetchquestionnaire": h02_questionnaire,
    "speaker/fetchexpertlist": s01_expert_list,
    "lesson/fetchlessonlist": l01_lesson_list,
    "personal/remindadd": p12_remind_add,
    # videos, search and downloads
    "index/fetchvideos": v01_fetch_videos,
    "index/fetchsearchhotwords": h03_hot_words,
    "video/videomain": vp01_video_main,
    "video/videocomment": vp02_video_comments,
    "video/addvideocomment": vp03_add_comment,
    "video/videodetail": vp04_video_detail,
    "video/videorelated": vp05_video_related,
    "video/videospeaker": vp06_video_speaker,
    "video/addvideoplaytime": vp07_play_time,
    "video/addvideocoinbuy": vp08_coin_buy,
    "video/addvideodownload": d01_download_buy,
    "video/addvideocollection": vp09_collection,
    "personal/fetchfavorites": p04_favorites,
    "personal/fetchwatchvideo": p06_watch_video,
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
            return self.send(200, png(path), "image/png")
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
