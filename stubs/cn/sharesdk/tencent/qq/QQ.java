// Stand-in for the ShareSDK platform class of the same name (cn.sharesdk.tencent.qq.QQ): its platform name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
