// Stand-in for the ShareSDK platform class of the same name (cn.sharesdk.tencent.qzone.QZone): its platform name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
