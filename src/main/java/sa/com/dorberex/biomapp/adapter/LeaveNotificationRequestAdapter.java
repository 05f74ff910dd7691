/*
 * Lists leave requests awaiting an approver, with each row showing the employee, leave type,
 * dates, days, remarks and a collapsible panel of leave balances. Approve and reject buttons pass
 * the row's LeaveNotiList to the ApprovedListener. The adapter is Filterable: the filter searches
 * the shared list MyConstants.leaveNotiLists by employee name or id and swaps the adapter's items
 * for the result, so that shared list must be filled before any filtering. Rows use two view
 * types, an item row and a footer layout, chosen in getItemViewType and built in
 * onCreateViewHolder.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.LeaveNotiList;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class LeaveNotificationRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Holds the current rows. It starts as the constructor's list and is replaced by each filter
     * result, so after filtering it no longer refers to the list passed in.
     */
    private List<LeaveNotiList> items;
    private LeaveNotificationRequestAdapter.ApprovedListener listener;
    /**
     * onCreateViewHolder inflates the leave row for VIEW_TYPE_ITEM and the footer layout for any
     * other type.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    public LeaveNotificationRequestAdapter(Context mContext, List<LeaveNotiList> items, LeaveNotificationRequestAdapter.ApprovedListener listener) {
        this.mContext = mContext;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_leave_list_inflate,parent,false);
            return new ItemViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview,parent,false);
            return new LeaveNotificationRequestAdapter.LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type, so each kind of holder
        // reaches its own bind method.
        if (holder instanceof LeaveNotificationRequestAdapter.ItemViewHolder){
            populateItemRows((LeaveNotificationRequestAdapter.ItemViewHolder) holder,position);
        }
        else if (holder instanceof LeaveNotificationRequestAdapter.LoadingViewHolder){
            showLoadingView((LeaveNotificationRequestAdapter.LoadingViewHolder) holder,position);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound until items are set.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()+1){
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Looks up every row view once when the row is inflated, including the balance panel
     * ll_information and the header rl_leave_information that toggles it.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvEmpName, tvEmpCode,tv_approve,tv_reject,tv_leave_type, tv_from_date,
                tv_from_month,tv_from_day,tv_to_date,tv_to_month,tv_to_day,
                tv_total_leave_days,tv_day,tv_information, tv_leave_type_name,tv_remarks,
                tv_total_working_days,tv_work_days_current_year,tv_probation_period,
                tv_cl,tv_accured,tv_availed,tv_balance,
                tv_pl,tv_accured_pl,tv_availed_pl,tv_balance_pl,
                tv_sl,tv_accured_sl,tv_availed_sl,tv_balance_sl;
        LinearLayout ll_information;
        RelativeLayout rl_leave_information;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmpName = itemView.findViewById(R.id.tvEmpName);
            tvEmpCode = itemView.findViewById(R.id.tvEmpCode);
            tv_approve = itemView.findViewById(R.id.tv_approve);
            tv_reject = itemView.findViewById(R.id.tv_reject);
            tv_leave_type = itemView.findViewById(R.id.tv_leave_type);
            tv_from_date = itemView.findViewById(R.id.tv_from_date);
            tv_from_month = itemView.findViewById(R.id.tv_from_month);
            tv_from_day = itemView.findViewById(R.id.tv_from_day);
            tv_to_date = itemView.findViewById(R.id.tv_to_date);
            tv_to_month = itemView.findViewById(R.id.tv_to_month);
            tv_to_day = itemView.findViewById(R.id.tv_to_day);
            tv_total_leave_days = itemView.findViewById(R.id.tv_total_leave_days);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_information = itemView.findViewById(R.id.tv_information);
            ll_information = itemView.findViewById(R.id.ll_information);
            tv_leave_type_name = itemView.findViewById(R.id.tv_leave_type_name);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            rl_leave_information = itemView.findViewById(R.id.rl_leave_information);
            tv_total_working_days = itemView.findViewById(R.id.tv_total_working_days);
            tv_work_days_current_year = itemView.findViewById(R.id.tv_work_days_current_year);
            tv_probation_period = itemView.findViewById(R.id.tv_probation_period);
            tv_cl = itemView.findViewById(R.id.tv_cl);
            tv_accured = itemView.findViewById(R.id.tv_accured);
            tv_availed = itemView.findViewById(R.id.tv_availed);
            tv_balance = itemView.findViewById(R.id.tv_balance);
            tv_pl = itemView.findViewById(R.id.tv_pl);
            tv_accured_pl = itemView.findViewById(R.id.tv_accured_pl);
            tv_availed_pl = itemView.findViewById(R.id.tv_availed_pl);
            tv_balance_pl = itemView.findViewById(R.id.tv_balance_pl);
            tv_sl = itemView.findViewById(R.id.tv_sl);
            tv_accured_sl = itemView.findViewById(R.id.tv_accured_sl);
            tv_availed_sl = itemView.findViewById(R.id.tv_availed_sl);
            tv_balance_sl = itemView.findViewById(R.id.tv_balance_sl);
        }
    }
    /**
     * Footer holder, which has no views of its own to bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    private void populateItemRows(LeaveNotificationRequestAdapter.ItemViewHolder holder, int position) {
        // Most fields come from leaveNotiList, while the date, type-name and day fields call
        // items.get(position) again; both refer to the same object.
        LeaveNotiList leaveNotiList = items.get(position);
        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.tvEmpName.setText(""+leaveNotiList.getNAME());
        holder.tvEmpCode.setText(""+leaveNotiList.getEMPID());

        holder.tv_leave_type.setText(""+leaveNotiList.getLEAVETYPE());
        holder.tv_remarks.setText(""+leaveNotiList.getREMARKS());

        // Both dates are split on "-" and need at least three parts. Part 0 goes to the date view,
        // part 2 to the month view and part 1 to the day view, so "a-b-c" shows a, c, b.
        String from_date_parts[] = items.get(position).getFROMDATE().split("-");
        holder.tv_from_date.setText(""+from_date_parts[0]);
        holder.tv_from_month.setText(""+from_date_parts[2]);
        holder.tv_from_day.setText(""+from_date_parts[1]);

        // CL, PL and SL map to full names regardless of letter case; any other code leaves the
        // name view unchanged.
        if (items.get(position).getLEAVETYPE().equalsIgnoreCase("CL")){
            holder.tv_leave_type_name.setText("Casual");
        }
        else if (items.get(position).getLEAVETYPE().equalsIgnoreCase("PL")){
            holder.tv_leave_type_name.setText("Privilege");
        }
        else if (items.get(position).getLEAVETYPE().equalsIgnoreCase("SL")){
            holder.tv_leave_type_name.setText("Sick");
        }

        String to_date_parts[] = items.get(position).getTODATE().split("-");
        holder.tv_to_date.setText(""+to_date_parts[0]);
        holder.tv_to_month.setText(""+to_date_parts[2]);
        holder.tv_to_day.setText(""+to_date_parts[1]);
        holder.tv_total_leave_days.setText(items.get(position).getTOTALDAYS());
        // An empty day count shows "Day" without parsing. Otherwise the string must be a whole
        // number: "2" gives "Days", and "1" or "0" gives "Day".
        if (items.get(position).getTOTALDAYS().length()>0){
            if (Integer.parseInt(items.get(position).getTOTALDAYS())>1){
                holder.tv_day.setText("Days");
            }
            else{
                holder.tv_day.setText("Day");
            }
        }
        else{
            holder.tv_day.setText("Day");
        }

        holder.tv_total_working_days.setText(""+leaveNotiList.getTotalWorkingDays());
        holder.tv_work_days_current_year.setText(""+leaveNotiList.getCurrentYearWorkDays());
        holder.tv_probation_period.setText(""+leaveNotiList.getProbationPeriod());

        holder.tv_cl.setText(""+leaveNotiList.getCl());
        holder.tv_accured.setText(""+leaveNotiList.getClAccrued());
        holder.tv_availed.setText(""+leaveNotiList.getClAvailed());
        holder.tv_balance.setText(""+leaveNotiList.getClBalance());
        holder.tv_pl.setText(""+leaveNotiList.getPl());
        holder.tv_accured_pl.setText(""+leaveNotiList.getPlAccrued());
        holder.tv_availed_pl.setText(""+leaveNotiList.getPlAvailed());
        holder.tv_balance_pl.setText(""+leaveNotiList.getPlBalance());
        holder.tv_sl.setText(""+leaveNotiList.getSl());
        holder.tv_accured_sl.setText(""+leaveNotiList.getSlAccrued());
        holder.tv_availed_sl.setText(""+leaveNotiList.getSlAvailed());
        holder.tv_balance_sl.setText(""+leaveNotiList.getSlBalance());

        // Tapping the header flips the balance panel between VISIBLE and GONE. GONE also gives up
        // the panel's layout space, which INVISIBLE would keep.
        holder.rl_leave_information.setOnClickListener(view -> {
            if (holder.ll_information.getVisibility() == View.VISIBLE){
                holder.ll_information.setVisibility(View.GONE);
            }
            else {
                holder.ll_information.setVisibility(View.VISIBLE);
            }
        });

        // The position is read when the button is tapped. NO_POSITION, which the holder reports
        // while it is being removed or before layout, is skipped so that items.get never receives
        // -1.
        holder.tv_approve.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onLeaveApproveClick(items.get(holder.getAdapterPosition()));
        });

        holder.tv_reject.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onLeaveRejectClick(items.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public Filter getFilter() {

        // The filter is created on the first request, and the same instance is returned afterward.
        if (fRecords == null) {
            fRecords = new LeaveNotificationRequestAdapter.RecordFilter();
        }

        return fRecords;
    }

    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A null or empty query restores the whole shared list, not the list given to the
            // constructor.
            if (constraint == null || constraint.length() == 0) {

                results.values = MyConstants.leaveNotiLists;
                results.count = MyConstants.leaveNotiLists.size();

            } else {

                // Matching is a case-insensitive substring test after both sides are trimmed. The
                // name is tried first and the id only if the name fails, so a record matching both
                // is added once. For the query " ab ", the name "cab" becomes "CAB", which
                // contains "AB", so the record is kept.
                List<LeaveNotiList> filterList = new ArrayList<>();
                for (LeaveNotiList p : MyConstants.leaveNotiLists) {
                    if (p.getNAME().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(p);
                    }
                    else if (p.getEMPID().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(p);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Filter runs performFiltering on a background thread and publishResults on the UI
            // thread, so items is swapped only here, followed by a full redraw.
            items = (ArrayList<LeaveNotiList>) results.values;
            notifyDataSetChanged();

        }
    }

    private void showLoadingView(LeaveNotificationRequestAdapter.LoadingViewHolder holder, int position) {

    }

    private Filter fRecords;

    /**
     * Implemented by the host screen, which receives the tapped row's record from the approve or
     * reject button.
     */
    public interface ApprovedListener{
        void onLeaveApproveClick(LeaveNotiList leaveNotiList);
        void onLeaveRejectClick(LeaveNotiList leaveNotiList);
    }


}
