// Stand-in for the app's backend HTTP server: JDK HttpServer on 127.0.0.1, in-memory state seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

public class StubServer {
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
  static final String LOGIN = "LOGIN_APP_USER", REG = "REGISTER_APP_USER";
  final long t0 = now();
  final JsonObject seed;
  final Map<String, JsonObject> courses = new LinkedHashMap<>(), chapters = new LinkedHashMap<>(), questions = new LinkedHashMap<>(),
      papers = new LinkedHashMap<>(), exams = new LinkedHashMap<>(), lives = new LinkedHashMap<>();
  final Map<String, U> users = new LinkedHashMap<>(), tokens = new HashMap<>(), refresh = new HashMap<>(), owners = new HashMap<>(), scans = new HashMap<>();
  final Map<String, Set<U>> viewers = new HashMap<>();
  final Set<String> kicked = new HashSet<>(), qrcodes = new HashSet<>();
  final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>();
  final Map<String, Integer> hot = new LinkedHashMap<>();
  final Map<String, byte[]> files = new HashMap<>();
  final List<O> orders = new ArrayList<>();
  final List<R> recs = new ArrayList<>();
  final Random rnd = new Random();
  int seq = 1000;
  HttpServer http;

  static class U {
    String id, phone, token, refresh;
    boolean verified;
    final JsonObject p = new JsonObject();
    final Set<String> days = new HashSet<>(), lives = new HashSet<>();
    final Map<String, St> study = new LinkedHashMap<>();
    final Map<String, Integer> daily = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
  }
  static class St { String course, chapter; int progress, length; boolean over; long time; }
  static class O { String no, course; U u; int status; long time; }
  static class R { String eid; U u; JsonObject paper; long start, end; boolean done; int grade, total, right, wrong, consume; double rate; JsonArray detail = new JsonArray(); }
  static class Fail extends RuntimeException { final int code; Fail(int c, String m) { super(m); code = c; } }
  static Fail fail(String m) { return new Fail(1, m); }

  StubServer(JsonObject seed) {
    this.seed = seed;
    for (JsonElement e : seed.getAsJsonArray("courses")) {
      JsonObject c = e.getAsJsonObject();
      String id = s(c, "id");
      int k = 0, ui = 0;
      JsonArray units = new JsonArray();
      for (JsonElement ue : c.has("units") ? c.getAsJsonArray("units") : new JsonArray()) {
        JsonArray u = ue.getAsJsonArray(), ids = new JsonArray();
        String uid = id + "0" + ++ui;
        for (JsonElement ce : u.get(1).getAsJsonArray()) {
          JsonArray ch = ce.getAsJsonArray();
          String cid = String.valueOf(Integer.parseInt(id) * 100 + ++k);
          chapters.put(cid, o("id", cid, "name", ch.get(0).getAsString(), "videoTime", ch.get(1).getAsInt(),
              "homeworkId", ch.size() > 2 ? ch.get(2).getAsString() : "", "courseId", id, "unitId", uid));
          ids.add(cid);
        }
        units.add(o("unitId", uid, "unitName", u.get(0).getAsString(), "ids", ids));
      }
      c.add("units", units);
      courses.put(id, c);
    }
    for (JsonElement e : seed.getAsJsonArray("questions")) questions.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    for (JsonElement e : seed.getAsJsonArray("papers")) {
      JsonArray a = e.getAsJsonArray();
      papers.put(a.get(0).getAsString(), o("id", a.get(0), "courseId", a.get(1), "type", a.get(2), "name", a.get(3), "duration", a.get(4),
          "passPoint", a.get(5), "score", a.get(6), "qs", G.toJsonTree(a.get(7).getAsString().split(","))));
    }
    for (JsonElement e : seed.getAsJsonArray("exams")) {
      JsonArray a = e.getAsJsonArray();
      exams.put(a.get(0).getAsString(), o("paperId", a.get(0), "examName", a.get(1), "start", t0 + a.get(2).getAsLong() * 60000,
          "stop", t0 + a.get(3).getAsLong() * 60000, "times", a.get(4), "expectGrade", a.get(5)));
    }
    for (JsonElement e : seed.getAsJsonArray("lives")) {
      JsonArray a = e.getAsJsonArray();
      String id = String.valueOf(lives.size() + 1);
      long st = t0 + a.get(2).getAsLong() * 60000;
      lives.put(id, o("id", id, "name", a.get(0), "teacherName", a.get(1), "start", st, "stop", st + a.get(3).getAsLong() * 60000,
          "replay", a.get(4).getAsInt() == 1, "views", a.get(5)));
      viewers.put(id, new HashSet<>());
    }
    for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hot").entrySet()) hot.put(e.getKey(), e.getValue().getAsInt());
  }

