// Stand-in for the ShareSDK platform class of the same name (cn.sharesdk.wechat.friends.Wechat): its platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
