/*
 * Five page URLs read from JSON keys spelled with a capital first letter, while other keys are
 * skipped. getMappedConfigurationFile puts them back under those same keys, so a caller can look
 * up a URL by its JSON name.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ConfigEni.json: the page URLs the app opens in its pop-ups. Jackson reads it from the server,
 * Gson stores and restores it in the session preferences (by field name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationFile implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("PrivacyPopUp")
    private String privacyPopUp;

    @JsonProperty("PrivacyEniPopUp")
    private String privacyEniPopUp;

    @JsonProperty("ResidenceAddressPopUp")
    private String residenceAddressPopUp;

    @JsonProperty("AvailableEniStationPopUp")
    private String availableEniStationPopUp;

    @JsonProperty("RetrievePassword")
    private String retrievePassword;

    /**
     * The entries under their ConfigEni.json keys.
     */
    public HashMap<String, String> getMappedConfigurationFile() {
        // Builds a new map on each call. An entry missing from the JSON is still present, with a
        // null value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PrivacyPopUp", privacyPopUp);
        map.put("PrivacyEniPopUp", privacyEniPopUp);
        map.put("ResidenceAddressPopUp", residenceAddressPopUp);
        map.put("AvailableEniStationPopUp", availableEniStationPopUp);
        map.put("RetrievePassword", retrievePassword);
        return map;
    }
}
