/*
 * Holds a list of past remark notes, one string each.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

//返回历史备注Logic层实体
public final class HisRemarkList{
	
	public ArrayList<NoteInfo> noteList;

	public final static class NoteInfo{
		public String note;
	}
}
