/*
 * Holds one airport entry as four string fields with getter and setter pairs; its fields match
 * InternationalAirportData, but the two share no supertype, so neither can be passed where the
 * other is expected.
 */
package sa.com.dorberex.biomapp.model;

public class DomesticAirportData {
    private String airport_code;
    private String airport_city;
    private String country;
    private String type;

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
