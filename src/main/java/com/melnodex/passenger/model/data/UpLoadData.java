package com.melnodex.passenger.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One request of this app as logged for the upload to the server (request 608).
 */
@DatabaseTable(tableName = "dhf_upload_log")
public class UpLoadData {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String serviceName;
    @DatabaseField
    public String param;
    @DatabaseField
    public String result;
    @DatabaseField
    public long reqTime;
    @DatabaseField
    public long respTime;
    /** 0 answered, 1 refused by the server, 2 no answer. */
    @DatabaseField
    public int retType;
    @DatabaseField
    public String errorInfo;
    @DatabaseField
    public String network;
    @DatabaseField
    public int lastNetSwitch;
    @DatabaseField
    public String lastNetwork;
    @DatabaseField
    public int cityId;
}
