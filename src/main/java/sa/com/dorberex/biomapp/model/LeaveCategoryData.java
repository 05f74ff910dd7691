package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One leave type from "leave_type_list". The spinner shows it through toString(), so that returns
 * the type's name.
 */
public class LeaveCategoryData implements Serializable {

    private final static long serialVersionUID = -4125907035829913170L;
    @Expose
    @SerializedName("cat_code")
    private String catCode;
    @Expose
    @SerializedName("cat_name")
    private String catName;

    public String getCatCode() {
        return catCode;
    }

    @Override
    public String toString() {
        return catName;
    }
}
