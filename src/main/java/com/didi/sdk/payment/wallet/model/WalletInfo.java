/*
 * Gson model of a wallet response, with a title, entries grouped into sections under "allEntries",
 * and an ad. flattenEntries turns the sections into one display list, adds a header marker before
 * each section, and turns the divider off on each section's last entry.
 */
package com.didi.sdk.payment.wallet.model;

import com.didi.sdk.fastframe.utils.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("allEntries")
    public ArrayList<ArrayList<WalletItemInfo>> infos;

    @SerializedName("ad")
    public AdInfo adInfo;

    /**
     * Returns null, not an empty list, when there are no sections. Example: sections [[a, b], [c]]
     * give [header, a, b, header, c], with a divider shown on a only. An empty section adds just
     * its header.
     */
    public ArrayList<WalletItemInfo> flattenEntries() {
        ArrayList<WalletItemInfo> infoList = null;

        if (!CollectionUtils.isEmpty(infos)) {
            infoList = new ArrayList<>();
            for (ArrayList<WalletItemInfo> infos : infos) {
                // item header
                WalletItemInfo headerInfo = new WalletItemInfo();
                headerInfo.setDataType(WalletItemInfo.TYPE_HEADER);
                infoList.add(headerInfo);

                if (!CollectionUtils.isEmpty(infos)) {
                    // item content
                    for (WalletItemInfo info : infos) {
                        if (info != null) {
                            info.setShowDivider(true);
                        }
                        infoList.add(info);
                    }

                    // Entries were just appended, so the list's last element is this section's
                    // last entry; a null entry there is left as is.
                    WalletItemInfo lastInfo = infoList.get(CollectionUtils.size(infoList) - 1);
                    if (lastInfo != null) {
                        lastInfo.setShowDivider(false);
                    }
                }
            }
        }
        return infoList;
    }

    @Override
    public String toString() {
        return "WalletInfo{" +
                "infos=" + infos +
                '}';
    }
}
