/*
 * Serializable record of one notice: title, body and attention text, a main image and two sub
 * images, a main link and a sub link with their titles, started and ended strings, status, type
 * and timestamps. Setters store values unchanged. The three image getters turn the marker "dummy"
 * into null, so callers see no image. getModifiedMillis parses modified into epoch milliseconds on
 * every call, with the same pattern that ReadEmergencyTopic's constructor uses, so both values
 * come from identical parsing.
 */
package jp.lorrano.model.result;

import java.text.ParseException;

import java.io.Serializable;

import jp.lorrano.util.CocosDate;

/**
 * お知らせのData
 */
public class TopicData implements Serializable {

	private String attention;

	private String body;

	private String corporateCode;

	private String created;

	private String deleted;

	private String ended;

	private Integer id;

	private String mainFilename;

	private String mainUrl;

	private String mainUrlTitle;

	/**
	 * Kept as text; getModifiedMillis is the only place it is parsed.
	 */
	private String modified;

	private String started;
	
	private Integer status;

	private String sub1Filename;

	private String sub2Filename;

	private String subUrl;

	private String subUrlTitle;

	private String title;

	/**
	 * タイプ1：HTMLでお知らせ生成<br/>
	 * タイプ0：シンプルなお知らせ<br/>
	 */
	private Integer type;

	/**
	 * Matched exactly by the three image getters; unlike BenefitData and CouponData, a match
	 * yields null rather than another filename.
	 */
	private static final String DUMMY = "dummy";

	public String getAttention() {
		return attention;
	}

	public String getBody() {
		return body;
	}

	public String getCorporateCode() {
		return corporateCode;
	}

	public String getCreated() {
		return created;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getEnded() {
		return ended;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Null is checked first, so an unset field returns null without error; "dummy" also gives
	 * null, and any other value is returned as is.
	 */
	public String getMainFilename() {
		if (mainFilename != null && mainFilename.equals(DUMMY)) {
			return null;
		}
		return mainFilename;
	}

	public String getMainUrl() {
		return mainUrl;
	}

	public String getMainUrlTitle() {
		return mainUrlTitle;
	}

	public String getModified() {
		return modified;
	}
	
	/**
	 * Nothing is cached: each call builds a new CocosDate from the current modified string, so a
	 * later setModified changes the next result. A ParseException from CocosDate propagates to the
	 * caller.
	 */
	public long getModifiedMillis() throws ParseException {
		CocosDate modifiedDate = new CocosDate(modified, "yyyy-MM-dd'T'HH:mm:ss");
		return modifiedDate.getMillis();
	}


	public String getStarted() {
		return started;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Follows the same rule as getMainFilename: null or "dummy" gives null, and anything else is
	 * returned unchanged.
	 */
	public String getSub1Filename() {
		if (sub1Filename != null && sub1Filename.equals(DUMMY)) {
			return null;
		}
		return sub1Filename;
	}

	/**
	 * Follows the same rule again, kept separate so each sub image can be blanked on its own.
	 */
	public String getSub2Filename() {
		if (sub2Filename != null && sub2Filename.equals(DUMMY)) {
			return null;
		}
		return sub2Filename;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public String getSubUrlTitle() {
		return subUrlTitle;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCorporateCode(String corporateCode) {
		this.corporateCode = corporateCode;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setEnded(String ended) {
		this.ended = ended;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMainFilename(String mainFilename) {
		this.mainFilename = mainFilename;
	}

	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

	public void setMainUrlTitle(String mainUrlTitle) {
		this.mainUrlTitle = mainUrlTitle;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setStarted(String started) {
		this.started = started;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSub1Filename(String sub1Filename) {
		this.sub1Filename = sub1Filename;
	}

	public void setSub2Filename(String sub2Filename) {
		this.sub2Filename = sub2Filename;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	public void setSubUrlTitle(String subUrlTitle) {
		this.subUrlTitle = subUrlTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
