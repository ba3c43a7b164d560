/*
 * Holds a list response of received replies: an int status and content whose data list has one
 * entry per reply. Each entry keeps its fields as strings, except type, which is an int.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 我收到的回复
 */
public class MyAnswerReceiveReplyBean {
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
         * May be null or empty when nothing was filled; callers must handle both cases before
         * indexing.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            /**
             * The only int field, so an absent type reads as 0, which callers cannot tell apart
             * from a real 0.
             */
            private int type;
            /**
             * qid and cid are kept as strings exactly as filled; this class does not check that
             * either one is set.
             */
            private String qid;
            private String cid;
            private String avatar;
            private String nickname;
            private String create_time;
            private String r_content;
            private String r_uid;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getQid() {
                return qid;
            }

            public String getCid() {
                return cid;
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

            public String getR_content() {
                return r_content;
            }

            public String getR_uid() {
                return r_uid;
            }
        }
    }
}
