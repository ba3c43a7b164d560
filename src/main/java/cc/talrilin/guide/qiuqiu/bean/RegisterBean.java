/*
 * Holds a registration response: an int status, a message string and a content object with the new
 * account's tokens and profile fields. Unlike LoginBean's content, it has a refresh token but no
 * uid.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 注册返回
 */
public class RegisterBean {
    private int status;
    /**
     * Of the result beans in this package, only this one has a top-level message string.
     */
    private String message;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String access_token;
        private String refresh_token;
        private String avatar_url;
        private String email;
        /**
         * An int, so it reads 0 when absent.
         */
        private int gender;
        private String name;
        private String sign;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getAvatar_url() {
            return avatar_url;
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
