/*
 * Serializable holder for three strings, a title, a body and a bold part, set and read through
 * plain accessors with no checks or defaults.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

public class BenefitPointTextData implements Serializable {

	private String body;
	
	private String bold;
	
	private String title;

	public String getBody() {
		return body;
	}

	public String getBold() {
		return bold;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setBold(String bold) {
		this.bold = bold;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
