/*
 * ORMLite entity that stores one locally saved address per row in the table named by the
 * annotation. The database assigns id on insert; every other column declares a default, empty text
 * or 0, for rows that omit it.
 */
package com.melnodex.passenger.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 保存本地用户的历史地址
 */
@DatabaseTable(tableName = "dhf_hist_addr")
public class HistoryAddress {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField(defaultValue = "")
	public String address;// 具体的地址描述
	
	@DatabaseField(defaultValue="")
	public String worldName;
	
	@DatabaseField(defaultValue="")
	public String city;

	@DatabaseField(defaultValue = "0")
	public double latitude;

	@DatabaseField(defaultValue = "0")
	public double longitude;

	@DatabaseField(defaultValue = "0")
	public long timeStamp;	//记录时间戳,单位毫秒。
	
	@DatabaseField(defaultValue="0")
	public int weight;	//排序权值

	@DatabaseField(defaultValue="0")
	public int resver1;

	@DatabaseField(defaultValue="")
	public String resver2;

}
