/*
 * Holds one leave summary reply as Gson maps it. Gson fills the private fields by reflection from
 * the matching keys, since no setter or constructor exists, and the getters return each string
 * exactly as received. Every field carries @Expose, so a Gson set to read only exposed fields
 * still fills all of them. Numbers arrive as text and are never parsed here.
 */
package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An employee's leave figures for the year (working days, probation, and for each of cl, pl and
 * sl the entitlement, accrued, availed and balance). A stored request's reply also carries its
 * remarks, type, dates and day count. Every value is a string; an absent key stays null.
 */
public class AllLeaveData implements Serializable {

    /**
     * Fixed so that Java serialization keeps accepting stored or passed instances while the fields
     * stay the same; changing it makes older serialized copies unreadable.
     */
    private final static long serialVersionUID = -2385561047380512874L;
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
     * The cl, pl and sl groups each hold four values: the yearly figure under the bare key, then
     * accrued, availed and balance. Nothing here checks that they agree.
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
     * These five keys describe one request rather than the year, so in a summary that lacks them
     * each getter returns null.
     */
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("leave_type")
    private String leaveType;
    @Expose
    @SerializedName("from_date")
    private String fromDate;
    @Expose
    @SerializedName("to_date")
    private String toDate;
    @Expose
    @SerializedName("total_days")
    private String totalDays;

    /**
     * Getters add no default or conversion, so a caller needing a number must parse the text and
     * handle null itself.
     */
    public String getTotalWorkingDays() {
        return totalWorkingDays;
    }

    public String getCurrentYearWorkDays() {
        return currentYearWorkDays;
    }

    public String getProbationPeriod() {
        return probationPeriod;
    }

    public String getCl() {
        return cl;
    }

    public String getClAccrued() {
        return clAccrued;
    }

    public String getClAvailed() {
        return clAvailed;
    }

    public String getClBalance() {
        return clBalance;
    }

    public String getPl() {
        return pl;
    }

    public String getPlAccrued() {
        return plAccrued;
    }

    public String getPlAvailed() {
        return plAvailed;
    }

    public String getPlBalance() {
        return plBalance;
    }

    public String getSl() {
        return sl;
    }

    public String getSlAccrued() {
        return slAccrued;
    }

    public String getSlAvailed() {
        return slAvailed;
    }

    public String getSlBalance() {
        return slBalance;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getTotalDays() {
        return totalDays;
    }
}
