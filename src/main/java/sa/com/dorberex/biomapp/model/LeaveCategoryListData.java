/*
 * Wraps the list under the JSON key leave_type_list for Gson; the field starts null and stays null
 * when that key is missing, so callers should check before iterating.
 */
package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeaveCategoryListData implements Serializable {

    private final static long serialVersionUID = 180066571400249188L;
    @Expose
    @SerializedName("leave_type_list")
    private List<LeaveCategoryData> leaveTypeList = null;

    public List<LeaveCategoryData> getLeaveTypeList() {
        return leaveTypeList;
    }

    public void setLeaveTypeList(List<LeaveCategoryData> leaveTypeList) {
        this.leaveTypeList = leaveTypeList;
    }
}
