// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.OfflineCityContent):
// the place an offline package covers: the whole country (pinyin "china"), a province (level 1), a
// municipality that stands alone (level 1, standalone) or a city in a province (level 2).
package com.tencent.tencentmap.mapsdk.maps.marker;

import java.io.Serializable;

public class OfflineCityContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String pinyin;
    public int level;
    public OfflineCityContent parent;
    public String parentPinyin;
    public String provinceName;
    public String provincePinyin;
    public boolean standalone;
    public boolean detailDisabled;

    public OfflineCityContent() {
    }

    public OfflineCityContent(String name, String pinyin, int level, OfflineCityContent parent,
            boolean standalone) {
        this.name = name;
        this.pinyin = pinyin;
        this.level = level;
        this.parent = parent;
        this.standalone = standalone;
        if (parent != null) {
            parentPinyin = parent.pinyin;
            provinceName = parent.name;
            provincePinyin = parent.pinyin;
        } else {
            provinceName = name;
            provincePinyin = pinyin;
        }
    }

    public boolean isDetailDisabled() {
        return detailDisabled;
    }
}
