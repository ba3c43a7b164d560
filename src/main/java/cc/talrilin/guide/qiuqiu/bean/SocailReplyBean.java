/*
 * Carries a reply result's integer status; the field has no setter, so only reflection can fill
 * it.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 回复返回结果
 */
public class SocailReplyBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
