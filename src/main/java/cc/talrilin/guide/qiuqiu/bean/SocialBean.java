/*
 * Models a community post list as three nested levels: an integer status, a content object, and
 * inside it a list of post entries. Every field is private and only readable through getters, so
 * the objects can only be filled reflectively. Absent values stay null, or 0 for the ints, and
 * callers must check each level before walking down.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 社区列表
 */
public class SocialBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Null, not an empty list, when the source carries no data, so a caller must check it
         * before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String uid;
            private String title;
            private String content;
            /**
             * Each image is a plain string; the list is null when absent, like labels below.
             */
            private List<String> cimage;
            private String state;
            /**
             * Kept as a String rather than a boolean, so any test on it must compare text.
             */
            private String placed_top;
            private String time;
            private String avatar;
            /**
             * Counters such as count and reading are strings too; like is the only numeric field
             * in an entry.
             */
            private String count;
            private List<String> labels;
            private String praisestatus;
            private String nickname;
            private String reading;
            /**
             * Defaults to 0 when the source omits it, which looks the same as a real zero.
             */
            private int like;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<String> getCimage() {
                return cimage;
            }

            public String getState() {
                return state;
            }

            public String getPlaced_top() {
                return placed_top;
            }

            public String getTime() {
                return time;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCount() {
                return count;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getPraisestatus() {
                return praisestatus;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReading() {
                return reading;
            }

            public int getLike() {
                return like;
            }
        }
    }
}