  // ---- API for tests and the start command ----
  public static StubServer start() {
    try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
      StubServer s = new StubServer(JsonParser.parseReader(r).getAsJsonObject());
      System.setProperty("sun.net.httpserver.nodelay", "true");
      s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      s.http.createContext("/", s::handle);
      s.http.start();
      return s;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

  public void stop() { http.stop(0); }

  /** The last SMS code sent to this phone (the stand-in's outbox). */
  public synchronized String lastCode(String phone) { return sent.get(phone); }

  /** Registers the phone if new and returns a valid token for it (its current one, if any). */
  public synchronized String login(String phone) {
    U u = users.get(phone);
    if (u == null) u = newUser(phone);
    if (u.token == null) issue(u, false);
    return u.token;
  }

  /** Fills the profile with the first seeded school, profession and options, as the guidance does. */
  public synchronized void fillProfile(String phone) {
    JsonObject sc = seed.getAsJsonArray("schools").get(0).getAsJsonObject(), pr = sc.getAsJsonArray("professionVoList").get(0).getAsJsonObject();
    update(users.get(phone), o("schoolId", s(sc, "schoolId"), "professionId", s(pr, "professionId"),
        "academicCert", first("academicCertList"), "examPrep", first("examPrepList"), "applyReason", first("applyReasonList")));
  }

  public synchronized String lastOrder(String phone) {
    String no = null;
    for (O x : orders) if (x.u.phone.equals(phone)) no = x.no;
    return no;
  }

  public synchronized boolean markPaid(String orderNo) {
    // Stands in for the payment notice: the real backend marks an order paid when the payment
    // provider confirms it, while this stub does so only when a test calls markPaid.
    for (O x : orders) if (x.no.equals(orderNo)) { x.status = 1; return true; }
    return false;
  }

  /** Moves the course-selection window: days from server start. */
  public synchronized void examPeriod(int from, int to) { seed.add("examPeriod", G.toJsonTree(new int[]{from, to})); }
  /** A report the H5 pages made for this user. */
  public synchronized void addReport(String phone, String reportCode) { users.get(phone).reports.add(o("reportCode", reportCode)); }

  /** A new QR login id, as the web login page shows it for the app to scan. */
  public synchronized String qrcode() { String id = UUID.randomUUID().toString(); qrcodes.add(id); return id; }

  /** The phone of the user who scanned this QR code id, or null. */
  public synchronized String scannedBy(String qrcodeId) { U u = scans.get(qrcodeId); return u == null ? null : u.phone; }

  // ---- HTTP ----
  synchronized void handle(HttpExchange x) throws IOException {
    String path = x.getRequestURI().getPath().replaceAll("^/+", "");
    if (!path.startsWith("api/")) {
      // Only uploaded files and the empty root page are served here, so the img/, media/ and live/
      // links this stub hands out all answer 404, while the real backend's links load.
      byte[] f = path.startsWith("files/") ? files.get(path.substring(6)) : path.isEmpty() ? "<!DOCTYPE html><html><body></body></html>".getBytes(StandardCharsets.UTF_8) : null;
      send(x, f == null ? 404 : 200, path.isEmpty() ? "text/html;charset=utf-8" : "image/jpeg", f == null ? new byte[0] : f);
      return;
    }
    JsonObject r;
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = x.getRequestBody().read(buf)) > 0; ) bo.write(buf, 0, n);
      String raw = bo.toString("UTF-8").trim();
      JsonElement be = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
      JsonObject b = be.isJsonObject() ? be.getAsJsonObject() : o("body", be);
      String q = x.getRequestURI().getRawQuery();
      if (q != null) for (String kv : q.split("&")) {
        int i = kv.indexOf('=');
        String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
        if (!b.has(k)) b.addProperty(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
      }
      String tok = x.getRequestHeaders().getFirst("token");
      tok = tok == null ? "" : tok.replaceFirst("^Bearer ?", "");
      String p = path.substring(4);
      U u = tokens.get(tok);
      if (u == null && !p.startsWith("app/app/") && !p.equals("app/search/getHotSearch"))
        throw kicked.contains(tok) ? new Fail(40008, "您的账号在另一台设备登录") : new Fail(40001, "登录超时，请重新登录");
      if (u != null) u.days.add(day(now()));
      r = route(p, b, u);
    } catch (Fail f) {
      r = env(false, f.code, f.getMessage(), null);
    } catch (RuntimeException e) {
      r = env(false, 500, "请求有误：" + e, null);
    }
    send(x, 200, "application/json;charset=utf-8", G.toJson(r).getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    if (body.length > 0) x.getResponseBody().write(body);
    x.close();
  }

  JsonObject env(boolean ok, int code, String msg, Object data) {
    return o("isSuccess", ok, "success", ok, "code", code, "msg", msg, "data", data, "timestamp", now());
  }

  JsonObject ok(Object data) { return env(true, 0, "操作成功", data); }

  JsonObject ok(Object data, String msg) { return env(true, 0, msg, data); }

