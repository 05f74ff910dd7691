/*
 * Carries one record as nineteen string fields, each with a plain getter and setter. Times, hour
 * totals, statuses and messages are all kept as text, so nothing here parses, rounds or totals
 * them, and callers must convert values before doing arithmetic. Every field is null until set and
 * no setter checks its input.
 */
package sa.com.dorberex.biomapp.model;

public class AttendanceData {
    /**
     * The going-in and going-out statuses sit beside a separate STATUS field; each is set on its
     * own and none is derived from another.
     */
    private String GOING_IN_STATUS;
    private String GOING_OUT_STATUS;
    private String STATUS;
    /**
     * Unlike the other fields this one is mixed case, and its accessors are getDate and setDate
     * rather than an upper-case form.
     */
    private String Date;
    private String BUSINESS_UNIT;
    private String PROJECT;
    private String LOCATION;
    private String SHIFT;
    /**
     * The REAL and ROUND punch pairs are separate fields; setting one does not update the other,
     * so a caller that changes one must set its partner itself.
     */
    private String REAL_PUNCH_IN;
    private String REAL_PUNCH_OUT;
    private String ROUND_PUNCH_IN;
    private String ROUND_PUNCH_OUT;
    /**
     * The four hour fields are independent strings; TOTAL_HOURS is not computed from
     * REGULAR_HOURS, OT_HOURS or BREAK_HOURS here, so keeping them consistent is up to whoever
     * fills the record.
     */
    private String REGULAR_HOURS;
    private String OT_HOURS;
    private String BREAK_HOURS;
    private String TOTAL_HOURS;
    /**
     * Punch-in and punch-out messages are free text with no length or format check.
     */
    private String PUNCH_IN_MESSAGE;
    private String PUNCH_OUT_MESSAGE;
    private String HRMS_LEAVE;

    public String getGOING_IN_STATUS() {
        return GOING_IN_STATUS;
    }

    public void setGOING_IN_STATUS(String GOING_IN_STATUS) {
        this.GOING_IN_STATUS = GOING_IN_STATUS;
    }

    public String getGOING_OUT_STATUS() {
        return GOING_OUT_STATUS;
    }

    public void setGOING_OUT_STATUS(String GOING_OUT_STATUS) {
        this.GOING_OUT_STATUS = GOING_OUT_STATUS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getDate() {
        return Date;
    }

    /**
     * The parameter is lower-case date, so the bare assignment reaches the field Date without
     * needing this.
     */
    public void setDate(String date) {
        Date = date;
    }

    public String getBUSINESS_UNIT() {
        return BUSINESS_UNIT;
    }

    public void setBUSINESS_UNIT(String BUSINESS_UNIT) {
        this.BUSINESS_UNIT = BUSINESS_UNIT;
    }

    public String getPROJECT() {
        return PROJECT;
    }

    public void setPROJECT(String PROJECT) {
        this.PROJECT = PROJECT;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getSHIFT() {
        return SHIFT;
    }

    public void setSHIFT(String SHIFT) {
        this.SHIFT = SHIFT;
    }

    public String getREAL_PUNCH_IN() {
        return REAL_PUNCH_IN;
    }

    public void setREAL_PUNCH_IN(String REAL_PUNCH_IN) {
        this.REAL_PUNCH_IN = REAL_PUNCH_IN;
    }

    public String getREAL_PUNCH_OUT() {
        return REAL_PUNCH_OUT;
    }

    public void setREAL_PUNCH_OUT(String REAL_PUNCH_OUT) {
        this.REAL_PUNCH_OUT = REAL_PUNCH_OUT;
    }

    public String getROUND_PUNCH_IN() {
        return ROUND_PUNCH_IN;
    }

    public void setROUND_PUNCH_IN(String ROUND_PUNCH_IN) {
        this.ROUND_PUNCH_IN = ROUND_PUNCH_IN;
    }

    public String getROUND_PUNCH_OUT() {
        return ROUND_PUNCH_OUT;
    }

    public void setROUND_PUNCH_OUT(String ROUND_PUNCH_OUT) {
        this.ROUND_PUNCH_OUT = ROUND_PUNCH_OUT;
    }

    public String getREGULAR_HOURS() {
        return REGULAR_HOURS;
    }

    public void setREGULAR_HOURS(String REGULAR_HOURS) {
        this.REGULAR_HOURS = REGULAR_HOURS;
    }

    public String getOT_HOURS() {
        return OT_HOURS;
    }

    public void setOT_HOURS(String OT_HOURS) {
        this.OT_HOURS = OT_HOURS;
    }

    public String getBREAK_HOURS() {
        return BREAK_HOURS;
    }

    public void setBREAK_HOURS(String BREAK_HOURS) {
        this.BREAK_HOURS = BREAK_HOURS;
    }

    public String getTOTAL_HOURS() {
        return TOTAL_HOURS;
    }

    public void setTOTAL_HOURS(String TOTAL_HOURS) {
        this.TOTAL_HOURS = TOTAL_HOURS;
    }

    public String getPUNCH_IN_MESSAGE() {
        return PUNCH_IN_MESSAGE;
    }

    public void setPUNCH_IN_MESSAGE(String PUNCH_IN_MESSAGE) {
        this.PUNCH_IN_MESSAGE = PUNCH_IN_MESSAGE;
    }

    public String getPUNCH_OUT_MESSAGE() {
        return PUNCH_OUT_MESSAGE;
    }

    public void setPUNCH_OUT_MESSAGE(String PUNCH_OUT_MESSAGE) {
        this.PUNCH_OUT_MESSAGE = PUNCH_OUT_MESSAGE;
    }

    public String getHRMS_LEAVE() {
        return HRMS_LEAVE;
    }

    public void setHRMS_LEAVE(String HRMS_LEAVE) {
        this.HRMS_LEAVE = HRMS_LEAVE;
    }
}
