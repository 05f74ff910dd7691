/*
 * Gson model of the server's URL-lookup reply: an error flag with a code and description, plus a
 * base URL and two further URLs. Each field is read and written through plain getters and setters.
 */
package sa.com.dorberex.biomapp.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseUrl {

    @Expose
    @SerializedName("error")
    private Boolean error;
    @Expose
    @SerializedName("error_code")
    private Integer errorCode;
    @Expose
    @SerializedName("error_description")
    private String errorDescription;

    @Expose
    @SerializedName("base_url")
    private String baseUrl;

    @Expose
    @SerializedName("face_url")
    private String faceUrl;
    @Expose
    @SerializedName("biometric_url")
    private String biometricUrl;



    /**
     * Returns null, not false, when the reply left out the error key, so callers must check before
     * unboxing.
     */
    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getBiometricUrl() {
        return biometricUrl;
    }

    public void setBiometricUrl(String biometricUrl) {
        this.biometricUrl = biometricUrl;
    }

    private static final long serialVersionUID = -5961037141692880406L;

}
