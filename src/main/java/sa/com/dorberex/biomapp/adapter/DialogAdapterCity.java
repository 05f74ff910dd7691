/*
 * Shows city names as tappable rows and filters them against MyConstants.saudiCityList. A tap
 * passes the city name to CityListener.onCitySelected. publishResults swaps citiList for the
 * result, so binding, counting and clicks use the latest filter output, and an empty or null query
 * restores the full static list.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class DialogAdapterCity extends RecyclerView.Adapter<DialogAdapterCity.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Rows currently shown; each filter result replaces this reference.
     */
    private List<String> citiList;
    private CityListener listener;
    private Filter fRecords;


    public DialogAdapterCity(Context context, List<String> cityList, CityListener listener) {
        this.mContext = context;
        this.citiList = cityList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCityName;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            tvCityName = view.findViewById(R.id.city_name);
            relativeLayout = view.findViewById(R.id.l1);
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_items_city_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String text = citiList.get(position);
        holder.tvCityName.setText(text);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The live adapter position is read because the bound position can be stale once
                // filtering changes citiList. NO_POSITION means the holder is detached, so the tap
                // is dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onCitySelected(citiList.get(holder.getAdapterPosition()));

                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return citiList.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every caller shares one filter.
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }

    public interface CityListener {
        void onCitySelected(String item);
    }


    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<String> filterList = new ArrayList<>();
            // Otherwise both the query and each name are trimmed and upper-cased before a
            // substring test. For example, "ri" keeps any name containing "RI" in any case.
            if (constraint != null && constraint.length() != 0) {

                for (String loc : MyConstants.saudiCityList) {
                    if (loc.toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(loc);
                    }

                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = MyConstants.saudiCityList;
                results.count = MyConstants.saudiCityList.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // The cast needs an ArrayList at runtime, which for an empty query is
            // MyConstants.saudiCityList itself.
            citiList = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

    }
}
