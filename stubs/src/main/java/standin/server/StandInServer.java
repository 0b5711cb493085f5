/*
 * Stand-in for the app's backend server, which can't be had. It listens on 127.0.0.1 (port: system
 * property jinneng.port, default 8089), keeps its data in memory, seeded from a plain JSON file
 * (system property jinneng.seed, default stubs/data/seed.json; one key per collection; "${server}"
 * in it stands for the server's own address), and answers every path the app calls with the
 * envelope {"code","data","msg","token"} (code 0 = ok).
 * One small engine does most paths: a route table line names the collection and the operation
 * (find with filters from the request, page by pageNum/pageSize, get one, add, update, delete,
 * merge per-user rows); a few handlers do login, exams, QR sign-in and uploads. Files under the
 * seed file's folder and uploaded files are served back by GET.
 * Run alone: java -cp <classes>:<fastjson jar> standin.server.StandInServer
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StandInServer {

    /** One path: request parameters in, reply data (or a Reply) out. */
    interface Route {
        Object handle(Map<String, String> p) throws Exception;
    }

    /** A reply with its own code/msg/token; thrown for errors, returned for a login. */
    static class Reply extends RuntimeException {
        final int code;
        final Object data;
        final String token;

        Reply(int code, String msg, Object data, String token) {
            super(msg);
            this.code = code;
            this.data = data;
            this.token = token;
        }
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static StandInServer running;

    private final int port = Integer.getInteger("jinneng.port", 8089);
    private final File seed = new File(System.getProperty("jinneng.seed", "stubs/data/seed.json")).getAbsoluteFile();
    private final File dataDir = seed.getParentFile();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> db = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The user id of each token a login handed out. */
    private final Map<String, Object> tokens = new HashMap<>();
    private final HttpServer http;

    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("Stand-in backend on http://127.0.0.1:" + s.port + "/ with data " + s.seed);
        new CountDownLatch(1).await();
    }

    private StandInServer() throws IOException, InterruptedException {
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        // Started from a daemon thread, so its dispatcher thread is a daemon too and the server
        // never keeps a test or app JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Puts the data back to the seed file's content and forgets uploads. */
    public synchronized void reset() {
        try {
            // "${server}" in the seed (full file addresses) becomes this server's own address
            JSONObject all = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)
                    .replace("${server}", "http://127.0.0.1:" + port + "/"));
            db.clear();
            uploads.clear();
            for (String c : all.keySet()) {
                table(c).addAll(all.getJSONArray(c).toJavaList(JSONObject.class));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The records a collection holds now (the live objects, so a test may change them). */
    public synchronized List<JSONObject> rows(String collection) {
        return new ArrayList<>(table(collection));
    }

    /** The paths of the files uploaded since the last reset. */
    public synchronized Set<String> uploads() {
        return new HashSet<>(uploads.keySet());
    }

    // ---------------------------------------------------------------- route table

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    private void routes() {
        on("user/userLogin", this::login);
        on("user/changePassword", p -> {
            update("user", p, "userId", "password");
            return "修改成功";
        });
        on("userInfoRecord/findUserInfo", p -> hide(one(find("user", p))));
        on("userInfoRecord/changeUserInfo", p -> hide(update("user", p, "userId",
                "mobile,mail,idCode,nation,politic,education,school,specialty,jobLevel,job,certificatePhoto,birthday,educationDate")));
        on("trainingClass/findAppUserDossier", p -> nest(hide(one(find("user", p))), "trainingRecord", "trainingRecord", "userId"));
        on("userRank/findUserScore", p -> field(one(find("user", p)), "totalScore"));
        on("userRank/findUserRankInfo", p -> nest(hide(one(find("user", p))), "rankList", "rankConfig", "userId"));
        on("userPoint/findUserPointInfo", p -> nest(hide(one(find("user", p))), "pointList", "pointRecord", "userId"));
        String[] period = {"", "Year", "Month"}, score = {"totalScore", "yearScore", "monthScore"};
        for (int i = 0; i < 3; i++) {
            String s = score[i];
            on("userPoint/finUserInCompany" + period[i] + "RankByPage", p -> page(p, rankUsers(p, "businessCompanyId", s)));
            on("userPoint/findDepartment" + period[i] + "RankByPage", p -> page(p, rankUsers(p, "departmentId", s)));
            on("userPoint/findJinneng" + period[i] + "RankByPage", p -> page(p, rankUsers(p, null, s)));
            on("userPoint/findCompany" + period[i] + "RankByPage", p -> page(p, rankCompanies(s)));
        }
        on("userRank/findEnterpriseRank", p -> withOwn(p, rankUsers(p, null, "totalScore"), "userId"));
        on("userRank/findCompanyRank", p -> withOwn(p, rankCompanies("totalScore"), "businessCompanyId"));
        on("businessCompany/findCompanyList", p -> find("businessCompany", p));
        on("appversion/findAppVersion", p -> one(find("appVersion", p)));
        on("certificate/findUserCertificate", p -> find("certificate", p));
        on("certificate/addCertificate", p -> add("certificate", "certificateId", p, "{show:false}"));
        on("certificateType/findCertificateTypeList", p -> certificateTypes());
        // multipart files are stored on arrival; their paths come in as the parameter "$files"
        on("fileUpload/uploadFile", p -> files(p).get(0));
        on("fileUpload/uploadFiles", this::files);
        on("fileUpload/findBannerImageList", p -> field(one(find("banner", p)), "images"));

        on("newsView/findAppListData", p -> page(p, find("appListData", p)));
        on("newsView/findVideoAppListData", p -> page(p, where(find("appListData", p),
                r -> eq(r.get("listDataType"), 1) || eq(r.get("listDataType"), 6))));
        on("newsView/findScrollNews", p -> find("scrollNews", p, "moduel>module"));
        on("newsView/findNewsById", p -> one(find("news", p)));
        on("newsView/findEmployeeNews", p -> page(p, find("employeeNews", p)));
        on("newsView/findEmployeeNewsById", p -> one(find("employeeNews", p, "newsId>dataId")));
        on("newsView/findRelativeVideoList", p -> where(find("videoNews", p, "videoNewsId>"),
                r -> !eq(r.get("videoNewsId"), p.get("videoNewsId"))));
        on("news/findNewsListByParentType", p -> page(p, find("news", p)));
        on("news/queryNewsList", p -> page(p, where(find("appListData", p, "newsTitle>"),
                r -> String.valueOf(r.get("title")).contains(p.getOrDefault("newsTitle", "")))));
        on("news/addArtisanNews", p -> add("employeeNews", "dataId", p,
                "{listDataType:2,contentType:1,newsScore:0,company:'',pushDate:'$now'}", "newsTitle>title"));
        on("newsViewRecord/addNewsViewRecord", p -> add("newsViewRecord", "newsViewRecordId", p, null));
        on("dataViewRecord/addDataViewRecord", p -> add("dataViewRecord", "dataViewRecordId", p, null));
        on("newsScore/findScore", p -> one(find("newsScore", p)));
        on("newsScore/addNewsScore", p -> add("newsScore", "newsScoreId", p, null));
        on("favourtie/findFavouriteInfo", p -> one(find("favourite", p)));
        on("favourtie/addFavourite", p -> add("favourite", "favouriteId", p, "{createTime:'$now'}"));
        on("favourtie/deleteFavourite", p -> delete("favourite", p, "favouriteId"));
        on("favourtie/findUserFavourite", p -> page(p, merge(merge(find("favourite", p), "appListData", "dataId", p, null,
                "listDataType,title,author,source,coverUrl,dataUrl,module,pushDate"), "employeeNews", "dataId", p, null,
                "listDataType,title,author,source,pushDate")));
        on("videoNews/findVideoNewsPageByParentType", p -> page(p, find("videoNews", p)));
        on("videoNews/findVideoByTopic", p -> find("appListData", p));
        on("videoViewRecord/findVideoNewsAndRecord", p -> one(merge(find("videoNews", p), "videoViewRecord", "videoNewsId", p, "userId", "endTime")));
        on("videoViewRecord/addVideoViewRecord", p -> add("videoViewRecord", "videoViewRecordId", p, null));
        on("book/findBookAppList", p -> page(p, find("book", p)));
        on("teacher/findAppTeacherByPage", p -> page(p, find("teacher", p)));

        on("questionBank/findQuestionBankByParent", p -> find("questionBank", p));
        on("questionBank/findParentBankList", p -> {
            JSONObject b = p.containsKey("parentId") ? first("questionBank", "questionBankId", p.get("parentId")) : null;
            return where(table("questionBank"), r -> eq(r.get("parentId"), b == null ? 0 : b.get("parentId")));
        });
        on("question/findQuestionByMuluId", p -> find("question", p));
        on("questionBrowse/findUserLearnTime", p -> find("questionBrowse", p).stream().mapToLong(r -> num(r.get("viewTime"))).sum());
        on("questionBrowse/addBrowseRecord", p -> add("questionBrowse", "questionBrowseId", p, null));

        on("exam/serverMuluList", p -> find("mulu", p));
        on("exam/findDayCanAnswer", p -> canAnswer(p, 1));
        on("exam/findWeekCanAnswer", p -> canAnswer(p, 2));
        on("exam/findMonthCanAnswer", p -> canAnswer(p, 3));
        on("exam/findTradeDayPaper", p -> tradePaper(p, 1));
        on("exam/findTradeWeekPaper", p -> tradePaper(p, 2));
        on("exam/findTradeMonthPaper", p -> tradePaper(p, 3));
        // the fun quiz (趣味问答) is its own kind, 4, once a month per user
        on("exam/findMonth1Paper", p -> tradePaper(p, 4));
        on("studentExam/submitUserPaper", this::submitPaper);
        on("studentExam/submitUserPaper1", p -> {
            p.put("examType", "4");
            return submitPaper(p);
        });
        on("onlineExamUser/findWaitingExamList", p -> page(p, where(find("onlineExamUser", p), r -> eq(r.get("examKind"), 0) && !ended(r))));
        on("onlineExamUser/findExamedList", p -> page(p, where(find("onlineExamUser", p), r -> eq(r.get("examKind"), 0) && (ended(r) || eq(r.get("examStatus"), 99)))));
        on("onlineExamUser/findEWaitingExamList", p -> page(p, where(find("onlineExamUser", p), r -> eq(r.get("examKind"), 1) && !ended(r))));
        on("onlineExamUser/findEExamedList", p -> page(p, where(find("onlineExamUser", p), r -> eq(r.get("examKind"), 1) && (ended(r) || eq(r.get("examStatus"), 99)))));
        on("onlineExam/findOnlineExamPaper", this::onlinePaper);
        on("onlineExam/submitOnlineExamPaper", this::submitOnline);
        on("onlineExam/findOnlineRecordList", p -> find("onlineExamRecord", p));
        on("onlineExam/findOnlineQuestionList", p -> field(one(find("onlineExamRecord", p, "answerUUID>answerUUId")), "questionList"));

        on("professionalClass/findStudentClassList", p -> page(p, studentClasses(p)));
        on("professionalClass/findOwnerClassList", p -> page(p, find("professionalClass", p, "userId>ownerId")));
        on("professionalClass/findClassById", p -> one(find("professionalClass", p)));
        on("professionalClass/findClassExamInfo", p -> one(find("onlineExamUser", p)));
        on("professionalClass/findClassMateComment", this::classComment);
        on("professionalClass/commentClass", p -> update("classMate", p, "userId,classId>professionalClassId", "ex"));
        on("classMate/findClassMateExByClassId", p -> page(p, where(find("classMate", p), r -> r.get("ex") != null)));
        on("classMate/findClassMateScore", p -> find("classMate", p));
        on("classCourse/findAppClassCourse", p -> page(p, find("classCourse", p)));
        on("classCourse/findClassMateCourseList", p -> page(p, merge(find("classCourse", p), "classSign", "classCourseId", p, "userId", "classSignId,signTime")));
        on("classCourse/findOnlineCourseList", p -> merge(find("classCourse", p), "courseLearn", "classCourseId", p, "userId", "learnTime"));
        on("classCourse/findClassCourseDetail", this::courseDetail);
        on("classCourse/findClassCourseAppraiseDto", this::courseAppraise);
        on("classCourse/appriseClassCourse", p -> update("classCourse", p, "classCourseId", "appraise,courseImage"));
        on("classCourse/addCourseLearnRecord", p -> {
            JSONObject r = one(find("courseLearn", p, "learnTime>", "startTime>", "professionalClassId>"));
            return r == null ? add("courseLearn", "courseLearnId", p, null) : update("courseLearn", p, "userId,classCourseId", "learnTime,startTime");
        });
        on("classCourse/codeToClassCourse", p -> signCode(p.get("code"), "classCourse", p.get("classId"), null));
        on("classCourse/userScanCode", p -> scan(p, "classCourse"));
        on("classSign/findClassSignList", p -> page(p, find("classSign", p)));
        on("classSign/findClassSignById", p -> one(find("classSign", p)));
        on("classSign/ratingClassCourse", p -> update("classSign", p, "classSignId", "rating1,rating2,rating3"));

        on("trainingClass/findStudentTrainingClass", p -> page(p, merge(find("trainingClass", p, "userId>members"),
                "trainingSign", "trainingClassId", p, "userId", "signInStatus")));
        on("trainingClass/findTeacherTrainingClass", p -> page(p, find("trainingClass", p, "userId>teacherId")));
        on("trainingClass/findTrainingStudentDetail", p -> one(find("trainingClass", p)));
        on("trainingClass/findTrainingClassById", p -> one(find("trainingClass", p)));
        on("trainingClass/conclusionTrainingClass", p -> update("trainingClass", p, "trainingClassId", "conclusion,trainingResult,trainingImage"));
        on("trainingClass/findTrainingUserInfoList", p -> page(p, find("trainingSign", p)));
        on("trainingClass/findTrainingRecordList", p -> page(p, find("trainingRecord", p, "companyName>businessCompanyName")));
        on("trainingClass/codeToTrainingClass", p -> signCode(p.get("trainingCode"), "trainingClass", p.get("triningClassId"), p.get("signType")));
        on("trainingClass/userScanCode", p -> scan(p, "trainingClass"));
    }

    // ---------------------------------------------------------------- the generic engine

    private List<JSONObject> table(String c) {
        return db.computeIfAbsent(c, k -> new ArrayList<>());
    }

    /**
     * Copies of the records that match every request parameter naming a field of the collection
     * (page parameters and fields no record has are left out). "a>b" matches parameter a against
     * field b; "a>" ignores parameter a. Empty and "null" values don't filter.
     */
    private List<JSONObject> find(String c, Map<String, String> p, String... renames) {
        Map<String, String> crit = new LinkedHashMap<>();
        Set<String> fields = new HashSet<>();
        table(c).forEach(r -> fields.addAll(r.keySet()));
        for (Map.Entry<String, String> e : p.entrySet()) {
            String f = e.getKey();
            for (String m : renames) {
                if (m.startsWith(f + ">")) f = m.substring(f.length() + 1);
            }
            String v = e.getValue();
            if (fields.contains(f) && v != null && !v.isEmpty() && !v.equals("null")
                    && !f.equals("pageNum") && !f.equals("pageSize")) crit.put(f, v);
        }
        return table(c).stream()
                .filter(r -> crit.entrySet().stream().allMatch(e -> match(r.get(e.getKey()), e.getValue())))
                .map(StandInServer::copy).collect(Collectors.toList());
    }

    /** Equal as text, or (for a list, or text holding a JSON list) one element equal; a value ending in "," matches as a prefix, e.g. module "[1," matches "[1,3]". */
    private static boolean match(Object v, String want) {
        if (v == null) return false;
        String s = String.valueOf(v);
        if (s.equals(want) || (want.endsWith(",") && s.startsWith(want))) return true;
        List<?> list = v instanceof List ? (List<?>) v : null;
        if (list == null && s.startsWith("[")) {
            try {
                list = JSON.parseArray(s);
            } catch (RuntimeException notJson) {
                return false;
            }
        }
        if (list != null) {
            for (Object e : list) {
                String es = String.valueOf(e);
                if (es.equals(want) || (want.endsWith(",") && es.startsWith(want))) return true;
            }
        }
        return false;
    }

    private static boolean eq(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static List<JSONObject> where(List<JSONObject> rows, Predicate<JSONObject> w) {
        return rows.stream().filter(w).collect(Collectors.toList());
    }

    /** The slice pageNum (from 1) of size pageSize; everything when they are missing. */
    private static List<JSONObject> page(Map<String, String> p, List<JSONObject> rows) {
        if (!p.containsKey("pageNum") || !p.containsKey("pageSize")) return rows;
        int size = Integer.parseInt(p.get("pageSize")), from = (Integer.parseInt(p.get("pageNum")) - 1) * size;
        return from >= rows.size() || from < 0 ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JSONObject first(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JSONObject one(List<JSONObject> rows) {
        return first(rows);
    }

    /** The stored record (not a copy) whose field equals the value. */
    private JSONObject first(String c, String field, Object value) {
        return value == null ? null : first(where(table(c), r -> eq(r.get(field), value)));
    }

    /** A shallow copy (fastjson's JSONObject(Map) would share the map). */
    private static JSONObject copy(JSONObject r) {
        return r.clone();
    }

    private static Object field(JSONObject r, String f) {
        return r == null ? null : r.get(f);
    }

    private static JSONObject hide(JSONObject user) {
        if (user != null) user.remove("password");
        return user;
    }

    /**
     * Stores defaults + parameters (numbers as numbers; "a>b" also stores a's value as b) with a
     * new id, newest first. "$now" in the defaults becomes the current time.
     */
    private JSONObject add(String c, String id, Map<String, String> p, String defaults, String... renames) {
        JSONObject r = defaults == null ? new JSONObject() : JSON.parseObject(defaults.replace("$now", now()));
        p.forEach((k, v) -> {
            if (!k.startsWith("$")) r.put(k, value(v));
        });
        for (String m : renames) {
            String[] ab = m.split(">");
            if (p.containsKey(ab[0])) r.put(ab[1], value(p.get(ab[0])));
        }
        return add(c, id, r);
    }

    private JSONObject add(String c, String id, JSONObject r) {
        r.put(id, table(c).stream().mapToLong(x -> num(x.get(id))).max().orElse(0) + 1);
        table(c).add(0, r);
        return copy(r);
    }

    /** Sets the listed fields that the request carries on the records matching the key parameters ("param>field" allowed); strings stay strings. */
    private JSONObject update(String c, Map<String, String> p, String keys, String fields) {
        List<JSONObject> hits = new ArrayList<>(table(c));
        for (String k : keys.split(",")) {
            String[] pf = (k.contains(">") ? k : k + ">" + k).split(">");
            hits.removeIf(r -> p.get(pf[0]) == null || !eq(r.get(pf[1]), p.get(pf[0])));
        }
        if (hits.isEmpty()) throw new Reply(1, "记录不存在", null, null);
        for (JSONObject r : hits) {
            for (String f : fields.split(",")) {
                if (p.containsKey(f)) r.put(f, r.get(f) instanceof String ? p.get(f) : value(p.get(f)));
            }
        }
        return copy(hits.get(0));
    }

    private Object delete(String c, Map<String, String> p, String key) {
        if (!table(c).removeIf(r -> p.get(key) != null && eq(r.get(key), p.get(key)))) throw new Reply(1, "记录不存在", null, null);
        return p.get(key);
    }

    /**
     * Copies the listed fields into each row from the newest record of collection c with the
     * same key (and, when paramKey is given, whose paramKey equals the request's).
     */
    private List<JSONObject> merge(List<JSONObject> rows, String c, String key, Map<String, String> p, String paramKey, String fields) {
        for (JSONObject row : rows) {
            JSONObject o = first(where(table(c), r -> eq(r.get(key), row.get(key))
                    && (paramKey == null || eq(r.get(paramKey), p.get(paramKey)))));
            if (o != null) {
                for (String f : fields.split(",")) row.put(f, o.get(f));
            }
        }
        return rows;
    }

    /** Puts into row, as field, the records of collection c whose key equals the row's. */
    private JSONObject nest(JSONObject row, String field, String c, String key) {
        if (row != null) row.put(field, where(table(c), r -> eq(r.get(key), row.get(key))));
        return row;
    }

    /** A request value as stored: whole numbers and decimals (without leading zeros) become numbers. */
    private static Object value(String v) {
        if (v == null || !v.matches("-?(0|[1-9]\\d{0,17})(\\.\\d+)?")) return v;
        if (v.contains(".")) return Double.valueOf(v);
        long n = Long.parseLong(v);
        return n == (int) n ? (Object) (int) n : (Object) n;
    }

    private static long num(Object v) {
        try {
            return v == null ? 0 : (long) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> map(Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return m;
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static Date time(Object v) {
        try {
            return new SimpleDateFormat(TIME).parse(String.valueOf(v));
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean ended(JSONObject r) {
        Date end = time(r.get("endTime"));
        return end != null && end.before(new Date());
    }

    // ---------------------------------------------------------------- handlers

    private Object login(Map<String, String> p) {
        JSONObject u = first("user", "userMobile", p.get("userMobile"));
        if (u == null || p.get("password") == null || !eq(u.get("password"), p.get("password"))) {
            throw new Reply(1, "用户名或密码错误", null, null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("userId"));
        return new Reply(0, "登录成功", hide(copy(u)), token);
    }

    /** Users ranked by a score field, within the requesting user's company or department when scope is given. */
    private List<JSONObject> rankUsers(Map<String, String> p, String scope, String score) {
        JSONObject me = first("user", "userId", p.get("userId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : where(table("user"), r -> scope == null || me == null || eq(r.get(scope), me.get(scope)))) {
            rows.add(new JSONObject().fluentPut("userId", u.get("userId")).fluentPut("userName", u.get("userName"))
                    .fluentPut("companyName", u.get("businessCompanyName")).fluentPut("departmentName", u.get("departmentName"))
                    .fluentPut("totalScore", num(u.get(score))));
        }
        return ranked(rows);
    }

    /** Companies ranked by the sum of their users' score field; userName carries the company name. */
    private List<JSONObject> rankCompanies(String score) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : table("businessCompany")) {
            long sum = where(table("user"), u -> eq(u.get("businessCompanyId"), c.get("businessCompanyId")))
                    .stream().mapToLong(u -> num(u.get(score))).sum();
            rows.add(new JSONObject().fluentPut("businessCompanyId", c.get("businessCompanyId"))
                    .fluentPut("companyName", c.get("shortName")).fluentPut("userName", c.get("shortName")).fluentPut("totalScore", sum));
        }
        return ranked(rows);
    }

    /**
     * The page of the ranking after the caller's own row with its rank (its user's, or by key
     * businessCompanyId its company's); the caller is known by the token it sends.
     */
    private List<JSONObject> withOwn(Map<String, String> p, List<JSONObject> ranked, String key) {
        JSONObject me = first("user", "userId", tokens.get(p.get("$token")));
        JSONObject own = me == null ? null : first(where(ranked, r -> eq(r.get(key), me.get(key))));
        List<JSONObject> rows = new ArrayList<>(page(p, ranked));
        if (own != null) rows.add(0, copy(own));
        return rows;
    }

    private static List<JSONObject> ranked(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("totalScore")).reversed());
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1);
        return rows;
    }

    /**
     * The user's classes, each with learnStatus derived from the study time recorded on its courses:
     * none 0 (未参加), some 1 (学习中), every course at its standard (standardHour minutes) 2 (已完成);
     * only those of the asked learnStatus when one is asked.
     */
    private List<JSONObject> studentClasses(Map<String, String> p) {
        List<JSONObject> rows = find("professionalClass", p, "userId>trainees", "learnStatus>");
        for (JSONObject c : rows) {
            List<JSONObject> courses = merge(find("classCourse", Collections.singletonMap("professionalClassId", String.valueOf(c.get("professionalClassId")))),
                    "courseLearn", "classCourseId", p, "userId", "learnTime");
            long studied = 0, reached = 0;
            for (JSONObject course : courses) {
                long t = num(course.get("learnTime"));
                studied += t;
                if (t >= num(course.get("standardHour")) * 60) reached++;
            }
            c.put("learnStatus", studied == 0 ? 0 : reached == courses.size() ? 2 : 1);
        }
        return where(rows, r -> p.get("learnStatus") == null || eq(r.get("learnStatus"), p.get("learnStatus")));
    }

    /** Top certificate types and their sub types as four parallel lists. */
    private Object certificateTypes() {
        JSONArray ids = new JSONArray(), names = new JSONArray(), subIds = new JSONArray(), subNames = new JSONArray();
        for (JSONObject t : where(table("certificateType"), r -> eq(r.get("parentId"), 0))) {
            List<JSONObject> subs = where(table("certificateType"), r -> eq(r.get("parentId"), t.get("certificateTypeId")));
            ids.add(t.get("certificateTypeId"));
            names.add(t.get("typeName"));
            subIds.add(subs.stream().map(s -> s.get("certificateTypeId")).collect(Collectors.toList()));
            subNames.add(subs.stream().map(s -> s.get("typeName")).collect(Collectors.toList()));
        }
        return new JSONObject().fluentPut("idList", ids).fluentPut("nameList", names)
                .fluentPut("subIdList", subIds).fluentPut("subNameList", subNames);
    }

    /** The user's saved comments on a class, or the class's questions with empty comments. */
    private Object classComment(Map<String, String> p) {
        JSONObject m = one(find("classMate", p, "classId>professionalClassId"));
        if (m != null && m.get("ex") != null) return m.get("ex");
        JSONArray t = new JSONArray();
        JSONObject c = first("professionalClass", "professionalClassId", p.get("classId"));
        if (c != null && c.get("commentQuestions") != null) {
            for (Object q : c.getJSONArray("commentQuestions")) t.add(new JSONObject().fluentPut("question", q).fluentPut("comment", ""));
        }
        return t;
    }

    /** A class course with its trainees' average ratings, as text like "4.5". */
    private Object courseDetail(Map<String, String> p) {
        JSONObject c = one(find("classCourse", p));
        if (c == null) throw new Reply(1, "课程不存在", null, null);
        List<JSONObject> signs = where(table("classSign"), r -> eq(r.get("classCourseId"), c.get("classCourseId")));
        for (int k = 1; k <= 3; k++) {
            String f = "rating" + k;
            double avg = signs.stream().filter(s -> s.get(f) != null).mapToDouble(s -> Double.parseDouble(String.valueOf(s.get(f)))).average().orElse(0);
            c.put(f, String.format(Locale.ROOT, "%.1f", avg));
        }
        return c;
    }

    /** A class course with how many trainees should come and how many signed in. */
    private Object courseAppraise(Map<String, String> p) {
        JSONObject c = one(find("classCourse", p));
        if (c == null) throw new Reply(1, "课程不存在", null, null);
        JSONObject cls = first("professionalClass", "professionalClassId", c.get("professionalClassId"));
        c.put("shouldCome", cls == null || cls.getJSONArray("trainees") == null ? 0 : cls.getJSONArray("trainees").size());
        c.put("actalCome", where(table("classSign"), r -> eq(r.get("classCourseId"), c.get("classCourseId"))).size());
        return c;
    }

    /** Registers a sign-in code for a training class or class course; it replaces the earlier one. */
    private Object signCode(String code, String kind, String target, String signType) {
        String idField = kind + "Id";
        if (code == null || first(kind, idField, target) == null) throw new Reply(1, "培训不存在", null, null);
        table("signCode").removeIf(r -> eq(r.get("kind"), kind) && eq(r.get(idField), target) && eq(r.get("signType"), signType));
        add("signCode", "signCodeId", map("code", code, "kind", kind, idField, target, "signType", signType), null);
        return code;
    }

    /** A scanned code: the user signs in to the training class or class course it was made for. */
    private Object scan(Map<String, String> p, String kind) {
        String idField = kind + "Id", userId = p.get("userId");
        JSONObject code = first(where(table("signCode"), r -> eq(r.get("kind"), kind) && eq(r.get("code"), p.get("code"))));
        JSONObject user = first("user", "userId", userId);
        if (code == null || user == null) throw new Reply(1, "二维码无效或已过期", null, null);
        Object target = code.get(idField);
        if (kind.equals("trainingClass")) {
            JSONObject t = first("trainingClass", idField, target);
            if (t == null || !match(t.get("members"), userId)) throw new Reply(1, "您不是本次培训的学员", null, null);
            if (!find("trainingSign", map(idField, target, "userId", userId, "signType", code.get("signType"))).isEmpty()) {
                throw new Reply(1, "您已签到", null, null);
            }
            add("trainingSign", "trainingSignId", map(idField, target, "userId", userId, "userName", user.get("userName"),
                    "signType", code.get("signType"), "signInStatus", eq(t.get("teacherId"), userId) ? -2 : 3, "startTime", now()), null);
        } else {
            JSONObject course = first("classCourse", idField, target);
            JSONObject cls = course == null ? null : first("professionalClass", "professionalClassId", course.get("professionalClassId"));
            if (cls == null || !match(cls.get("trainees"), userId)) throw new Reply(1, "您不是本培训班的学员", null, null);
            if (!find("classSign", map(idField, target, "userId", userId)).isEmpty()) throw new Reply(1, "您已签到", null, null);
            add("classSign", "classSignId", map(idField, target, "userId", userId, "userName", user.get("userName"), "signTime", now()), null);
        }
        return "签到成功";
    }

    /** Papers the user handed in during the current day (1), week (2) or month (3, and 4 the fun quiz). */
    private List<JSONObject> answered(Object userId, int type) {
        String pattern = type == 1 ? "yyyyD" : type == 2 ? "YYYYww" : "yyyyMM";
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        String period = f.format(new Date());
        return where(table("studentPaper"), r -> eq(r.get("userId"), userId) && eq(r.get("examType"), type)
                && time(r.get("submitTime")) != null && f.format(time(r.get("submitTime"))).equals(period));
    }

    /** 1101 with this period's answered papers, 1102 with the paper, or 1103 when only per-trade papers exist. */
    private Object canAnswer(Map<String, String> p, int type) {
        List<JSONObject> done = answered(p.get("userId"), type);
        if (!done.isEmpty()) throw new Reply(1101, "本期已答题", done, null);
        List<JSONObject> papers = where(table("examPaper"), r -> eq(r.get("examType"), type));
        JSONObject common = first(where(papers, r -> r.get("tradeId") == null));
        if (common != null) throw new Reply(1102, "", common, null);
        if (!papers.isEmpty()) throw new Reply(1103, "请先选择专业", null, null);
        throw new Reply(1, "暂无试卷", "暂无试卷", null);
    }

    /** The paper of the chosen trade (1102), unless already answered this period. */
    private Object tradePaper(Map<String, String> p, int type) {
        if (!answered(p.get("userId"), type).isEmpty()) throw new Reply(1101, "本期已答题", "本期已答题", null);
        JSONObject paper = first(where(table("examPaper"), r -> eq(r.get("examType"), type) && eq(r.get("tradeId"), p.get("tradeId"))));
        if (paper == null) throw new Reply(1, "该专业暂无试卷", "该专业暂无试卷", null);
        throw new Reply(1102, "", paper, null);
    }

    /**
     * Marks each handed-in question with the user's answer (the selected option names) and counts
     * it against the stored solution of the same question; correctScore adds up soreValue.
     */
    private static JSONObject score(JSONObject handedIn, List<?> stored) {
        JSONArray qs = handedIn.getJSONArray("questionList");
        int correct = 0, uncorrect = 0, unanswer = 0, points = 0;
        for (int i = 0; i < qs.size(); i++) {
            JSONObject q = qs.getJSONObject(i);
            JSONObject s = i < stored.size() ? (JSONObject) JSON.toJSON(stored.get(i)) : q;
            StringBuilder answer = new StringBuilder();
            JSONArray options = q.getJSONArray("answerList");
            for (int j = 0; options != null && j < options.size(); j++) {
                if (options.getJSONObject(j).getBooleanValue("selected")) answer.append(options.getJSONObject(j).getString("optionName"));
            }
            q.put("userAnswer", answer.toString());
            q.put("solution", s.get("solution"));
            if (answer.length() == 0) {
                unanswer++;
            } else if (answer.toString().equals(s.getString("solution"))) {
                correct++;
                points += s.getIntValue("soreValue");
            } else {
                uncorrect++;
            }
        }
        return handedIn.fluentPut("total", qs.size()).fluentPut("correct", correct).fluentPut("uncorrect", uncorrect)
                .fluentPut("unanswer", unanswer).fluentPut("correctScore", points);
    }

    /** Paths of the files that came with a multipart request. */
    private JSONArray files(Map<String, String> p) {
        JSONArray f = JSON.parseArray(p.getOrDefault("$files", "[]"));
        if (f.isEmpty()) throw new Reply(1, "没有收到文件", null, null);
        return f;
    }

    /** A day/week/month paper handed in: scored against the stored paper and kept. */
    private Object submitPaper(Map<String, String> p) {
        JSONObject dto = JSON.parseObject(p.get("examPaperRedisDto"));
        JSONObject paper = first("examPaper", "examPaperId", dto.get("examPaperId"));
        if (paper == null) throw new Reply(1, "试卷不存在", null, null);
        score(dto, paper.getJSONArray("questionList"));
        add("studentPaper", "studentPaperId", new JSONObject().fluentPut("userId", value(p.get("userId")))
                .fluentPut("examType", value(p.get("examType"))).fluentPut("tradeId", dto.get("tradeId"))
                .fluentPut("examTime", value(p.get("examTime"))).fluentPut("submitTime", now()).fluentPut("examPaperRedisDto", dto));
        return dto;
    }

    /** The paper of an online exam, while the exam is open. */
    private Object onlinePaper(Map<String, String> p) {
        JSONObject exam = one(find("onlineExamUser", p, "startTime>", "endTime>"));
        JSONObject paper = first("onlineExamPaper", "examId", p.get("examId"));
        if (exam == null || paper == null) throw new Reply(1, "试卷不存在", null, null);
        if (time(exam.get("startTime")) != null && time(exam.get("startTime")).after(new Date())) throw new Reply(1, "考试尚未开始", null, null);
        if (ended(exam)) throw new Reply(1, "考试已结束", null, null);
        JSONObject d = copy(paper).fluentPut("paperIndex", 0).fluentPut("testTimes", 0);
        return d.fluentPut("total", paper.getJSONArray("questionList").size());
    }

    /** An online exam handed in: scored against the stored paper, the exam marked handed in (99), the record kept. */
    private Object submitOnline(Map<String, String> p) {
        JSONObject exam = first("onlineExamUser", "onlineExamUserId", p.get("onlineExamUserId"));
        JSONObject paper = exam == null ? null : first("onlineExamPaper", "examId", exam.get("examId"));
        if (paper == null) throw new Reply(1, "考试不存在", null, null);
        JSONObject dto = score(JSON.parseObject(p.get("examPaperRedisDto")), paper.getJSONArray("questionList"));
        exam.put("examStatus", 99);
        exam.put("correctScore", dto.get("correctScore"));
        JSONObject record = new JSONObject().fluentPut("onlineExamUserId", exam.get("onlineExamUserId"))
                .fluentPut("answerUUId", UUID.randomUUID().toString()).fluentPut("testStartTime", p.get("testStartTime"))
                .fluentPut("testEndTime", p.get("testEndTime")).fluentPut("classId", value(p.get("classId")));
        for (String f : new String[]{"total", "correct", "uncorrect", "unanswer", "correctScore", "questionList"}) record.put(f, dto.get(f));
        return add("onlineExamRecord", "onlineExamRecordId", record);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // the raw target: a URI would read the "//x" of a doubled slash as a host name
            String[] target = ex.getRequestURI().toString().split("\\?", 2);
            String path = URLDecoder.decode(target[0].replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/").replaceFirst("^/", "");
            Map<String, String> p = new LinkedHashMap<>();
            form(target.length > 1 ? target[1] : null, p);
            if (ex.getRequestHeaders().containsKey("token")) p.put("$token", ex.getRequestHeaders().getFirst("token"));
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            Route route = routes.get(path);
            if (route == null && ex.getRequestMethod().equals("GET")) {
                byte[] file = file(path);
                if (file != null) {
                    send(ex, 200, mime(path), file);
                    return;
                }
            }
            synchronized (this) {
                if (type.startsWith("multipart/")) {
                    multipart(body, type, p);
                } else if (body.length > 0 && (type.contains("json") || body[0] == '{')) {
                    JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((k, v) ->
                            p.put(k, v == null || v instanceof String ? (String) v : JSON.toJSONString(v)));
                } else {
                    form(new String(body, StandardCharsets.UTF_8), p);
                }
                Object data = null;
                int code = 0;
                String msg = "操作成功", token = null;
                if (route == null) {
                    code = 404;
                    msg = "没有这个接口: " + path;
                } else {
                    try {
                        data = route.handle(p);
                        if (data instanceof Reply) throw (Reply) data;
                    } catch (Reply r) {
                        code = r.code;
                        msg = r.getMessage();
                        data = r.data;
                        token = r.token;
                    }
                }
                JSONObject reply = new JSONObject(true).fluentPut("code", code).fluentPut("data", data)
                        .fluentPut("msg", msg).fluentPut("token", token);
                send(ex, route == null ? 404 : 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    JSON.toJSONString(new JSONObject(true).fluentPut("code", 500).fluentPut("msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Fields of a multipart body go into the parameters; each file is stored and its path listed in "$files". */
    private void multipart(byte[] body, String type, Map<String, String> p) {
        byte[] delim = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        JSONArray files = new JSONArray();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                String f = file.group(1), ext = f.contains(".") ? f.substring(f.lastIndexOf('.')) : "";
                String stored = "upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
                uploads.put(stored, content);
                files.add(stored);
            } else if (name.find()) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        p.put("$files", files.toJSONString());
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** An uploaded file, or a file under the data folder (never outside it). */
    private synchronized byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        File f = new File(dataDir, path).getCanonicalFile();
        return f.isFile() && f.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) ? Files.readAllBytes(f.toPath()) : null;
    }

    private static String mime(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain;charset=UTF-8";
            case "html": return "text/html;charset=UTF-8";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // the web pages post from file:// pages, whose WebView reads only replies that allow any origin
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
