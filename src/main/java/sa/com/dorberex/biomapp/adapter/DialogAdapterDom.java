/*
 * Lists DomesticAirportData entries as tappable rows showing country, airport code and city, and
 * narrows them with a Filter. The filter always searches MyConstants.domesticAirportDataList, so
 * each query starts from the full list. publishResults replaces txtDataList, so binding, item
 * count and clicks follow the latest result. A tap passes the entry to DomAirListner.onSelected,
 * and an empty or null query restores the full static list.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.DomesticAirportData;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class DialogAdapterDom extends RecyclerView.Adapter<DialogAdapterDom.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Rows currently shown. It starts as the constructor's list and is replaced by each filter
     * result.
     */
    private List<DomesticAirportData> txtDataList;
    private DomAirListner listener;
    private Filter fRecords;


    public DialogAdapterDom(Context context, List<DomesticAirportData> dataList, DomAirListner listener) {
        this.mContext = context;
        this.txtDataList = dataList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView airportCity,airportName, airportCode;
        public RelativeLayout relativeLayout;
        public ImageView ivLocation;

        public MyViewHolder(View view) {
            super(view);
            airportCity = (TextView)view.findViewById(R.id.tv_air_city);
            airportName = (TextView) view.findViewById(R.id.tv_airport_name);
            airportCode = (TextView) view.findViewById(R.id.tv_airport_code);
            relativeLayout = view.findViewById(R.id.l5);
            ivLocation = view.findViewById(R.id.iv_location);
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_items_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DomesticAirportData data = txtDataList.get(position);
        // The view named airportCity shows the country, and airportName shows the airport city.
        holder.airportCity.setText(data.getCountry());
        holder.airportCode.setText(data.getAirport_code());

        holder.airportName.setText(data.getAirport_city());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live adapter position because the bound position can be stale after
                // filtering. NO_POSITION taps are dropped, since the holder is no longer tied to
                // data.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onSelected(txtDataList.get(holder.getAdapterPosition()));

                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return txtDataList.size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards, so every caller shares one filter.
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }

    public interface DomAirListner {
        void onSelected(DomesticAirportData data);
    }


    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<DomesticAirportData> filterList = new ArrayList<>();
            // Both sides are trimmed and upper-cased, so matching is case-insensitive substring
            // containment.
            if (constraint != null && constraint.length() != 0) {

                for (DomesticAirportData loc : MyConstants.domesticAirportDataList) {
                    // Fields are tried in order city, code, then country through else-if, so an
                    // entry is added at most once. For example, query "ab" keeps an entry whose
                    // code is "XAB" even when its city lacks "AB".
                    if (loc.getAirport_city().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(loc);
                    }else if(loc.getAirport_code().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())){
                        filterList.add(loc);
                    }else if(loc.getCountry().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())){
                        filterList.add(loc);
                    }

                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = MyConstants.domesticAirportDataList;
                results.count = MyConstants.domesticAirportDataList.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // The cast needs the result to be an ArrayList at runtime; for an empty query that is
            // MyConstants.domesticAirportDataList itself.
            txtDataList = (ArrayList<DomesticAirportData>) results.values;
            notifyDataSetChanged();
        }

    }
}
