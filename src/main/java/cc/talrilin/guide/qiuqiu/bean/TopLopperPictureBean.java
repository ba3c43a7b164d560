/*
 * Holds an integer status and a list of picture entries, each giving an image, an address and a
 * type, all as strings readable only through getters.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 轮播图
 */
public class TopLopperPictureBean {
    private int status;
    /**
     * Null when the source has no content list, so callers must check before indexing.
     */
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String image;
        private String address;
        private String type;

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public String getType() {
            return type;
        }
    }
}
