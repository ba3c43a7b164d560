/*
 * Maps numeric server result codes to named constants, each carrying a display message. getType
 * turns a raw code into a constant and never returns null.
 */
package cc.talrilin.guide.qiuqiu.requestApi;

/**
 * 服务器返回码
 */
public enum ResponseCode {
    successful(200, "请求成功"),
    authFailed(403, "用户名或者密码错误"),
    tokenInvalid(410, "登录已失效"),
    /**
     * unknown carries -1, so getType(-1) matches it directly rather than through the fallback.
     */
    unknown(-1, "未知错误");

    private int key;
    private String message;

    ResponseCode(int key, String message) {
        this.key = key;
        this.message = message;
    }

    public int getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    //根据返回码取类型,找不到时返回unknown
    public static ResponseCode getType(int key) {
        // Linear scan in declaration order over the four constants; for example 410 returns
        // tokenInvalid, while 500 matches none and falls through.
        for (ResponseCode code : values()) {
            if (code.key == key) {
                return code;
            }
        }
        return unknown;
    }
}
