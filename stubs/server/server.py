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
/img/<anything> serves the picture uploaded under that path, or else a small solid-colour PNG
generated here (colour derived from the path). Pages (a handler returning text) go out as HTML.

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
  videos      [{vid, title, pic, speaker_id, keshi_id, is_fee, ctime (epoch s), desp, tags}]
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
  speakers also hold herald [{herald_id, title, content (HTML)}] and nterview [{modul_id, title, content}]
  cases       [{id, uid, speaker_id, title, patient_id, sex ("1" male, "0" female), age, desp, ctime (epoch s),
                viewnum, zan, pics: [image URLs]}]            cases of illness; uploaded pictures are kept in memory
  case_comments [{comment_id, case_id, uid, content, ctime (epoch s)}]
  patient_seq last patient number handed out by Case/create
  verification_codes [{uid, code, verified}]  codes mailed by Personal/sendEmail; the mail is written to stderr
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


# ---------------------------------------------------------------- specialists (issue 10)

UPLOADS = {}  # /img/... path -> bytes of an uploaded picture, served back under that path


def day(epoch):
    """Display date of an epoch-seconds value."""
    return time.strftime("%Y-%m-%d", time.localtime(int(epoch or 0)))


def next_id(name, key):
    return str(max([int(r[key]) for r in table(name)] + [0]) + 1)


def s02_add_focus(req):
    """S02 Speaker/addUserFocus/uid/{uid}/speakerId/{sid}: the user follows the speaker."""
    row = {"uid": req.p.get("uid", ""), "speaker_id": req.p.get("speakerId", "")}
    if find("users", "uid", row["uid"]) is None or find("speakers", "speaker_id", row["speaker_id"]) is None:
        return fail("关注失败")
    with LOCK:
        if row not in table("focus"):
            table("focus").append(row)
    return ok("关注成功")


def s03_cancel_focus(req):
    """S03 Speaker/cancelUserFocus/uid/{uid}/speakerId/{sid}."""
    row = {"uid": req.p.get("uid", ""), "speaker_id": req.p.get("speakerId", "")}
    with LOCK:
        STORE["focus"] = [r for r in table("focus") if {"uid": s(r["uid"]), "speaker_id": s(r["speaker_id"])} != row]
    return ok("取消关注成功")


def s04_trend_list(req):
    """S04 Speaker/fetchTrendList/uid/{uid}: topics, meetings, videos and cases of the speakers the user follows."""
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
    for t in trends:
        t["ctime"] = day(t["ctime"])
    return {"result": {"trends": trends}}


def s05_speaker_page(req):
    """S05 Speaker/index/uid/{speaker id}: the speaker, notices, interviews, live and newest lesson."""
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


def s06_video_recommend(req):
    """S06 speaker/videoRecommend/uid/{speaker id}/p/{n}: a page of the speaker's videos, grouped by department."""
    sid = req.p.get("uid", "")
    sp = find("speakers", "speaker_id", sid) or {}
    depts = dept_titles()
    vids = sorted((v for v in table("videos") if s(v.get("speaker_id")) == sid), key=lambda v: -int(v.get("ctime", 0)))
    groups = {}
    for v in page_of(vids, req):
        groups.setdefault(depts.get(s(v.get("keshi_id")), ("", None))[0], []).append(
            {"ctime": day(v.get("ctime")), "id": s(v["vid"]), "uid": sid, "image": s(v.get("pic")),
             "title": s(v.get("title")), "real_name": s(sp.get("real_name"))})
    return {"data": [{"classname": k, "videos": vs} for k, vs in groups.items()]}


def x04_about_info(req):
    """X04 Speaker/aboutinfo/id/{herald_id|modul_id}: the notice or interview as an HTML page."""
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
    view.update(ctime=day(c.get("ctime")), real_name=s(author.get("real_name")), pics=list(c.get("pics") or []))
    return view


def s07_case_list(req):
    """S07 Case/caseList/speaker_id/{sid}/page/{n}: the speaker's cases, newest first."""
    rows = sorted((c for c in table("cases") if s(c.get("speaker_id")) == req.p.get("speaker_id", "")),
                  key=lambda c: -int(c.get("ctime", 0)))
    return ok(data=[case_view(c) for c in page_of(rows, req, "page")])


def s08_case_create(req):
    """S08 Case/create: hands out the next patient number."""
    with LOCK:
        STORE["patient_seq"] = n = int(STORE.get("patient_seq", 0)) + 1
    return ok(data={"patient_id": "P%06d" % n})


