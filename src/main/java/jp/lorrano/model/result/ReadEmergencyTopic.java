/*
 * Serializable pair of a topic id and its modification time in epoch milliseconds, filled either
 * by setters or by a constructor that parses a text timestamp.
 */
package jp.lorrano.model.result;

import java.text.ParseException;

import java.io.Serializable;

import jp.lorrano.util.CocosDate;

public class ReadEmergencyTopic implements Serializable {

	private int id;
	private long modified;
	
	public ReadEmergencyTopic() {
		super();
	}

	public int getId() {
		return id;
	}

	public long getModified() {
		return modified;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	/**
	 * Parses before assigning; a ParseException from CocosDate propagates, so no object is
	 * created.
	 */
	public ReadEmergencyTopic(int id, String modified) throws ParseException {
		CocosDate modifiedDate = new CocosDate(modified, "yyyy-MM-dd'T'HH:mm:ss");
		this.id = id;
		this.modified = modifiedDate.getMillis();
	}

}
