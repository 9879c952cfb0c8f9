/*
 * Holds four address strings as a Jackson-bound bean. No field is annotated, so the JSON keys come
 * from the accessor names (address, district, num, zip), and any other key is skipped because
 * unknown properties are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Custom address data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 8961628232005932484L;

	/**
	 * Each field stays null until its setter runs, so a reply without that key leaves it null.
	 */
	private String mAddress;
	private String mDistrict;
	private String mNum;
	private String mZip;

	public String getAddress() {
		return mAddress;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getNum() {
		return mNum;
	}

	public String getZip() {
		return mZip;
	}

	public void setAddress(final String address) {
		this.mAddress = address;
	}

	public void setDistrict(final String district) {
		this.mDistrict = district;
	}

	public void setNum(final String num) {
		this.mNum = num;
	}

	public void setZip(final String zip) {
		this.mZip = zip;
	}

}
