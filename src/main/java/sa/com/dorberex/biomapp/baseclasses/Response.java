package sa.com.dorberex.biomapp.baseclasses;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope of the HR server: error_code (200 is success), error_description and the
 * payload under "data", kept as JSON so callers map it onto their own model.
 */
public class Response {

    @Expose
    @SerializedName("error_code")
    private int errorCode;
    @Expose
    @SerializedName("error_description")
    private String errorDescription;
    @Expose
    @SerializedName("data")
    private JsonElement data;

    public Response() {
    }

    public Response(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public Object getData() {
        return data;
    }
}
