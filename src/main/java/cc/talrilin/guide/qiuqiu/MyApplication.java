/*
 * Holds process-wide state as statics set in onCreate: the application instance, a device identity
 * from DeviceUtil, and an IWXAPI handle registered under an app id. It also keeps a list of live
 * activities that BaseActivity adds to and removes from, and killActivity walks that list to
 * finish each one.
 */
package cc.talrilin.guide.qiuqiu;

import android.app.Activity;
import android.app.Application;

import cc.talrilin.guide.qiuqiu.utils.DeviceUtil;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private static String mDeviceId;
    private static IWXAPI mWXAPI;
    private static List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mDeviceId = DeviceUtil.getDeviceIdentity();

        mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static MyApplication getApp() {
        return mInstance;
    }
    public static String getDeviceIdentity(){
        return mDeviceId;
    }
    public static IWXAPI getWXAPI() {
        return mWXAPI;
    }
    public static void addActivity(Activity activity){
        mActivityList.add(activity);
    }
    public static void removeActivity(Activity activity){
        mActivityList.remove(activity);
    }
    /**
     * Calls finish but removes nothing from the list. Removal happens later, when each activity's
     * onDestroy reaches removeActivity, so the list does not shrink while this loop runs.
     */
    public static void killActivity(){
        if(!mActivityList.isEmpty()){
            for(int i=0;i<mActivityList.size();i++){
                if(mActivityList.get(i)!=null){
                    mActivityList.get(i).finish();
                }
            }
        }
    }
}
