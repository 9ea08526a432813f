/*
 * Common base for the parsers: each subclass fills its own public fields from a JSON body in
 * parseData. needDecrpt returns true unless a subclass overrides it.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser implements Serializable {

    private static final long serialVersionUID = -5403053988272027210L;

    public boolean needDecrpt() {
        return true;
    }

    public abstract void parseData(JSONObject bodyData) throws JSONException;

}
