/*
 * Carries only the int status of a password reset, which is 0 when never filled.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 重置密码返回结果
 */
public class ResetPwdBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
