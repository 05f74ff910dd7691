/*
 * Shows an employee's leave requests as rows with the leave type code and full name, the from and
 * to dates split into three parts, the total days with a singular or plural label, and an approval
 * status in color. addAllData replaces the list and redraws everything. A tap on a row hands its
 * LeaveData to the listener given at construction, and a null list counts as zero rows.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.LeaveData;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.MyViewHolder> {

    private Context mContext;
    private onItemClickListener listener;
    private List<LeaveData> leaveDataList;

    public LeaveListAdapter(Context mContext, List<LeaveData> leaveDataList, onItemClickListener listener) {
        this.mContext = mContext;
        this.leaveDataList = leaveDataList;
        this.listener = listener;
    }
    /**
     * Replaces the reference rather than merging into it. Null is allowed, and getItemCount then
     * reports zero.
     */
    public void addAllData(List<LeaveData> leaveDataList){
        this.leaveDataList = leaveDataList;
        notifyDataSetChanged();
    }

    public interface onItemClickListener{
        void onItemClick(LeaveData leaveDataList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_inflate,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_leave_type.setText(""+leaveDataList.get(position).getLeaveType());
        String from_date = leaveDataList.get(position).getFromDate();
        // Dates are split on "-" and need at least three parts, or indexing [2] throws. Part 0
        // goes to the date view, part 2 to the month view and part 1 to the day view, so "a-b-c"
        // shows a, c, b.
        String from_date_parts[] = from_date.split("-");
        holder.tv_from_date.setText(""+from_date_parts[0]);
        holder.tv_from_month.setText(""+from_date_parts[2]);
        holder.tv_from_day.setText(""+from_date_parts[1]);

        // Only CL, PL and SL, in any letter case, get a full name; any other code leaves the name
        // view as it was.
        if (leaveDataList.get(position).getLeaveType().equalsIgnoreCase("CL")){
            holder.tv_leave_type_name.setText("Casual");
        }
        else if (leaveDataList.get(position).getLeaveType().equalsIgnoreCase("PL")){
            holder.tv_leave_type_name.setText("Privilege");
        }
        else if (leaveDataList.get(position).getLeaveType().equalsIgnoreCase("SL")){
            holder.tv_leave_type_name.setText("Sick");
        }


        String to_date = leaveDataList.get(position).getToDate();
        String to_date_parts[] = to_date.split("-");
        holder.tv_to_date.setText(""+to_date_parts[0]);
        holder.tv_to_month.setText(""+to_date_parts[2]);
        holder.tv_to_day.setText(""+to_date_parts[1]);

        // getTotalDays yields a String, since it is later passed to parseInt, so this is the text
        // overload of setText and not the resource-id one.
        holder.tv_total_leave_days.setText(leaveDataList.get(position).getTotalDays());

        // 1 in process, 2 approved, 3 rejected
        if (leaveDataList.get(position).getApproveStatus() != null){
            if (leaveDataList.get(position).getApproveStatus().equals("1")){
                holder.tv_status.setText("In Process");
                holder.tv_status.setTextColor(Color.YELLOW);
            }
            else  if (leaveDataList.get(position).getApproveStatus().equals("2")){
                holder.tv_status.setText("Approved");
                holder.tv_status.setTextColor(Color.GREEN);
            }
            else  if (leaveDataList.get(position).getApproveStatus().equals("3")){
                holder.tv_status.setText("Reject");
                holder.tv_status.setTextColor(Color.RED);
            }
        }

        // Total days must be a whole-number string, or parseInt throws NumberFormatException. "1"
        // and "0" give "Day", and "3" gives "Days".
        if (Integer.parseInt(leaveDataList.get(position).getTotalDays())>1){
            holder.tv_day.setText("Days");
        }
        else {
            holder.tv_day.setText("Day");
        }

        // The position is read when the row is tapped, not when it was bound, so the listener gets
        // the item now at that row even if the list has shifted since.
        holder.linearLayout.setOnClickListener(view -> listener.onItemClick(leaveDataList.get(holder.getAdapterPosition())));
    }


    @Override
    public int getItemCount() {
        if (leaveDataList != null){
            return leaveDataList.size();
        }else{
            return 0;
        }
    }


    /**
     * Looks up the row views once per inflated layout, so binding does no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_leave_type, tv_from_date,tv_from_month, tv_from_day,
                tv_to_date,tv_to_month, tv_to_day,tv_total_leave_days,
                tv_status, tv_day,tv_leave_type_name;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.l1);
            tv_leave_type = view.findViewById(R.id.tv_leave_type);
            tv_from_date = view.findViewById(R.id.tv_from_date);
            tv_from_month = view.findViewById(R.id.tv_from_month);
            tv_from_day = view.findViewById(R.id.tv_from_day);
            tv_to_date = view.findViewById(R.id.tv_to_date);
            tv_to_month = view.findViewById(R.id.tv_to_month);
            tv_to_day = view.findViewById(R.id.tv_to_day);
            tv_total_leave_days = view.findViewById(R.id.tv_total_leave_days);
            tv_status = view.findViewById(R.id.tv_status);
            tv_day = view.findViewById(R.id.tv_day);
            tv_leave_type_name = view.findViewById(R.id.tv_leave_type_name);
        }
    }
}
