/*
 * Carries one prize entry from the award list as plain values. Jackson fills every field through
 * the matching getter and setter names and skips keys it does not know.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Award implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive boolean, so a reply without the key leaves it false rather than null.
	 * Its getter uses the get prefix, which Jackson also accepts for a boolean property.
	 */
	private boolean annullabilitaPremio;
	private String codPremio;
	private String codVoucher;
	private String desPremio;
	private String progressivoPremio;
	/**
	 * Points and the other numeric-looking values are kept as the raw strings sent, so callers
	 * must parse them themselves and handle null.
	 */
	private String puntiPremio;
	private String pvPremio;
	private String statusPremio;

	public boolean getAnnullabilitaPremio() {
		return annullabilitaPremio;
	}

	public String getCodPremio() {
		return codPremio;
	}

	public String getCodVoucher() {
		return codVoucher;
	}

	public String getDesPremio() {
		return desPremio;
	}

	public String getProgressivoPremio() {
		return progressivoPremio;
	}

	public String getPuntiPremio() {
		return puntiPremio;
	}

	public String getPvPremio() {
		return pvPremio;
	}

	public String getStatusPremio() {
		return statusPremio;
	}

	public void setAnnullabilitaPremio(final boolean annullabilitaPremio) {
		this.annullabilitaPremio = annullabilitaPremio;
	}

	public void setCodPremio(final String codPremio) {
		this.codPremio = codPremio;
	}

	public void setCodVoucher(final String codVoucher) {
		this.codVoucher = codVoucher;
	}

	public void setDesPremio(final String desPremio) {
		this.desPremio = desPremio;
	}

	public void setProgressivoPremio(final String progressivoPremio) {
		this.progressivoPremio = progressivoPremio;
	}

	public void setPuntiPremio(final String puntiPremio) {
		this.puntiPremio = puntiPremio;
	}

	public void setPvPremio(final String pvPremio) {
		this.pvPremio = pvPremio;
	}

	public void setStatusPremio(final String statusPremio) {
		this.statusPremio = statusPremio;
	}
}
