/*
 * Plain bean of six string fields, each with a getter and setter. Nothing is checked or converted,
 * so a field left unset stays null.
 */
package com.garsalio.enistation.model.request;

/**
 * The fields AssociateUserCardTask sends to associate-user-card.
 */
public class AssociateUserCardRequest {

    private String token;
    private String site;
    private String codCarta;
    private String codiceFiscale;
    private String cognome;
    private String nome;

    /**
     * Every field starts null; callers fill them through the setters.
     */
    public AssociateUserCardRequest() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCodCarta() {
        return codCarta;
    }

    public void setCodCarta(String codCarta) {
        this.codCarta = codCarta;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
