/*
 * Holds a single detail response: an int status and content with one main entry plus a list of
 * replies. The main entry and each reply have their own fields, mostly strings, and their images
 * are lists of strings. Getters return the stored references, so a returned list is the same
 * object the bean holds, and changes to it show through.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 问答详情
 */
public class AnswerDetailBean {
    private int status;
    /**
     * Null when content was not filled, so check it before calling getMain or getReply.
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
         * May be null as well as empty; check for null before looping over it.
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
            private String status;
            private String integral;
            private String content;
            private String gamename;
            private String view;
            /**
             * An int here, so a missing value reads as 0 rather than null, unlike the string
             * counts beside it.
             */
            private int like;
            private String re_count;
            private List<String> qimage;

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

            public int getLike() {
                return like;
            }

            public String getRe_count() {
                return re_count;
            }

            public List<String> getQimage() {
                return qimage;
            }
        }

        public static class ReplyBean {
            private String id;
            private String nickname;
            /**
             * Held as a string exactly as filled; this class gives it no meaning.
             */
            private String best;
            private String avatar;
            private String r_time;
            private String r_content;
            private String reply_id;
            private String fname;
            /**
             * A list for each reply, separate from qimage on the main entry; either one can be
             * null when absent.
             */
            private List<String> r_image;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBest() {
                return best;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getR_time() {
                return r_time;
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

            public List<String> getR_image() {
                return r_image;
            }
        }
    }
}
