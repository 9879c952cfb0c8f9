/*
 * Represents one points transaction in a transactions list and adds display helpers on top of the
 * mapped fields. Jackson fills points, date, description and card code from renamed JSON keys,
 * while setPoints also picks a plus or minus icon from the sign. getFormattedPoints and
 * pointsToString render the same points in two ways, and getDateString hands date formatting to
 * DateUtils.
 */
package com.garsalio.enistation.model.response;

import com.garsalio.enistation.R;
import com.garsalio.enistation.util.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private int iconResource;
    @JsonProperty("puntiTransaction")
    private int points;
    @JsonProperty("dataTransaction")
    private Date date;
    @JsonProperty("desTransaction")
    private String description;
    @JsonProperty("codCarta")
    private String cardCode;
    private String typeTransaction;
    private String pvTransaction;
    /**
     * Signed pattern: positive values get a leading +, and negative values get the prefix " -"
     * with a leading space. The grouping separator follows the default locale, so 1500 shows as
     * +1,500 under an English locale.
     */
    private DecimalFormat decimalFormat;

    /**
     * iconResource stays 0 here until setPoints or setIconResource runs, because this constructor
     * does not go through setPoints.
     */
    public Transaction(){
        this.points = 0;
        this.date = null;
        this.description = "";
        decimalFormat = new DecimalFormat("+#,###; -#,###");
    }

    /**
     * Uses the given icon as is and assigns points directly, so the icon is not derived from the
     * sign and may disagree with it.
     */
    public Transaction(int iconResource, int points, Date date, String description) {
        this.iconResource = iconResource;
        this.points = points;
        this.date = date;
        this.description = description;
        decimalFormat = new DecimalFormat("+#,###; -#,###");
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return DateUtils.formatDateLong(this.date);
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedPoints() {
        return decimalFormat.format(this.points);
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getPoints() {
        return points;
    }

    public String getPvTransaction() {
        return pvTransaction;
    }

    public String getTypeTransaction() {
        return typeTransaction;
    }

    /**
     * Plain decimal text with no plus sign or grouping: 1500 gives "1500" and -20 gives "-20",
     * unlike getFormattedPoints.
     */
    public String pointsToString(){
        return ((Integer)points).toString();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setPoints(int points) {

        this.points = points;
        // Zero counts as positive here and gets the plus icon. Each call overwrites the icon, so
        // any earlier setIconResource value is lost.
        if(points >= 0) {
            setIconResource(R.drawable.ico_point_plus);
        } else{
            setIconResource(R.drawable.ico_point_minus);
        }
    }

    public void setPvTransaction(String pvTransaction) {
        this.pvTransaction = pvTransaction;
    }

    public void setTypeTransaction(String typeTransaction) {
        this.typeTransaction = typeTransaction;
    }

}
