/*
 * Shows punch-time change requests as RecyclerView rows framed by a header at position 0 and a
 * footer after the last record, both inflated from the footerview layout. getItemViewType maps
 * positions to header, footer or item, and onBindViewHolder fills each item row with the record at
 * position minus one, labelling the request by which of its four time strings are empty. Approve
 * and reject buttons pass the tapped record to the listeners given to the constructor. The whole
 * list is then redrawn, so any change a listener made to it appears.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.GoingOutStatusData;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The record list is held by reference. The adapter never changes it itself, but the refresh
     * after each click shows whatever the listeners did to it.
     */
    private List<GoingOutStatusData> items;

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; their values only need to
     * differ.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private ApprovedListener approvedListener;
    private RejectListener rejectListener;
    private Context mContext;

    public RecyclerViewAdapter(Context context, List<GoingOutStatusData> items, ApprovedListener approvedListener,RejectListener rejectListener) {
        this.mContext = context;
        this.items = items;
        this.approvedListener = approvedListener;
        this.rejectListener = rejectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer share the footerview layout and differ only in holder class, which is
        // what onBindViewHolder checks.
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_request_item_list, parent, false);
            return new ItemViewHolder(view);
        }else if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            return new HeaderViewHolder(view);
        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        }else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }else if (holder instanceof ItemViewHolder) {
            // Declared final so the click listeners below can capture the holder.
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Position 0 is the header, so item positions are shifted by one
            final GoingOutStatusData item = items.get(position - 1);

            itemViewHolder.tvEmpName.setText(item.getNAME());
            itemViewHolder.tvEmpCode.setText(item.getEMP_ID());
            itemViewHolder.tv_date.setText(item.getDATE_OF_REQUEST());
            itemViewHolder.tv_remarks.setText(item.getREMARKS());


            // Branches key on which of previous in, previous out, requested in and requested out
            // are empty. Each getter must return a non-null string, since length() is called on it
            // directly.
            if(item.getPRE_PUNCH_IN_TIME().length()<=0 && item.getPRE_PUNCH_OUT_TIME().length()>0 && item.getREQUESTED_PUNCH_IN_TIME().length()>0 && item.getREQUESTED_PUNCH_OUT_TIME().length()<=0){
                itemViewHolder.tv_request_for.setText("Request for missing punch in");
                itemViewHolder.tv_pre_punch_time_in.setText("--:--");
                itemViewHolder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
                itemViewHolder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
                itemViewHolder.tv_requested_time_out.setText("--:--");
            }else if(item.getPRE_PUNCH_IN_TIME().length()<=0 && item.getPRE_PUNCH_OUT_TIME().length()<=0 && item.getREQUESTED_PUNCH_IN_TIME().length()<=0 && item.getREQUESTED_PUNCH_OUT_TIME().length()>0){
                itemViewHolder.tv_request_for.setText("Request for absent punch out");
                itemViewHolder.tv_pre_punch_time_in.setText("--:--");
                itemViewHolder.tv_pre_punch_time_out.setText("--:--");
                itemViewHolder.tv_requested_time_in.setText("--:--");
                itemViewHolder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
            }else if(item.getPRE_PUNCH_IN_TIME().length()<=0 && item.getPRE_PUNCH_OUT_TIME().length()<=0 && item.getREQUESTED_PUNCH_IN_TIME().length()>0 && item.getREQUESTED_PUNCH_OUT_TIME().length()<=0){
                itemViewHolder.tv_request_for.setText("Request for absent punch in");
                itemViewHolder.tv_pre_punch_time_in.setText("--:--");
                itemViewHolder.tv_pre_punch_time_out.setText("--:--");
                itemViewHolder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
                itemViewHolder.tv_requested_time_out.setText("--:--");
            }else if(item.getPRE_PUNCH_IN_TIME().length()>0 && item.getPRE_PUNCH_OUT_TIME().length()>0 && item.getREQUESTED_PUNCH_IN_TIME().length()<=0 && item.getREQUESTED_PUNCH_OUT_TIME().length()>0){
                itemViewHolder.tv_request_for.setText("Request for update punch out");
                itemViewHolder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
                itemViewHolder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
                itemViewHolder.tv_requested_time_in.setText("--:--");
                itemViewHolder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
            }else if(item.getPRE_PUNCH_IN_TIME().length()>0 && item.getPRE_PUNCH_OUT_TIME().length()>0 && item.getREQUESTED_PUNCH_IN_TIME().length()>0 && item.getREQUESTED_PUNCH_OUT_TIME().length()<=0){
                itemViewHolder.tv_request_for.setText("Request for update punch in");
                itemViewHolder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
                itemViewHolder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
                itemViewHolder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
                itemViewHolder.tv_requested_time_out.setText("--:--");
            }else if(item.getPRE_PUNCH_IN_TIME().length()>0 && item.getPRE_PUNCH_OUT_TIME().length()<=0 && item.getREQUESTED_PUNCH_IN_TIME().length()<=0 && item.getREQUESTED_PUNCH_OUT_TIME().length()>0){
                itemViewHolder.tv_request_for.setText("Request for missing punch out");
                itemViewHolder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
                itemViewHolder.tv_pre_punch_time_out.setText("--:--");
                itemViewHolder.tv_requested_time_in.setText("--:--");
                itemViewHolder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());

            }else{
                // Any other mix of times: no label and the times as they came, so a reused row keeps
                // nothing of its last request.
                itemViewHolder.tv_request_for.setText("");
                itemViewHolder.tv_pre_punch_time_in.setText(item.getPRE_PUNCH_IN_TIME());
                itemViewHolder.tv_pre_punch_time_out.setText(item.getPRE_PUNCH_OUT_TIME());
                itemViewHolder.tv_requested_time_in.setText(item.getREQUESTED_PUNCH_IN_TIME());
                itemViewHolder.tv_requested_time_out.setText(item.getREQUESTED_PUNCH_OUT_TIME());
            }


            // The position is read at click time and shifted by one for the header; for example,
            // the third record sits at adapter position 3 and is items index 2.
            itemViewHolder.tv_approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or the data changed before
                    // layout, so no record can be looked up.
                    if (itemViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    approvedListener.onApproveClick(items.get(itemViewHolder.getAdapterPosition() - 1));
                    // Full refresh after the callback, so a record the listener removed from or
                    // changed in items shows at once.
                    notifyDataSetChanged();
                }
            });
            itemViewHolder.tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    rejectListener.onRejectClick(items.get(itemViewHolder.getAdapterPosition() - 1));
                    notifyDataSetChanged();
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example with three records: position 0 is the header, 1 to 3 are items (indexes 0 to 2)
        // and 4 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == items.size()+1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer, so an empty list still shows both; items must
        // be non-null, since size() is called on it.
        return items.size() + 2;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row views once per holder, so each bind reuses them.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvEmpName,tvEmpCode,tv_approve,tv_reject,tv_date,tv_pre_punch_time_in,
                tv_pre_punch_time_out, tv_requested_time_in, tv_requested_time_out,
                tv_remarks, tv_ot_hours, tv_total_hours, tv_notification_type, tv_request_for;

        public ItemViewHolder(View itemView) {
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

    /**
     * Callbacks receive the record behind the tapped row, found through the header-shifted
     * position.
     */
    public interface ApprovedListener {
        public void onApproveClick(GoingOutStatusData statusData);
    }
    public interface RejectListener {
        public void onRejectClick(GoingOutStatusData statusData);
    }

}
