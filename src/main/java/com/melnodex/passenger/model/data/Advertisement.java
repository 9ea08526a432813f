package com.melnodex.passenger.model.data;

/**
 * Plain holder of an ad's image, id, callback URL and an action made of a type and content.
 */
public class Advertisement {
	public  String img;
	public  int Id;
	public  String callbackUrl;
	public  Action action;
	
	public class Action{
		public String actionType;
		
		public String actionContent;
		
	}
}
