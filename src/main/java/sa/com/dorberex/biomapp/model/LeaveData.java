/*
 * Maps one leave request for Gson, which fills the fields by reflection because no setter exists.
 * The getters hand back the strings untouched, dates included, with no parsing.
 */
package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the employee's own leave requests, an element of "leave_list". Every value is a string;
 * approve_status is "1" in process, "2" approved or "3" rejected.
 */
public class LeaveData implements Serializable {

    private final static long serialVersionUID = 6030946420151412817L;
    @Expose
    @SerializedName("id")
    private String id;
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
    @Expose
    @SerializedName("approve_status")
    private String approveStatus;

    public String getId() {
        return id;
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

    /**
     * The raw code is returned unmapped, so a value other than "1", "2" or "3", or null for a
     * missing key, needs a default branch in the caller.
     */
    public String getApproveStatus() {
        return approveStatus;
    }
}
