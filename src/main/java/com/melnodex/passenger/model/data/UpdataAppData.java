package com.melnodex.passenger.model.data;

import com.melnodex.passenger.data.parsers.UpdataAppParser;

/**
 * Answer to the update check (request 605); upType 3 means no update.
 */
public class UpdataAppData extends UpdataAppParser {
    private static final long serialVersionUID = 1L;
}
