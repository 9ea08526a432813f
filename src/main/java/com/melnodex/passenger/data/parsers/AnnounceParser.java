/*
 * Builds one Announce from the flat fields of a JSON body, using only opt lookups, so no key is
 * required.
 */
package com.melnodex.passenger.data.parsers;

import com.melnodex.passenger.data.Announce;

import org.json.JSONObject;

/**
 * 公告信息
 */
public class AnnounceParser extends BaseParser {

    public Announce announce;

    @Override
    public void parseData(JSONObject bodyData) {
        // A fresh Announce is created on each call, which replaces the previous result. Missing
        // int keys become 0 and missing string keys become "".
        announce = new Announce();
        announce.tid = bodyData.optInt("tid");
        announce.cityId = bodyData.optInt("cityId");
        announce.target = bodyData.optInt("target");
        announce.noticeType = bodyData.optInt("noticeType");
        announce.noticeContent = bodyData.optString("noticeContent");
        announce.desp = bodyData.optString("desp");
        announce.actType = bodyData.optInt("actType");
        announce.actContent = bodyData.optString("actContent");
        announce.actProps = bodyData.optInt("actProps");
        announce.sendStatus = bodyData.optInt("sendStatus");
        announce.validDay = bodyData.optInt("validDay");
        announce.ctTime = bodyData.optString("ctTime");
    }

}
