/*
 * Holds a card code, fiscal code, name and surname plus a site value, mapped by Jackson through
 * its accessors with unknown JSON keys ignored.
 */
package com.garsalio.enistation.model.request;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFromCardRequest
{
    private String cardCode;
    private String fiscalCode;
    /**
     * Starts as "AP" on every new instance; JSON without a site key keeps it, while an explicit
     * null replaces it.
     */
    private String site ="AP";
    private String name;
    private String surname;

    public String getCardCode()
    {
        return cardCode;
    }

    public String getFiscalCode()
    {
        return fiscalCode;
    }

    public String getName()
    {
        return name;
    }

    public String getSite()
    {
        return site;
    }

    public String getSurname()
    {
        return surname;
    }

    public void setCardCode(String cardCode)
    {
        this.cardCode = cardCode;
    }

    public void setFiscalCode(String fiscalCode)
    {
        this.fiscalCode = fiscalCode;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSite(String site)
    {
        this.site = site;
    }

    public void setSurname(String surname)
    {
        this.surname = surname;
    }
}
