/*
 * Describes one card from the card list reply. Most fields carry an @JsonProperty naming the
 * Italian JSON key, so the Java names differ from the wire names: "saldo" fills balance and
 * "codCarta" fills cardCode.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Card implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Balance and its update date stay as the sent strings; nothing here parses them into numbers
	 * or dates.
	 */
	@JsonProperty("saldo")
	private String balance;
	@JsonProperty("dataAggiornamentoSaldo")
	private String balanceUpdateDate;
	/**
	 * Code, status and type are opaque strings passed through as received.
	 */
	@JsonProperty("codCarta")
	private String cardCode;
	@JsonProperty("statusCarta")
	private String cardStatus;
	@JsonProperty("tipologiaCarta")
	private String cardType;
	/**
	 * Both flags are strings, not booleans, so callers compare the text, and an absent key gives
	 * null.
	 */
	@JsonProperty("flgCartaOnline")
	private String flagCardOnline;
	@JsonProperty("flgTracking")
	private String flgTracking;
	/**
	 * With no name given, the key is the field name itself, tipologiaCartaPromo.
	 */
	@JsonProperty
	private String tipologiaCartaPromo;
	public String getBalance() {
		return balance;
	}
	public String getBalanceUpdateDate() {
		return balanceUpdateDate;
	}
	public String getCardCode() {
		return cardCode;
	}
	public String getCardStatus() {
		return cardStatus;
	}
	public String getCardType() {
		return cardType;
	}
	public String getFlagCardOnline() {
		return flagCardOnline;
	}
	public String getFlgTracking() {
		return flgTracking;
	}
	public String getTipologiaCartaPromo() {
		return tipologiaCartaPromo;
	}
	public void setBalance(final String balance) {
		this.balance = balance;
	}
	public void setBalanceUpdateDate(final String balanceUpdateDate) {
		this.balanceUpdateDate = balanceUpdateDate;
	}
	public void setCardCode(final String cardCode) {
		this.cardCode = cardCode;
	}
	public void setCardStatus(final String cardStatus) {
		this.cardStatus = cardStatus;
	}
	public void setCardType(final String cardType) {
		this.cardType = cardType;
	}
	public void setFlagCardOnline(final String flagCardOnline) {
		this.flagCardOnline = flagCardOnline;
	}
	public void setFlgTracking(final String flgTracking) {
		this.flgTracking = flgTracking;
	}
	public void setTipologiaCartaPromo(final String tipologiaCartaPromo) {
		this.tipologiaCartaPromo = tipologiaCartaPromo;
	}

}
