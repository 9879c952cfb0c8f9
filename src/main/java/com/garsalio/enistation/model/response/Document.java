/*
 * Carries identity document details read from a reply. Each Italian JSON key maps to an English
 * field name, for example "numeroDocumento" to docNumber and "scadenzaDocumento" to docExpiration.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The expiration is kept as the sent string with no date parsing, so its format is whatever
	 * the reply uses.
	 */
	@JsonProperty("scadenzaDocumento")
	private String docExpiration;
	@JsonProperty("numeroDocumento")
	private String docNumber;
	@JsonProperty("tipoDocumento")
	private String docType;
	/**
	 * The issuing district, entity and province are free strings; nothing here checks them against
	 * DistrictInfo or any list.
	 */
	@JsonProperty("comuneRilascio")
	private String issuingDistrict;
	@JsonProperty("enteRilascio")
	private String issuingEntity;
	@JsonProperty("provinciaRilascio")
	private String issuingProvince;

	public String getDocExpiration() {
		return docExpiration;
	}

	public String getDocNumber() {
		return docNumber;
	}

	public String getDocType() {
		return docType;
	}

	public String getIssuingDistrict() {
		return issuingDistrict;
	}

	public String getIssuingEntity() {
		return issuingEntity;
	}

	public String getIssuingProvince() {
		return issuingProvince;
	}

	public void setDocExpiration(final String docExpiration) {
		this.docExpiration = docExpiration;
	}

	public void setDocNumber(final String docNumber) {
		this.docNumber = docNumber;
	}

	public void setDocType(final String docType) {
		this.docType = docType;
	}

	/**
	 * Jackson fills this field from "comuneRilascio" through the field annotation, whatever this
	 * setter is called.
	 */
	public void setIssuingDistrict(final String issuingdDstrict) {
		this.issuingDistrict = issuingdDstrict;
	}

	public void setIssuingEntity(final String issuingEntity) {
		this.issuingEntity = issuingEntity;
	}

	public void setIssuingProvince(final String issuingProvince) {
		this.issuingProvince = issuingProvince;
	}

}
