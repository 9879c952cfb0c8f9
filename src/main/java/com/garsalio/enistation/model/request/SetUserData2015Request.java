/*
 * Carries one user's registration and profile data as a flat bean that the codehaus Jackson mapper
 * turns to and from JSON through its getters and setters. An instance is either created empty and
 * filled field by field, or built from a GetUserData2015Response by copying its nested result set,
 * so a profile already fetched can be altered and sent back. Every field is a nullable object
 * type, so null stands for a value not given. toString lists every field but masks the password.
 */
package com.garsalio.enistation.model.request;

import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.model.response.GetUserData2015Response.Set;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With ignoreUnknown set, JSON properties that match no setter are skipped on reading instead of
 * failing the whole deserialization, so extra keys sent by the other side do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetUserData2015Request implements Serializable
{
    /**
     * Public compile-time constants: being static final String literals, their values are inlined
     * into any class that uses them, so changing one needs those classes recompiled too.
     */
    public final static String TOKEN_NEW_USER = "new-user";
    public final static String REG_CARTA = "REG_CARTA";
    public final static String REG_LITE = "REG_LITE";

    /**
     * One field per JSON property; none is initialised, so each stays null until a setter or the
     * copy constructor assigns it.
     */
    private String canaleIscr;
    private String cap;
    private String cellulare;
    private String citta;
    private String civico;
    private String codCarta;
    private String codCartaOld;
    private String codiceFiscale;
    private String cognome;
    private String comuneNascita;
    private String comuneRilascio;
    /**
     * Birth date kept as a Long number rather than a date string; the copy constructor takes it
     * unchanged from the response, so its unit is whatever the response uses.
     */
    private Long dataNascita;
    private String enteRilascio;
    private String facebookId;
    private String figli;
    private String figli0_5;
    private String figli11_15;
    private String figli16;
    private String figli6_10;
    /**
     * The three flgPrivacy flags are Strings while privacyCartasi and privacyEni below are
     * Booleans, so the two groups take different JSON value types.
     */
    private String flgPrivacyAnalisi;
    private String flgPrivacyPartner;
    private String flgPrivacyProf;
    private String indirizzo;
    private String mail;
    private String nome;
    private String numeroDocumento;
    private String password;
    private Boolean privacyCartasi;
    private Boolean privacyEni;
    private String professione;
    private String provincia;
    private String provinciaNascita;
    private String provinciaRilascio;
    /**
     * Document expiry, a Long like dataNascita and likewise copied without conversion.
     */
    private Long scadenzaDocumento;
    private String sesso;
    private String tipoDocumento;
    private String tipologiaCampagna;
    /**
     * Filled from the response's userId in the copy constructor, not from a field called token.
     */
    private String token;
    private String truckBrand;
    private String truckCardCar;
    private String truckModel;
    private String truckMulticard;
    private String truckProperty;
    private String truckRoad;
    private String truckYear;

    /**
     * No-argument constructor that Jackson needs to create the object before applying setters when
     * reading JSON; without it, and with no annotated creator, deserialization of this type fails.
     */
    public SetUserData2015Request()
    {
    }

    /**
     * Copies all 45 fields from response.getResult().getSet() through the setters, one call per
     * field. A null response, result or set throws NullPointerException at the first line; null
     * values inside the set are copied as null. String, Long and Boolean are immutable, so later
     * changes to this request cannot alter the response.
     */
    public SetUserData2015Request(final GetUserData2015Response response)
    {
        Set set = response.getResult().getSet();

        setIndirizzo(set.getIndirizzo());
        setCivico(set.getCivico());
        setDataNascita(set.getDataNascita());
        setComuneNascita(set.getComuneNascita());
        setProvinciaNascita(set.getProvinciaNascita());
        setTipologiaCampagna(set.getTipologiaCampagna());
        setCap(set.getCap());
        setFigli(set.getFigli());
        setFigli0_5(set.getFigli0_5());
        setFigli11_15(set.getFigli11_15());
        setFigli16(set.getFigli16());
        setFigli6_10(set.getFigli6_10());
        setCitta(set.getCitta());
        setScadenzaDocumento(set.getScadenzaDocumento());
        setNumeroDocumento(set.getNumeroDocumento());
        setTipoDocumento(set.getTipoDocumento());
        setCodiceFiscale(set.getCodiceFiscale());
        setSesso(set.getSesso());
        setComuneRilascio(set.getComuneRilascio());
        setEnteRilascio(set.getEnteRilascio());
        setProvinciaRilascio(set.getProvinciaRilascio());
        setMail(set.getMail());
        setCellulare(set.getCellulare());
        setNome(set.getNome());
        setCodCartaOld(set.getCodCartaOld());
        setCodCarta(set.getCodCarta());
        setPassword(set.getPassword());
        // The source getter is spelled getPrivacyCartaSi with a capital S, while this class keeps
        // privacyCartasi, so the JSON key written from here is privacyCartasi.
        setPrivacyCartasi(set.getPrivacyCartaSi());
        setPrivacyEni(set.getPrivacyEni());
        setProfessione(set.getProfessione());
        setProvincia(set.getProvincia());
        setCanaleIscr(set.getCanaleIscr());
        setCognome(set.getCognome());
        // The response's userId becomes this request's token.
        setToken(set.getUserId());
        setTruckBrand(set.getTruckBrand());
        setTruckCardCar(set.getTruckCardCar());
        setTruckModel(set.getTruckModel());
        setTruckMulticard(set.getTruckMulticard());
        setTruckProperty(set.getTruckProperty());
        setTruckRoad(set.getTruckRoad());
        setTruckYear(set.getTruckYear());
        setFlgPrivacyAnalisi(set.getFlgPrivacyAnalisi());
        setFlgPrivacyProf(set.getFlgPrivacyProf());
        setFlgPrivacyPartner(set.getFlgPrivacyPartner());
        // A field added to the class needs its own copy line in this constructor, otherwise
        // requests built from a response leave it null.
        setFacebookId(set.getFacebookId());
    }

    /**
     * Since the fields are private, Jackson finds the properties through these accessors: each
     * JSON key is the accessor name without get or set and with its first letter lower-cased, so
     * getCap maps to cap and renaming an accessor renames the key.
     */
    public String getCanaleIscr()
    {
        return canaleIscr;
    }

    public String getCap()
    {
        return cap;
    }

    public String getCellulare()
    {
        return cellulare;
    }

    public String getCitta()
    {
        return citta;
    }

    public String getCivico()
    {
        return civico;
    }

    public String getCodCarta()
    {
        return codCarta;
    }

    public String getCodCartaOld()
    {
        return codCartaOld;
    }

    public String getCodiceFiscale()
    {
        return codiceFiscale;
    }

    public String getCognome()
    {
        return cognome;
    }

    public String getComuneNascita()
    {
        return comuneNascita;
    }

    public String getComuneRilascio()
    {
        return comuneRilascio;
    }

    /**
     * Returns the raw Long as stored; no date conversion is done here.
     */
    public Long getDataNascita()
    {
        return dataNascita;
    }

    public String getEnteRilascio()
    {
        return enteRilascio;
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    public String getFigli()
    {
        return figli;
    }

    public String getFigli0_5()
    {
        return figli0_5;
    }

    public String getFigli11_15()
    {
        return figli11_15;
    }

    public String getFigli16()
    {
        return figli16;
    }

    public String getFigli6_10()
    {
        return figli6_10;
    }

    public String getFlgPrivacyAnalisi()
    {
        return flgPrivacyAnalisi;
    }

    public String getFlgPrivacyPartner()
    {
        return flgPrivacyPartner;
    }

    public String getFlgPrivacyProf()
    {
        return flgPrivacyProf;
    }

    public String getIndirizzo()
    {
        return indirizzo;
    }

    public String getMail()
    {
        return mail;
    }

    public String getNome()
    {
        return nome;
    }

    public String getNumeroDocumento()
    {
        return numeroDocumento;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * The wrapper Boolean uses the get prefix, so the property is named privacyCartasi.
     */
    public Boolean getPrivacyCartasi()
    {
        return privacyCartasi;
    }

    public Boolean getPrivacyEni()
    {
        return privacyEni;
    }

    public String getProfessione()
    {
        return professione;
    }

    public String getProvincia()
    {
        return provincia;
    }

    public String getProvinciaNascita()
    {
        return provinciaNascita;
    }

    public String getProvinciaRilascio()
    {
        return provinciaRilascio;
    }

    public Long getScadenzaDocumento()
    {
        return scadenzaDocumento;
    }

    public String getSesso()
    {
        return sesso;
    }

    public String getTipoDocumento()
    {
        return tipoDocumento;
    }

    public String getTipologiaCampagna()
    {
        return tipologiaCampagna;
    }

    /**
     * Returns the token, whether set directly or copied from the response's userId.
     */
    public String getToken()
    {
        return token;
    }

    public String getTruckBrand()
    {
        return truckBrand;
    }

    public String getTruckCardCar()
    {
        return truckCardCar;
    }

    public String getTruckModel()
    {
        return truckModel;
    }

    public String getTruckMulticard()
    {
        return truckMulticard;
    }

    public String getTruckProperty()
    {
        return truckProperty;
    }

    public String getTruckRoad()
    {
        return truckRoad;
    }

    public String getTruckYear()
    {
        return truckYear;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check, so the
     * request holds exactly what the caller or the JSON supplied.
     */
    public void setCanaleIscr(String canaleIscr)
    {
        this.canaleIscr = canaleIscr;
    }

    public void setCap(String cap)
    {
        this.cap = cap;
    }

    public void setCellulare(String cellulare)
    {
        this.cellulare = cellulare;
    }

    public void setCitta(String citta)
    {
        this.citta = citta;
    }

    public void setCivico(String civico)
    {
        this.civico = civico;
    }

    public void setCodCarta(String codCarta)
    {
        this.codCarta = codCarta;
    }

    public void setCodCartaOld(String codCartaOld)
    {
        this.codCartaOld = codCartaOld;
    }

    public void setCodiceFiscale(String codiceFiscale)
    {
        this.codiceFiscale = codiceFiscale;
    }

    public void setCognome(String cognome)
    {
        this.cognome = cognome;
    }

    public void setComuneNascita(String comuneNascita)
    {
        this.comuneNascita = comuneNascita;
    }

    public void setComuneRilascio(String comuneRilascio)
    {
        this.comuneRilascio = comuneRilascio;
    }

    /**
     * Accepts null, which Jackson also passes when the JSON value is null.
     */
    public void setDataNascita(Long dataNascita)
    {
        this.dataNascita = dataNascita;
    }

    public void setEnteRilascio(String enteRilascio)
    {
        this.enteRilascio = enteRilascio;
    }

    public void setFacebookId(String facebookId)
    {
        this.facebookId = facebookId;
    }

    public void setFigli(String figli)
    {
        this.figli = figli;
    }

    public void setFigli0_5(String figli0_5)
    {
        this.figli0_5 = figli0_5;
    }

    public void setFigli11_15(String figli11_15)
    {
        this.figli11_15 = figli11_15;
    }

    public void setFigli16(String figli16)
    {
        this.figli16 = figli16;
    }

    public void setFigli6_10(String figli6_10)
    {
        this.figli6_10 = figli6_10;
    }

    public void setFlgPrivacyAnalisi(String flgPrivacyAnalisi)
    {
        this.flgPrivacyAnalisi = flgPrivacyAnalisi;
    }

    public void setFlgPrivacyPartner(String flgPrivacyPartner)
    {
        this.flgPrivacyPartner = flgPrivacyPartner;
    }

    public void setFlgPrivacyProf(String flgPrivacyProf)
    {
        this.flgPrivacyProf = flgPrivacyProf;
    }

    public void setIndirizzo(String indirizzo)
    {
        this.indirizzo = indirizzo;
    }

    public void setMail(String mail)
    {
        this.mail = mail;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }

    public void setNumeroDocumento(String numeroDocumento)
    {
        this.numeroDocumento = numeroDocumento;
    }

    /**
     * Stored as given; only toString hides it, and serialization through getPassword writes it out
     * unchanged.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Takes a Boolean, so the JSON value is expected as true, false or null rather than a string
     * like the flgPrivacy fields.
     */
    public void setPrivacyCartasi(Boolean privacyCartasi)
    {
        this.privacyCartasi = privacyCartasi;
    }

    public void setPrivacyEni(Boolean privacyEni)
    {
        this.privacyEni = privacyEni;
    }

    public void setProfessione(String professione)
    {
        this.professione = professione;
    }

    public void setProvincia(String provincia)
    {
        this.provincia = provincia;
    }

    public void setProvinciaNascita(String provinciaNascita)
    {
        this.provinciaNascita = provinciaNascita;
    }

    public void setProvinciaRilascio(String provinciaRilascio)
    {
        this.provinciaRilascio = provinciaRilascio;
    }

    public void setScadenzaDocumento(Long scadenzaDocumento)
    {
        this.scadenzaDocumento = scadenzaDocumento;
    }

    public void setSesso(String sesso)
    {
        this.sesso = sesso;
    }

    public void setTipoDocumento(String tipoDocumento)
    {
        this.tipoDocumento = tipoDocumento;
    }

    public void setTipologiaCampagna(String tipologiaCampagna)
    {
        this.tipologiaCampagna = tipologiaCampagna;
    }

    /**
     * Sets the same field the copy constructor fills from userId.
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    public void setTruckBrand(String truckBrand)
    {
        this.truckBrand = truckBrand;
    }

    public void setTruckCardCar(String truckCardCar)
    {
        this.truckCardCar = truckCardCar;
    }

    public void setTruckModel(String truckModel)
    {
        this.truckModel = truckModel;
    }

    public void setTruckMulticard(String truckMulticard)
    {
        this.truckMulticard = truckMulticard;
    }

    public void setTruckProperty(String truckProperty)
    {
        this.truckProperty = truckProperty;
    }

    public void setTruckRoad(String truckRoad)
    {
        this.truckRoad = truckRoad;
    }

    public void setTruckYear(String truckYear)
    {
        this.truckYear = truckYear;
    }

    @Override
    public String toString()
    {
        // Builds the text by concatenation in a fixed order that differs from the field
        // declarations. String fields are wrapped in single quotes, so a null one prints as
        // 'null', while the Long dates and Boolean privacy flags print bare. The password is
        // replaced: a value of abc prints password='****' and null prints password='null', so the
        // output shows only whether a password is set. All other personal fields appear in full.
        return "SetUserData2015Request{" +
                "token='" + token + '\'' +
                ", codCarta='" + codCarta + '\'' +
                ", codCartaOld='" + codCartaOld + '\'' +
                ", tipologiaCampagna='" + tipologiaCampagna + '\'' +
                ", cognome='" + cognome + '\'' +
                ", nome='" + nome + '\'' +
                ", sesso='" + sesso + '\'' +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", dataNascita=" + dataNascita +
                ", indirizzo='" + indirizzo + '\'' +
                ", civico='" + civico + '\'' +
                ", cap='" + cap + '\'' +
                ", provincia='" + provincia + '\'' +
                ", citta='" + citta + '\'' +
                ", cellulare='" + cellulare + '\'' +
                ", mail='" + mail + '\'' +
                ", comuneNascita='" + comuneNascita + '\'' +
                ", provinciaNascita='" + provinciaNascita + '\'' +
                ", tipoDocumento='" + tipoDocumento + '\'' +
                ", enteRilascio='" + enteRilascio + '\'' +
                ", comuneRilascio='" + comuneRilascio + '\'' +
                ", provinciaRilascio='" + provinciaRilascio + '\'' +
                ", numeroDocumento='" + numeroDocumento + '\'' +
                ", scadenzaDocumento=" + scadenzaDocumento +
                ", professione='" + professione + '\'' +
                ", figli='" + figli + '\'' +
                ", figli0_5='" + figli0_5 + '\'' +
                ", figli6_10='" + figli6_10 + '\'' +
                ", figli11_15='" + figli11_15 + '\'' +
                ", figli16='" + figli16 + '\'' +
                ", truckBrand='" + truckBrand + '\'' +
                ", truckModel='" + truckModel + '\'' +
                ", truckYear='" + truckYear + '\'' +
                ", truckProperty='" + truckProperty + '\'' +
                ", truckMulticard='" + truckMulticard + '\'' +
                ", truckRoad='" + truckRoad + '\'' +
                ", truckCardCar='" + truckCardCar + '\'' +
                ", privacyEni=" + privacyEni +
                ", flgPrivacyAnalisi='" + flgPrivacyAnalisi + '\'' +
                ", flgPrivacyPartner='" + flgPrivacyPartner + '\'' +
                ", flgPrivacyProf='" + flgPrivacyProf + '\'' +
                ", privacyCartasi=" + privacyCartasi +
                ", canaleIscr='" + canaleIscr + '\'' +
                ", password='" + (password == null ? null : "****") + '\'' +
                ", facebookId='" + facebookId + '\'' +
                '}';
    }
}
