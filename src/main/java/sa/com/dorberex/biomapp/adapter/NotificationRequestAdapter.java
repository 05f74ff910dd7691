/*
 * Shows punch-time change requests from a list of GoingOutStatusData as RecyclerView rows, each
 * with approve and reject buttons that hand the row's record to the two listeners given to the
 * constructor. onCreateViewHolder picks a layout by view type, and onBindViewHolder sends item
 * holders to populateItemRows, which labels each request by which of its four time strings are
 * empty. getFilter hands out one lazily built RecordFilter; it searches the shared
 * MyConstants.goingOutStatusDataList by name or employee id and swaps the adapter's items
 * reference for the matches. Click handlers read items at click time, so after a filter they act
 * on the filtered list.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.GoingOutStatusData;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class NotificationRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list that rows are drawn from. It starts as the constructor's list and is replaced whole
     * by RecordFilter.publishResults; nothing here edits it in place.
     */
    private List<GoingOutStatusData> items;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than VIEW_TYPE_ITEM gets the footer layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private ApprovedListener approvedListener;
    private RejectListener rejectListener;
    private Context mContext;
    /**
     * Built on the first getFilter call and reused afterwards, so every search goes through the
     * same Filter instance.
     */
    private Filter fRecords;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show after the
     * next notify call.
     */
    public NotificationRequestAdapter(Context context, List<GoingOutStatusData> items, ApprovedListener approvedListener, RejectListener rejectListener) {
        this.mContext = context;
        this.items = items;
        this.approvedListener = approvedListener;
        this.rejectListener = rejectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_request_item_list, parent, false);
            return new NotificationRequestAdapter.ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            return new NotificationRequestAdapter.LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Dispatch is by holder class rather than by position, so the holder that
        // onCreateViewHolder made for the row's type decides how it is bound.
        if (holder instanceof NotificationRequestAdapter.ItemViewHolder) {
            populateItemRows((NotificationRequestAdapter.ItemViewHolder) holder, position);
        } else if (holder instanceof NotificationRequestAdapter.LoadingViewHolder) {
            showLoadingView((NotificationRequestAdapter.LoadingViewHolder) holder, position);
        }



    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of a crash.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == items.size() + 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Fills one row; position indexes items directly, with no header offset.
     */
    private void populateItemRows(ItemViewHolder holder, int position) {
        final GoingOutStatusData item = items.get(position);

        holder.tvEmpName.setText(item.getNAME());
        holder.tvEmpCode.setText(item.getEMP_ID());
        holder.tv_date.setText(item.getDATE_OF_REQUEST());
        holder.tv_remarks.setText(item.getREMARKS());

        // Each branch keys on which of the four times are empty (length zero): previous in,
        // previous out, requested in and requested out. For example, an empty previous in, a
        // previous out of "17:00", a requested in of "08:05" and an empty requested out match this
        // first branch, and the two empty ones show "--:--". All four getters must return non-null
        // strings, since length() is called on each.
        if(item.getPRE_PUNCH_IN_TIME().length()<=0 && item.getPRE_PUNCH_OUT_TIME().length()>0 && item.getREQUESTED_PUNCH_IN_TIME().length()>0 && item.getREQUESTED_PUNCH_OUT_TIME().length()<=0){
            holder.tv_request_for.setText("Request for missing punch in");
            holder.tv_pre_punch_time_in.setText("--:--");
            holder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
            holder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
            holder.tv_requested_time_out.setText("--:--");
        }else if(item.getPRE_PUNCH_IN_TIME().length()<=0 && item.getPRE_PUNCH_OUT_TIME().length()<=0 && item.getREQUESTED_PUNCH_IN_TIME().length()<=0 && item.getREQUESTED_PUNCH_OUT_TIME().length()>0){
            holder.tv_request_for.setText("Request for absent punch out");
            holder.tv_pre_punch_time_in.setText("--:--");
            holder.tv_pre_punch_time_out.setText("--:--");
            holder.tv_requested_time_in.setText("--:--");
            holder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
        }else if(item.getPRE_PUNCH_IN_TIME().length()<=0 && item.getPRE_PUNCH_OUT_TIME().length()<=0 && item.getREQUESTED_PUNCH_IN_TIME().length()>0 && item.getREQUESTED_PUNCH_OUT_TIME().length()<=0){
            holder.tv_request_for.setText("Request for absent punch in");
            holder.tv_pre_punch_time_in.setText("--:--");
            holder.tv_pre_punch_time_out.setText("--:--");
            holder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
            holder.tv_requested_time_out.setText("--:--");
        }else if(item.getPRE_PUNCH_IN_TIME().length()>0 && item.getPRE_PUNCH_OUT_TIME().length()>0 && item.getREQUESTED_PUNCH_IN_TIME().length()<=0 && item.getREQUESTED_PUNCH_OUT_TIME().length()>0){
            holder.tv_request_for.setText("Request for update punch out");
            holder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
            holder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
            holder.tv_requested_time_in.setText("--:--");
            holder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
        }else if(item.getPRE_PUNCH_IN_TIME().length()>0 && item.getPRE_PUNCH_OUT_TIME().length()>0 && item.getREQUESTED_PUNCH_IN_TIME().length()>0 && item.getREQUESTED_PUNCH_OUT_TIME().length()<=0){
            holder.tv_request_for.setText("Request for update punch in");
            holder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
            holder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
            holder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
            holder.tv_requested_time_out.setText("--:--");
        }else if(item.getPRE_PUNCH_IN_TIME().length()>0 && item.getPRE_PUNCH_OUT_TIME().length()<=0 && item.getREQUESTED_PUNCH_IN_TIME().length()<=0 && item.getREQUESTED_PUNCH_OUT_TIME().length()>0){
            // An in punch with no out punch, plus a requested out time.
            holder.tv_request_for.setText("Request for missing punch out");
            holder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
            holder.tv_pre_punch_time_out.setText("--:--");
            holder.tv_requested_time_in.setText("--:--");
            holder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
        }else{
            // Any other mix of times: no label and the times as they came, so a reused row keeps
            // nothing of its last request.
            holder.tv_request_for.setText("");
            holder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
            holder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
            holder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
            holder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
        }



        // Listeners are set on every bind and replace those from the holder's previous row. The
        // position is read at click time rather than captured from the bind's position, so a row
        // that moved since binding still reports its current record.
        holder.tv_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or the data changed before layout, so
                // there is no record to hand over.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                approvedListener.onApproveClick(items.get(holder.getAdapterPosition()));
            }
        });
        holder.tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                rejectListener.onRejectClick(items.get(holder.getAdapterPosition()));
            }
        });

    }

    @Override
    public Filter getFilter() {
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }


    private class RecordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the shared list itself as the result.
            if (constraint != null && constraint.length() != 0) {
                List<GoingOutStatusData> filterList = new ArrayList<>();
                for (int i = 0; i < MyConstants.goingOutStatusDataList.size(); i++) {
                    // Case-insensitive substring match on name, with both sides trimmed; the
                    // else-if on employee id keeps a record that matches both from being added
                    // twice. For example, the query " 07 " becomes "07" and matches an EMP_ID of
                    // "E0071".
                    if (MyConstants.goingOutStatusDataList.get(i).getNAME().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(MyConstants.goingOutStatusDataList.get(i));
                    } else if(MyConstants.goingOutStatusDataList.get(i).getEMP_ID().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(MyConstants.goingOutStatusDataList.get(i));
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = MyConstants.goingOutStatusDataList;
                results.count = MyConstants.goingOutStatusDataList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. After an empty query items points at the shared list itself;
            // otherwise it points at the new filterList.
            items = (ArrayList<GoingOutStatusData>) results.values;
            // A full refresh is used because the new list may share no positions with the old one.
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up every row view once at creation, so binds avoid repeated findViewById calls.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvEmpName, tvEmpCode, tv_approve, tv_reject, tv_date, tv_pre_punch_time_in,
                tv_pre_punch_time_out, tv_requested_time_in, tv_requested_time_out,
                tv_remarks, tv_ot_hours, tv_total_hours, tv_notification_type, tv_request_for;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvEmpName = itemView.findViewById(R.id.tvEmpName);
            tvEmpCode = itemView.findViewById(R.id.tvEmpCode);
            tv_approve = itemView.findViewById(R.id.tv_approve);
            tv_reject = itemView.findViewById(R.id.tv_reject);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_pre_punch_time_in = itemView.findViewById(R.id.tv_pre_punch_time_in);
            tv_pre_punch_time_out = itemView.findViewById(R.id.tv_pre_punch_time_out);
            tv_requested_time_in = itemView.findViewById(R.id.tv_requested_time_in);
            tv_requested_time_out = itemView.findViewById(R.id.tv_requested_time_out);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            tv_ot_hours = itemView.findViewById(R.id.tv_ot_hours);
            tv_total_hours = itemView.findViewById(R.id.tv_total_hours);
            tv_notification_type = itemView.findViewById(R.id.tv_notification_type);
            tv_request_for = itemView.findViewById(R.id.tv_request_for);

        }

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private void showLoadingView(LoadingViewHolder holder, int position) {
    }

    /**
     * Both callbacks receive the record behind the tapped row, taken from items at click time.
     */
    public interface ApprovedListener {
        public void onApproveClick(GoingOutStatusData statusData);
    }
    public interface RejectListener {
        public void onRejectClick(GoingOutStatusData statusData);
    }

}
