/*
 * Wraps one avatar_url string inside a content object; with no status field, a caller can only
 * test whether content and the URL are non-null.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 上传头像返回
 */
public class UploadAvatarBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
