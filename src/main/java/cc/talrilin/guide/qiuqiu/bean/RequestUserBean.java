/*
 * Holds a user profile response that has no status field, only a content object of profile values
 * read through getters.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 用户信息
 */
public class RequestUserBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String uid;
        private String name;
        private String sign;
        /**
         * An int, unlike the string fields around it, so an absent gender reads as 0.
         */
        private int gender;
        private String avatar_url;
        private String email;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getEmail() {
            return email;
        }
    }
}
