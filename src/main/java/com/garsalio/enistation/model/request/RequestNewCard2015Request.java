/*
 * Carries the fields of a card request as plain properties: personal data, birth place and date,
 * privacy value, product, promotion, campaign type, site and token. Every getter and setter passes
 * values straight through with no validation or conversion, so each field stays null until it is
 * set. Jackson skips unknown JSON properties when filling it.
 */
package com.garsalio.enistation.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestNewCard2015Request implements Serializable
{
    @SuppressWarnings("unused")
    public static final String PMVOUCHER = "PMVOUCHER";

    private String cellulare;
    private String codiceFiscale;
    private String cognome;
    private String comuneNascita;
    /**
     * A boxed Long, so a missing birth date stays null rather than 0; this class does not fix what
     * the number's unit is.
     */
    private Long  dataNascita;
    private String nome;
    /**
     * Held as a String rather than a boolean, so whatever text is set is carried unchanged.
     */
    private String privacyEni;
    private String prodotto;
    private String promotion;
    private String promotionCode;
    private String provinciaNascita;
    private String sesso;
    private String site;
    private String token;
    private String tipologiaCampagna;

    /**
     * An explicit no-argument constructor, which Jackson uses to create the object before it calls
     * the setters.
     */
    public RequestNewCard2015Request() {
    }

    public String getCellulare() {
        return cellulare;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public String getCognome() {
        return cognome;
    }

    public String getComuneNascita() {
        return comuneNascita;
    }

    /**
     * Returns null when no date was set, and unboxing that null into a long would throw
     * NullPointerException.
     */
    public Long getDataNascita() {
        return dataNascita;
    }

    public String getNome() {
        return nome;
    }

    public String getPrivacyEni() {
        return privacyEni;
    }

    public String getProdotto() {
        return prodotto;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getProvinciaNascita() {
        return provinciaNascita;
    }

    public String getSesso() {
        return sesso;
    }

    public String getSite() {
        return site;
    }

    public String getTipologiaCampagna() {
        return tipologiaCampagna;
    }

    public String getToken() {
        return token;
    }

    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public void setComuneNascita(String comuneNascita) {
        this.comuneNascita = comuneNascita;
    }

    /**
     * Accepts null, which clears a previously set date.
     */
    public void setDataNascita(Long dataNascita) {
        this.dataNascita = dataNascita;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPrivacyEni(String privacyEni) {
        this.privacyEni = privacyEni;
    }

    public void setProdotto(String prodotto) {
        this.prodotto = prodotto;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setProvinciaNascita(String provinciaNascita) {
        this.provinciaNascita = provinciaNascita;
    }

    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTipologiaCampagna(String tipologiaCampagna) {
        this.tipologiaCampagna = tipologiaCampagna;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
