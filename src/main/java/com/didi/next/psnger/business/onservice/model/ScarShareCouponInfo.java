/*
 * Parses a coupon-share JSON payload into flat public fields and builds mShareModelList, an
 * ordered list of share entries, one per channel. parse reads "type" first: type 1 fills the pink*
 * fields, and type 2 fills the general share and WeChat fields and may add channel "1" and "2"
 * entries. Any other type fills neither block. The donate fields and the optional "platform"
 * object are read for every type, and "platform" can add Weibo ("3"), Alipay friend ("11") and
 * Alipay life ("12") entries. An entry is added only when both its title and its content are
 * non-empty.
 */
package com.didi.next.psnger.business.onservice.model;

import android.text.TextUtils;

import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券分享信息
 */
public class ScarShareCouponInfo extends BaseObject {

    private static final long serialVersionUID = 1L;

	//专车优惠券分享
	public int open;
	/**
	 * Set only in the type 2 branch; a parse with another type leaves it unchanged, which is null
	 * on a fresh object.
	 */
	public String shareTitle;
	public String shareText;
	/**
	 * Used as the link for both WeChat entries, so those entries carry this general URL rather
	 * than a URL of their own.
	 */
	public String shareUrl;
	public String shareBtnSend;
	public String shareBtnLater;
	/**
	 * Read with optInt, so a missing or non-numeric "pop_layer_time" gives 0.
	 */
	public int popLayerTime;
	public String layerImageUrl;
	public String wxShareTitle;
	public String wxShareText;
	public String wxShareLogo;
	public String wxFriendTitle;
	public String wxFriendText;
	public String wxFriendLogo;
	/**
	 * Read from "display_coupon_logo", and only when type is 2.
	 */
	public int displayCoupon;
	/**
	 * Selects which block parse reads: 1 reads the pink fields, 2 reads the general and WeChat
	 * fields, and any other value reads neither.
	 */
	public int type;
	/**
	 * These donate fields are read after the type branches, so they are filled for every type. A
	 * missing key yields an empty string.
	 */
	public int isDonate; //捐赠开关
	public String donateTitle; // 捐赠标题
	public String donateContent;// 捐赠文案
	public String donateLogoUrl;// 捐赠logo

	/**
	 * Filled only when "platform" holds a "weibo" object, which uses the keys share_title,
	 * share_msg, share_url and share_logo; weiboContent is capped at 140 characters.
	 */
	public String weiboTitle;
	public String weiboContent;
	public String weiboUrl;
    public String weiboLogo;

	/**
	 * Created only when platform.channels is a JSON object, and otherwise left unchanged. It is
	 * parsed from that object's string form.
	 */
	public ScarShareChannel shareChannel;

	/**
	 * Replaced with a new empty list at the start of every parse, so entries never carry over
	 * between calls. Entry order is "1", "2", "3", "11", "12". For example, a type 1 payload whose
	 * platform holds only a complete weibo block yields a single "3" entry.
	 */
	public List<ScarShareCommonModel> mShareModelList;

	/**
	 * Filled from platform.alipay_friend; unlike the WeChat entries, its list entry uses its own
	 * share_url.
	 */
	public String alipayFriendTitle;
	public String alipayFriendContent;
	public String alipayFriendUrl;
	public String alipayFriendLogo;

	public String alipayLifeTitle;
	public String alipayLifeContent;
	public String alipayLifeUrl;
	public String alipayLifeLogo;

	/**
	 * The pink fields are set only when type is 1, and none of them produces a list entry.
	 */
	public String pinkTitle;
	public String pinkContent;
	public String pinkLogoUrl;
	public int pinkPop;
	public int pinkPopTime;
	public String pinkButtonSend;
	public String pinkButtonLater;
	public String pinkUrl;

	public int pinkOpen;
	public String pinkWxTitle;
	public String pinkWxContent;
	public String pinkWxLogo;
	public String pinkFriendTitle;
	public String pinkFriendContent;
	public String pinkFriendLogo;
	public String pinkShareUrl;

