/*
 * Carries only an int status, which is 0 when never filled.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 通用返回结果
 */
public class CommonResultBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
