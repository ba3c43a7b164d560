/*
 * Holds the logged-in user's profile and access token, with a getter and setter for each field.
 * ModifyNicknameActivity and ViewPagerActivity read the token from the instance returned by
 * AccountManager.getCurrentUser to sign their requests. The nickname and signature screens read
 * name and sign from it to fill their text fields.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 当前登录用户
 */
public class CurrentUserBean {
    private String access_token;
    private String avatar_url;
    private String uid;
    private String email;
    /**
     * An int, so an unset gender reads as 0.
     */
    private int gender;
    private String name;
    private String sign;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