	/**
	 * Read inside the type 2 branch from the key "toastpic_bg".
	 */
	public String toastPicBg;

	@Override
	public void parse(JSONObject jsonObject) {
		// optInt returns 0 for a missing or non-numeric "type", so such a payload skips both
		// branches but still gets donate and platform parsing.
		type = jsonObject.optInt("type");
		// The list is created before branching so that the platform blocks below can append to it
		// whatever the type.
		mShareModelList = new ArrayList<ScarShareCommonModel>();

		if(1 == type) {

			pinkOpen = jsonObject.optInt("pink_open");
			pinkTitle = jsonObject.optString("pink_title");
			pinkContent = jsonObject.optString("pink_content");
			pinkLogoUrl = jsonObject.optString("pink_logo_url");
			pinkPop = jsonObject.optInt("pink_pop");
			pinkPopTime = jsonObject.optInt("pink_pop_time");
			pinkButtonSend = jsonObject.optString("pink_button_send");
			pinkButtonLater = jsonObject.optString("pink_button_later");
			pinkUrl = jsonObject.optString("pink_url");

			pinkWxTitle = jsonObject.optString("pink_wx_title");
			pinkWxContent = jsonObject.optString("pink_wx_content");
			pinkWxLogo = jsonObject.optString("pink_wx_logo");
			pinkFriendTitle = jsonObject.optString("pink_friend_title");
			pinkFriendContent = jsonObject.optString("pink_friend_content");
			pinkFriendLogo = jsonObject.optString("pink_friend_logo");

			pinkShareUrl = jsonObject.optString("pink_share_url");

		} else if(2 == type) {
			open = jsonObject.optInt("open");
			shareTitle = jsonObject.optString("share_title");
			shareText = jsonObject.optString("share_text");
			// shareUrl must be read before the WeChat entries are built, because both entries copy
			// it. Read later, they would carry the previous value.
			shareUrl = jsonObject.optString("share_url");
			shareBtnSend = jsonObject.optString("share_button_send");
			shareBtnLater = jsonObject.optString("share_button_later");

			popLayerTime = jsonObject.optInt("pop_layer_time");
			layerImageUrl = jsonObject.optString("layer_image_url");
            toastPicBg = jsonObject.optString("toastpic_bg");

			wxShareTitle =  jsonObject.optString("wx_share_title");
			wxShareText =  jsonObject.optString("wx_share_text");
			wxShareLogo = jsonObject.optString("wx_share_logo");
			// Missing keys give "" from optString, so an absent title or text drops the channel
			// "1" entry; an empty logo does not.
			if(!StringUtil.isEmpty(wxShareTitle) && !StringUtil.isEmpty(wxShareText)) {
				ScarShareCommonModel mShareCommonModel = new ScarShareCommonModel();
				mShareCommonModel.shareChannel = "1";
				mShareCommonModel.shareTitle = wxShareTitle;
				mShareCommonModel.shareContent = wxShareText;
				mShareCommonModel.shareUrl = shareUrl;
				mShareCommonModel.shareLogoUrl = wxShareLogo;
				mShareModelList.add(mShareCommonModel);
			}

			wxFriendTitle = jsonObject.optString("wx_friend_title");
			wxFriendText =  jsonObject.optString("wx_friend_text");
			wxFriendLogo = jsonObject.optString("wx_friend_logo");
			// Same rule for the channel "2" entry, again linked through shareUrl.
			if(!StringUtil.isEmpty(wxFriendTitle) && !StringUtil.isEmpty(wxFriendText)) {
				ScarShareCommonModel mShareCommonModel = new ScarShareCommonModel();
				mShareCommonModel.shareChannel = "2";
				mShareCommonModel.shareTitle = wxFriendTitle;
				mShareCommonModel.shareContent = wxFriendText;
				mShareCommonModel.shareUrl = shareUrl;
				mShareCommonModel.shareLogoUrl = wxFriendLogo;
				mShareModelList.add(mShareCommonModel);
			}
			displayCoupon = jsonObject.optInt("display_coupon_logo");
		}


		// Outside both type branches, so it runs for every payload.
		isDonate = jsonObject.optInt("is_donate");
		donateTitle = jsonObject.optString("donate_title");
		donateContent = jsonObject.optString("donate_content");
		donateLogoUrl = jsonObject.optString("donate_logo_url");

		// A "platform" value that is not an object, such as a string, makes optJSONObject return
		// null and is skipped.
		if(jsonObject.has("platform")) {
			JSONObject platformObj = jsonObject.optJSONObject("platform");
			if(platformObj != null) {
				JSONObject channelObj = platformObj.optJSONObject("channels");
				if(channelObj != null) {
					shareChannel = new ScarShareChannel();
					shareChannel.parse(channelObj.toString());
				}
				JSONObject weiboObj = platformObj.optJSONObject("weibo");
				if(weiboObj != null) {
					weiboTitle = weiboObj.optString("share_title");
					weiboContent = weiboObj.optString("share_msg");
					weiboUrl = weiboObj.optString("share_url");
                    weiboLogo = weiboObj.optString("share_logo");

                    // Truncation happens before the entry is built, so the list carries the
                    // shortened text. For example, a 200-character share_msg keeps its first 140
                    // characters, while 140 or fewer are left unchanged.
                    if(!TextUtils.isEmpty(weiboContent) && weiboContent.length() > 140) {
						weiboContent = weiboContent.substring(0,140) ;
                    }

					// Checked after truncation; the entry's URL is weiboUrl, not the general
					// shareUrl.
					if(!StringUtil.isEmpty(weiboTitle) && !StringUtil.isEmpty(weiboContent)) {
						ScarShareCommonModel mShareCommonModel = new ScarShareCommonModel();
						mShareCommonModel.shareChannel = "3";
						mShareCommonModel.shareTitle = weiboTitle;
						mShareCommonModel.shareContent = weiboContent;
						mShareCommonModel.shareUrl = weiboUrl;
						mShareCommonModel.shareLogoUrl = weiboLogo;
						mShareModelList.add(mShareCommonModel);
					}
                }


				JSONObject alipayFriendObj = platformObj.optJSONObject("alipay_friend");
				if(alipayFriendObj != null) {
					alipayFriendTitle = alipayFriendObj.optString("share_title");
					alipayFriendContent = alipayFriendObj.optString("share_msg");
					alipayFriendUrl = alipayFriendObj.optString("share_url");
					alipayFriendLogo = alipayFriendObj.optString("share_logo");

					// Builds the channel "11" entry only when both the title and share_msg are
					// non-empty.
					if(!StringUtil.isEmpty(alipayFriendTitle) && !StringUtil.isEmpty(alipayFriendContent)) {
						ScarShareCommonModel mShareCommonModel = new ScarShareCommonModel();
						mShareCommonModel.shareChannel = "11";
						mShareCommonModel.shareTitle = alipayFriendTitle;
						mShareCommonModel.shareContent = alipayFriendContent;
						mShareCommonModel.shareUrl = alipayFriendUrl;
						mShareCommonModel.shareLogoUrl = alipayFriendLogo;
						mShareModelList.add(mShareCommonModel);
					}
				}

				// Same pattern as alipay_friend, producing channel "12" from the key
				// "alipay_life_circle".
				JSONObject alipayLifeObj = platformObj.optJSONObject("alipay_life_circle");
				if(alipayLifeObj != null) {
					alipayLifeTitle = alipayLifeObj.optString("share_title");
					alipayLifeContent = alipayLifeObj.optString("share_msg");
					alipayLifeUrl = alipayLifeObj.optString("share_url");
					alipayLifeLogo = alipayLifeObj.optString("share_logo");

					if(!StringUtil.isEmpty(alipayLifeTitle) && !StringUtil.isEmpty(alipayLifeContent)) {
						ScarShareCommonModel mShareCommonModel = new ScarShareCommonModel();
						mShareCommonModel.shareChannel = "12";
						mShareCommonModel.shareTitle = alipayLifeTitle;
						mShareCommonModel.shareContent = alipayLifeContent;
						mShareCommonModel.shareUrl = alipayLifeUrl;
						mShareCommonModel.shareLogoUrl = alipayLifeLogo;
						mShareModelList.add(mShareCommonModel);
					}
				}

			}
		}
	}

