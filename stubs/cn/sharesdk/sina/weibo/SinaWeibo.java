// Stand-in for the ShareSDK platform class of the same name (cn.sharesdk.sina.weibo.SinaWeibo): its platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
