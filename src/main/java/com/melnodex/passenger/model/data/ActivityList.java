/*
 * Wraps a list of activity records, and each record is also mapped by ORMLite to the dhf_activity
 * table, so the same object can be parsed and stored locally. Annotated fields become columns that
 * take the given defaults at the database level. Unannotated fields live only in memory.
 */
package com.melnodex.passenger.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * 类描述：活动列表信息
 */
public class ActivityList {
	
	public ArrayList<MyAcivityInfo> activityList;
	
	@DatabaseTable(tableName = "dhf_activity")
	public static class MyAcivityInfo {
		/**
		 * aid is the primary key (id = true), so two records with the same aid map to one row.
		 */
		@DatabaseField(id = true)
		public int aid;
		@DatabaseField(defaultValue = "0")
		public int act_type;
		public String activity_img2;
		@DatabaseField(defaultValue = "")
		public String activity_img1;
		@DatabaseField(defaultValue = "0")
		public int act_props;
		@DatabaseField(defaultValue = "")
		public String end_time;
		@DatabaseField(defaultValue = "")
		public String start_time;
		/**
		 * The default is given as the text "false", which ORMLite converts for the boolean column.
		 */
		@DatabaseField(defaultValue = "false")
		public boolean isClick;
		@DatabaseField(defaultValue = "")
		public String activity_content;
		@DatabaseField(defaultValue = "")
		public String act_content;
		@DatabaseField(defaultValue = "")
		public String desp;
		@DatabaseField(defaultValue = "0")
		public int display_num;
		@DatabaseField(defaultValue = "0")
		public int displayed_num;
		@DatabaseField(defaultValue = "")
		public String reserv1;
		@DatabaseField(defaultValue = "0")
		public int reserv2;
		@DatabaseField(defaultValue = "0")
		public int noticeType;
		@DatabaseField(defaultValue = "")
		public String cityList;
		@DatabaseField(defaultValue = "")
		public String ct_time;
	}
}
