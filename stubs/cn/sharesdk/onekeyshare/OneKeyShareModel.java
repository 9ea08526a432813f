// Stand-in for the ShareSDK one-key-share model (cn.sharesdk.onekeyshare.OneKeyShareModel): what to
// share (title, text, link, image) on which platform.
package cn.sharesdk.onekeyshare;

public class OneKeyShareModel {
    public final String platform;
    public String title;
    public String content;
    public String url;
    public String imgUrl;

    public OneKeyShareModel(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "OneKeyShareModel{platform=" + platform + ", title=" + title + ", url=" + url + "}";
    }
}
