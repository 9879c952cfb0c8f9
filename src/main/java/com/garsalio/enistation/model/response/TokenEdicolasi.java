/*
 * Empty serializable placeholder: it declares only a public no-argument constructor and ignores
 * every JSON key it receives.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenEdicolasi implements Serializable{


    private static final long serialVersionUID = 1L;

    public TokenEdicolasi(){

    }

}
