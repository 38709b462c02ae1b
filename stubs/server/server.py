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
/img/<anything> serves a small solid-colour PNG generated here (colour derived from the path).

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
                sponsor, date (epoch s), address, keshi_id, introduction, videos: [vid],
                columns: [{identifier, title, videos: [vid]}] (recorded), speakers: [speaker_id]
                (preview), pics: [image URL], venues: [{title, liveurl}] (live)}]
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
  members     [{member_code, uid, activated (bool)}]   member codes (QR) and the user each logs in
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


# ---------------------------------------------------------------- home, scan and meetings (issues 7, 9)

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


def m01_conferences(req):
    """M01 Conference/fetchConferences[/filterEnabled/true[/filterVideoType/{0 all|1 preview|2 recorded}]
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


def m02_recording_detail(req):
    """M02 Conference/fetchRecordingConferenceDetail/identifier/{id}: header image, introduction, columns."""
    m = find("meetings", "identifier", req.p.get("identifier", ""))
    if m is None:
        return fail("会议不存在")
    return ok(result={"imageURL": s(m.get("imageurl")), "introduction": s(m.get("introduction")),
                      "columns": [{"title": s(c.get("title")), "identifier": s(c["identifier"])}
                                  for c in m.get("columns", [])]})


def m03_recording_videos(req):
    """M03 Conference/fetchRecordingConferenceVideos/identifier/{column id}: the column's videos."""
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


def m04_prerelease_detail(req):
    """M04 Conference/fetchPrereleaseConferenceDetail/identifier/{id}: a coming meeting, its speakers and images."""
    m = find("meetings", "identifier", req.p.get("identifier", ""))
    if m is None:
        return fail("会议不存在")
    return ok(result={"imageurl": s(m.get("imageurl")), "introduction": s(m.get("introduction")),
                      "speakers": [speaker_name(sid) for sid in m.get("speakers", [])],
                      "imageurls": list(m.get("pics", [])), "address": s(m.get("address")),
                      "date": int(m.get("date") or 0)})


def m05_live_detail(req):
    """M05 Conference/fetchLiveConferenceDetail/identifier/{id}: a live meeting, its images and venues."""
    m = find("meetings", "identifier", req.p.get("identifier", ""))
    if m is None:
        return fail("会议不存在")
    return ok(result={"imageurls": s(m.get("imageurl")), "pics": list(m.get("pics", [])),
                      "introduction": s(m.get("introduction")),
                      "venues": [{"title": s(v.get("title")), "liveurl": s(v.get("liveurl"))}
                                 for v in m.get("venues", [])]})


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
    # home, scan and meetings
    "member/isvalid": member_is_valid,
    "member/isvalid2": member_is_valid2,
    "conference/fetchconferences": m01_conferences,
    "conference/fetchrecordingconferencedetail": m02_recording_detail,
    "conference/fetchrecordingconferencevideos": m03_recording_videos,
    "conference/fetchprereleaseconferencedetail": m04_prerelease_detail,
    "conference/fetchliveconferencedetail": m05_live_detail,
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
            return self.send(200, png(path), "image/png")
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
