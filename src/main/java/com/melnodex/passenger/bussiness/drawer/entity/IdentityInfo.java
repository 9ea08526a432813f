/*
 * Serializable set of texts and image references for an identity-status notice; every field is
 * public and starts as null or 0.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import java.io.Serializable;

/**
 * 身份信息提示数据（已实名，未实名....）
 */

public class IdentityInfo implements Serializable {

    public String titleImage = null;
    public int titleImageId = 0;
    public String titleText = null;
    public String contentImage = null;
    public int contentImageId = 0;
    public String contentText = null;
    public String contentWaringText = null;

}
