/*
 * Pairs an integer status with a content object holding one token string; content and token stay
 * null if the source omits them.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 验证码校验返回
 */
public class ValidCodeBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
