package cc.talrilin.guide.qiuqiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.LoginBean;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类: 进程内启动替身服务器, 把应用的两个地址设置指向它; 以及等待和跳转的小工具
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("okhttputils.server", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** 在服务器注册一个新用户, 再像登录界面那样把它存为当前用户 */
    protected static CurrentUserBean signIn(String name) throws Exception {
        String email = name + System.nanoTime() + "@test.example";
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
        SPUtil.put(context(), "current_user", JsonUtil.toJson(user));
        return user;
    }

    /** 直接向替身服务器发请求 (准备数据用), 返回响应正文 */
    protected static String post(String path, FormBody body) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 一边跑主线程的消息, 一边等条件成立 (网络请求在工作线程) */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** 按宿主的方式启动: 从清单解析启动 intent */
    protected static Activity launchApp() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(intent);
        String name = context().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** activity 刚启动的下一个界面: 取出它的 intent 并真的打开它 */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return open(expected, next);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
