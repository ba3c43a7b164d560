/*
 * Base for Robolectric tests that run the app against an in-process StandInServer. startServer
 * starts it once per JVM and points HTTP, HTTPS and the okhttputils.server property at it.
 * answering can swap in a canned HttpServer that gives every request one fixed reply, and after
 * each test routing returns to StandInServer. The helpers drive the UI: launching from the
 * manifest, following started intents, clicking, pulling lists, and handing album pictures back
 * through a test media provider. waitFor runs the main looper until no okhttputils call is running
 * or queued and a condition holds.
 */
package cc.talrilin.guide.qiuqiu;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;

import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.LoginBean;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类: 进程内启动替身服务器, 把应用的两个地址设置指向它; 以及等待和跳转的小工具
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static and shared by every subclass and test in the JVM; it is started once here and never
     * stopped.
     */
    protected static StandInServer server;
    //answering() 另起的服务器, 测试结束时停掉
    private static HttpServer canned;

    @BeforeClass
    public static void startServer() {
        // The field is static in this base class, so each subclass's @BeforeClass starts the
        // server only on the first run in the JVM.
        if (server == null) {
            // Port 0 lets the system choose a free port, which getPort then reports.
            server = StandInServer.start(0);
            // OkHttp's default ProxySelector reads these properties, so plain HTTP goes to the
            // server's own port.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("okhttputils.server", "http://127.0.0.1:" + server.getPort());
            System.setProperty("https.proxyHost", "127.0.0.1");
            // HTTPS goes to a separate proxy port, whose destination forwardHttpsTo changes in
            // answering and backToStandInServer.
            System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
            // The trust store comes from the server, so the JVM accepts the certificates it
            // presents.
            System.setProperty("javax.net.ssl.trustStore", server.getTrustStore().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        }
    }

    /** 令牌和密码只走https */
    @After
    public void noSecretOverPlainHttp() {
        // Compares against an empty list, so a failure prints each cleartext entry the server
        // recorded.
        assertEquals(Collections.emptyList(), server.takeCleartextSecrets());
    }

    @After
    public void backToStandInServerAfterEachTest() {
        backToStandInServer();
    }

    /** okhttputils 的请求和应用自己的https请求回到替身服务器 */
    protected static void backToStandInServer() {
        // Undoes both routes that answering changes. The canned server is then stopped with no
        // wait for open exchanges.
        System.setProperty("okhttputils.server", "http://127.0.0.1:" + server.getPort());
        server.forwardHttpsTo(server.getPort());
        if (canned != null) {
            canned.stop(0);
            canned = null;
        }
    }

    /** 服务器对这些点击都只回空内容时应用不崩, 之后回到替身服务器 */
    protected static void emptyAnswersDoNotCrash(View... buttons) throws Exception {
        // Every request now gets status 200 with an empty body.
        answering(200, "");
        Throwable[] crash = new Throwable[1];
        // Uncaught exceptions on worker threads reach the default handler. Recording them here
        // keeps the last one for the assertion instead of leaving it unchecked.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            for (View button : buttons) {
                button.performClick();
            }
            // A fixed one-second wait lets background requests finish before the main looper
            // drains; unlike waitFor, it does not check the dispatcher.
            Thread.sleep(1000);
            idle();
        } finally {
            // Runs even if a click throws, so later tests get the old handler and normal routing
            // back.
            Thread.setDefaultUncaughtExceptionHandler(before);
            backToStandInServer();
        }
        // Checked after routing is restored, so a failure here does not leave the canned server in
        // place.
        assertNull(crash[0]);
    }

    /** 令牌不写进系统日志 */
    protected static void assertNotLogged(String secret) {
        // contains(null) would throw, so a null secret fails here with a clearer message.
        assertNotNull(secret);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The assertion message is the log line that holds the secret.
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    /** 在服务器注册一个新用户, 再像登录界面那样把它存为当前用户 */
    protected static CurrentUserBean signIn(String name) throws Exception {
        // nanoTime makes the email unique, so repeated sign-ins against the long-lived server
        // don't collide.
        String email = name + System.nanoTime() + "@test.example";
        // The registration response is ignored; a failed registration shows up only as a failure
        // at the login step.
        post("/user", new FormBody.Builder().add("idfa", "test").add("email", email)
                .add("password", "secret").add("name", name).add("gender", "2").build());
        LoginBean.ContentBean content = JsonUtil.fromJson(post("/login", new FormBody.Builder()
                .add("idfa", "test").add("email", email).add("password", "secret").build()), LoginBean.class).getContent();
        CurrentUserBean user = new CurrentUserBean();
        user.setAccess_token(content.getAccess_token());
        user.setAvatar_url(content.getAvatar_url());
        user.setUid(content.getUid());
        user.setEmail(content.getEmail());
        user.setGender(content.getGender());
        user.setName(content.getName());
        user.setSign(content.getSign());
        // Stored as a JSON string in the same preferences file SPUtil uses.
        SPUtil.put(context(), "current_user", JsonUtil.toJson(user));
        return user;
    }

    /** 直接向替身服务器发请求 (准备数据用), 返回响应正文 */
    protected static String post(String path, RequestBody body) throws Exception {
        // Uses a fresh OkHttpClient aimed straight at the server's port. answering therefore never
        // redirects it, and noRequestInFlight does not count it.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path).post(body).build();
        // try-with-resources closes the response after its body is read into a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 一边跑主线程的消息, 一边等条件成立 (网络请求在工作线程) */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The whole wait is capped at 15 seconds, with 20 ms between rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            //界面自己发起的请求(如列表自动加载下一页)都回来并处理完了才算
            boolean quiet = noRequestInFlight();
            idle();
            // The dispatcher is checked before and after idle because handling a response can
            // start a new call. A round counts only if it is quiet on both sides and the condition
            // then holds.
            if (quiet && noRequestInFlight() && condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    private static boolean noRequestInFlight() {
        // Sees only calls made through okhttputils' client, not other clients such as the one post
        // uses.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
    }

    /** 按宿主的方式启动: 从清单解析启动 intent */
    protected static Activity launchApp() throws Exception {
        // Resolves the launcher activity the way a home screen would, so the start class is not
        // fixed in the test.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(intent);
        String name = context().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** activity 刚启动的下一个界面: 取出它的 intent 并真的打开它 */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // next checks the class; open then really creates that activity with the same intent.
        return open(expected, next(from, expected));
    }

    /** 该界面启动的下一个界面(只看intent, 不打开) */
    protected static Intent next(Activity from, Class<?> expected) {
        idle();
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start finds nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // Compares exact class names, so a subclass of expected does not match.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // The controller is dropped, so the activity can't be moved through later lifecycle steps,
        // unlike the one startMain returns.
        return controller.setup().get();
    }

    /** 从启动页点进主页; 返回主页的控制器, 可让主页走生命周期 */
    protected static ActivityController<MainActivity> startMain() throws Exception {
        Activity start = launchApp();
        click(start, R.id.rl_splash);
        // Returns the controller after setup, so a test can pause, resume or destroy MainActivity
        // later.
        return Robolectric.buildActivity(MainActivity.class, next(start, MainActivity.class)).setup();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        // Drains the main looper so work posted by the click handler runs before the test
        // continues.
        idle();
    }

    protected static void idle() {
        // Runs every task already due on the main looper; tasks delayed into the future stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        View view = parent.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** 在登录界面填邮箱和密码, 点登录 */
    protected static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The click drains the looper, but the login request itself runs on a worker thread, so
        // callers usually follow with waitFor.
        click(login, R.id.tv_login);
    }

    /** 下拉刷新: 回到列表顶部, 按下, 往下拖过头部的高度, 松开 */
    protected static void pull(ListView list) {
        // Makes position 0, the header, the first visible row, which the list requires before a
        // pull can start.
        list.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // Down at y=10, moves at 60, 110 and on to 360, up at 400. The last move sets the padding
        // to 350 minus the header height, and UP does not move it, so a refresh fires only for a
        // header up to 350 px tall.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    /** 另起一个服务器, 每个请求都以code和body回答; okhttputils的请求和应用自己的https请求都改去它, 到这个测试结束 */
    protected static void answering(int code, String body) throws Exception {
        // Port 0 picks a free port, and backlog 0 uses the system default.
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, as an empty reply needs; a positive
            // length sends exactly that many bytes.
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        canned.start();
        System.setProperty("okhttputils.server", "http://127.0.0.1:" + canned.getAddress().getPort());
        // Both routes stay on the canned server until backToStandInServer runs, at the latest
        // after the test.
        server.forwardHttpsTo(canned.getAddress().getPort());
    }

    /** 图片控件显示的图片资源 */
    protected static int imageOf(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** 网页加载时页面里的一张图片失败 (页面本身没有失败) */
    protected static void failAPicture(WebView web, String url) {
        // Calls the WebViewClient the screen installed, in page order: started, error, finished.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        // The request is a dynamic proxy whose every method returns false, so isForMainFrame is
        // false and the error reads as a sub-resource failure. Only boolean methods can be called
        // on it, and the error argument is null.
        client.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(AppTestCase.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        client.onPageFinished(web, url);
    }

    /** 图片对话框(已弹出)里点一项: 拍照或从相册选择 */
    protected static void chooseInDialog(FragmentActivity screen, int id) {
        idle();
        // The tag must match the one the screen uses when showing the dialog; any other tag gives
        // null and a NullPointerException on the next line.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment");
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    /** 图片对话框里选"从相册选择", 再像图库和媒体库那样交回一张图片 */
    protected static void pickFromAlbum(FragmentActivity screen) throws Exception {
        pickFromAlbum(screen, picture(40, 30));
    }

    /** 从相册选这张照片 */
    protected static void pickFromAlbum(FragmentActivity screen, File photo) throws Exception {
        chooseInDialog(screen, R.id.tv_choose_album);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The screen must have started an ACTION_PICK intent, which this consumes.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registers Media under the MediaStore authority, so the screen's queries on media Uris
        // reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The chosen Uri ends in the file name, which Media.query uses to find the file in the
        // cache directory.
        Uri chosen = Uri.withAppendedPath(pick.getData(), photo.getName());
        // Delivers RESULT_OK with the Uri to the screen's result handling, as if the album had
        // returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        idle();
    }

    /** 图片格子里从相册加两张, 点掉第一张, 再加一张 */
    protected static void addTwoRemoveFirstAddOne(FragmentActivity screen, AdapterView<?> grid) throws Exception {
        addPicture(screen, grid, picture(40, 30));
        addPicture(screen, grid, picture(40, 30));
        // Clicks item 0 with a freshly built view and id 0, leaving the removal to the screen's
        // item click handler.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        addPicture(screen, grid, picture(40, 30));
    }

    /** 点图片格子末尾的加号, 从相册选这张照片 */
    protected static void addPicture(FragmentActivity screen, AdapterView<?> grid, File photo) throws Exception {
        // The add cell is taken to be the last one; clicking its iv_picture should open the dialog
        // that pickFromAlbum then uses.
        grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.iv_picture).performClick();
        pickFromAlbum(screen, photo);
    }

    /** 相册里一张 width x height 的图片 (在缓存目录里) */
    protected static File picture(int width, int height) throws Exception {
        // nanoTime keeps file names unique, so Media can find each picture by name.
        File file = new File(context().getCacheDir(), "album" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB_8888 bitmap saved as PNG; PNG is lossless and ignores the quality of
            // 100.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** 宿主的媒体库: 按 content://media/.../文件名 交出缓存目录里那张图片的路径; 扫描文件时把文件地址原样交回 */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller's projection becomes the column names, so the first requested column
            // holds the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any Uri maps by its last segment, so ".../media/album123.png" gives
            // cacheDir/album123.png, whether or not that file exists.
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // For any method name, returns the arg path as a file Uri under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Reports successful creation; the remaining operations do nothing and return null or
            // 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
