/*
 * Carries a report result's integer status, which stays 0 if the source omits it.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 举报返回结果
 */
public class ToReportBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
