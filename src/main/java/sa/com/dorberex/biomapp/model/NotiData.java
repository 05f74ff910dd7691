package sa.com.dorberex.biomapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson view of the manager notification reply: the leave requests waiting for this manager.
 */
public class NotiData implements Serializable {

    private final static long serialVersionUID = 2771398361407526541L;
    /**
     * Gson fills this from "leave_noti_list". It stays an empty list when that key is absent.
     */
    @Expose
    @SerializedName("leave_noti_list")
    private List<LeaveNotiList> leaveNotiList = new ArrayList<>();

    public List<LeaveNotiList> getLeaveNotiList() {
        return leaveNotiList;
    }
}