	/**
	 * Accessors exist only for the general, WeChat, displayCoupon and type fields. The other
	 * fields are reached directly as public fields.
	 */
	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareBtnSend() {
		return shareBtnSend;
	}

	public void setShareBtnSend(String shareBtnSend) {
		this.shareBtnSend = shareBtnSend;
	}

	public String getShareBtnLater() {
		return shareBtnLater;
	}

	public void setShareBtnLater(String shareBtnLater) {
		this.shareBtnLater = shareBtnLater;
	}

	public int getPopLayerTime() {
		return popLayerTime;
	}

	public void setPopLayerTime(int popLayerTime) {
		this.popLayerTime = popLayerTime;
	}

	public String getLayerImageUrl() {
		return layerImageUrl;
	}

	public void setLayerImageUrl(String layerImageUrl) {
		this.layerImageUrl = layerImageUrl;
	}

	public String getWxShareTitle() {
		return wxShareTitle;
	}

	public void setWxShareTitle(String wxShareTitle) {
		this.wxShareTitle = wxShareTitle;
	}

	public String getWxShareText() {
		return wxShareText;
	}

	public void setWxShareText(String wxShareText) {
		this.wxShareText = wxShareText;
	}

	public String getWxShareLogo() {
		return wxShareLogo;
	}