  JsonObject route(String p, JsonObject b, U u) {
    JsonElement mb = b.get("model");
    JsonObject m = mb != null && mb.isJsonObject() ? mb.getAsJsonObject() : new JsonObject();
    String ms = mb != null && mb.isJsonPrimitive() ? mb.getAsString() : null, last = p.substring(p.lastIndexOf('/') + 1);
    List<JsonObject> rows = new ArrayList<>();
    switch (p) {
      // ---- account ----
      case "app/app/captcha": {
        String ph = phone(b), type = s(b, "type");
        if (!LOGIN.equals(type) && !REG.equals(type)) throw fail("验证码类型错误");
        if (LOGIN.equals(type) != users.containsKey(ph)) throw fail(users.containsKey(ph) ? "该手机号已注册" : "该手机号未注册，请先注册");
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(ph + type, c);
        // Kept for lastCode to read; this stub sends no SMS, where the real backend texts the code
        // to the phone.
        sent.put(ph, c);
        return ok(null, "验证码已发送");
      }
      case "app/app/check": {
        String ph = phone(b), c = s(b, "code");
        if (blank(c) || !c.equals(codes.get(ph + s(b, "type")))) throw fail("验证码错误");
        return ok(null, "验证码正确");
      }
      case "app/app/register": {
        String ph = phone(b);
        if (users.containsKey(ph)) throw fail("该手机号已注册");
        code(ph, REG, b);
        return ok(issue(newUser(ph), false), "注册成功");
      }
      case "app/app/token": {
        if ("refresh_token".equals(s(b, "grantType"))) {
          U x = refresh.get(s(b, "refreshToken"));
          if (x == null) throw fail("refreshToken无效，请重新登录");
          return ok(issue(x, false), "刷新成功");
        }
        if (!"captcha".equals(s(b, "grantType"))) throw fail("不支持的登录方式");
        U x = users.get(phone(b));
        if (x == null) throw fail("该手机号未注册，请先注册");
        code(x.phone, LOGIN, b);
        return ok(issue(x, true), "登录成功");
      }
      case "app/userinfo/getUserInfo": return ok(u.p);
      case "app/userinfo/getUserGuideInfo":
        return ok(o("academicCertList", seed.get("academicCertList"), "examPrepList", seed.get("examPrepList"),
            "applyReasonList", seed.get("applyReasonList"), "proSchoolVoList", seed.get("schools")));
      case "app/userinfo/updateUserInfo": update(u, b); return ok(u.p, "修改成功");
      case "app/attachment/upload":
      case "app/attachment/uploadApp": {
        String d = s(b, "file");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (d == null && e.getValue().isJsonPrimitive()) d = e.getValue().getAsString();
        int i = d == null ? -1 : d.indexOf("base64,");
        if (i < 0) throw fail("图片格式错误");
        byte[] img = Base64.getMimeDecoder().decode(d.substring(i + 7));
        if (img.length == 0) throw fail("图片为空");
        String name = "f" + ++seq + ".jpg";
        files.put(name, img);
        owners.put(name, u);
        return ok(o("url", url() + "files/" + name), "上传成功");
      }
      case "app/userinfo/token": return ok(o("verifyToken", UUID.randomUUID().toString()));
      case "app/userinfo/addVerified": {
        boolean first = !u.verified;
        u.verified = true;
        u.p.addProperty("verifyStatus", "1");
        return ok(first, first ? "实名信息提交完成" : "该用户已认证");
      }
      case "app/userinfo/checkFace": {
        String t = s(b, "targetImageValue"), f = url() + "files/";
        return ok(u.verified && t != null && t.startsWith(f) && owners.get(t.substring(f.length())) == u); // no real-name photo to match before verification
      }
      case "app/qrcodeLogin/scan": {
        if (!qrcodes.contains(s(b, "qrcodeId"))) throw fail("二维码无效");
        scans.put(s(b, "qrcodeId"), u);
        return ok(null, "扫码登录成功");
      }
      // ---- courses, home, search ----
      case "app/getCourseListBySchoolName":
      case "app/getCourseList":
      case "app/search/courseSearch": {
        String sc = s(m, "schoolName"), type = s(m, "type"), kw = s(m, "courseName");
        List<String> ids = l(m, "courseIds"), pro = l(m, "professionIds");
        if (!blank(kw)) hot.merge(kw, 1, Integer::sum);
        for (JsonObject c : courses.values())
          if ((blank(sc) || sc.equals(schoolOf(c))) && (blank(type) || type.equals(type(c))) && (ids.isEmpty() || ids.contains(s(c, "id")))
              && (pro.isEmpty() || pro.contains(s(c, "prof"))) && (blank(kw) || (s(c, "name") + s(c, "teacher") + tags(c)).contains(kw)))
            rows.add(courseRow(c));
        return ok(page(rows, b));
      }
      case "app/userRecord/queryCourse":
        for (JsonObject c : mine(u)) rows.add(courseRow(c));
        return ok(page(rows, b));
      case "app/defaultCourse": {
        List<JsonObject> c = mine(u);
        for (JsonObject x : courses.values()) if (c.isEmpty() && Objects.equals(s(x, "prof"), s(u.p, "professionId"))) c.add(x);
        return ok(c.isEmpty() ? null : courseRow(c.get(0)));
      }
      case "app/userRecord/queryExam":
        for (R r : recs) if (r.u == u) rows.add(row(r));
        return ok(page(rows, b));
      case "app/userRecord/studyStatistics": {
        int total = u.study.values().stream().mapToInt(t -> t.length).sum();
        return ok(o("todayTime", String.valueOf(u.daily.getOrDefault(day(now()), 0)), "loginDay", String.valueOf(u.days.size()),
            "totalTime", total < 3600 ? total / 60 + "分钟" : Math.round(total / 360.0) / 10.0 + "小时"));
      }
      case "app/selectAllProCourse":
      case "app/selectAllProCourseBySchoolName": {
        for (JsonElement e : seed.getAsJsonArray("schools"))
          if (e.getAsJsonObject().get("schoolName").getAsString().equals(s(b, "schoolName")))
            for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("professionVoList")) {
              JsonObject pr = pe.getAsJsonObject().deepCopy();
              JsonArray vos = new JsonArray();
              for (JsonObject c : courses.values())
                if (s(pr, "professionId").equals(s(c, "prof"))) vos.add(o("courseInfoId", s(c, "id"), "courseInfoName", s(c, "name")));
              pr.add("courseVos", vos);
              rows.add(pr);
            }
        return ok(rows);
      }
      case "course/course/user/courseInfo":
        for (JsonObject c : mine(u)) rows.add(o("courseId", s(c, "id"), "courseName", s(c, "name"), "courseCode", "C" + s(c, "id")));
        return ok(rows);
      case "app/search/questionSearch": {
        if (blank(ms)) throw fail("请输入搜索内容");
        hot.merge(ms, 1, Integer::sum);
        for (JsonObject q : questions.values()) {
          JsonObject c = courses.get(s(q, "c"));
          if ((s(q, "q") + s(c, "name")).contains(ms)) {
            JsonObject r = courseRow(c);
            r.addProperty("id", s(q, "id"));
            r.addProperty("type", q.get("t").getAsInt());
            r.addProperty("content", "<p>" + s(q, "q") + "</p>");
            r.addProperty("difficult", s(q, "d"));
            rows.add(r);
          }
        }
        return ok(page(rows, b));
      }
      case "app/search/getHotSearch":
        return ok(hot.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10).map(Map.Entry::getKey).collect(Collectors.toList()));
      // ---- course detail, study, orders ----
      case "app/currentExamPeriod": {
        JsonArray d = seed.getAsJsonArray("examPeriod");
        return ok(o("courseSelectStartTime", f(t0 + d.get(0).getAsLong() * 86400000), "courseSelectEndTime", f(t0 + d.get(1).getAsLong() * 86400000)));
      }
      case "app/order/addOrder": {
        JsonArray d = b.has("orderDetails") ? b.getAsJsonArray("orderDetails") : new JsonArray();
        JsonObject c = d.size() == 0 ? null : courses.get(s(d.get(0).getAsJsonObject(), "goodsId"));
        if (c == null) throw fail("课程不存在");
        JsonArray per = seed.getAsJsonArray("examPeriod");
        if (now() < t0 + per.get(0).getAsLong() * 86400000 || now() > t0 + per.get(1).getAsLong() * 86400000) throw fail("不在选课时间内");
        O x = orders.stream().filter(e -> e.u == u && e.course.equals(s(c, "id"))).findFirst().orElse(null);
        if (x == null) {
          x = new O();
          x.no = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ++seq;
          x.u = u;
          x.course = s(c, "id");
          x.time = now();
          orders.add(x);
        }
        return ok(o("orderNo", x.no, "status", x.status, "courseId", x.course, "goodsName", s(c, "name"), "amount", price(c), "createTime", f(x.time)), "下单成功");
      }
      case "app/userRecord/addRecord": {
        JsonObject ch = chapters.get(s(b, "chapterId"));
        if (ch == null) throw fail("章节不存在");
        St t = u.study.computeIfAbsent(s(ch, "id"), k -> new St());
        int pr = n(b, "currProgress", 0), dt = pr - t.progress;
        if (dt > 0 && dt <= 30) { t.length += dt; u.daily.merge(day(now()), dt, Integer::sum); }
        t.course = s(ch, "courseId");
        t.chapter = s(ch, "id");
        t.progress = pr;
        t.over |= pr >= n(ch, "videoTime", 0);
        t.time = now();
        return ok(null);
      }
      // ---- question bank, papers, exam records ----
      case "app/examPaper/findAllByPage":
        for (JsonObject x : papers.values())
          if ((blank(s(m, "courseId")) || s(m, "courseId").equals(s(x, "courseId"))) && (blank(s(m, "type")) || s(m, "type").equals(s(x, "type"))))
            rows.add(o("id", s(x, "id"), "name", s(x, "name"), "questionNum", x.getAsJsonArray("qs").size(), "duration", s(x, "duration")));
        return ok(page(rows, b));
      case "app/examRecord/addRecord": {
        JsonObject x = papers.get(s(b, "paperId")), e = exams.get(s(b, "paperId"));
        if (x == null) throw fail("试卷不存在");
        if (e != null && (now() < e.get("start").getAsLong() || now() > e.get("stop").getAsLong())) throw fail("不在考试时间内");
        if (e != null && recs(u, s(x, "id"), true).size() >= n(e, "times", 1)) throw fail("考试次数已用完");
        return ok(o("eid", newRec(u, x).eid));
      }
      case "app/examRecord/submit": {
        R r = rec(u, s(b, "eid"));
        if (r.done) throw fail("试卷已提交");
        Map<String, String> ans = new HashMap<>();
        if (b.has("paperDetailList")) for (JsonElement e : b.getAsJsonArray("paperDetailList")) ans.put(s(e.getAsJsonObject(), "questId"), s(e.getAsJsonObject(), "answer"));
        int sc = n(r.paper, "score", 10);
        for (JsonElement qe : r.paper.getAsJsonArray("qs")) {
          JsonObject q = questions.get(qe.getAsString());
          String a = ans.get(s(q, "id")), t = s(q, "t");
          boolean good = !blank(a) && norm(a, t).equals(norm(s(q, "k"), t));
          r.total += sc;
          if (good) { r.grade += sc; r.right++; }
          r.detail.add(o("questId", s(q, "id"), "type", t, "answer", a, "correctId", s(q, "k"), "isCorrect", good, "questionScore", sc, "score", sc));
        }
        r.wrong = r.detail.size() - r.right;
        r.rate = r.detail.size() == 0 ? 0 : Math.round(1000.0 * r.right / r.detail.size()) / 1000.0;
        r.end = now();
        r.consume = (int) ((r.end - r.start) / 1000);
        r.done = true;
        return ok(null, "提交成功");
      }
      case "app/examRecord/paperAnalysis": {
        JsonArray d = new JsonArray();
        for (JsonElement e : rec(u, s(b, "eid")).detail) if (!"1".equals(s(b, "type")) || !e.getAsJsonObject().get("isCorrect").getAsBoolean()) d.add(e);
        return ok(d);
      }
      case "app/userAppraise/appReportByPage": return ok(page(new ArrayList<>(u.reports), b)); // reports are made by the H5 pages (addReport stands in)
      // ---- records and lists ----
      case "app/course/exam/list":
        for (JsonObject e : exams.values()) {
          List<R> done = recs(u, s(e, "paperId"), true);
          JsonArray hist = new JsonArray();
          int best = 0;
          for (R r : done) { hist.add(o("endTime", f(r.end), "consume", r.consume, "grade", r.grade)); best = Math.max(best, r.grade); }
          rows.add(o("examName", s(e, "examName"), "paperId", s(e, "paperId"), "startTime", f(e.get("start").getAsLong()), "stopTime", f(e.get("stop").getAsLong()),
              "examNum", Math.max(0, n(e, "times", 1) - done.size()), "grade", done.isEmpty() ? "" : best, "expectGrade", s(e, "expectGrade"),
              "isStart", now() >= e.get("start").getAsLong(), "recordId", done.isEmpty() ? null : done.get(done.size() - 1).eid, "examRecordList", hist));
        }
        return ok(page(rows, b));
      case "app/userRecord/getScore": {
        List<String> ids = l(b, "courseIds");
        List<R> rs = recs(u, null, true).stream().filter(r -> s(r.paper, "type").equals(s(b, "paperType")) && (ids.isEmpty() || ids.contains(s(r.paper, "courseId")))).collect(Collectors.toList());
        double k = Math.max(1, rs.size());
        return ok(o("avgCorrectRate", Math.round(rs.stream().mapToDouble(r -> r.rate).sum() * 100 / k), "score", Math.round(rs.stream().mapToInt(r -> r.grade).sum() / k),
            "scoreRate", Math.round(rs.stream().filter(r -> r.grade * 100 >= n(r.paper, "passPoint", 60) * r.total).count() * 100 / k)));
      }
      case "app/userRecord/appQueryExamList":
        for (R r : recs(u, s(m, "paperId"), true)) rows.add(row(r));
        return ok(page(rows, b));
      case "app/userRecord/queryAllStudy": {
        Map<String, St> lastIn = new LinkedHashMap<>();
        u.study.values().stream().sorted(Comparator.comparingLong(t -> t.time)).forEach(t -> { lastIn.remove(t.course); lastIn.put(t.course, t); });
        for (St t : lastIn.values()) {
          JsonObject c = courses.get(t.course);
          rows.add(o("courseId", t.course, "courseName", s(c, "name"), "chapterName", s(chapters.get(t.chapter), "name"), "studyTime", f(t.time), "logUrl", img("course" + t.course)));
        }
        return ok(page(rows, b));
      }
      case "app/userRecord/appQueryExam": {
        List<String> ids = l(m, "courseIds");
        String type = s(m, "type"), pt = s(m, "paperType");
        for (R r : recs(u, null, null))
          if ((ids.isEmpty() || ids.contains(s(r.paper, "courseId"))) && (blank(type) || type.equals(r.done ? "1" : "0"))
              && (blank(pt) ? !"2".equals(s(r.paper, "type")) : pt.equals(s(r.paper, "type")))) rows.add(row(r));
        return ok(page(rows, b));
      }
      case "app/userRecord/queryAllHomework":
      case "app/userRecord/homeWorkRecord": {
        List<String> ids = l(m, "courseIds");
        String type = s(m, "type");
        for (JsonObject c : mine(u))
          for (JsonObject ch : chapters.values()) {
            String h = s(ch, "homeworkId");
            if (blank(h) || !s(c, "id").equals(s(ch, "courseId")) || !(ids.isEmpty() || ids.contains(s(c, "id")))) continue;
            R r = latest(u, h, true);
            if (r == null) r = latest(u, h, false);
            if (r == null) r = newRec(u, papers.get(h));
            if (blank(type) || type.equals(r.done ? "1" : "0")) rows.add(row(r));
          }
        return ok(page(rows, b));
      }
      // ---- live broadcasts ----
      case "app/appLivePage":
      case "app/liveApplyPage": {
        String st = blank(ms) ? s(b, "status") : ms;
        for (JsonObject l : lives.values())
          if ((blank(st) || st.equals(status(l))) && (p.endsWith("appLivePage") || u.lives.contains(s(l, "id")))) rows.add(liveRow(l, u));
        return ok(page(rows, b));
      }
      case "app/add": {
        JsonObject l = live(b);
        if (!"0".equals(status(l))) throw fail("直播已开始，无法预约");
        if (!u.lives.add(s(l, "id"))) throw fail("您已预约该直播");
        return ok(null, "预约成功");
      }
      case "app/cancel":
        if (!u.lives.remove(s(live(b), "id"))) throw fail("您未预约该直播");
        return ok(null, "已取消预约");
      case "app/addRecord": {
        JsonObject l = live(b);
        l.addProperty("views", n(l, "views", 0) + 1);
        viewers.get(s(l, "id")).add(u);
        return ok(null);
      }
    }
    if (p.startsWith("app/getCourseDetail/")) return ok(detail(course(last), u));
    if (p.startsWith("app/chapter/")) {
      JsonObject ch = chapters.get(last);
      if (ch == null) throw fail("章节不存在");
      if (!bought(u, courses.get(s(ch, "courseId")))) throw fail("请先加入学习");
      JsonObject r = ch.deepCopy();
      r.addProperty("videoLink", url() + "media/" + last + ".mp4");
      r.addProperty("isFree", 0);
      r.addProperty("status", 1);
      return ok(r);
    }
    if (p.startsWith("app/order/queryPayResult/")) {
      O x = orders.stream().filter(e -> e.u == u && e.no.equals(last)).findFirst().orElseThrow(() -> fail("订单不存在"));
      return ok(o("orderNo", x.no, "status", x.status));
    }
    if (p.startsWith("app/userExam/questionInfo/")) {
      List<R> rs = recs(u, null, true).stream().filter(r -> last.equals(s(r.paper, "courseId"))).collect(Collectors.toList());
      int done = 0;
      for (R r : rs) for (JsonElement e : r.detail) if (!blank(s(e.getAsJsonObject(), "answer"))) done++;
      return ok(o("correctRate", Math.round(rs.stream().mapToDouble(r -> r.rate).sum() * 1000 / Math.max(1, rs.size())) / 1000.0, "questionNum", done,
          "consume", rs.stream().mapToInt(r -> r.consume).sum(), "mockTestNum", rs.stream().filter(r -> "5".equals(s(r.paper, "type"))).count(),
          "previousExamNum", rs.stream().filter(r -> "3".equals(s(r.paper, "type"))).count()));
    }
    if (p.startsWith("app/question/choicestExam/")) {
      for (JsonObject q : questions.values())
        if (last.equals(s(q, "c"))) rows.add(o("id", s(q, "id"), "type", q.get("t"), "content", "<p>" + s(q, "q") + "</p>", "difficult", s(q, "d")));
      return ok(page(rows, b));
    }
    if (p.startsWith("app/question/getQuestionById/")) {
      JsonObject q = questions.get(last);
      if (q == null) throw fail("试题不存在");
      JsonArray opts = new JsonArray(), src = q.has("o") ? q.getAsJsonArray("o") : "3".equals(s(q, "t")) ? G.toJsonTree(new String[]{"正确", "错误"}).getAsJsonArray() : new JsonArray();
      for (int i = 0; i < src.size(); i++) opts.add(o("optionCode", String.valueOf((char) ('A' + i)), "content", src.get(i)));
      return ok(o("id", last, "type", q.get("t"), "content", "<p>" + s(q, "q") + "</p>", "optionList", opts, "correctId", s(q, "k"), "analyses", "<p>" + s(q, "a") + "</p>"));
    }
    if (p.startsWith("app/examPaper/getPaperById/")) {
      JsonObject x = paper(last);
      JsonArray ql = new JsonArray();
      for (JsonElement e : x.getAsJsonArray("qs")) ql.add(o("questId", e, "type", s(questions.get(e.getAsString()), "t"), "score", s(x, "score")));
      return ok(o("id", last, "name", s(x, "name"), "duration", s(x, "duration"), "passPoint", s(x, "passPoint"), "questionList", ql));
    }
    if (p.startsWith("app/userExam/examInfo/")) {
      JsonObject x = paper(last);
      return ok(o("count", String.valueOf(recs(null, last, true).stream().map(r -> r.u).distinct().count()), "duration", s(x, "duration"), "passPoint", s(x, "passPoint")));
    }
    if (p.startsWith("app/examRecord/examRecord/")) {
      R r = rec(u, last);
      return ok(o("eid", r.eid, "paperId", s(r.paper, "id"), "grade", r.grade, "total", r.total, "correctNum", r.right, "errorNum", r.wrong,
          "correctRate", r.rate, "consume", r.consume, "paperDetailList", r.detail));
    }
    throw new Fail(404, "接口不存在：" + p);
  }

  // ---- state helpers ----
  U newUser(String phone) {
    U x = new U();
    x.id = String.valueOf(++seq);
    x.phone = phone;
    for (Object[] kv : new Object[][]{{"id", x.id}, {"nickname", "学员" + phone.substring(phone.length() - 4)}, {"avatar", ""}, {"gender", "1"}, {"phone", phone}, {"verifyStatus", "0"}})
      x.p.addProperty((String) kv[0], (String) kv[1]);
    x.p.add("professionList", new JsonArray());
    users.put(phone, x);
    return x;
  }

  JsonObject issue(U x, boolean kick) {
    if (x.token != null) { tokens.remove(x.token); if (kick) kicked.add(x.token); }
    refresh.remove(x.refresh);
    x.token = UUID.randomUUID().toString().replace("-", "");
    x.refresh = UUID.randomUUID().toString().replace("-", "");
    tokens.put(x.token, x);
    refresh.put(x.refresh, x);
    boolean filled = !blank(s(x.p, "schoolId")) && !blank(s(x.p, "professionId"));
    return o("token", x.token, "refreshToken", x.refresh, "tokenType", "bearer", "userId", x.id, "account", x.phone,
        "name", s(x.p, "nickname"), "avatar", s(x.p, "avatar"), "workDescribe", filled ? "" : "请完善个人信息");
  }

  void code(String phone, String type, JsonObject b) {
    String c = s(b, "code");
    if (blank(c) || !c.equals(codes.get(phone + type))) throw fail("验证码错误");
    codes.remove(phone + type);
  }

  void update(U u, JsonObject b) {
    String sid = s(b, "schoolId"), pid = s(b, "professionId");
    JsonObject sc = blank(sid) ? null : school(sid), pr = null;
    if (!blank(sid) && sc == null) throw fail("学校不存在");
    for (JsonElement e : seed.getAsJsonArray("schools"))
      for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("professionVoList"))
        if (!blank(pid) && pid.split(",")[0].equals(s(pe.getAsJsonObject(), "professionId"))) pr = pe.getAsJsonObject();
    if (!blank(pid) && pr == null) throw fail("专业不存在");
    for (String k : new String[]{"avatar", "gender", "nickname", "academicCert", "examPrep", "applyReason", "schoolId", "schoolName", "professionId", "professionName", "professionList"})
      if (b.has(k) && !b.get(k).isJsonNull() && !(k.startsWith("school") && blank(sid)) && !(k.startsWith("profession") && blank(pid)))
        u.p.add(k, b.get(k).isJsonPrimitive() ? new JsonPrimitive(b.get(k).getAsString()) : b.get(k));
    if (sc != null && blank(s(b, "schoolName"))) u.p.addProperty("schoolName", s(sc, "schoolName"));
    if (pr != null && blank(s(b, "professionName"))) u.p.addProperty("professionName", s(pr, "professionName"));
    if (pr != null && !b.has("professionList")) u.p.add("professionList", G.toJsonTree(new String[]{s(u.p, "professionName")}));
  }

  JsonObject school(String id) {
    for (JsonElement e : seed.getAsJsonArray("schools")) if (id.equals(s(e.getAsJsonObject(), "schoolId"))) return e.getAsJsonObject();
    return null;
  }

  String schoolOf(JsonObject c) {
    for (JsonElement e : seed.getAsJsonArray("schools"))
      for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("professionVoList"))
        if (s(pe.getAsJsonObject(), "professionId").equals(s(c, "prof"))) return s(e.getAsJsonObject(), "schoolName");
    return null;
  }

  JsonObject course(String id) { JsonObject c = courses.get(id); if (c == null) throw fail("课程不存在"); return c; }

  JsonObject paper(String id) { JsonObject x = papers.get(id); if (x == null) throw fail("试卷不存在"); return x; }

  JsonObject live(JsonObject b) {
    JsonObject l = lives.get(blank(s(b, "liveId")) ? s(b, "id") : s(b, "liveId"));
    if (l == null) throw fail("直播不存在");
    return l;
  }

  boolean bought(U u, JsonObject c) {
    return orders.stream().anyMatch(x -> x.u == u && x.course.equals(s(c, "id")) && (x.status == 1 || n(c, "charge", 0) == 0));
  }

  List<JsonObject> mine(U u) { return courses.values().stream().filter(c -> bought(u, c)).collect(Collectors.toList()); }

  List<R> recs(U u, String paperId, Boolean done) {
    return recs.stream().filter(r -> (u == null || r.u == u) && (paperId == null || paperId.equals(s(r.paper, "id"))) && (done == null || r.done == done)).collect(Collectors.toList());
  }

  R latest(U u, String paperId, boolean done) { List<R> l = recs(u, paperId, done); return l.isEmpty() ? null : l.get(l.size() - 1); }

  R rec(U u, String eid) { return recs.stream().filter(r -> r.u == u && r.eid.equals(eid)).findFirst().orElseThrow(() -> fail("考试记录不存在")); }

  R newRec(U u, JsonObject paper) {
    R r = new R();
    r.eid = String.valueOf(++seq);
    r.u = u;
    r.paper = paper;
    r.start = now();
    recs.add(r);
    return r;
  }

  int videoTime(JsonObject c) {
    int t = 0;
    for (JsonElement ue : c.getAsJsonArray("units")) for (JsonElement id : ue.getAsJsonObject().getAsJsonArray("ids")) t += n(chapters.get(id.getAsString()), "videoTime", 0);
    return t;
  }

  String type(JsonObject c) { return c.has("type") ? s(c, "type") : "1"; }

  String tags(JsonObject c) { return c.has("tags") ? s(c, "tags") : "自考," + (type(c).equals("2") ? "公开课" : "精品课"); }

  JsonElement price(JsonObject c) { return c.has("price") ? c.get("price") : new JsonPrimitive(0); }

  String img(String name) { return url() + "img/" + name + ".png"; }

  JsonObject courseRow(JsonObject c) {
    String id = s(c, "id");
    return o("courseId", id, "courseName", s(c, "name"), "teacherName", s(c, "teacher"), "teacherPosition", c.has("title") ? s(c, "title") : "讲师",
        "teacherAvatar", img("teacher" + id), "logoUrl", img("course" + id), "count", users.values().stream().filter(x -> bought(x, c)).count(),
        "courseTime", videoTime(c), "charge", n(c, "charge", 0), "currentPrice", price(c));
  }

  JsonObject detail(JsonObject c, U u) {
    String id = s(c, "id"), lastId = "";
    long lastT = -1;
    int n = 0;
    JsonArray units = new JsonArray();
    for (JsonElement ue : c.getAsJsonArray("units")) {
      JsonArray chs = new JsonArray();
      for (JsonElement ce : ue.getAsJsonObject().getAsJsonArray("ids")) {
        JsonObject ch = chapters.get(ce.getAsString());
        String cid = s(ch, "id"), h = s(ch, "homeworkId");
        St t = u.study.get(cid);
        R hw = blank(h) ? null : latest(u, h, true);
        n++;
        if (t != null && t.time > lastT) { lastT = t.time; lastId = cid; }
        chs.add(o("chapterId", cid, "chapterName", s(ch, "name"), "isVideo", "1", "isOver", t != null && t.over ? "1" : "0",
            "studyNum", String.valueOf(users.values().stream().filter(x -> x.study.containsKey(cid)).count()), "videoTime", n(ch, "videoTime", 0),
            "realProgress", t == null ? 0 : t.progress, "totalStudyLength", t == null ? 0 : t.length, "homeworkId", h, "homeworkOver", hw == null ? "0" : "1", "eid", hw == null ? null : hw.eid));
      }
      units.add(o("unitId", s(ue.getAsJsonObject(), "unitId"), "unitName", s(ue.getAsJsonObject(), "unitName"), "chapterInfoList", chs));
    }
    JsonObject info = courseRow(c);
    for (Object[] kv : new Object[][]{{"id", id}, {"name", s(c, "name")}, {"imageUrl", img("course" + id)}, {"chapter", n}, {"charge", s(info, "charge")}, {"teacherTitle", s(info, "teacherPosition")},
        {"teacherDesc", s(c, "teacher") + "，长期从事" + s(c, "name") + "教学。"}, {"tags", tags(c)}, {"description", s(c, "name") + "：按考试大纲系统讲解。"}, {"type", type(c)},
        {"professionId", c.has("prof") ? s(c, "prof") : ""}, {"courseCode", "C" + id}, {"status", 1}})
      info.add((String) kv[0], G.toJsonTree(kv[1]));
    return o("isBuy", bought(u, c), "buyNum", users.values().stream().filter(x -> bought(x, c)).count(),
        "studyNum", users.values().stream().filter(x -> x.study.values().stream().anyMatch(t -> id.equals(t.course))).count(),
        "chapterUpdateNum", String.valueOf(n), "lastChapterId", lastId, "lastProgress", lastId.isEmpty() ? "0" : String.valueOf(u.study.get(lastId).progress),
        "courseInfo", info, "courseUnitAndChapterInfoList", units);
  }

  JsonObject row(R r) {
    JsonObject x = r.paper, c = courses.get(s(x, "courseId")), ch = null;
    for (JsonObject e : chapters.values()) if (s(x, "id").equals(s(e, "homeworkId"))) ch = e;
    return o("id", r.eid, "eid", r.eid, "recordId", r.eid, "paperId", s(x, "id"), "paperName", s(x, "name"), "paperType", s(x, "type"),
        "questionNum", x.getAsJsonArray("qs").size(), "duration", s(x, "duration"), "completed", r.done ? 1 : 0, "examNum", recs(r.u, s(x, "id"), true).size(),
        "grade", r.grade, "correctRate", Math.round(r.rate * 100), "ifScore", r.done, "homeworkOver", r.done ? "1" : "0",
        "startTime", f(r.start), "endTime", r.done ? f(r.end) : "", "updateTime", f(r.done ? r.end : r.start), "courseId", s(c, "id"), "courseName", s(c, "name"),
        "chapterId", s(ch, "id"), "chapterName", ch == null ? s(x, "name") : s(ch, "name"));
  }

  String status(JsonObject l) { long t = now(); return t < l.get("start").getAsLong() ? "0" : t <= l.get("stop").getAsLong() ? "1" : "2"; }

  JsonObject liveRow(JsonObject l, U u) {
    String id = s(l, "id"), st = status(l), base = url() + "live/" + id;
    return o("id", id, "name", s(l, "name"), "teacherName", s(l, "teacherName"), "teacherAvatar", img("live-teacher" + id), "imgUrl", img("live" + id),
        "startTime", f(l.get("start").getAsLong()), "stopTime", f(l.get("stop").getAsLong()), "totalViewNum", s(l, "views"),
        "realViewNum", String.valueOf(viewers.get(id).size()), "applyNum", String.valueOf(users.values().stream().filter(x -> x.lives.contains(id)).count()),
        "isApply", u.lives.contains(id) ? "1" : "0", "status", st, "playLink", "1".equals(st) ? base + "?play=1" : "", "pushLink", "1".equals(st) ? base + "?push=1" : "",
        "replayLink", "2".equals(st) && l.get("replay").getAsBoolean() ? url() + "media/live" + id + "-1.mp4," + url() + "media/live" + id + "-2.mp4" : "");
  }

  String first(String list) { return seed.getAsJsonArray(list).get(0).getAsString(); }

  // ---- JSON and text helpers ----
  static long now() { return System.currentTimeMillis(); }

  static String f(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

  static String day(long t) { return f(t).substring(0, 10); }

  static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

  static String phone(JsonObject b) {
    String ph = s(b, "mobile");
    if (ph == null || !ph.matches("1[3-9]\\d{9}")) throw fail("手机号格式不正确");
    return ph;
  }

  static String norm(String a, String type) {
    return "5".equals(type) ? a.trim() : Arrays.stream(a.toUpperCase().split("[,，\\s]+")).filter(v -> !v.isEmpty()).sorted().collect(Collectors.joining(","));
  }

  static String s(JsonObject j, String k) {
    JsonElement e = j == null ? null : j.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static int n(JsonObject j, String k, int d) {
    try { return blank(s(j, k)) ? d : (int) Double.parseDouble(s(j, k)); } catch (NumberFormatException e) { return d; }
  }

  static List<String> l(JsonObject j, String k) {
    List<String> r = new ArrayList<>();
    if (j.has(k) && j.get(k).isJsonArray()) for (JsonElement e : j.getAsJsonArray(k)) if (!e.isJsonNull() && !blank(e.getAsString())) r.add(e.getAsString());
    return r;
  }

  static JsonObject o(Object... kv) {
    JsonObject j = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) {
      Object v = kv[i + 1];
      if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(x instanceof JsonElement ? (JsonElement) x : G.toJsonTree(x)); v = a; }
      if (v != null) j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
    }
    return j;
  }

  static JsonObject page(List<JsonObject> all, JsonObject b) {
    int cur = Math.max(1, n(b, "current", 1)), size = Math.max(1, n(b, "size", 10)), tot = all.size();
    if ("descending".equals(s(b, "order"))) Collections.reverse(all);
    return o("records", all.subList(Math.min(tot, (cur - 1) * size), Math.min(tot, cur * size)), "pages", (tot + size - 1) / size,
        "total", tot, "current", cur, "size", size);
  }
}
