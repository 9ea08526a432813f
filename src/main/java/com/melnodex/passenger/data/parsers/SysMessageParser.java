/*
 * Keeps the msg text of a system message, or an empty string when the key is absent.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * @ClassName SysMessageParser
 */
 public class SysMessageParser extends BaseParser {

   private static final long serialVersionUID = 1L;
   public String message;

   @Override
   public void parseData(JSONObject json) {
      message = json.optString("msg");
   }

}
