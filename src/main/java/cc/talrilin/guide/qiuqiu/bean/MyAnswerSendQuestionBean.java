/*
 * Holds a list response of sent items: an int status and content whose data list has one entry per
 * item. Each entry puts several kinds of fields into one flat type. ispost is the only int, most
 * values are strings, and four fields are string lists. Code reading an entry picks the fields it
 * needs and must expect the rest to be null.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 我发出的
 */
public class MyAnswerSendQuestionBean {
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
         * May be null; check it before looping over it.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The only int, so it reads 0 when absent, while the string fields read null.
             */
            private int ispost;
            private String id;
            private String uid;
            private String avatar;
            private String create_time;
            private String nickname;
            private String r_content;
            private String content;
            /**
             * r_image, labels and cimage are returned by reference, so changing a returned list
             * changes the bean.
             */
            private List<String> r_image;
            private String r_state;
            private String state;
            /**
             * Kept as a string, so any test on it must compare text, not a boolean.
             */
            private String placed_top;
            private String praisestatus;
            private String view;
            /**
             * This field, count and re_count are strings, so sorting or summing them needs parsing
             * first; for example, the strings 9 and 10 sort with 10 before 9.
             */
            private String like;
            private String count;
            private String re_count;
            private String integral;
            private List<String> labels;
            private String reading;
            private String game_name;
            private List<String> cimage;
            private String qid;
            private String cid;

            public int getIspost() {
                return ispost;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getNickname() {
                return nickname;
            }

            public String getR_content() {
                return r_content;
            }

            public String getContent() {
                return content;
            }

            public List<String> getR_image() {
                return r_image;
            }

            public String getR_state() {
                return r_state;
            }

            public String getState() {
                return state;
            }

            public String getPlaced_top() {
                return placed_top;
            }

            public String getPraisestatus() {
                return praisestatus;
            }

            public String getView() {
                return view;
            }

            public String getLike() {
                return like;
            }

            public String getCount() {
                return count;
            }

            public String getRe_count() {
                return re_count;
            }

            public String getIntegral() {
                return integral;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getReading() {
                return reading;
            }

            public String getGame_name() {
                return game_name;
            }

            public List<String> getCimage() {
                return cimage;
            }

            public String getQid() {
                return qid;
            }

            public String getCid() {
                return cid;
            }
        }
    }
}
