/*
 * Response object that decodes list_info into Trade entries with Gson after BaseObject has run its
 * own parse. Each Trade carries a name, a string list_id and an isChecked flag that defaults to
 * false.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;
import org.json.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class TradeListResponse extends BaseObject {
    /**
     * Starts as an empty list, so getListInfo returns non-null before parse and after a JSON
     * without list_info, unless setListInfo is given null.
     */
    private ArrayList<Trade> list_info = new ArrayList<>();

    public ArrayList<Trade> getListInfo() {
        return list_info;
    }

    public void setListInfo(ArrayList<Trade> list_info) {
        this.list_info = list_info;
    }

    /**
     * A non-static inner class, so each Trade instance holds a reference to an enclosing
     * TradeListResponse.
     */
    public class Trade implements Serializable {
        private String name;
        private String list_id;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getListId() {
            return list_id;
        }

        public void setListId(String list_id) {
            this.list_id = list_id;
        }
    }

    /** list_info is read by Gson. */
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        TradeListResponse parsed = new Gson().fromJson(json.toString(), TradeListResponse.class);
        // The null check keeps the empty list when the key is absent, so this list never turns
        // null during parse.
        if (parsed.list_info != null) {
            list_info = parsed.list_info;
        }
    }
}
