/*
 * Holds one travel request record as a plain mutable data holder. It has twenty-three String
 * fields, and each is read and written only through its own getter and setter, with no logic,
 * validation or conversion between fields. Every field starts as null and stays null until its
 * setter is called, so callers reading any getter must handle a missing value.
 */
package sa.com.dorberex.biomapp.model;

public class TravelStatusData {
    /**
     * Every value is stored as the raw text it was given, including the date-like, timestamp and
     * day-count fields below. Nothing here parses or checks a format, so comparing or sorting
     * these values needs conversion by the caller.
     */
    private String EMP_ID;
    private String NAME;
    private String DATE_OF_REQUEST;
    private String TRAVEL_TYPE;
    private String DEPARTURE_ON;
    private String ARRIVAL_ON;
    private String TRIP_DETAIL;
    private String TRANSPOTATION;
    /**
     * SECTOR1, SECTOR2 and SECTOR3 are independent slots. Nothing ties them together or requires
     * an earlier one to be filled before a later one.
     */
    private String SECTOR1;
    private String SECTOR2;
    private String SECTOR3;
    private String PURPOSE;
    private String CREATED_AT;
    private String UPDATED_AT;
    private String FRWD_TO;
    /**
     * TOTAL_DAYS is text, not a number, and is not computed from DEPARTURE_ON and ARRIVAL_ON here.
     * The values can disagree if the setters are given inconsistent input.
     */
    private String TOTAL_DAYS;
    private String PROPOSED;
    private String FRWD_AT;
    /**
     * APPROVAL_STATUS accepts any string; the class defines no set of allowed states and no
     * transitions between them.
     */
    private String APPROVAL_STATUS;
    private String FRWD_JOB_TITLE;
    private String FRWD_REMARKS;
    private String FRWD_EMP_NAME;
    private String FRWD_APPROVAL_AT;


    /**
     * Getters return the stored reference directly. Because String is immutable, a caller cannot
     * change the record through the returned value.
     */
    public String getEMP_ID() {
        return EMP_ID;
    }

    /**
     * Setters store the argument as given, null or empty included, and overwrite any earlier value
     * without checks.
     */
    public void setEMP_ID(String EMP_ID) {
        this.EMP_ID = EMP_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getDATE_OF_REQUEST() {
        return DATE_OF_REQUEST;
    }

    public void setDATE_OF_REQUEST(String DATE_OF_REQUEST) {
        this.DATE_OF_REQUEST = DATE_OF_REQUEST;
    }

    public String getTRAVEL_TYPE() {
        return TRAVEL_TYPE;
    }

    public void setTRAVEL_TYPE(String TRAVEL_TYPE) {
        this.TRAVEL_TYPE = TRAVEL_TYPE;
    }

    public String getDEPARTURE_ON() {
        return DEPARTURE_ON;
    }

    public void setDEPARTURE_ON(String DEPARTURE_ON) {
        this.DEPARTURE_ON = DEPARTURE_ON;
    }

    public String getARRIVAL_ON() {
        return ARRIVAL_ON;
    }

    public void setARRIVAL_ON(String ARRIVAL_ON) {
        this.ARRIVAL_ON = ARRIVAL_ON;
    }

    public String getTRIP_DETAIL() {
        return TRIP_DETAIL;
    }

    public void setTRIP_DETAIL(String TRIP_DETAIL) {
        this.TRIP_DETAIL = TRIP_DETAIL;
    }

    public String getTRANSPOTATION() {
        return TRANSPOTATION;
    }

    public void setTRANSPOTATION(String TRANSPOTATION) {
        this.TRANSPOTATION = TRANSPOTATION;
    }

    public String getSECTOR1() {
        return SECTOR1;
    }

    public void setSECTOR1(String SECTOR1) {
        this.SECTOR1 = SECTOR1;
    }

    public String getSECTOR2() {
        return SECTOR2;
    }

    public void setSECTOR2(String SECTOR2) {
        this.SECTOR2 = SECTOR2;
    }

    public String getSECTOR3() {
        return SECTOR3;
    }

    public void setSECTOR3(String SECTOR3) {
        this.SECTOR3 = SECTOR3;
    }

    public String getPURPOSE() {
        return PURPOSE;
    }

    public void setPURPOSE(String PURPOSE) {
        this.PURPOSE = PURPOSE;
    }

    public String getCREATED_AT() {
        return CREATED_AT;
    }

    public void setCREATED_AT(String CREATED_AT) {
        this.CREATED_AT = CREATED_AT;
    }

    public String getUPDATED_AT() {
        return UPDATED_AT;
    }

    public void setUPDATED_AT(String UPDATED_AT) {
        this.UPDATED_AT = UPDATED_AT;
    }

    public String getFRWD_TO() {
        return FRWD_TO;
    }

    public void setFRWD_TO(String FRWD_TO) {
        this.FRWD_TO = FRWD_TO;
    }

    public String getTOTAL_DAYS() {
        return TOTAL_DAYS;
    }

    public void setTOTAL_DAYS(String TOTAL_DAYS) {
        this.TOTAL_DAYS = TOTAL_DAYS;
    }

    public String getPROPOSED() {
        return PROPOSED;
    }

    public void setPROPOSED(String PROPOSED) {
        this.PROPOSED = PROPOSED;
    }

    public String getFRWD_AT() {
        return FRWD_AT;
    }

    public void setFRWD_AT(String FRWD_AT) {
        this.FRWD_AT = FRWD_AT;
    }

    public String getAPPROVAL_STATUS() {
        return APPROVAL_STATUS;
    }

    public void setAPPROVAL_STATUS(String APPROVAL_STATUS) {
        this.APPROVAL_STATUS = APPROVAL_STATUS;
    }

    public String getFRWD_JOB_TITLE() {
        return FRWD_JOB_TITLE;
    }

    public void setFRWD_JOB_TITLE(String FRWD_JOB_TITLE) {
        this.FRWD_JOB_TITLE = FRWD_JOB_TITLE;
    }

    public String getFRWD_REMARKS() {
        return FRWD_REMARKS;
    }

    public void setFRWD_REMARKS(String FRWD_REMARKS) {
        this.FRWD_REMARKS = FRWD_REMARKS;
    }

    public String getFRWD_EMP_NAME() {
        return FRWD_EMP_NAME;
    }

    public void setFRWD_EMP_NAME(String FRWD_EMP_NAME) {
        this.FRWD_EMP_NAME = FRWD_EMP_NAME;
    }

    public String getFRWD_APPROVAL_AT() {
        return FRWD_APPROVAL_AT;
    }

    public void setFRWD_APPROVAL_AT(String FRWD_APPROVAL_AT) {
        this.FRWD_APPROVAL_AT = FRWD_APPROVAL_AT;
    }
}