	public void setWxShareLogo(String wxShareLogo) {
		this.wxShareLogo = wxShareLogo;
	}

	public String getWxFriendTitle() {
		return wxFriendTitle;
	}

	public void setWxFriendTitle(String wxFriendTitle) {
		this.wxFriendTitle = wxFriendTitle;
	}

	public String getWxFriendText() {
		return wxFriendText;
	}

	public void setWxFriendText(String wxFriendText) {
		this.wxFriendText = wxFriendText;
	}

	public String getWxFriendLogo() {
		return wxFriendLogo;
	}

	public void setWxFriendLogo(String wxFriendLogo) {
		this.wxFriendLogo = wxFriendLogo;
	}

	public int getDisplayCoupon() {
		return displayCoupon;
	}

	public void setDisplayCoupon(int displayCoupon) {
		this.displayCoupon = displayCoupon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Includes the general, WeChat and Weibo fields only; the pink, donate and Alipay fields
		// and the entry list are left out.
		return "CarShareCouponInfo [open=" + open + ", shareTitle="
				+ shareTitle + ", shareText=" + shareText + ", shareUrl="
				+ shareUrl + ", shareBtnSend=" + shareBtnSend
				+ ", shareBtnLater=" + shareBtnLater + ", popLayerTime="
				+ popLayerTime + ", layerImageUrl=" + layerImageUrl
				+ ", wxShareTitle=" + wxShareTitle + ", wxShareText="
				+ wxShareText + ", wxShareLogo=" + wxShareLogo
				+ ", wxFriendTitle=" + wxFriendTitle + ", wxFriendText="
				+ wxFriendText + ", wxFriendLogo=" + wxFriendLogo
				+ ", weiboTitle=" + weiboTitle
				+ ", weiboContent=" + weiboContent
				+ ", weiboUrl=" + weiboUrl
				+ ", weiboLogo=" + weiboLogo
				+ "]";
	}

}
