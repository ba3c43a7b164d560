/*
 * Holds a list response: an int status and a content wrapper whose data list has one entry per
 * item, and every entry field is a string. There are no setters, so only code that writes the
 * fields directly can fill them.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 问答列表
 */
public class AnswerBean {
    private int status;
    /**
     * Null unless filled; callers must check it before calling getData.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String avatar;
            private String nickname;
            private String create_time;
            /**
             * A string, separate from the int status of the whole response.
             */
            private String status;
            private String integral;
            private String content;
            private String gamename;
            private String view;
            /**
             * Counts such as this one are strings, so any arithmetic on them needs parsing first.
             */
            private String like;
            private String re_count;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus() {
                return status;
            }

            public String getIntegral() {
                return integral;
            }

            public String getContent() {
                return content;
            }

            public String getGamename() {
                return gamename;
            }

            public String getView() {
                return view;
            }

            public String getLike() {
                return like;
            }

            public String getRe_count() {
                return re_count;
            }
        }
    }
}
