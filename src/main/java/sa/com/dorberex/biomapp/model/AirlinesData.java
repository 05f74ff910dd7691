/*
 * Holds one record as six plain string fields with a getter and setter each; nothing is parsed or
 * checked, so every field is null until its setter runs and any string, empty included, is
 * accepted.
 */
package sa.com.dorberex.biomapp.model;

public class AirlinesData {
    private String code;
    private String airlines_name;
    private String type;
    private String airport_code;
    private String airport_city;
    private String country;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The accessors keep the underscored field names, so callers use forms such as
     * getAirlines_name.
     */
    public String getAirlines_name() {
        return airlines_name;
    }

    public void setAirlines_name(String airlines_name) {
        this.airlines_name = airlines_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAirport_code() {
        return airport_code;
    }

    public void setAirport_code(String airport_code) {
        this.airport_code = airport_code;
    }

    public String getAirport_city() {
        return airport_city;
    }

    public void setAirport_city(String airport_city) {
        this.airport_city = airport_city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
