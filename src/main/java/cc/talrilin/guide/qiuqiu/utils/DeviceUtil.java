/*
 * Returns a random UUID kept for the whole install, creating it on the first call and storing it
 * under "device_id" through SPUtil.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.text.TextUtils;

import java.util.UUID;

import cc.talrilin.guide.qiuqiu.MyApplication;

/**
 * 设备标识
 */
public class DeviceUtil {

    //第一次生成后保存,以后都用同一个
    public static String getDeviceIdentity() {
        String id = (String) SPUtil.get(MyApplication.getApp(), "device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // SPUtil writes with apply, which updates the in-memory preferences at once, so the
            // next call in this process reads the same id.
            SPUtil.put(MyApplication.getApp(), "device_id", id);
        }
        return id;
    }
}
