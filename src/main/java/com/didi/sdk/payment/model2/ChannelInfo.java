/*
 * Wraps the list of third-party payment channels; PaymentInfo reads and rewrites each channel's
 * selection flag in this list.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable {

    public ArrayList<ExtChannelInfo> extChannelInfoList;

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "extChannelInfoList=" + extChannelInfoList +
                '}';
    }
}
