/*
 * Value object for a district, its istat code and its province. Equality and hashing cover all
 * three fields, so two instances with the same strings match as keys in sets and maps. Unlike its
 * neighbours, it is not Serializable.
 */
package com.garsalio.enistation.model.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Custom district data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictInfo {

	private String mDistrict;
	private String mIstatCode;
	private String mProvince;

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means a subclass instance never equals a DistrictInfo, which
		// keeps the relation symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DistrictInfo other = (DistrictInfo) obj;
		// Two null fields count as equal, while a null on one side only makes the objects unequal.
		if (mDistrict == null) {
			if (other.mDistrict != null) {
				return false;
			}
		} else if (!mDistrict.equals(other.mDistrict)) {
			return false;
		}
		if (mIstatCode == null) {
			if (other.mIstatCode != null) {
				return false;
			}
		} else if (!mIstatCode.equals(other.mIstatCode)) {
			return false;
		}
		if (mProvince == null) {
			if (other.mProvince != null) {
				return false;
			}
		} else if (!mProvince.equals(other.mProvince)) {
			return false;
		}
		return true;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getIstatCode() {
		return mIstatCode;
	}

	public String getProvince() {
		return mProvince;
	}

	@Override
	public int hashCode() {
		// Uses the 31-multiplier mix with 0 for null, matching equals: with all three fields null,
		// result goes from 1 to 31, then 961, then 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mDistrict == null) ? 0 : mDistrict.hashCode());
		result = prime * result
				+ ((mIstatCode == null) ? 0 : mIstatCode.hashCode());
		result = prime * result
				+ ((mProvince == null) ? 0 : mProvince.hashCode());
		return result;
	}

	public void setDistrict(final String district) {
		this.mDistrict = district;
	}

	public void setIstatCode(final String istatCode) {
		this.mIstatCode = istatCode;
	}

	public void setProvince(final String province) {
		this.mProvince = province;
	}

}
