/*
 * Deserializes a user-profile reply whose JSON nests the profile under "result" and then "set".
 * GetUserData2015Response holds a Result, Result holds a Set, and Set carries the flat profile
 * values as strings, wrapper Longs and wrapper Booleans. Jackson fills each level from the
 * matching key, and every level skips keys it does not declare, so extra server fields never stop
 * parsing. The objects share no state and need no call order. Only getCodiceFiscale alters a value
 * on the way out, by trimming it; every other accessor returns exactly what was bound or set.
 */
package com.garsalio.enistation.model.response;

import com.garsalio.enistation.util.StringUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Top-level wrapper. A reply without a "result" key still parses and leaves result null, so
 * callers must check it before calling getSet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserData2015Response implements Serializable {
	
	/**
	 * The explicit name keeps this bound to the JSON key "result" even if the field or its
	 * accessors are renamed.
	 */
	@JsonProperty("result")
    private Result result;

	/**
	 * Returns the bound Result as is, null when "result" was missing.
	 */
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Middle level of the reply. As a subclass of Error it carries whatever Error declares, and
	 * its own addition is the nested "set" object.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Result extends Error implements Serializable {
		 
		 /**
		  * Bound from the key "set"; stays null when the reply has no such key.
		  */
		 @JsonProperty("set")
	     private Set set;

		 /**
		  * Returns the bound Set unchanged, possibly null.
		  */
		 public Set getSet() {
			return set;
		 }

		 public void setSet(Set set) {
			 this.set = set;
		 }
	}

	/**
	 * Flat profile record. Each field below is bound by its own name, so the JSON keys must match
	 * the Java field names exactly, including the underscores in figli0_5, figli6_10 and
	 * figli11_15.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Set implements Serializable {

		@JsonProperty
		private String canaleIscr;

		@JsonProperty
		private String cap;

		@JsonProperty
		private String cellulare;

		@JsonProperty
		private String citta;
		
		@JsonProperty
		private String civico;
		
		/**
		 * codCarta and codCartaOld are independent strings; nothing here links or checks one
		 * against the other.
		 */
		@JsonProperty
		private String codCarta;
		
		@JsonProperty
		private String codCartaOld;
		
		@JsonProperty
		private String codiceFiscale;
		
		@JsonProperty
		private String cognome;
		
		@JsonProperty
		private String comuneNascita;
		
		@JsonProperty
		private String comuneRilascio;
		
		/**
		 * Kept as a Long rather than a date type, so Jackson copies the JSON number as is and any
		 * conversion is left to the caller. An absent key leaves it null, and unboxing it without
		 * a check throws NullPointerException.
		 */
		@JsonProperty
		private Long dataNascita;
		
		@JsonProperty
		private String enteRilascio;
		
		@JsonProperty
		private String facebookId;
		
		/**
		 * figli and the four figli* fields below are all strings, so any numeric use needs parsing
		 * by the caller, and a missing key yields null rather than zero.
		 */
		@JsonProperty
		private String figli;
		
		@JsonProperty
		private String figli0_5;
		
		@JsonProperty
		private String figli11_15;
		
		@JsonProperty
		private String figli16;
		
		@JsonProperty
		private String figli6_10;	
		
		/**
		 * The flg* fields are strings, not booleans, so whatever text the server sends is kept and
		 * no true/false interpretation happens here.
		 */
		@JsonProperty
		private String flgModifica;
		
		@JsonProperty
		private String flgPrivacyAnalisi;
		
		@JsonProperty
		private String flgPrivacyPartner;
		
		@JsonProperty
		private String flgPrivacyProf;
		
		@JsonProperty
		private String indirizzo;
		
		@JsonProperty
		private String mail;
		
		@JsonProperty
		private String nome;
		
		@JsonProperty
		private String numeroDocumento;
		
		@JsonProperty
		private String password;
		
		/**
		 * privacyCartaSi and privacyEni use Boolean rather than boolean, so an absent key leaves
		 * them null, which differs from false; a test such as if (getPrivacyEni()) throws
		 * NullPointerException in that case.
		 */
		@JsonProperty
		private Boolean privacyCartaSi;
		
		@JsonProperty
		private Boolean privacyEni;
		
		@JsonProperty
		private String professione;
		
		@JsonProperty
		private String provincia;
		
		@JsonProperty
		private String provinciaNascita;
		
		@JsonProperty
		private String provinciaRilascio;
		
		/**
		 * Handled like dataNascita: a raw Long copied from the JSON number, null when the key is
		 * absent.
		 */
		@JsonProperty
		private Long scadenzaDocumento;
		
		@JsonProperty
		private String sesso;
		
		@JsonProperty
		private String tipoDocumento;
		
		@JsonProperty
		private String tipologiaCampagna;
		
		@JsonProperty
		private String truckBrand;
		
		@JsonProperty
		private String truckCardCar;
		
		@JsonProperty
		private String truckModel;
		
		@JsonProperty
		private String truckMulticard;
		
		@JsonProperty
		private String truckProperty;
		
		@JsonProperty
		private String truckRoad;
		
		@JsonProperty
		private String truckYear;
		
		@JsonProperty
		private String userId;
		
		public String getCanaleIscr() {
			return canaleIscr;
		}

		public String getCap() {
			return cap;
		}
		
		public String getCellulare() {
			return cellulare;
		}
		
		public String getCitta() {
			return citta;
		}
		
		public String getCivico() {
			return civico;
		}

		public String getCodCarta() {
			return codCarta;
		}

		public String getCodCartaOld() {
			return codCartaOld;
		}
		
		/**
		 * The only accessor that changes its value. The stored text goes through
		 * StringUtils.nullToEmpty and then String.trim, which strips leading and trailing
		 * whitespace, so a stored " ABC123 " is returned as "ABC123". The field itself is left
		 * untouched.
		 */
		public String getCodiceFiscale() {
			return StringUtils.nullToEmpty(codiceFiscale).trim();
		}
		
		public String getCognome() {
			return cognome;
		}
		
		public String getComuneNascita() {
			return comuneNascita;
		}

		public String getComuneRilascio() {
			return comuneRilascio;
		}
		
		/**
		 * Returns the boxed value, null when the reply lacked the key.
		 */
		public Long getDataNascita() {
			return dataNascita;
		}
		
		public String getEnteRilascio() {
			return enteRilascio;
		}

		public String getFacebookId() {
			return facebookId;
		}

		public String getFigli() {
			return figli;
		}

		public String getFigli0_5() {
			return figli0_5;
		}

		public String getFigli11_15() {
			return figli11_15;
		}

		public String getFigli16() {
			return figli16;
		}

		public String getFigli6_10() {
			return figli6_10;
		}

		public String getFlgModifica() {
			return flgModifica;
		}

		public String getFlgPrivacyAnalisi() {
			return flgPrivacyAnalisi;
		}

		public String getFlgPrivacyPartner() {
			return flgPrivacyPartner;
		}

		public String getFlgPrivacyProf() {
			return flgPrivacyProf;
		}

		public String getIndirizzo() {
			return indirizzo;
		}

		public String getMail() {
			return mail;
		}

		public String getNome() {
			return nome;
		}

		public String getNumeroDocumento() {
			return numeroDocumento;
		}
		
		public String getPassword() {
			return password;
		}

		public Boolean getPrivacyCartaSi() {
			return privacyCartaSi;
		}

		public Boolean getPrivacyEni() {
			return privacyEni;
		}
		
		public String getProfessione() {
			return professione;
		}
		
		public String getProvincia() {
			return provincia;
		}
		
		public String getProvinciaNascita() {
			return provinciaNascita;
		}

		public String getProvinciaRilascio() {
			return provinciaRilascio;
		}

		public Long getScadenzaDocumento() {
			return scadenzaDocumento;
		}

		public String getSesso() {
			return sesso;
		}
		
		public String getTipoDocumento() {
			return tipoDocumento;
		}
		
		public String getTipologiaCampagna() {
			return tipologiaCampagna;
		}
		
		public String getTruckBrand() {
			return truckBrand;
		}
		
		public String getTruckCardCar() {
			return truckCardCar;
		}

		public String getTruckModel() {
			return truckModel;
		}

		public String getTruckMulticard() {
			return truckMulticard;
		}

		public String getTruckProperty() {
			return truckProperty;
		}

		public String getTruckRoad() {
			return truckRoad;
		}

		public String getTruckYear() {
			return truckYear;
		}
		
		public String getUserId() {
			return userId;
		}
		
		/**
		 * Setters assign directly without checks, so a Set can also be filled by hand with the
		 * same values Jackson would bind.
		 */
		public void setCanaleIscr(String canaleIscr) {
			this.canaleIscr = canaleIscr;
		}
		
		public void setCap(String cap) {
			this.cap = cap;
		}
		
		public void setCellulare(String cellulare) {
			this.cellulare = cellulare;
		}
		
		public void setCitta(String citta) {
			this.citta = citta;
		}
		
		public void setCivico(String civico) {
			this.civico = civico;
		}
		
		public void setCodCarta(String codCarta) {
			this.codCarta = codCarta;
		}
		
		public void setCodCartaOld(String codCartaOld) {
			this.codCartaOld = codCartaOld;
		}
		
		/**
		 * Stores the value as given, untrimmed. Trimming happens only on read, so
		 * setCodiceFiscale(" X ") followed by getCodiceFiscale() yields "X" while the field still
		 * holds the spaces.
		 */
		public void setCodiceFiscale(String codiceFiscale) {
			this.codiceFiscale = codiceFiscale;
		}
		
		public void setCognome(String cognome) {
			this.cognome = cognome;
		}

		public void setComuneNascita(String comuneNascita) {
			this.comuneNascita = comuneNascita;
		}
		
		public void setComuneRilascio(String comuneRilascio) {
			this.comuneRilascio = comuneRilascio;
		}
		
		public void setDataNascita(Long dataNascita) {
			this.dataNascita = dataNascita;
		}

		public void setEnteRilascio(String enteRilascio) {
			this.enteRilascio = enteRilascio;
		}

		public void setFacebookId(String facebookId) {
			this.facebookId = facebookId;
		}

		public void setFigli(String figli) {
			this.figli = figli;
		}

		public void setFigli0_5(String figli0_5) {
			this.figli0_5 = figli0_5;
		}

		public void setFigli11_15(String figli11_15) {
			this.figli11_15 = figli11_15;
		}

		public void setFigli16(String figli16) {
			this.figli16 = figli16;
		}

		public void setFigli6_10(String figli6_10) {
			this.figli6_10 = figli6_10;
		}

		public void setFlgModifica(String flgModifica) {
			this.flgModifica = flgModifica;
		}
		
		public void setFlgPrivacyAnalisi(String flgPrivacyAnalisi) {
			this.flgPrivacyAnalisi = flgPrivacyAnalisi;
		}
		
		public void setFlgPrivacyPartner(String flgPrivacyPartner) {
			this.flgPrivacyPartner = flgPrivacyPartner;
		}
		
		public void setFlgPrivacyProf(String flgPrivacyProf) {
			this.flgPrivacyProf = flgPrivacyProf;
		}

		public void setIndirizzo(String indirizzo) {
			this.indirizzo = indirizzo;
		}

		public void setMail(String mail) {
			this.mail = mail;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}
		
		public void setNumeroDocumento(String numeroDocumento) {
			this.numeroDocumento = numeroDocumento;
		}
		
		public void setPassword(String password) {
			this.password = password;
		}
		
		public void setPrivacyCartaSi(Boolean privacyCartaSi) {
			this.privacyCartaSi = privacyCartaSi;
		}
		
		public void setPrivacyEni(Boolean privacyEni) {
			this.privacyEni = privacyEni;
		}

		public void setProfessione(String professione) {
			this.professione = professione;
		}

		public void setProvincia(String provincia) {
			this.provincia = provincia;
		}

		public void setProvinciaNascita(String provinciaNascita) {
			this.provinciaNascita = provinciaNascita;
		}

		public void setProvinciaRilascio(String provinciaRilascio) {
			this.provinciaRilascio = provinciaRilascio;
		}
		
		public void setScadenzaDocumento(Long scadenzaDocumento) {
			this.scadenzaDocumento = scadenzaDocumento;
		}
		
		public void setSesso(String sesso) {
			this.sesso = sesso;
		}

		public void setTipoDocumento(String tipoDocumento) {
			this.tipoDocumento = tipoDocumento;
		}

		public void setTipologiaCampagna(String tipologiaCampagna) {
			this.tipologiaCampagna = tipologiaCampagna;
		}

		public void setTruckBrand(String truckBrand) {
			this.truckBrand = truckBrand;
		}

		public void setTruckCardCar(String truckCardCar) {
			this.truckCardCar = truckCardCar;
		}
		
		public void setTruckModel(String truckModel) {
			this.truckModel = truckModel;
		}
		
		public void setTruckMulticard(String truckMulticard) {
			this.truckMulticard = truckMulticard;
		}
		
		public void setTruckProperty(String truckProperty) {
			this.truckProperty = truckProperty;
		}

		public void setTruckRoad(String truckRoad) {
			this.truckRoad = truckRoad;
		}
		
		public void setTruckYear(String truckYear) {
			this.truckYear = truckYear;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
