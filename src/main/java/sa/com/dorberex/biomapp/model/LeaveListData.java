/*
 * Gson maps the JSON key leave_list onto the list field; it is null, not empty, when the key is
 * absent, and the getter returns that same list object.
 */
package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeaveListData implements Serializable {

    private final static long serialVersionUID = -1556551702958941383L;
    @Expose
    @SerializedName("leave_list")
    private List<LeaveData> leaveList = null;

    public List<LeaveData> getLeaveList() {
        return leaveList;
    }

    public void setLeaveList(List<LeaveData> leaveList) {
        this.leaveList = leaveList;
    }
}
