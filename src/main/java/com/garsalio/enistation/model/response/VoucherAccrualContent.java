/*
 * Maps the object under "result" of a voucher accrual response. Its "set" key becomes the
 * VoucherAccrualSet, unknown keys are ignored, and the class also extends Error, like
 * UserFromCardDataContent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherAccrualContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("set")
    private VoucherAccrualSet voucherAccrualSet;

    public VoucherAccrualSet getVoucherAccrualSet() {
        return voucherAccrualSet;
    }

    public void setVoucherAccrualSet(VoucherAccrualSet voucherAccrualSet) {
        this.voucherAccrualSet = voucherAccrualSet;
    }
}
