// Stand-in for the ShareSDK platform class of the same name (cn.sharesdk.wechat.moments.WechatMoments): its platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
