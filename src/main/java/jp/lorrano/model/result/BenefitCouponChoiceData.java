/*
 * Serializable holder for one selectable item's id, image filename, limited-time flag, usage start
 * and end strings and a title split over two lines. Accessors store and return fields unchanged,
 * except getTitleText, which joins the two title lines into one display string.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

public class BenefitCouponChoiceData implements Serializable {

	private String filename;

	private Integer id;

	private Integer isLimitedTime;

	private String secondLineTitle;
	
	private String title;

	private String usageEnded;

	private String usageStarted;

	public String getFilename() {
		return filename;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsLimitedTime() {
		return isLimitedTime;
	}

	public String getSecondLineTitle() {
		return secondLineTitle;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Adds the newline only when secondLineTitle has text: title "A" with "B" gives "A\nB", while
	 * a null or empty secondLineTitle gives "A" alone.
	 */
	public String getTitleText() {
		if(secondLineTitle != null && !secondLineTitle.isEmpty()){
			return title + "\n" + secondLineTitle;
		}
		return title;
	}

	public String getUsageEnded() {
		return usageEnded;
	}

	public String getUsageStarted() {
		return usageStarted;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsLimitedTime(Integer isLimitedTime) {
		this.isLimitedTime = isLimitedTime;
	}

	public void setSecondLineTitle(String secondLineTitle) {
		this.secondLineTitle = secondLineTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsageEnded(String usageEnded) {
		this.usageEnded = usageEnded;
	}

	public void setUsageStarted(String usageStarted) {
		this.usageStarted = usageStarted;
	}

}
