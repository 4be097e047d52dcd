/*
 * Serializable holder for one shop's identifiers, names, address, prefecture code, URL and opening
 * flag, read and written through plain accessors with no defaults or checks.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

/**
 * 「店舗情報を取得」APIの返り値を格納するモデル
 */
public class ShopData implements Serializable {

	private String address;
	
	/**
	 * Numeric, while corporateCode and prefCode are held as Strings; the class converts none of
	 * them.
	 */
	private Integer code;
	
	/**
	 * companyName and corporateName are independent fields; no getter falls back from one to the
	 * other.
	 */
	private String companyName;
	
	private String corporateCode;
	
	private String corporateName;
	
	/**
	 * Separate from code; neither is derived from the other here.
	 */
	private Integer id;
	
	/**
	 * An Integer, not a Boolean; the class defines no meaning for its values and accepts null.
	 */
	private Integer isOpened;
	
	private String prefCode;
	
	private String shopName;
	
	private String url;

	public String getAddress() {
		return address;
	}

	public Integer getCode() {
		return code;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCorporateCode() {
		return corporateCode;
	}

	public String getCorporateName() {
		return corporateName;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsOpened() {
		return isOpened;
	}

	public String getPrefCode() {
		return prefCode;
	}

	public String getShopName() {
		return shopName;
	}

	public String getUrl() {
		return url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCorporateCode(String corporateCode) {
		this.corporateCode = corporateCode;
	}

	public void setCorporateName(String corporateName) {
		this.corporateName = corporateName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsOpened(Integer isOpened) {
		this.isOpened = isOpened;
	}

	public void setPrefCode(String prefCode) {
		this.prefCode = prefCode;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
