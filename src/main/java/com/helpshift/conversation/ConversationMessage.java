/*
 * Holds one message's author, body, type and visibility fields, and at construction builds
 * displayText from an optional prefix plus the creation time. The time is read with the server
 * date format and written with the display date format.
 */
package com.helpshift.conversation;

import com.helpshift.util.TimeFormats;

import java.text.ParseException;
import java.util.Date;

public final class ConversationMessage {

	public String authorName;
	public String authorId;
	public  String authorType;
	public String avatarUrl;
	public static String DEBUG_TAG = "HelpShiftDebug";
	public String body;
	public int type;
	public  Boolean visible = true;
	public  Boolean hidden = false;
	public Boolean isAdmin = false;
	public String namePrefix = ""; 
	public String displayText;
	
	
	
	public ConversationMessage(String author_name, String author_id, String author_type,String avatar_url, String created_at, Boolean hidden, String body, int type, Boolean isAdmin, String newMsgsMessage) {
		
		authorName = author_name;
		authorId = author_id;
		authorType = author_type;
		this.hidden = hidden;
		this.body = body;
		this.type = type;
		this.isAdmin = isAdmin;
		avatarUrl = avatar_url;
		
		// author_type and newMsgsMessage must be non-null. The prefix applies only to admin
		// authors with a non-empty message: for example, "New" gives "New, ".
		if(author_type.equals("admin") && !newMsgsMessage.equals("")){
			namePrefix = newMsgsMessage + ", ";
		}
		
		// If created_at fails to parse, the label shows the current time instead.
		Date date = new Date();
		try {
			date = TimeFormats.serverDateFormat.parse(created_at);
		} catch (ParseException e) {
			e.toString();
		}
		String displayedTime = TimeFormats.displayDateFormat.format(date);
		displayText = namePrefix+displayedTime;
	}
	

}