def s09_add_case(req):
    """S09 Case/addCase (form or multipart, pictures pics01, pics11, ...): stores the case and its pictures."""
    p = req.p
    if find("users", "uid", p.get("uid", "")) is None or not all(p.get(k) for k in ("title", "age", "desp")):
        return {"code": 0}  # no msg: the app shows its data error
    with LOCK:
        cid = next_id("cases", "id")
        pics = []
        for name, data in req.files.values():
            path = "/img/case/%s/%d-%s" % (cid, len(pics), urllib.parse.quote(name))
            UPLOADS[path] = data
            pics.append("http://api.medlecture.example" + path)
        table("cases").append({"id": cid, "uid": p["uid"], "speaker_id": p.get("speaker_id", ""), "title": p["title"],
                               "patient_id": p.get("patient_id", ""), "sex": p.get("sex", "1"), "age": p["age"],
                               "desp": p["desp"], "ctime": int(time.time()), "viewnum": "0", "zan": "0", "pics": pics})
    return ok("病例发布成功")


def s10_case_info(req):
    """S10 Case/caseInfo/case_id/{id}/page/{n}: the case (page 1 counts a view) and a page of its comments."""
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


def s11_add_case_comment(req):
    """S11 Case/addComment/case_id/{id}/content/{text}/uid/{uid}."""
    p = req.p
    if find("cases", "id", p.get("case_id", "")) is None or find("users", "uid", p.get("uid", "")) is None:
        return fail("评论失败")
    with LOCK:
        table("case_comments").append({"comment_id": next_id("case_comments", "comment_id"), "case_id": p["case_id"],
                                       "uid": p["uid"], "content": p.get("content", ""), "ctime": int(time.time())})
    return ok("评论成功")


# ---------------------------------------------------------------- account (issue 6)

def a02_register(req):
    """A02 Personal/appRegister (form): stores a new user; a taken user name is refused."""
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


def a09_change_old_password(req):
    """A09 Personal/changeOldPassword/userid/{uid}/oldpassword/{old}/password/{new}."""
    with LOCK:
        u = find("users", "uid", req.p.get("userid", ""))
        if u is None or s(u.get("password")) != req.p.get("oldpassword"):
            return {"result": {"status": 1, "msg": "原密码错误"}}
        u["password"] = req.p.get("password", "")
    return {"result": {"status": 0, "msg": "密码修改成功"}}


def a10_send_email(req):
    """A10 Personal/sendEmail/username/{u}/email/{e}: mails a verification code (the mail goes to the log)."""
    u = find("users", "username", req.p.get("username", ""))
    if u is None or s(u.get("email")) != req.p.get("email"):
        return {"result": {"status": 1, "msg": "用户名和邮箱不匹配"}}
    code = "%06d" % random.randrange(1000000)
    with LOCK:
        STORE["verification_codes"] = [c for c in table("verification_codes") if c["uid"] != s(u["uid"])]
        table("verification_codes").append({"uid": s(u["uid"]), "code": code, "verified": False})
    print("mail to %s: verification code %s" % (u["email"], code), file=sys.stderr, flush=True)
    return {"result": {"status": 0, "msg": "验证码已发送"}}


def a11_retrieve_password(req):
    """A11 Personal/retrievePassword/username/{u}/email/{e}/verificationCode/{code}: the code mailed by A10."""
    u = find("users", "username", req.p.get("username", "")) or {}
    with LOCK:
        sent = find("verification_codes", "uid", u.get("uid", ""))
        if sent is None or s(u.get("email")) != req.p.get("email") or sent["code"] != req.p.get("verificationCode"):
            return {"result": {"status": 1, "msg": "验证码错误"}}
        sent["verified"] = True
    return {"result": {"status": 0, "msg": "验证成功", "userid": s(u["uid"])}}


def a12_change_password(req):
    """A12 Personal/changePassword/userid/{uid}/password/{p}: once, after A11 checked the user's code."""
    uid = req.p.get("userid", "")
    with LOCK:
        sent = find("verification_codes", "uid", uid)
        if sent is None or not sent["verified"] or not req.p.get("password"):
            return {"result": {"status": 1, "msg": "请先验证邮箱"}}
        table("verification_codes").remove(sent)
        find("users", "uid", uid)["password"] = req.p["password"]
    return {"result": {"status": 0, "msg": "密码修改成功"}}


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
    # specialists
    "speaker/adduserfocus": s02_add_focus,
    "speaker/canceluserfocus": s03_cancel_focus,
    "speaker/fetchtrendlist": s04_trend_list,
    "speaker/index": s05_speaker_page,
    "speaker/videorecommend": s06_video_recommend,
    "speaker/aboutinfo": x04_about_info,
    "case/caselist": s07_case_list,
    "case/create": s08_case_create,
    "case/addcase": s09_add_case,
    "case/caseinfo": s10_case_info,
    "case/addcomment": s11_add_case_comment,
    # account
    "personal/appregister": a02_register,
    "personal/changeoldpassword": a09_change_old_password,
    "personal/sendemail": a10_send_email,
    "personal/retrievepassword": a11_retrieve_password,
    "personal/changepassword": a12_change_password,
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

    def send(self, code, body, ctype):
        self.send_response(code)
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
