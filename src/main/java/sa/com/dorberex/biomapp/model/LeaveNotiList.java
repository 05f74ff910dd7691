/*
 * Maps one JSON object through Gson onto string fields, using the SerializedName key on each field
 * rather than the Java field name, and implements Serializable with a fixed version id. Every
 * value, counts and dates included, is kept as a string, so nothing is parsed or checked and any
 * key missing from the JSON leaves its field null. The first nine keys are upper case and the rest
 * lower case, while the Java fields use lower-initial forms such as tABLEID; renaming a field
 * keeps the JSON mapping, but editing a SerializedName value changes which key is read.
 */
package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaveNotiList implements Serializable {

    /**
     * A fixed id stops Java serialization from deriving one from the class layout, so adding a
     * field does not by itself make older serialized instances unreadable.
     */
    private final static long serialVersionUID = 4473979221162026325L;
    /**
     * Expose only matters when the Gson instance is built to exclude unannotated fields; all
     * twenty-four fields carry it, so every one is read and written either way.
     */
    @Expose
    @SerializedName("TABLE_ID")
    private String tABLEID;
    @Expose
    @SerializedName("EMP_ID")
    private String eMPID;
    @Expose
    @SerializedName("NAME")
    private String nAME;
    @Expose
    @SerializedName("FORWARDED_TO")
    private String fORWARDEDTO;
    @Expose
    @SerializedName("REMARKS")
    private String rEMARKS;
    @Expose
    @SerializedName("LEAVE_TYPE")
    private String lEAVETYPE;
    /**
     * FROM_DATE and TO_DATE are raw strings; TOTAL_DAYS is read from its own key and is not
     * computed from them here.
     */
    @Expose
    @SerializedName("FROM_DATE")
    private String fROMDATE;
    @Expose
    @SerializedName("TO_DATE")
    private String tODATE;
    @Expose
    @SerializedName("TOTAL_DAYS")
    private String tOTALDAYS;
    /**
     * From here on the JSON keys are lower case with underscores while the Java names are camel
     * case, such as total_working_days onto totalWorkingDays.
     */
    @Expose
    @SerializedName("total_working_days")
    private String totalWorkingDays;
    @Expose
    @SerializedName("current_year_work_days")
    private String currentYearWorkDays;
    @Expose
    @SerializedName("probation_period")
    private String probationPeriod;
    /**
     * The cl, pl and sl groups each hold four independent strings; the balance is read as sent and
     * is not derived from the accrued and availed values.
     */
    @Expose
    @SerializedName("cl")
    private String cl;
    @Expose
    @SerializedName("cl_accrued")
    private String clAccrued;
    @Expose
    @SerializedName("cl_availed")
    private String clAvailed;
    @Expose
    @SerializedName("cl_balance")
    private String clBalance;
    @Expose
    @SerializedName("pl")
    private String pl;
    @Expose
    @SerializedName("pl_accrued")
    private String plAccrued;
    @Expose
    @SerializedName("pl_availed")
    private String plAvailed;
    @Expose
    @SerializedName("pl_balance")
    private String plBalance;
    @Expose
    @SerializedName("sl")
    private String sl;
    @Expose
    @SerializedName("sl_accrued")
    private String slAccrued;
    @Expose
    @SerializedName("sl_availed")
    private String slAvailed;
    @Expose
    @SerializedName("sl_balance")
    private String slBalance;

    /**
     * Getter names such as getTABLEID play no part in the JSON mapping, which Gson takes from the
     * fields and their SerializedName keys.
     */
    public String getTABLEID() {
        return tABLEID;
    }

    public void setTABLEID(String tABLEID) {
        this.tABLEID = tABLEID;
    }

    public String getEMPID() {
        return eMPID;
    }

    public void setEMPID(String eMPID) {
        this.eMPID = eMPID;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getFORWARDEDTO() {
        return fORWARDEDTO;
    }

    public void setFORWARDEDTO(String fORWARDEDTO) {
        this.fORWARDEDTO = fORWARDEDTO;
    }

    public String getREMARKS() {
        return rEMARKS;
    }

    public void setREMARKS(String rEMARKS) {
        this.rEMARKS = rEMARKS;
    }

    public String getLEAVETYPE() {
        return lEAVETYPE;
    }

    public void setLEAVETYPE(String lEAVETYPE) {
        this.lEAVETYPE = lEAVETYPE;
    }

    public String getFROMDATE() {
        return fROMDATE;
    }

    public void setFROMDATE(String fROMDATE) {
        this.fROMDATE = fROMDATE;
    }

    public String getTODATE() {
        return tODATE;
    }

    public void setTODATE(String tODATE) {
        this.tODATE = tODATE;
    }

    public String getTOTALDAYS() {
        return tOTALDAYS;
    }

    public void setTOTALDAYS(String tOTALDAYS) {
        this.tOTALDAYS = tOTALDAYS;
    }

    public String getTotalWorkingDays() {
        return totalWorkingDays;
    }

    public void setTotalWorkingDays(String totalWorkingDays) {
        this.totalWorkingDays = totalWorkingDays;
    }

    public String getCurrentYearWorkDays() {
        return currentYearWorkDays;
    }

    public void setCurrentYearWorkDays(String currentYearWorkDays) {
        this.currentYearWorkDays = currentYearWorkDays;
    }

    public String getProbationPeriod() {
        return probationPeriod;
    }

    public void setProbationPeriod(String probationPeriod) {
        this.probationPeriod = probationPeriod;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getClAccrued() {
        return clAccrued;
    }

    public void setClAccrued(String clAccrued) {
        this.clAccrued = clAccrued;
    }

    public String getClAvailed() {
        return clAvailed;
    }

    public void setClAvailed(String clAvailed) {
        this.clAvailed = clAvailed;
    }

    public String getClBalance() {
        return clBalance;
    }

    public void setClBalance(String clBalance) {
        this.clBalance = clBalance;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getPlAccrued() {
        return plAccrued;
    }

    public void setPlAccrued(String plAccrued) {
        this.plAccrued = plAccrued;
    }

    public String getPlAvailed() {
        return plAvailed;
    }

    public void setPlAvailed(String plAvailed) {
        this.plAvailed = plAvailed;
    }

    public String getPlBalance() {
        return plBalance;
    }

    public void setPlBalance(String plBalance) {
        this.plBalance = plBalance;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getSlAccrued() {
        return slAccrued;
    }

    public void setSlAccrued(String slAccrued) {
        this.slAccrued = slAccrued;
    }

    public String getSlAvailed() {
        return slAvailed;
    }

    public void setSlAvailed(String slAvailed) {
        this.slAvailed = slAvailed;
    }

    public String getSlBalance() {
        return slBalance;
    }

    public void setSlBalance(String slBalance) {
        this.slBalance = slBalance;
    }


}
