/*
 * Holds sharing data (logo, title, content, link, channel and image) with no parsing of its own,
 * so callers assign the fields directly.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

public class ScarShareCommonModel extends BaseObject {

    public String shareLogoUrl;
    
    public String shareTitle;
    
    public String shareContent;
    
    public String shareUrl;
    
    public String shareChannel;
    
    public String shareImageUrl;
    
}
