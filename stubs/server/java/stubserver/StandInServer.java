/*
 * 替身服务器：代替应用的后台服务器（这里拿不到真的服务器）。
 * Stands in for the app's server, which can't be had here. A JDK HttpServer with an in-memory
 * store: accounts, reset codes, questions, posts, replies, likes, reports, uploads, deletes.
 * The app reaches it through the proxy settings (-Dhttp.proxyHost / -Dhttp.proxyPort, and for
 * https -Dhttps.proxyHost / -Dhttps.proxyPort with TlsSide's trust store) and the okhttputils
 * stand-in's -Dokhttputils.server; every path is answered whatever the host.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    //上传文件的地址前缀(头像直接用完整地址,图片只存文件名)
    private static final String UPLOAD_URL = "http://uploads.example/uploads/";
    private static final int PAGE_SIZE = 10;
    //帖子和提问(与点赞、举报的type一致)
    private static final int POST = 1, QUESTION = 2;

    private final HttpServer server;
    private final TlsSide tls;
    private final File uploadDir;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Reply> replies = new LinkedHashMap<>();
    private final Map<String, Set<String>> hiddenReceived = new HashMap<>();
    //email -> {验证码, 重置token}
    private final Map<String, String[]> resets = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Map<String, Object>> signUps = new ArrayList<>();
    //明文http送来了令牌或密码的请求(方法和路径)
    private final List<String> cleartextSecrets = new ArrayList<>();
    //提问、帖子、回复共用一个编号
    private int nextId = 1;
    private int nextFile = 1;

    static class User {
        String uid, email, name, sign, salt, hash, avatar;
        int gender;
    }

    /** 提问或帖子 */
    static class Item {
        String id, uid, title, text, gameId, offer;
        int kind, views;
        long time;
        List<String> images, labels = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>(), reports = new HashSet<>();
    }

    /** 回复:parent是提问或帖子,replyTo是所回复的那条回复 */
    static class Reply {
        String id, parent, uid, text, replyTo;
        int kind;
        long time;
        List<String> images;
    }

    static class Part {
        String filename;
        byte[] data;
    }

    static class Req {
        Map<String, List<String>> params = new HashMap<>();
        Map<String, List<Part>> files = new HashMap<>();
    }

    static class Answer {
        int code;
        byte[] body;
        String type;
    }

    private StandInServer(int port) throws Exception {
        uploadDir = Files.createTempDirectory("stubserver").toFile();
        try (InputStream in = StandInServer.class.getResourceAsStream("/stubserver/data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        //画出data.json里的占位图片
        for (JsonElement e : data.getAsJsonArray("pictures")) {
            JsonObject pic = e.getAsJsonObject();
            BufferedImage img = new BufferedImage(pic.get("width").getAsInt(), pic.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(pic.get("color").getAsString(), 16)));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ImageIO.write(img, "png", new File(uploadDir, pic.get("name").getAsString()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        tls = new TlsSide(getPort());
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** https代理(CONNECT)的端口 */
    public int getHttpsProxyPort() {
        return tls.getTunnelPort();
    }

    /** 应用的https请求解密后交给这个端口的http服务器(测试用; 传getPort()即还原) */
    public void forwardHttpsTo(int port) {
        tls.httpPort = port;
    }

    /** 应用要信任的证书库(密码 stand-in) */
    public File getTrustStore() {
        return tls.getTrustStore();
    }

    public void stop() {
        server.stop(0);
        try {
            tls.stop();
        } catch (IOException e) {
            //已经关了
        }
        File[] files = uploadDir.listFiles();
        for (File f : files) {
            f.delete();
        }
        uploadDir.delete();
    }

    /** 最后一次发给该邮箱的验证码 */
    public synchronized String getResetCode(String email) {
        return lastCodes.get(emailKey(email));
    }

    /** 提问或帖子发布时的标题(列表和详情都不返回提问的标题) */
    public synchronized String getTitle(String id) {
        Item it = items.get(id);
        return it == null ? null : it.title;
    }

    /** 上次问过之后, 明文http送来了令牌或密码的请求 */
    public synchronized List<String> takeCleartextSecrets() {
        List<String> taken = new ArrayList<>(cleartextSecrets);
        cleartextSecrets.clear();
        return taken;
    }

    /** 收到的活动报名(uid, activity_id, title, text, images) */
    public synchronized List<Map<String, Object>> getSignUps() {
        return new ArrayList<>(signUps);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        //Ctrl-C时删掉上传目录
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in server on 127.0.0.1:" + s.getPort() + "; run the app with:");
        System.out.println("  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
        System.out.println("  -Dokhttputils.server=http://127.0.0.1:" + s.getPort());
        System.out.println("  -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.getHttpsProxyPort());
        System.out.println("  -Djavax.net.ssl.trustStore=" + s.getTrustStore() + " -Djavax.net.ssl.trustStorePassword=" + TlsSide.PASSWORD);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            //经代理来的请求是绝对地址,只用路径和参数
            URI uri = ex.getRequestURI();
            Req r = new Req();
            parseForm(uri.getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            synchronized (this) {
                //经http代理来的是绝对地址, okhttputils替身转来的带X-Forwarded-Proto, 经TlsSide来的是https
                String scheme = uri.getScheme() != null ? uri.getScheme() : ex.getRequestHeaders().getFirst("X-Forwarded-Proto");
                if ("http".equals(scheme) && (r.params.containsKey("access_token") || r.params.containsKey("token")
                        || r.params.containsKey("password") || r.params.containsKey("newpassword"))) {
                    cleartextSecrets.add(ex.getRequestMethod() + " " + uri.getPath());
                }
                a = route(ex.getRequestMethod(), uri.getPath(), r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            a = status(500, "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.code, a.body.length);
        ex.getResponseBody().write(a.body);
        ex.close();
    }

    private Answer route(String method, String path, Req r) throws IOException {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        if ("GET".equals(method) && seg.length > 1) {
            switch (seg[0]) {
                case "uploads":
                    return file(seg[seg.length - 1]);
                case "questionplus":
                    return questionDetail(seg[1]);
                case "communityplus":
                    return postDetail(seg[1]);
            }
        }
        switch (method + " " + path) {
            case "POST /login":
                return login(r);
            case "POST /user":
                return register(r);
            case "POST /email":
                return sendCode(r);
            case "POST /validcode":
                return validCode(r);
            case "POST /restartpass":
                return resetPassword(r);
            case "POST /get_my_info":
                return myInfo(r);
            case "POST /updateinfo":
                return updateInfo(r);
            case "POST /logout":
                tokens.remove(p(r, "access_token"));
                return status(200, "已退出");
            case "POST /update_picture_url":
                return uploadAvatar(r);
            case "POST /questionplus":
                return questionList(r);
            case "POST /communityplus":
                return postList(r);
            case "POST /user_post":
                return publish(r);
            case "POST /question_post":
                return reply(r, QUESTION, p(r, "qid"));
            case "POST /community":
                return reply(r, POST, p(r, "cid"));
            case "PUT /communityplus/2":
                return like(r);
            case "PUT /communityplus/1":
                return report(r);
            case "POST /gamelabel":
                return json(200, m("status", 200, "content", data.get("labels")));
            case "POST /isent":
                return sent(r);
            case "PUT /isent/1":
                return deleteSent(r);
            case "POST /received":
                return received(r);
            case "PUT /received/1":
                return deleteReceived(r);
            case "POST /activity_sign_up":
                return signUp(r);
            case "POST /banner":
                return banner();
        }
        return status(404, "没有这个接口");
    }

    // ---------------- 账号 ----------------

    private Answer login(Req r) {
        User u = userByEmail(p(r, "email"));
        if (u == null || !u.hash.equals(hash(u.salt, p(r, "password")))) {
            return status(403, "用户名或者密码错误");
        }
        return json(200, m("status", 200, "message", "登录成功", "content", m("access_token", newToken(u),
                "avatar_url", u.avatar, "uid", u.uid, "email", u.email, "gender", u.gender, "name", u.name, "sign", u.sign)));
    }

    private Answer register(Req r) {
        if (userByEmail(p(r, "email")) != null) {
            return status(409, "该邮箱已被注册");
        }
        User u = new User();
        u.uid = String.valueOf(users.size() + 1);
        u.email = p(r, "email").trim();
        u.name = p(r, "name");
        u.sign = "";
        u.gender = toInt(p(r, "gender"), 2);
        u.avatar = UPLOAD_URL + data.get("default_avatar").getAsString();
        setPassword(u, p(r, "password"));
        users.put(u.uid, u);
        return json(200, m("status", 200, "message", "注册成功", "content", m("access_token", newToken(u),
                "refresh_token", hex(16), "avatar_url", u.avatar, "email", u.email, "gender", u.gender, "name", u.name, "sign", u.sign)));
    }

    //发验证码:邮件就是打印的一行
    private Answer sendCode(Req r) {
        String email = p(r, "email");
        if (userByEmail(email) == null) {
            return status(202, "邮箱不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        resets.put(emailKey(email), new String[]{code, null});
        lastCodes.put(emailKey(email), code);
        System.out.println("[mail] to " + email + ": 您的验证码是 " + code);
        return status(200, "验证码已发送");
    }

    private Answer validCode(Req r) {
        String email = p(r, "email");
        if (userByEmail(email) == null) {
            return status(203, "邮箱不存在");
        }
        String[] reset = resets.get(emailKey(email));
        if (reset == null) {
            return status(401, "没有发送过验证码");
        }
        if (!reset[0].equals(p(r, "code").trim())) {
            return status(202, "验证码错误");
        }
        reset[1] = hex(16);
        return json(200, m("status", 200, "content", m("token", reset[1])));
    }

    private Answer resetPassword(Req r) {
        String email = p(r, "email");
        User u = userByEmail(email);
        if (u == null) {
            return status(402, "邮箱不存在");
        }
        String[] reset = resets.get(emailKey(email));
        if (reset == null || !reset[0].equals(p(r, "code"))) {
            return status(401, "验证码错误");
        }
        if (!p(r, "token").equals(reset[1])) {
            return status(203, "token错误");
        }
        setPassword(u, p(r, "newpassword"));
        resets.remove(emailKey(email));
        return status(200, "密码已重置");
    }

    private Answer myInfo(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        return json(200, m("status", 200, "content", m("uid", u.uid, "name", u.name, "sign", u.sign,
                "gender", u.gender, "avatar_url", u.avatar, "email", u.email)));
    }

    private Answer updateInfo(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        if (r.params.containsKey("gender")) {
            u.gender = toInt(p(r, "gender"), u.gender);
        }
        if (r.params.containsKey("name")) {
            u.name = p(r, "name");
        }
        if (r.params.containsKey("sign")) {
            u.sign = p(r, "sign");
        }
        return status(200, "修改成功");
    }

    private Answer uploadAvatar(Req r) throws IOException {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        List<String> saved = save(r, "image");
        if (saved.isEmpty()) {
            return status(400, "没有图片");
        }
        u.avatar = UPLOAD_URL + saved.get(0);
        return json(200, m("status", 200, "content", m("avatar_url", u.avatar)));
    }

    // ---------------- 提问和帖子 ----------------

    private Answer questionList(Req r) {
        String game = p(r, "game_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item it : page(newest(QUESTION, game), r)) {
            User u = users.get(it.uid);
            rows.add(m("id", it.id, "avatar", u.avatar, "nickname", u.name, "create_time", time(it.time),
                    "status", "0", "integral", it.offer, "content", it.text, "gamename", gameName(it),
                    "view", "" + it.views, "like", "" + it.likes.size(), "re_count", "" + replyCount(it)));
        }
        return json(200, m("status", 200, "content", m("data", rows)));
    }

    private Answer postList(Req r) {
        User viewer = user(r, "token");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item it : page(newest(POST, ""), r)) {
            User u = users.get(it.uid);
            rows.add(m("id", it.id, "uid", it.uid, "title", it.title, "content", it.text, "cimage", it.images,
                    "state", "1", "placed_top", "1", "time", time(it.time), "avatar", u.avatar,
                    "count", "" + replyCount(it), "labels", it.labels,
                    "praisestatus", viewer != null && it.likes.contains(viewer.uid) ? "1" : "0",
                    "nickname", u.name, "reading", "" + it.views, "like", it.likes.size()));
        }
        return json(200, m("status", 200, "content", m("data", rows)));
    }

    private Answer questionDetail(String id) {
        Item it = item(id, QUESTION);
        if (it == null) {
            return status(404, "内容不存在");
        }
        it.views++;
        User u = users.get(it.uid);
        return json(200, m("status", 200, "content", m("main", m("id", it.id, "avatar", u.avatar,
                "nickname", u.name, "create_time", time(it.time), "status", "0", "integral", it.offer,
                "content", it.text, "gamename", gameName(it), "view", "" + it.views, "like", it.likes.size(),
                "re_count", "" + replyCount(it), "qimage", it.images), "reply", replyRows(it))));
    }

    private Answer postDetail(String id) {
        Item it = item(id, POST);
        if (it == null) {
            return status(404, "内容不存在");
        }
        it.views++;
        User u = users.get(it.uid);
        return json(200, m("status", 200, "content", m("main", m("id", it.id, "avatar", u.avatar,
                "nickname", u.name, "create_time", time(it.time), "content", it.text, "state", "1",
                "placed_top", "1", "labels", it.labels, "cimage", it.images, "reading", "" + it.views,
                "like", it.likes.size(), "count", "" + replyCount(it)), "reply", replyRows(it))));
    }

    private List<Map<String, Object>> replyRows(Item it) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Reply rp : replies.values()) {
            if (rp.parent.equals(it.id)) {
                User u = users.get(rp.uid);
                Reply answered = rp.replyTo == null ? null : replies.get(rp.replyTo);
                rows.add(m("id", rp.id, "nickname", u.name, "best", "1", "avatar", u.avatar,
                        "r_time", "" + rp.time / 1000, "r_content", rp.text, "reply_id", rp.replyTo,
                        "fname", answered == null ? null : users.get(answered.uid).name, "r_image", rp.images));
            }
        }
        return rows;
    }

    //发布:type 1 提问, 2 帖子(tags[]是标签序号)
    private Answer publish(Req r) throws IOException {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        int kind = "1".equals(p(r, "type")) ? QUESTION : "2".equals(p(r, "type")) ? POST : 0;
        if (kind == 0) {
            return status(400, "type错误");
        }
        Item it = new Item();
        it.id = String.valueOf(nextId++);
        it.kind = kind;
        it.uid = u.uid;
        it.title = p(r, "title");
        it.text = p(r, "text");
        it.gameId = p(r, "game_id");
        it.offer = p(r, "offer").isEmpty() ? "0" : p(r, "offer");
        it.time = System.currentTimeMillis();
        JsonArray labels = data.getAsJsonArray("labels");
        for (String tag : r.params.getOrDefault("tags[]", Collections.<String>emptyList())) {
            int i = toInt(tag, -1);
            if (i >= 0 && i < labels.size()) {
                it.labels.add(labels.get(i).getAsString());
            }
        }
        it.images = save(r, "image[]");
        items.put(it.id, it);
        return status(200, "发布成功");
    }

    //回复提问(qid)或帖子(cid),reply_id是所回复的回复
    private Answer reply(Req r, int kind, String parentId) throws IOException {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        Item it = item(parentId, kind);
        String replyTo = p(r, "reply_id").isEmpty() ? null : p(r, "reply_id");
        if (it == null || replyTo != null && (!replies.containsKey(replyTo) || !replies.get(replyTo).parent.equals(it.id))) {
            return status(404, "内容不存在");
        }
        Reply rp = new Reply();
        rp.id = String.valueOf(nextId++);
        rp.kind = kind;
        rp.parent = it.id;
        rp.uid = u.uid;
        rp.text = p(r, "text");
        rp.replyTo = replyTo;
        rp.time = System.currentTimeMillis();
        rp.images = save(r, "image[]");
        replies.put(rp.id, rp);
        return status(200, "回复成功");
    }

    //点赞:status是字符串,content是新的点赞数
    private Answer like(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return json(410, m("status", "410", "message", "登录已失效"));
        }
        Item it = item(p(r, "rid"), toInt(p(r, "type"), 0));
        if (it == null) {
            return json(404, m("status", "404", "message", "内容不存在"));
        }
        if (!it.likes.add(u.uid)) {
            return json(201, m("status", "201", "message", "您已经赞过了"));
        }
        return json(200, m("status", "200", "content", "" + it.likes.size(), "message", "点赞成功"));
    }

    private Answer report(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        Item it = item(p(r, "rid"), toInt(p(r, "type"), 0));
        if (it == null) {
            return status(404, "内容不存在");
        }
        return it.reports.add(u.uid) ? status(200, "举报成功") : status(201, "您已经举报过了");
    }

    // ---------------- 我的发送、收到的回复 ----------------

    //ispost: 0 我的提问, 1 我的回答, 2 我的帖子, 3 我的帖子回复
    private Answer sent(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        List<Object> mine = new ArrayList<>();
        for (Item it : items.values()) {
            if (it.uid.equals(u.uid)) {
                mine.add(it);
            }
        }
        for (Reply rp : replies.values()) {
            if (rp.uid.equals(u.uid)) {
                mine.add(rp);
            }
        }
        //编号越大越新
        mine.sort((a, b) -> Integer.parseInt(idOf(b)) - Integer.parseInt(idOf(a)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : page(mine, r)) {
            Map<String, Object> row = m("id", idOf(o), "uid", u.uid, "avatar", u.avatar, "nickname", u.name,
                    "labels", Collections.emptyList(), "cimage", Collections.emptyList());
            if (o instanceof Item) {
                Item it = (Item) o;
                row.putAll(m("ispost", it.kind == QUESTION ? 0 : 2, "create_time", time(it.time), "content", it.text,
                        "cimage", it.images, "like", "" + it.likes.size(), "praisestatus", it.likes.contains(u.uid) ? "1" : "0"));
                if (it.kind == QUESTION) {
                    row.putAll(m("state", "0", "view", "" + it.views, "re_count", "" + replyCount(it),
                            "integral", it.offer, "game_name", gameName(it)));
                } else {
                    row.putAll(m("state", "1", "placed_top", "1", "count", "" + replyCount(it),
                            "reading", "" + it.views, "labels", it.labels));
                }
            } else {
                Reply rp = (Reply) o;
                row.putAll(m("ispost", rp.kind == QUESTION ? 1 : 3, "create_time", time(rp.time),
                        "r_content", rp.text, "r_image", rp.images, rp.kind == QUESTION ? "qid" : "cid", rp.parent));
            }
            rows.add(row);
        }
        return json(200, m("status", 200, "content", m("data", rows)));
    }

    //删除自己的提问、帖子(连同其回复)或回复
    private Answer deleteSent(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        for (String id : r.params.getOrDefault("id[]", Collections.<String>emptyList())) {
            Item it = items.get(id);
            Reply rp = replies.get(id);
            if (it != null && it.uid.equals(u.uid)) {
                items.remove(id);
                replies.values().removeIf(x -> x.parent.equals(id));
            } else if (rp != null && rp.uid.equals(u.uid)) {
                replies.remove(id);
            }
        }
        return status(200, "删除成功");
    }

    //别人对我的提问、帖子或我的回复所作的回复
    private Answer received(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        Set<String> hidden = hiddenReceived.getOrDefault(u.uid, Collections.<String>emptySet());
        List<Reply> list = new ArrayList<>();
        for (Reply rp : replies.values()) {
            Reply answered = rp.replyTo == null ? null : replies.get(rp.replyTo);
            boolean toMe = answered != null && answered.uid.equals(u.uid);
            if (!rp.uid.equals(u.uid) && !hidden.contains(rp.id) && (toMe || items.get(rp.parent).uid.equals(u.uid))) {
                list.add(0, rp);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Reply rp : page(list, r)) {
            User from = users.get(rp.uid);
            Reply answered = rp.replyTo == null ? null : replies.get(rp.replyTo);
            rows.add(m("id", rp.id, "type", rp.kind, rp.kind == QUESTION ? "qid" : "cid", rp.parent,
                    "avatar", from.avatar, "nickname", from.name, "create_time", time(rp.time), "r_content", rp.text,
                    "r_uid", answered != null && answered.uid.equals(u.uid) ? u.uid : null));
        }
        return json(200, m("status", 200, "content", m("data", rows)));
    }

    //只从我的收到列表里去掉
    private Answer deleteReceived(Req r) {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        hiddenReceived.computeIfAbsent(u.uid, k -> new HashSet<>())
                .addAll(r.params.getOrDefault("id[]", Collections.<String>emptyList()));
        return status(200, "删除成功");
    }

    // ---------------- 活动和轮播图 ----------------

    private Answer signUp(Req r) throws IOException {
        User u = user(r, "access_token");
        if (u == null) {
            return tokenInvalid();
        }
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("events")) {
            known |= e.getAsJsonObject().get("id").getAsString().equals(p(r, "activity_id"));
        }
        if (!known) {
            return status(404, "活动不存在");
        }
        signUps.add(m("uid", u.uid, "activity_id", p(r, "activity_id"), "title", p(r, "title"),
                "text", p(r, "text"), "images", save(r, "image[]")));
        return status(200, "报名成功");
    }

    //data.json的图片和活动,加上最新的带图提问和帖子
    private Answer banner() {
        List<Object> list = new ArrayList<>();
        data.getAsJsonArray("banners").forEach(list::add);
        for (int kind : new int[]{QUESTION, POST}) {
            for (Item it : newest(kind, "")) {
                if (!it.images.isEmpty()) {
                    list.add(m("image", it.images.get(0), "address", it.id, "type", kind == QUESTION ? "2" : "3"));
                    break;
                }
            }
        }
        return json(200, m("status", 200, "content", list));
    }

    private Answer file(String name) throws IOException {
        File f = new File(uploadDir, name);
        if (!f.isFile()) {
            return status(404, "文件不存在");
        }
        Answer a = new Answer();
        a.code = 200;
        a.body = Files.readAllBytes(f.toPath());
        a.type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        return a;
    }

    // ---------------- 工具 ----------------

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private User user(Req r, String key) {
        String uid = tokens.get(p(r, key));
        return uid == null ? null : users.get(uid);
    }

    private String newToken(User u) {
        String token = hex(16);
        tokens.put(token, u.uid);
        return token;
    }

    private void setPassword(User u, String password) {
        u.salt = hex(8);
        u.hash = hash(u.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //n个随机字节的十六进制串
    private String hex(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String emailKey(String email) {
        return email.trim().toLowerCase();
    }

    private Item item(String id, int kind) {
        Item it = items.get(id);
        return it != null && it.kind == kind ? it : null;
    }

    //某类内容,新的在前;gameId为空时不按游戏筛选
    private List<Item> newest(int kind, String gameId) {
        List<Item> list = new ArrayList<>();
        for (Item it : items.values()) {
            if (it.kind == kind && (gameId.isEmpty() || gameId.equals(it.gameId))) {
                list.add(0, it);
            }
        }
        return list;
    }

    private int replyCount(Item it) {
        int n = 0;
        for (Reply rp : replies.values()) {
            n += rp.parent.equals(it.id) ? 1 : 0;
        }
        return n;
    }

    private String gameName(Item it) {
        JsonElement name = data.getAsJsonObject("games").get(it.gameId);
        return name == null ? "" : name.getAsString();
    }

    private static String idOf(Object o) {
        return o instanceof Item ? ((Item) o).id : ((Reply) o).id;
    }

    //分页:pages从1开始,每页10条
    private static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(toInt(p(r, "pages"), 1), 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private String time(long millis) {
        return timeFormat.format(new Date(millis));
    }

    //保存上传的文件,返回新文件名
    private List<String> save(Req r, String name) throws IOException {
        List<String> names = new ArrayList<>();
        for (Part part : r.files.getOrDefault(name, Collections.<Part>emptyList())) {
            String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
            String saved = "up" + (nextFile++) + ext;
            Files.write(new File(uploadDir, saved).toPath(), part.data);
            names.add(saved);
        }
        return names;
    }

    private static String p(Req r, String key) {
        List<String> v = r.params.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private Answer json(int code, Object body) {
        Answer a = new Answer();
        a.code = code;
        a.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        a.type = "application/json; charset=utf-8";
        return a;
    }

    private Answer status(int code, String message) {
        return json(code, m("status", code, "message", message));
    }

    private Answer tokenInvalid() {
        return status(410, "登录已失效");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    //urlencoded:同名键(如id[])依次追加
    private static void parseForm(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    //multipart:普通字段进params,带filename的进files(同名可有多个)
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String chunk : all.split(Pattern.quote(delimiter))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = chunk.substring(0, split);
            byte[] content = chunk.substring(split + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (filename == null) {
                r.params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.filename = filename;
                part.data = content;
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
            }
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? new String(matcher.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
