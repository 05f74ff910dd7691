/*
 * Carries one record as sixteen string fields with plain getter and setter pairs. Identifiers,
 * dates, times and hour totals are all text, so no parsing or checking happens here and every
 * field stays null until its setter runs.
 */
package sa.com.dorberex.biomapp.model;

public class GoingOutStatusData {
    /**
     * TABLE_ID and EMP_ID are strings, so numeric comparison or sorting must convert them first;
     * ordered as text, "10" comes before "9".
     */
    private String TABLE_ID;
    private String EMP_ID;
    private String NAME;
    private String FORWARDED_TO;
    private String DATE_OF_REQUEST;
    private String BIO_DATE;
    /**
     * APP_STATUS, PUNCH_TYPE and PUNCH_STATUS accept any string; no set of allowed values is
     * enforced here.
     */
    private String APP_STATUS;
    private String REMARKS;
    private String PUNCH_TYPE;
    private String PUNCH_STATUS;
    /**
     * The REQUESTED and PRE punch times are four independent fields; none is copied or derived
     * from another, so changing one pair leaves the other untouched.
     */
    private String REQUESTED_PUNCH_IN_TIME;
    private String REQUESTED_PUNCH_OUT_TIME;
    private String PRE_PUNCH_IN_TIME;
    private String PRE_PUNCH_OUT_TIME;
    /**
     * OT_HOURS and TOTAL_HOURS are stored as given; TOTAL_HOURS is not recalculated when OT_HOURS
     * changes.
     */
    private String OT_HOURS;
    private String TOTAL_HOURS;

    /**
     * The accessors for the requested and PRE times come ahead of those for TABLE_ID, so the
     * getter order does not follow the field order above.
     */
    public String getREQUESTED_PUNCH_IN_TIME() {
        return REQUESTED_PUNCH_IN_TIME;
    }

    public void setREQUESTED_PUNCH_IN_TIME(String REQUESTED_PUNCH_IN_TIME) {
        this.REQUESTED_PUNCH_IN_TIME = REQUESTED_PUNCH_IN_TIME;
    }

    public String getREQUESTED_PUNCH_OUT_TIME() {
        return REQUESTED_PUNCH_OUT_TIME;
    }

    public void setREQUESTED_PUNCH_OUT_TIME(String REQUESTED_PUNCH_OUT_TIME) {
        this.REQUESTED_PUNCH_OUT_TIME = REQUESTED_PUNCH_OUT_TIME;
    }

    public String getPRE_PUNCH_IN_TIME() {
        return PRE_PUNCH_IN_TIME;
    }

    public void setPRE_PUNCH_IN_TIME(String PRE_PUNCH_IN_TIME) {
        this.PRE_PUNCH_IN_TIME = PRE_PUNCH_IN_TIME;
    }

    public String getPRE_PUNCH_OUT_TIME() {
        return PRE_PUNCH_OUT_TIME;
    }

    public void setPRE_PUNCH_OUT_TIME(String PRE_PUNCH_OUT_TIME) {
        this.PRE_PUNCH_OUT_TIME = PRE_PUNCH_OUT_TIME;
    }

    public String getTABLE_ID() {
        return TABLE_ID;
    }

    public void setTABLE_ID(String TABLE_ID) {
        this.TABLE_ID = TABLE_ID;
    }

    public String getEMP_ID() {
        return EMP_ID;
    }

    public void setEMP_ID(String EMP_ID) {
        this.EMP_ID = EMP_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getFORWARDED_TO() {
        return FORWARDED_TO;
    }

    public void setFORWARDED_TO(String FORWARDED_TO) {
        this.FORWARDED_TO = FORWARDED_TO;
    }

    public String getDATE_OF_REQUEST() {
        return DATE_OF_REQUEST;
    }

    public void setDATE_OF_REQUEST(String DATE_OF_REQUEST) {
        this.DATE_OF_REQUEST = DATE_OF_REQUEST;
    }

    public String getBIO_DATE() {
        return BIO_DATE;
    }

    public void setBIO_DATE(String BIO_DATE) {
        this.BIO_DATE = BIO_DATE;
    }

    public String getAPP_STATUS() {
        return APP_STATUS;
    }

    public void setAPP_STATUS(String APP_STATUS) {
        this.APP_STATUS = APP_STATUS;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public String getPUNCH_TYPE() {
        return PUNCH_TYPE;
    }

    public void setPUNCH_TYPE(String PUNCH_TYPE) {
        this.PUNCH_TYPE = PUNCH_TYPE;
    }

    public String getPUNCH_STATUS() {
        return PUNCH_STATUS;
    }

    public void setPUNCH_STATUS(String PUNCH_STATUS) {
        this.PUNCH_STATUS = PUNCH_STATUS;
    }

    public String getOT_HOURS() {
        return OT_HOURS;
    }

    public void setOT_HOURS(String OT_HOURS) {
        this.OT_HOURS = OT_HOURS;
    }

    public String getTOTAL_HOURS() {
        return TOTAL_HOURS;
    }

    public void setTOTAL_HOURS(String TOTAL_HOURS) {
        this.TOTAL_HOURS = TOTAL_HOURS;
    }
}
