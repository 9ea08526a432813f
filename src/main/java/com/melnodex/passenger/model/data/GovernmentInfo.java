/*
 * Serializable pair of a company id and its phone number.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;

public class GovernmentInfo implements Serializable{
	
	//企业id
	public int corpId;
	//企业电话
	public String telphone;
}
