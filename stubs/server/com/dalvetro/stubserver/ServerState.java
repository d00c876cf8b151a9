// Stands in for the app's web API (api/api.php and the avatar upload): keeps the users and every
// request the app reports, and computes each reply from that state. Dates and weeks are taken in
// the JVM's default time zone (the app's); weeks for the rankings run Monday to Sunday.
package com.dalvetro.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class ServerState {

    /** One account. */
    static class User {
        String userId;
        String deviceId = "", deviceToken = "", osType = "", osVersion = "", appVersion = "";
        String brand = "", nation = "", localLanguage = "", gps = "";
        long regtime, lastLogin;
        String nickName = "", gender = "", imageUrl = "", phoneNo = "";
        String purchased = "0", vipTime = "0", startCourse = "";
        String coin = "10";
        /** Contest: grade, total stars, whether the user ever sent contest data. */
        String grade = "st1";
        int contestTotal = 0;
        boolean inContest = false;
        /** Contest question course (1086). */
        String challengeCourse = "", challengeTime = "";
        Map<String, Set<String>> aiTalk = new LinkedHashMap<String, Set<String>>();
        Set<String> unlocked = new LinkedHashSet<String>();
    }

    static final int PAGE = 20;
    static final int RANK_PAGE = 50;

    final ContentBuilder content;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> deviceUsers = new HashMap<String, String>();
    final Map<String, String> phoneCodes = new HashMap<String, String>();
    final Map<String, String> phoneUsers = new HashMap<String, String>();
    /** Every API request as sent, by code, in arrival order; "_time" holds its unix time. */
    final Map<String, List<JSONObject>> logs = new HashMap<String, List<JSONObject>>();
    /** Likes: {liker, liked, _time}. */
    final List<JSONObject> likes = new ArrayList<JSONObject>();
    /** Gifts bought: {userId, giftCode, price, _time}. */
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    /** follower → followees. */
    final Map<String, Set<String>> follows = new LinkedHashMap<String, Set<String>>();
    /** "userId courseCode" → collected words. */
    final Map<String, Set<String>> collections = new LinkedHashMap<String, Set<String>>();
    /** Uploaded avatars by path. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Random random = new Random();
    int nextId = 10001;

    ServerState(ContentBuilder content) {
        this.content = content;
    }

    // ------------------------------------------------------------------ time

    /** For tests only: seconds the clock runs off the true time (see StubServer.shiftClock). */
    static volatile long clockOffset = 0;

    static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    static String day(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(sec * 1000));
    }

    /** Monday 00:00 of the week that holds sec. */
    static long weekStart(long sec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis() / 1000;
    }

    /** The n dates ("yyyy-MM-dd") from the day of sec on. */
    static List<String> days(long sec, int n) {
        List<String> list = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec * 1000);
        for (int i = 0; i < n; i++) {
            list.add(day(c.getTimeInMillis() / 1000));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    static long time(JSONObject r) {
        return r.optLong("_time");
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A value sent by the app that the app later parses as an integer: its digits, or "0". */
    static String integer(JSONObject r, String key) {
        return "" + toLong(r.optString(key));
    }

    static String money(BigDecimal b) {
        return b.stripTrailingZeros().toPlainString();
    }

    // ------------------------------------------------------------------ records

    List<JSONObject> log(String code) {
        List<JSONObject> list = logs.get(code);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            logs.put(code, list);
        }
        return list;
    }

    /** The user's requests of this code, oldest first. */
    List<JSONObject> of(String code, String userId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : log(code)) {
            if (userId.equals(r.optString("userId"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** Those of the records made on the date (yyyy-MM-dd). */
    static List<JSONObject> onDay(List<JSONObject> records, String date) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            if (date.equals(day(time(r)))) {
                list.add(r);
            }
        }
        return list;
    }

    static JSONObject last(List<JSONObject> records) {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    User newUser(String userId) {
        User u = new User();
        u.userId = userId;
        u.regtime = now();
        users.put(userId, u);
        return u;
    }

    User user(String userId) {
        return users.get(userId == null ? "" : userId);
    }

    JSONObject row(String userId) throws JSONException {
        User u = user(userId);
        JSONObject jo = new JSONObject();
        jo.put("userId", userId);
        jo.put("nickName", u == null ? "" : u.nickName);
        jo.put("imageUrl", u == null ? "" : u.imageUrl);
        return jo;
    }

    static JSONObject result(String result, String desc) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("result", result);
        jo.put("desc", desc);
        return jo;
    }

    static int courseNumber(String courseCode) {
        return (int) toLong(courseCode.replace("course", ""));
    }

    // ------------------------------------------------------------------ scores

    /** Day score: star of the day's last study score + word-card stars + Sunday challenge star. */
    int dayScore(String userId, String date) {
        int score = 0;
        JSONObject s = last(onDay(of("1020", userId), date));
        if (s != null) {
            score += toLong(s.optString("star"));
        }
        for (JSONObject r : onDay(of("1023", userId), date)) {
            score += toLong(r.optString("star"));
        }
        JSONObject c = last(onDay(of("1014", userId), date));
        if (c != null) {
            score += toLong(c.optString("star"));
        }
        return score;
    }

    int weekScore(String userId, long weekStart) {
        int score = 0;
        for (String d : days(weekStart, 7)) {
            score += dayScore(userId, d);
        }
        return score;
    }

    /** Users with a score in the week starting at weekStart, best first; ties by userId. */
    List<String> weekRanking(final long weekStart) {
        final Map<String, Integer> scores = new HashMap<String, Integer>();
        List<String> list = new ArrayList<String>();
        for (String id : users.keySet()) {
            int s = weekScore(id, weekStart);
            if (s > 0) {
                scores.put(id, s);
                list.add(id);
            }
        }
        sortDesc(list, scores);
        return list;
    }

    static void sortDesc(List<String> ids, final Map<String, ? extends Number> scores) {
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = Double.compare(scores.get(b).doubleValue(), scores.get(a).doubleValue());
                return c != 0 ? c : byId(a, b);
            }
        });
    }

    static int byId(String a, String b) {
        int c = Long.compare(toLong(a), toLong(b));
        return c != 0 ? c : a.compareTo(b);
    }

    /** 1-based place in the ranking, 0 when absent. */
    static int rank(List<String> ranking, String userId) {
        return ranking.indexOf(userId) + 1;
    }

    /** Scholarship earned: per course punch-in once per course, per weekly punch-in once a week. */
    BigDecimal credits(String userId) {
        JSONObject reward = content.config.optJSONObject("reward");
        BigDecimal total = BigDecimal.ZERO;
        Set<String> seen = new LinkedHashSet<String>();
        for (JSONObject r : of("1021", userId)) {
            String course = r.optString("courseCode");
            String key = "course0".equals(course) ? "week " + weekStart(time(r)) : course;
            if (!"".equals(course) && seen.add(key)) {
                total = total.add(new BigDecimal("course0".equals(course) ? reward.optString("week") : reward.optString("course")));
            }
        }
        return total;
    }

    BigDecimal spent(String userId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if (userId.equals(o.optString("userId"))) {
                total = total.add(new BigDecimal(o.optString("price")));
            }
        }
        return total;
    }

    List<JSONObject> contestOf(String userId, long from) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : of("1075", userId)) {
            if (time(r) >= from) {
                list.add(r);
            }
        }
        return list;
    }

    static int wins(List<JSONObject> results) {
        int n = 0;
        for (JSONObject r : results) {
            if ("1".equals(r.optString("result"))) {
                n++;
            }
        }
        return n;
    }

    static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now() * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Users ranked by their contest wins since from (only those who played since then). */
    List<String> contestRanking(long from, Map<String, Integer> wins) {
        List<String> list = new ArrayList<String>();
        for (String id : users.keySet()) {
            List<JSONObject> played = contestOf(id, from);
            if (!played.isEmpty()) {
                wins.put(id, wins(played));
                list.add(id);
            }
        }
        sortDesc(list, wins);
        return list;
    }

    List<String> totalRanking(Map<String, Integer> totals) {
        List<String> list = new ArrayList<String>();
        for (User u : users.values()) {
            if (u.inContest) {
                totals.put(u.userId, u.contestTotal);
                list.add(u.userId);
            }
        }
        sortDesc(list, totals);
        return list;
    }

    JSONObject dubbing(JSONObject r) throws JSONException {
        JSONObject jo = row(r.optString("userId"));
        jo.put("length", r.optString("length"));
        jo.put("url", r.optString("url"));
        jo.put("score", r.optString("score"));
        jo.put("time", "" + time(r));
        return jo;
    }

    List<JSONObject> dubbings(String courseCode) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : log("1047")) {
            if (courseCode.equals(r.optString("courseCode"))) {
                list.add(r);
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> list, String page, int size) {
        int p = (int) Math.max(1, toLong(page));
        int from = Math.min(list.size(), (p - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<T>(list);
        Collections.reverse(copy);
        return copy;
    }

    JSONObject scoreEntry(JSONObject s) throws JSONException {
        JSONObject jo = new JSONObject();
        String course = s.optString("courseCode");
        jo.put("courseCode", course);
        jo.put("score", integer(s, "score"));
        jo.put("star", integer(s, "star"));
        jo.put("costTime", integer(s, "costTime"));
        jo.put("oralScore", integer(s, "oralScore"));
        boolean checkIn = false;
        for (JSONObject p : of("1021", s.optString("userId"))) {
            checkIn |= course.equals(p.optString("courseCode"));
        }
        jo.put("checkIn", checkIn ? "1" : "0");
        jo.put("wrongWords", s.optString("wrongWords"));
        return jo;
    }

    /** The user's records per date of the month that starts at monthTime, last of each date. */
    static Map<String, JSONObject> lastPerDayOfMonth(List<JSONObject> records, String monthTime) {
        String month = day(toLong(monthTime)).substring(0, 7);
        Map<String, JSONObject> byDay = new LinkedHashMap<String, JSONObject>();
        for (JSONObject r : records) {
            String d = day(time(r));
            if (d.startsWith(month)) {
                byDay.remove(d);
                byDay.put(d, r);
            }
        }
        return byDay;
    }

    int wordCount(String courseCode) {
        int n = courseNumber(courseCode);
        if (n < 1 || n > content.courses.size()) {
            return 0;
        }
        return content.courses.get(n - 1).optJSONArray("words").length();
    }

    // ------------------------------------------------------------------ the API

    /** Computes the reply to one api.php request. base is "https://<host>". */
    synchronized JSONObject handle(JSONObject req, String base) throws JSONException {
        String code = req.optString("code");
        req.put("_time", now());
        log(code).add(req);
        String userId = req.optString("userId");
        User u = user(userId);
        JSONObject jo = result("1", "");
        switch (code) {
            case "1000": { // register by device
                String device = req.optString("deviceId");
                User r = "".equals(device) ? null : user(deviceUsers.get(device));
                if (r == null) {
                    while (users.containsKey("" + nextId)) {
                        nextId++;
                    }
                    r = newUser("" + nextId++);
                    r.deviceId = device;
                    if (!"".equals(device)) {
                        deviceUsers.put(device, r.userId);
                    }
                }
                r.deviceToken = req.optString("deviceToken");
                r.osType = req.optString("osType");
                r.osVersion = req.optString("osVersion");
                r.appVersion = req.optString("version");
                r.brand = req.optString("brand");
                r.nation = req.optString("nation");
                r.localLanguage = req.optString("localLanguage");
                jo.put("userId", r.userId);
                jo.put("time", "" + r.regtime);
                jo.put("nickName", r.nickName);
                jo.put("imageUrl", r.imageUrl);
                jo.put("phoneNo", r.phoneNo);
                return jo;
            }
            case "1002":
                if (u != null) {
                    u.gps = req.optString("gps");
                }
                return jo;
            case "1003":
                if (u != null) {
                    u.appVersion = req.optString("version");
                }
                return jo;
            case "1004": { // login: the app never registers again once it has an id
                if (u == null) {
                    u = newUser(userId);
                }
                if (!"".equals(req.optString("deviceId"))) {
                    u.deviceId = req.optString("deviceId");
                }
                u.osType = req.optString("osType");
                u.lastLogin = now();
                JSONObject app = content.config.getJSONObject("app");
                jo.put("time", "" + u.lastLogin);
                jo.put("version", app.optString("version"));
                jo.put("update", app.optString("update"));
                jo.put("url", app.optString("apk"));
                return jo;
            }
            case "1005": // purchase report: recorded, changes nothing
                return jo;
            case "1007":
                if (u != null) {
                    u.nickName = req.optString("nickName");
                }
                return jo;
            case "1009":
                if (u != null) {
                    u.gender = req.optString("gender");
                }
                return jo;
            case "1011": {
                JSONObject courses = new JSONObject();
                for (int n = 1; n <= content.courses.size(); n++) {
                    courses.put("course" + n, base + ContentBuilder.coursePath(n));
                }
                jo.put("courses", courses);
                return jo;
            }
            case "1012": {
                String sms = String.format(Locale.US, "%06d", random.nextInt(1000000));
                phoneCodes.put(req.optString("phoneNo"), sms);
                jo.put("verificationCode", sms);
                return jo;
            }
            case "1013": { // bind the phone, or log in to the account that owns it
                String phone = req.optString("phoneNo");
                User owner = user(phoneUsers.get(phone));
                if (owner == null && u != null) {
                    owner = u;
                    phoneUsers.put(phone, u.userId);
                    u.phoneNo = phone;
                    if (!"".equals(req.optString("deviceId"))) {
                        u.deviceId = req.optString("deviceId");
                    }
                }
                if (owner == null) {
                    jo = result("0", "用户不存在");
                }
                jo.put("userId", owner == null ? "" : owner.userId);
                jo.put("deviceId", owner == null ? "" : owner.deviceId);
                return jo;
            }
            case "1015": { // Sunday challenge chart of the week that starts at sundayTime
                List<String> week = days(toLong(req.optString("sundayTime")), 7);
                final Map<String, JSONObject> best = new HashMap<String, JSONObject>();
                for (JSONObject r : log("1014")) {
                    if (week.contains(day(time(r)))) {
                        JSONObject b = best.get(r.optString("userId"));
                        if (b == null || better(r, b)) {
                            best.put(r.optString("userId"), r);
                        }
                    }
                }
                List<String> ids = new ArrayList<String>(best.keySet());
                Collections.sort(ids, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return better(best.get(a), best.get(b)) ? -1 : better(best.get(b), best.get(a)) ? 1 : byId(a, b);
                    }
                });
                JSONArray list = new JSONArray();
                for (String id : ids) {
                    JSONObject e = row(id);
                    e.put("costTime", integer(best.get(id), "costTime"));
                    e.put("star", integer(best.get(id), "star"));
                    list.put(e);
                }
                jo.put("userList", list);
                return jo;
            }
            case "1018": { // full attendance: a study log (1019) on each day, Monday to Saturday, of this week
                List<String> monToSat = days(weekStart(now()), 6);
                Set<String> everyDay = new LinkedHashSet<String>(users.keySet());
                for (String date : monToSat) {
                    Set<String> studied = new HashSet<String>();
                    for (JSONObject r : onDay(log("1019"), date)) {
                        studied.add(r.optString("userId"));
                    }
                    everyDay.retainAll(studied);
                }
                JSONArray list = new JSONArray();
                for (String id : everyDay) {
                    list.put(row(id));
                }
                jo.put("userList", list);
                return jo;
            }
            case "1017": { // comments of a course, newest first; the course's dubbings too
                String course = req.optString("courseCode");
                List<JSONObject> comments = new ArrayList<JSONObject>();
                for (JSONObject r : log("1016")) {
                    if (course.equals(r.optString("courseCode"))) {
                        comments.add(r);
                    }
                }
                JSONArray list = new JSONArray();
                for (JSONObject r : page(newestFirst(comments), req.optString("page"), PAGE)) {
                    JSONObject e = row(r.optString("userId"));
                    e.put("time", "" + time(r));
                    // the app sends each space of a comment as "$!"
                    e.put("content", r.optString("comment").replace("$!", " "));
                    list.put(e);
                }
                JSONArray dubs = new JSONArray();
                for (JSONObject r : page(newestFirst(dubbings(course)), req.optString("page"), PAGE)) {
                    dubs.put(dubbing(r));
                }
                jo.put("commentList", list);
                jo.put("commetnList", list);
                jo.put("userList", dubs);
                return jo;
            }
            case "1024": { // word-card stars: today and all time
                final Map<String, Integer> today = new HashMap<String, Integer>();
                final Map<String, Integer> all = new HashMap<String, Integer>();
                String date = day(now());
                for (JSONObject r : log("1023")) {
                    String id = r.optString("userId");
                    int star = (int) toLong(r.optString("star"));
                    all.put(id, (all.containsKey(id) ? all.get(id) : 0) + star);
                    if (date.equals(day(time(r)))) {
                        today.put(id, (today.containsKey(id) ? today.get(id) : 0) + star);
                    }
                }
                jo.put("topList", starList(today));
                jo.put("commentList", starList(all));
                return jo;
            }
            case "1025": {
                Set<String> dates = new LinkedHashSet<String>();
                for (JSONObject r : of("1019", userId)) {
                    dates.add(day(time(r)));
                }
                jo.put("days", "" + dates.size());
                return jo;
            }
            case "1026": {
                Set<String> learned = new LinkedHashSet<String>();
                for (JSONObject r : of("1019", userId)) {
                    if (toLong(r.optString("step")) >= 1) {
                        learned.add(r.optString("courseCode"));
                    }
                }
                int words = 0;
                for (String c : learned) {
                    words += wordCount(c);
                }
                jo.put("wordsCount", "" + words);
                return jo;
            }
            case "1027": {
                JSONObject s = last(onDay(of("1020", userId), day(toLong(req.optString("dayTime")))));
                if (s == null) {
                    return result("0", "这天没有成绩");
                }
                JSONObject e = scoreEntry(s);
                Iterator<String> keys = e.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    jo.put(k, e.get(k));
                }
                return jo;
            }
            case "1028": {
                JSONArray list = new JSONArray();
                Map<String, JSONObject> byDay = lastPerDayOfMonth(of("1020", userId), req.optString("monthTime"));
                for (String d : byDay.keySet()) {
                    JSONObject e = scoreEntry(byDay.get(d));
                    e.put("day", d);
                    list.put(e);
                }
                jo.put("monthScore", list);
                return jo;
            }
            case "1030": {
                JSONArray list = new JSONArray();
                Map<String, JSONObject> byDay = lastPerDayOfMonth(of("1031", userId), req.optString("monthTime"));
                for (String d : byDay.keySet()) {
                    JSONObject e = new JSONObject();
                    e.put("day", d);
                    e.put("courseCode", byDay.get(d).optString("courseCode"));
                    list.put(e);
                }
                jo.put("monthCourses", list);
                return jo;
            }
            case "1032": {
                JSONObject pan = content.config.getJSONObject("pan");
                jo.put("url", base + pan.optString("path"));
                jo.put("pwd", pan.optString("pwd"));
                return jo;
            }
            case "1033": { // progress: the last course downloaded, its furthest step, when
                JSONObject got = last(of("1031", userId));
                if (got == null) {
                    jo = result("0", "还没有学习记录");
                    jo.put("courseCode", "course0");
                    jo.put("step", "0");
                    jo.put("courseGetTime", "0");
                    return jo;
                }
                String course = got.optString("courseCode");
                long step = 0;
                for (JSONObject r : of("1019", userId)) {
                    if (course.equals(r.optString("courseCode"))) {
                        step = Math.max(step, toLong(r.optString("step")));
                    }
                }
                jo.put("courseCode", course);
                jo.put("step", "" + step);
                jo.put("courseGetTime", "" + time(got));
                return jo;
            }
            case "1034": {
                if (u == null) {
                    jo = result("0", "用户不存在");
                    u = new User();
                }
                jo.put("nickName", u.nickName);
                jo.put("imageUrl", u.imageUrl);
                jo.put("phoneNo", u.phoneNo);
                jo.put("purchased", u.purchased);
                jo.put("regtime", "" + u.regtime);
                jo.put("vipTime", u.vipTime);
                return jo;
            }
            case "1035":
                jo.put("total", money(credits(userId)));
                jo.put("rest", money(credits(userId).subtract(spent(userId))));
                return jo;
            case "1036": {
                final Map<String, BigDecimal> totals = new HashMap<String, BigDecimal>();
                List<String> ids = new ArrayList<String>();
                for (String id : users.keySet()) {
                    BigDecimal t = credits(id);
                    if (t.signum() > 0) {
                        totals.put(id, t);
                        ids.add(id);
                    }
                }
                sortDesc(ids, totals);
                JSONArray list = new JSONArray();
                for (String id : page(ids, req.optString("page"), PAGE)) {
                    JSONObject e = row(id);
                    e.put("total", money(totals.get(id)));
                    list.put(e);
                }
                jo.put("userList", list);
                return jo;
            }
            case "1037": {
                JSONArray gifts = new JSONArray();
                JSONArray cfg = content.config.getJSONArray("gifts");
                for (int i = 0; i < cfg.length(); i++) {
                    JSONObject g = cfg.getJSONObject(i);
                    JSONObject e = new JSONObject();
                    e.put("name", g.getString("name"));
                    e.put("picture", base + ContentBuilder.giftPath(g.getString("code")));
                    e.put("price", g.getString("price"));
                    e.put("code", g.getString("code"));
                    gifts.put(e);
                }
                jo.put("gifts", gifts);
                return jo;
            }
            case "1039": { // buy a gift with the scholarship
                JSONObject gift = null;
                JSONArray cfg = content.config.getJSONArray("gifts");
                for (int i = 0; i < cfg.length(); i++) {
                    if (cfg.getJSONObject(i).getString("code").equals(req.optString("giftCode"))) {
                        gift = cfg.getJSONObject(i);
                    }
                }
                if (gift == null) {
                    return result("0", "没有这件商品");
                }
                BigDecimal price = new BigDecimal(gift.getString("price"));
                if (credits(userId).subtract(spent(userId)).compareTo(price) < 0) {
                    return result("-1", "余额不足");
                }
                JSONObject o = new JSONObject();
                o.put("userId", userId);
                o.put("giftCode", gift.getString("code"));
                o.put("price", gift.getString("price"));
                o.put("_time", now());
                orders.add(o);
                return jo;
            }
            case "1041":
                jo.put("videos", content.config.getJSONArray("videos"));
                return jo;
            case "1046": {
                JSONObject wordList = new JSONObject();
                for (int n = 1; n <= content.courses.size(); n++) {
                    JSONObject words = new JSONObject();
                    JSONArray ja = content.words(n);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject w = ja.getJSONObject(i);
                        JSONObject e = new JSONObject();
                        e.put("ch", w.getString("ch"));
                        e.put("en", w.getString("en"));
                        e.put("us", w.getString("us"));
                        words.put(w.getString("word"), e);
                    }
                    wordList.put("course" + n, words);
                }
                jo.put("wordList", wordList);
                return jo;
            }
            case "1048": {
                JSONObject courses = new JSONObject();
                for (int n = 1; n <= content.courses.size(); n++) {
                    courses.put("course" + n, base + ContentBuilder.sentencePath(n));
                }
                jo.put("courses", courses);
                return jo;
            }
            case "1049": { // best dubbing of each user, top 3
                Map<String, JSONObject> best = new LinkedHashMap<String, JSONObject>();
                for (JSONObject r : dubbings(req.optString("courseCode"))) {
                    JSONObject b = best.get(r.optString("userId"));
                    if (b == null || toDouble(r.optString("score")) > toDouble(b.optString("score"))) {
                        best.put(r.optString("userId"), r);
                    }
                }
                final Map<String, Double> scores = new HashMap<String, Double>();
                for (String id : best.keySet()) {
                    scores.put(id, toDouble(best.get(id).optString("score")));
                }
                List<String> ids = new ArrayList<String>(best.keySet());
                sortDesc(ids, scores);
                JSONArray list = new JSONArray();
                for (String id : ids.subList(0, Math.min(3, ids.size()))) {
                    list.put(dubbing(best.get(id)));
                }
                jo.put("userList", list);
                return jo;
            }
            case "1050": {
                JSONArray list = new JSONArray();
                for (JSONObject r : page(newestFirst(dubbings(req.optString("courseCode"))), req.optString("page"), PAGE)) {
                    list.put(dubbing(r));
                }
                jo.put("userList", list);
                return jo;
            }
            case "1052": {
                String sms = phoneCodes.get(req.optString("phoneNo"));
                return sms != null && sms.equals(req.optString("phoneCode")) ? jo : result("0", "验证码错误");
            }
            case "1054": { // this week's ranking, 50 a page, with last week's place
                List<String> ranking = weekRanking(weekStart(now()));
                List<String> before = weekRanking(weekStart(weekStart(now()) - 1));
                JSONArray list = new JSONArray();
                for (String id : page(ranking, req.optString("page"), RANK_PAGE)) {
                    JSONObject e = row(id);
                    e.put("score", "" + weekScore(id, weekStart(now())));
                    e.put("userRank", "" + rank(ranking, id));
                    e.put("rank", "" + rank(before, id));
                    list.put(e);
                }
                jo.put("userList", list);
                return jo;
            }
            case "1055": {
                int r = rank(weekRanking(weekStart(now())), userId);
                jo.put("rank", "" + (r == 0 ? -1 : r));
                return jo;
            }
            case "1056": { // userId is the liked one, upUserId the one who likes; once a day
                String liker = req.optString("upUserId");
                String today = day(now());
                for (JSONObject l : likes) {
                    if (liker.equals(l.optString("liker")) && userId.equals(l.optString("liked")) && today.equals(day(time(l)))) {
                        return result("0", "今天已经点过赞了");
                    }
                }
                JSONObject l = new JSONObject();
                l.put("liker", liker);
                l.put("liked", userId);
                l.put("_time", now());
                likes.add(l);
                return result("1", "点赞成功");
            }
            case "1057": {
                String visit = req.optString("visitUserId");
                String today = day(now());
                int count = 0, todayCount = 0;
                boolean mine = false;
                for (JSONObject l : likes) {
                    if (visit.equals(l.optString("liked"))) {
                        count++;
                        if (today.equals(day(time(l)))) {
                            todayCount++;
                            mine |= userId.equals(l.optString("liker"));
                        }
                    }
                }
                jo.put("upCount", "" + count);
                jo.put("todayUpCount", "" + todayCount);
                jo.put("ifUp", mine ? "1" : "0");
                return jo;
            }
            case "1058": {
                String visit = req.optString("visitUserId");
                Set<String> likers = new LinkedHashSet<String>();
                for (JSONObject l : newestFirst(likes)) {
                    if (visit.equals(l.optString("liked"))) {
                        likers.add(l.optString("liker"));
                    }
                }
                JSONArray list = new JSONArray();
                for (String id : likers) {
                    list.put(row(id));
                }
                jo.put("imageList", list);
                return jo;
            }
            case "1059": { // the visited user's week, Monday to Saturday, and Sunday apart
                String visit = req.optString("visitUserId");
                List<String> week = days(weekStart(now()), 7);
                JSONArray list = new JSONArray();
                for (int i = 0; i < 6; i++) {
                    String d = week.get(i);
                    JSONObject s = last(onDay(of("1020", visit), d));
                    List<JSONObject> cards = onDay(of("1023", visit), d);
                    List<JSONObject> dubs = onDay(of("1047", visit), d);
                    if (s == null && cards.isEmpty() && dubs.isEmpty() && onDay(of("1014", visit), d).isEmpty()) {
                        continue;
                    }
                    double sound = 0;
                    for (JSONObject r : dubs) {
                        sound = Math.max(sound, toDouble(r.optString("score")));
                    }
                    JSONObject e = new JSONObject();
                    e.put("week", "" + (i + 1));
                    e.put("score", s == null ? "0" : integer(s, "score"));
                    e.put("oralScore", s == null ? "0" : integer(s, "oralScore"));
                    e.put("wordSoundScore", "" + Math.round(sound));
                    e.put("wordcardScore", "" + cardStars(cards));
                    e.put("dayScore", "" + dayScore(visit, d));
                    list.put(e);
                }
                String sunday = week.get(6);
                JSONObject c = last(onDay(of("1014", visit), sunday));
                JSONObject sun = new JSONObject();
                sun.put("costTime", c == null ? "0" : integer(c, "costTime"));
                sun.put("sundayScore", c == null ? "0" : integer(c, "star"));
                sun.put("wordcardScore", "" + cardStars(onDay(of("1023", visit), sunday)));
                sun.put("dayScore", "" + dayScore(visit, sunday));
                jo.put("scoreArray", list);
                jo.put("sundayScore", sun);
                return jo;
            }
            case "1060": {
                jo.put("todayRank", "" + rank(weekRanking(weekStart(now())), userId));
                jo.put("preRank", "" + rank(weekRanking(weekStart(weekStart(now()) - 1)), userId));
                jo.put("score", "" + weekScore(userId, weekStart(now())));
                return jo;
            }
            case "1063":
                if (u != null) {
                    u.startCourse = req.optString("courseCode");
                }
                return jo;
            case "1064":
                jo.put("courseCode", u == null || "".equals(u.startCourse) ? "course1" : u.startCourse);
                return jo;
            case "1065": { // follow ("1") or unfollow
                String fri = req.optString("friId");
                if (userId.equals(fri)) {
                    return result("0", "不能关注自己");
                }
                Set<String> set = follows.get(userId);
                if (set == null) {
                    set = new LinkedHashSet<String>();
                    follows.put(userId, set);
                }
                if ("1".equals(req.optString("operate"))) {
                    set.add(fri);
                } else {
                    set.remove(fri);
                }
                return jo;
            }
            case "1066": {
                JSONArray list = new JSONArray();
                for (String id : followees(userId)) {
                    JSONObject e = new JSONObject();
                    e.put("friId", id);
                    list.put(e);
                }
                jo.put("friArray", list);
                return jo;
            }
            case "1067": { // fans
                JSONArray list = new JSONArray();
                for (String id : follows.keySet()) {
                    if (follows.get(id).contains(userId)) {
                        list.put(friend(id));
                    }
                }
                jo.put("friArray", list);
                return jo;
            }
            case "1068": { // followed users by this week's score
                final Map<String, Integer> scores = new HashMap<String, Integer>();
                List<String> ids = new ArrayList<String>(followees(userId));
                for (String id : ids) {
                    scores.put(id, weekScore(id, weekStart(now())));
                }
                sortDesc(ids, scores);
                JSONArray list = new JSONArray();
                for (String id : ids) {
                    list.put(friend(id));
                }
                jo.put("rankArray", list);
                return jo;
            }
            case "1069":
                jo.put("payment", u == null ? "0" : u.purchased);
                return jo;
            case "1070": {
                JSONObject courses = new JSONObject();
                for (int n = 1; n <= content.courses.size(); n++) {
                    courses.put("course" + n, content.courses.get(n - 1).getJSONObject("sentence").getString("en"));
                }
                jo.put("courses", courses);
                return jo;
            }
            case "1072": { // step progress of a course: furthest item and time of each stage
                String course = req.optString("courseCode");
                long[] no = new long[4];
                long[] cost = new long[4];
                for (JSONObject r : of("1071", userId)) {
                    int s = (int) toLong(r.optString("step"));
                    if (course.equals(r.optString("courseCode")) && s >= 0 && s < 4) {
                        no[s] = Math.max(no[s], toLong(r.optString("no")));
                        if (toLong(r.optString("costTime")) != 0) {
                            cost[s] = toLong(r.optString("costTime"));
                        }
                    }
                }
                JSONArray steps = new JSONArray();
                JSONArray times = new JSONArray();
                for (int s = 0; s < 4; s++) {
                    steps.put("" + no[s]);
                    times.put("" + cost[s]);
                }
                jo.put("stepArr", steps);
                jo.put("costTimeArr", times);
                return jo;
            }
            case "1075": // contest result: the client's rule, a win +1, a loss -1
                if (u != null) {
                    u.inContest = true;
                    u.grade = req.optString("grade");
                    if ("1".equals(req.optString("result"))) {
                        u.contestTotal++;
                    } else if ("0".equals(req.optString("result"))) {
                        u.contestTotal--;
                    }
                }
                return jo;
            case "1076":
                jo.put("num", "" + contestOf(userId, todayStart()).size());
                return jo;
            case "1077": {
                Map<String, Integer> wins = new HashMap<String, Integer>();
                List<String> ranking = contestRanking(weekStart(now()), wins);
                jo.put("order", "" + rank(ranking, userId));
                jo.put("weekScore", wins.containsKey(userId) ? "" + wins.get(userId) : "-1");
                jo.put("totalScore", u == null || !u.inContest ? "-1" : "" + u.contestTotal);
                return jo;
            }
            case "1078": {
                Map<String, Integer> wins = new HashMap<String, Integer>();
                JSONArray list = new JSONArray();
                for (String id : contestRanking(weekStart(now()), wins)) {
                    JSONObject e = row(id);
                    e.put("weekScore", "" + wins.get(id));
                    e.put("totalScore", "" + user(id).contestTotal);
                    e.put("grade", user(id).grade);
                    list.put(e);
                }
                jo.put("scoreArray", list);
                return jo;
            }
            case "1079": {
                List<String> ranking = totalRanking(new HashMap<String, Integer>());
                jo.put("order", "" + rank(ranking, userId));
                jo.put("totalScore", u == null || !u.inContest ? "-1" : "" + u.contestTotal);
                return jo;
            }
            case "1080": {
                JSONArray list = new JSONArray();
                for (String id : totalRanking(new HashMap<String, Integer>())) {
                    JSONObject e = row(id);
                    e.put("score", "" + user(id).contestTotal);
                    e.put("grade", user(id).grade);
                    list.put(e);
                }
                jo.put("scoreArray", list);
                return jo;
            }
            case "1082": { // collect ("1") or drop a word
                String key = userId + " " + req.optString("courseCode");
                Set<String> set = collections.get(key);
                if (set == null) {
                    set = new LinkedHashSet<String>();
                    collections.put(key, set);
                }
                String word = req.optString("word").replace("$", " ");
                if ("1".equals(req.optString("oper"))) {
                    set.add(word);
                } else {
                    set.remove(word);
                }
                return jo;
            }
            case "1083": {
                String course = req.optString("courseCode");
                Set<String> words = new LinkedHashSet<String>();
                for (String key : collections.keySet()) {
                    if ("".equals(course) ? key.startsWith(userId + " ") : key.equals(userId + " " + course)) {
                        words.addAll(collections.get(key));
                    }
                }
                jo.put("words", new JSONArray(words));
                return jo;
            }
            case "1084":
                if (u != null) {
                    u.inContest = true;
                    u.grade = req.optString("grade");
                }
                return jo;
            case "1085": {
                Map<String, Integer> wins = new HashMap<String, Integer>();
                contestRanking(weekStart(now()), wins);
                jo.put("grade", u == null ? "st1" : u.grade);
                jo.put("weekScore", wins.containsKey(userId) ? "" + wins.get(userId) : "-1");
                jo.put("totalScore", u == null ? "0" : "" + u.contestTotal);
                return jo;
            }
            case "1086":
                if (u != null) {
                    u.challengeCourse = req.optString("courseCode");
                    u.challengeTime = "" + now();
                }
                return jo;
            case "1087":
                jo.put("courseCode", u == null ? "" : u.challengeCourse);
                jo.put("time", u == null ? "" : u.challengeTime);
                return jo;
            case "1089": { // today's contest wins
                Map<String, Integer> wins = new HashMap<String, Integer>();
                JSONArray list = new JSONArray();
                for (String id : contestRanking(todayStart(), wins)) {
                    if (wins.get(id) > 0) {
                        JSONObject e = row(id);
                        e.put("totalScore", "" + user(id).contestTotal);
                        e.put("grade", user(id).grade);
                        list.put(e);
                    }
                }
                jo.put("scoreArray", list);
                return jo;
            }
            case "1090": {
                JSONObject juzi = new JSONObject();
                for (int n = 1; n <= content.courses.size(); n++) {
                    JSONObject course = new JSONObject();
                    course.put("url", base + ContentBuilder.examplePath(n));
                    for (int k = 1; k <= content.words(n).length(); k++) {
                        course.put(content.word(n, k).getString("word"), content.example(n, k));
                    }
                    juzi.put("course" + n, course);
                }
                jo.put("juzi", juzi);
                return jo;
            }
            case "1093":
                if (u != null) {
                    u.coin = req.optString("coin");
                }
                return jo;
            case "1094":
                jo.put("coin", u == null ? "10" : u.coin);
                return jo;
            case "1095":
                if (u != null) {
                    String grade = req.optString("gradeId");
                    if (!u.aiTalk.containsKey(grade)) {
                        u.aiTalk.put(grade, new LinkedHashSet<String>());
                    }
                    u.aiTalk.get(grade).add(req.optString("unitId"));
                }
                return jo;
            case "1096": {
                JSONObject record = new JSONObject();
                if (u != null) {
                    for (String grade : u.aiTalk.keySet()) {
                        record.put(grade, new JSONArray(u.aiTalk.get(grade)));
                    }
                }
                jo.put("record", record);
                return jo;
            }
            case "1097":
                jo.put("array", new JSONArray(u == null ? new LinkedHashSet<String>() : u.unlocked));
                return jo;
            case "1098":
                if (u != null) {
                    u.unlocked.add(req.optString("action"));
                }
                return jo;
            // Kept as sent and read by later replies: 1008 share, 1010 feedback, 1014 Sunday
            // challenge, 1016 comment, 1019 study log, 1020 study score, 1021 punch-in,
            // 1022 word score, 1023 word-card stars, 1031 course downloaded, 1038 delivery
            // address, 1047 dubbing, 1053 speech-engine error, 1071 step progress.
            case "1008": case "1010": case "1014": case "1016": case "1019":
            case "1020": case "1021": case "1022": case "1023": case "1031": case "1038":
            case "1047": case "1053": case "1071":
                return jo;
            default:
                return result("0", "未知的请求");
        }
    }

    /** Whether Sunday-challenge record a beats b: more stars, then less time. */
    static boolean better(JSONObject a, JSONObject b) {
        long sa = toLong(a.optString("star")), sb = toLong(b.optString("star"));
        return sa != sb ? sa > sb : toLong(a.optString("costTime")) < toLong(b.optString("costTime"));
    }

    static int cardStars(List<JSONObject> cards) {
        int n = 0;
        for (JSONObject r : cards) {
            n += toLong(r.optString("star"));
        }
        return n;
    }

    JSONArray starList(Map<String, Integer> stars) throws JSONException {
        List<String> ids = new ArrayList<String>();
        for (String id : stars.keySet()) {
            if (stars.get(id) > 0) {
                ids.add(id);
            }
        }
        sortDesc(ids, stars);
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject e = row(id);
            e.put("star", "" + stars.get(id));
            list.put(e);
        }
        return list;
    }

    Set<String> followees(String userId) {
        Set<String> set = follows.get(userId);
        return set == null ? new LinkedHashSet<String>() : set;
    }

    JSONObject friend(String id) throws JSONException {
        JSONObject e = new JSONObject();
        e.put("friId", id);
        e.put("nickName", user(id) == null ? "" : user(id).nickName);
        e.put("imageUrl", user(id) == null ? "" : user(id).imageUrl);
        e.put("score", "" + weekScore(id, weekStart(now())));
        return e;
    }

    /** 1006: a new avatar; a new path each time so the app sees the change. */
    synchronized JSONObject uploadHead(String userId, byte[] image) throws JSONException {
        User u = user(userId);
        if (u == null || image == null) {
            return result("0", "上传失败");
        }
        String path = "/uploads/head/" + userId + "-" + System.currentTimeMillis() + ".jpg";
        uploads.put(path, image);
        u.imageUrl = path;
        JSONObject jo = result("1", "");
        jo.put("imageUrl", path);
        return jo;
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** For tests only: the user has paid, for a year from now. */
    synchronized void setPaid(String userId) {
        User u = user(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        u.purchased = "1";
        u.vipTime = "" + (now() + 365L * 24 * 3600);
    }
}
