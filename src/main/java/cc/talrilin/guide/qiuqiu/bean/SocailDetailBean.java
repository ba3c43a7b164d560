/*
 * Holds a post detail response: an int status and content made of one main entry plus a list of
 * replies. Its shape follows AnswerDetailBean with different fields: the main entry has labels and
 * cimage lists and a count string, and replies have no best field. Getters return the stored
 * objects, so a returned list is the bean's own.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 帖子详情
 */
public class SocailDetailBean {
    private int status;
    /**
     * Null when not filled, so check it before calling getMain or getReply.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private MainBean main;
        /**
         * May be null or empty; each element is one reply.
         */
        private List<ReplyBean> reply;

        public MainBean getMain() {
            return main;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public static class MainBean {
            private String avatar;
            private String nickname;
            private String create_time;
            private String content;
            private String state;
            private String placed_top;
            private List<String> labels;
            private List<String> cimage;
            private String reading;
            /**
             * An int, while reading and count beside it are strings, so only this field can be
             * used in arithmetic without parsing.
             */
            private int like;
            private String count;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public String getState() {
                return state;
            }

            public String getPlaced_top() {
                return placed_top;
            }

            public List<String> getLabels() {
                return labels;
            }

            public List<String> getCimage() {
                return cimage;
            }

            public String getReading() {
                return reading;
            }

            public int getLike() {
                return like;
            }

            public String getCount() {
                return count;
            }
        }

        public static class ReplyBean {
            private String id;
            private String nickname;
            private String avatar;
            private String r_content;
            /**
             * Held as a string; this class does not link it to any other entry.
             */
            private String reply_id;
            private String fname;
            private String r_time;
            /**
             * Images for one reply, kept apart from the main entry's cimage; null when absent.
             */
            private List<String> r_image;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getR_content() {
                return r_content;
            }

            public String getReply_id() {
                return reply_id;
            }

            public String getFname() {
                return fname;
            }

            public String getR_time() {
                return r_time;
            }

            public List<String> getR_image() {
                return r_image;
            }
        }
    }
}
