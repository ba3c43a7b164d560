/*
 * Holds a login response: an int status and a content object with the same fields as
 * CurrentUserBean. Unlike CurrentUserBean it has no setters, so its values can only be read
 * through the getters.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 登录返回
 */
public class LoginBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String access_token;
        private String avatar_url;
        private String uid;
        private String email;
        /**
         * An int, so an absent gender reads as 0.
         */
        private int gender;
        private String name;
        private String sign;

        public String getAccess_token() {
            return access_token;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }
    }
}
