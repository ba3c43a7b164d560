/*
 * Holds a like result whose status, content and message are all strings, so a status check
 * compares text, unlike the int status in several sibling beans.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 点赞返回结果
 */
public class SupportBean {
    private String status;
    private String content;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }
}
