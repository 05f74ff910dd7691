/*
 * Shows travel requests in a RecyclerView list and lets them be filtered by request date. Each row
 * is bound from a TravelStatusData, and the status code is turned into a label and a colour. The
 * filter always searches the shared MyConstants.travelStatusDataList, not the rows shown right
 * now. It then swaps the result into items and redraws the list, so the list handed to the
 * constructor is only used until the first filter runs.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.graphics.Color;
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
import sa.com.dorberex.biomapp.model.TravelStatusData;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class TravelStatusListAdapter extends RecyclerView.Adapter<TravelStatusListAdapter.MyViewHolder> implements Filterable {
    private Context mContext;
    /**
     * Rows currently displayed, kept by reference; after filtering this points at the filter's
     * result list instead of the caller's list.
     */
    private List<TravelStatusData> items;
    private AdminForwardToAdapterListener listener;
    /**
     * Built on the first getFilter call and reused afterwards, so repeated searches share one
     * RecordFilter.
     */
    private Filter fRecords;

    /**
     * Looks each TextView up once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTravelType, tv_flight_name, tv_total_days, tv_status, tv_trip_details, tv_transportation, tv_sector2,
                tv_sector1, tv_sector3, tv_proposed_flight, tv_request_date, tv_departure_on, tv_arrival_on, tv_status_message;


        public MyViewHolder(View view) {
            super(view);
            tvTravelType = (TextView) view.findViewById(R.id.tvTravelType);
            tv_flight_name = (TextView) view.findViewById(R.id.tv_flight_name);
            tv_total_days = (TextView) view.findViewById(R.id.tv_total_days);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_trip_details = (TextView) view.findViewById(R.id.tv_trip_details);
            tv_transportation = (TextView) view.findViewById(R.id.tv_transportation);
            tv_sector2 = (TextView) view.findViewById(R.id.tv_sector2);
            tv_sector1 = (TextView) view.findViewById(R.id.tv_sector1);
            tv_sector3 = (TextView) view.findViewById(R.id.tv_sector3);
            tv_proposed_flight = (TextView) view.findViewById(R.id.tv_proposed_flight);
            tv_request_date = (TextView) view.findViewById(R.id.tv_request_date);
            tv_departure_on = (TextView) view.findViewById(R.id.tv_departure_on);
            tv_arrival_on = (TextView) view.findViewById(R.id.tv_arrival_on);
            tv_status_message = (TextView) view.findViewById(R.id.tv_status_message);

        }
    }


    public interface AdminForwardToAdapterListener {
        void onItemDataSelected(TravelStatusData media);


    }

    /**
     * The list is stored as given, so changes the caller makes to it appear after the next notify
     * call.
     */
    public TravelStatusListAdapter(Context mContext, List<TravelStatusData> items) {

        this.mContext = mContext;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_status_item_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Position indexes items, which after a search may be a subset of the master list.
        final TravelStatusData item = items.get(position);
        holder.tvTravelType.setText(item.getTRAVEL_TYPE());
        // The proposed-flight value fills both this field and tv_proposed_flight further down.
        holder.tv_flight_name.setText(item.getPROPOSED());
        String totalDays = item.getTOTAL_DAYS();
        // Only the exact string "1" gets the singular form; "0", "2" or any other value gets "
        // Days". The value must not be null, because equals is called on it.
        if (totalDays.equals("1")) {
            holder.tv_total_days.setText(totalDays + " Day");
        } else {
            holder.tv_total_days.setText(totalDays + " Days");
        }

        // Codes "0", "1" and "2" each set both the text and the colour. Any other code sets
        // neither, so a recycled holder keeps the previous row's status text and colour.
        String APPROVAL_STATUS = item.getAPPROVAL_STATUS();
        if (APPROVAL_STATUS.equals("0")) {
            holder.tv_status.setText("In Process");
            holder.tv_status.setTextColor(Color.MAGENTA);
        } else if (APPROVAL_STATUS.equals("1")) {
            holder.tv_status.setText("Approved");
            holder.tv_status.setTextColor(Color.GREEN);
        } else if (APPROVAL_STATUS.equals("2")) {
            holder.tv_status.setText("Rejected");
            holder.tv_status.setTextColor(Color.RED);

        }

        holder.tv_trip_details.setText(item.getTRIP_DETAIL());
        holder.tv_transportation.setText(item.getTRANSPOTATION());
        holder.tv_sector1.setText(item.getSECTOR1());
        holder.tv_sector2.setText(item.getSECTOR2());
        holder.tv_sector3.setText(item.getSECTOR3());
        holder.tv_proposed_flight.setText(item.getPROPOSED());
        holder.tv_request_date.setText(item.getDATE_OF_REQUEST());
        holder.tv_departure_on.setText(item.getDEPARTURE_ON());
        holder.tv_arrival_on.setText(item.getARRIVAL_ON());
    }


    @Override
    public int getItemCount() {
        // Follows items, so after a search the count is the number of matches.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }

    /**
     * custom filter for the travel status list
     * filter by date of request
     */
    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //If there's nothing to filter on, return the original data for your list
            if (constraint == null || constraint.length() == 0) {
                results.values = MyConstants.travelStatusDataList;
                results.count = MyConstants.travelStatusDataList.size();
            } else {
                List<TravelStatusData> filterResultsData = new ArrayList<TravelStatusData>();

                // Each search starts from the full master list, so typing a longer query does not
                // narrow the previous result.
                for (TravelStatusData data : MyConstants.travelStatusDataList) {
                    // case-insensitive match on the request date
                    String str_name = data.getDATE_OF_REQUEST().toUpperCase().trim();
                    // Both sides are upper-cased and trimmed before a substring test; a query of "
                    // 05 " becomes "05" and keeps every row whose request date contains "05"
                    // anywhere.
                    if (str_name.contains(constraint.toString().toUpperCase().trim())) {
                        filterResultsData.add(data);
                    }
                }

                results.values = filterResultsData;
                results.count = filterResultsData.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread; replacing items before
            // notifyDataSetChanged is what makes the RecyclerView redraw from the new list.
            items = (ArrayList<TravelStatusData>) results.values;
            notifyDataSetChanged();
        }


    }


}
