/*
 * Holds the passenger profile that Gson reads, with @SerializedName mapping the reply's JSON keys,
 * and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order and with the same types, because a
 * Parcel stores no field names. The getters for name, display nick and avatar URL fall back to
 * other fields when the first one is missing.
 */
package com.didi.one.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The passenger profile (passenger/getprofile) as LoginStore keeps it. errno/errmsg carry the
 * reply status.
 */
public class UserInfo implements Parcelable {

    private int errno;
    private String errmsg;
    private String uid;
    private String pid;
    private String phone;
    private String name;
    private String nick;
    private String nickname;
    @SerializedName("display_nick")
    private String displayNick;
    private int level;
    private String levelName;
    private String levelIcon;
    @SerializedName("userLevelURL")
    private String userLevelUrl;
    private String sex;
    private String age;
    private String sign;
    private String trade;
    private String corp;
    private String employ;
    private String company;
    private String job;
    @SerializedName("auth_state")
    private String authState;
    @SerializedName("auth_desc")
    private String authDesc;
    @SerializedName("carinfo")
    private String carInfo;
    private String avatar;
    @SerializedName("head_url")
    private String avatarUrl;
    @SerializedName("alternate_head_url")
    private String alternateAvatarUrl;
    private String usertype;

    public UserInfo() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them, from errno to usertype. The
     * two ints are errno at position 1 and level at position 10. A new field must go at the same
     * position in both methods, or every later field is read shifted into the wrong slot.
     */
    protected UserInfo(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        uid = in.readString();
        pid = in.readString();
        phone = in.readString();
        name = in.readString();
        nick = in.readString();
        nickname = in.readString();
        displayNick = in.readString();
        level = in.readInt();
        levelName = in.readString();
        levelIcon = in.readString();
        userLevelUrl = in.readString();
        sex = in.readString();
        age = in.readString();
        sign = in.readString();
        trade = in.readString();
        corp = in.readString();
        employ = in.readString();
        company = in.readString();
        job = in.readString();
        authState = in.readString();
        authDesc = in.readString();
        carInfo = in.readString();
        avatar = in.readString();
        avatarUrl = in.readString();
        alternateAvatarUrl = in.readString();
        usertype = in.readString();
    }

    /**
     * Writes all 28 fields. writeString and readString keep a null string as null, so an unset
     * field comes back null after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
        dest.writeString(uid);
        dest.writeString(pid);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(nickname);
        dest.writeString(displayNick);
        dest.writeInt(level);
        dest.writeString(levelName);
        dest.writeString(levelIcon);
        dest.writeString(userLevelUrl);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(sign);
        dest.writeString(trade);
        dest.writeString(corp);
        dest.writeString(employ);
        dest.writeString(company);
        dest.writeString(job);
        dest.writeString(authState);
        dest.writeString(authDesc);
        dest.writeString(carInfo);
        dest.writeString(avatar);
        dest.writeString(avatarUrl);
        dest.writeString(alternateAvatarUrl);
        dest.writeString(usertype);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so there are no special content
        // flags.
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR. Android calls it to rebuild one
     * UserInfo, or an empty array of a given size, from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public int getErrno() { return errno; }
    public void setErrno(int errno) { this.errno = errno; }
    public String getErrmsg() { return errmsg; }
    public void setErrmsg(String errmsg) { this.errmsg = errmsg; }
    public String getErrorMessage() { return errmsg; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    /** The name shown for the user: name, else nick, else nickname. */
    public String getName() {
        // An empty name counts as missing, the same as null. For example, name "", nick "A" and
        // nickname "B" give "A". If nick is also empty, nickname is returned as it is, even when
        // it is null or empty.
        if (name != null && name.length() > 0) {
            return name;
        }
        return nick != null && nick.length() > 0 ? nick : nickname;
    }
    public void setName(String name) { this.name = name; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    /**
     * Unlike getName, only null falls back to nick here; an empty displayNick is returned
     * unchanged.
     */
    public String getDisplayNick() { return displayNick != null ? displayNick : nick; }
    public void setDisplayNick(String displayNick) { this.displayNick = displayNick; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void setLevelName(String levelName) { this.levelName = levelName; }
    public void setLevelIcon(String levelIcon) { this.levelIcon = levelIcon; }
    public void setUserLevelUrl(String userLevelUrl) { this.userLevelUrl = userLevelUrl; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getTrade() { return trade; }
    public void setTrade(String trade) { this.trade = trade; }
    public void setCorp(String corp) { this.corp = corp; }
    public void setEmploy(String employ) { this.employ = employ; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getJob() { return job; }
    public void setJob(String job) { this.job = job; }
    public void setAuthState(String authState) { this.authState = authState; }
    public void setAuthDesc(String authDesc) { this.authDesc = authDesc; }
    public String getCarInfo() { return carInfo; }
    public void setCarInfo(String carInfo) { this.carInfo = carInfo; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /**
     * Falls back to avatar only when head_url was null, so an empty head_url value hides avatar.
     */
    public String getAvatarUrl() { return avatarUrl != null ? avatarUrl : avatar; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getAlternateAvatarUrl() { return alternateAvatarUrl; }
    public void setAlternateAvatarUrl(String alternateAvatarUrl) { this.alternateAvatarUrl = alternateAvatarUrl; }
    public void setUsertype(String usertype) { this.usertype = usertype; }

    /**
     * Includes only status and ids, so toString and the logs never show the phone, names or other
     * profile fields.
     */
    public String toLogString() {
        return "UserInfo{errno=" + errno + ", errmsg=" + errmsg + ", uid=" + uid + ", pid=" + pid + "}";
    }

    @Override
    public String toString() {
        return toLogString();
    }
}
