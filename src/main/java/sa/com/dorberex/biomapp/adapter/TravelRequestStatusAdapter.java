/*
 * Binds a list of TravelRequestStatusData to RecyclerView rows, one row per record. Each row is
 * inflated from travel_request_list_item with a holder that keeps a reference to its current_date
 * text view.
 */
package sa.com.dorberex.biomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.TravelRequestStatusData;

public class TravelRequestStatusAdapter extends RecyclerView.Adapter<TravelRequestStatusAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount reads its size directly, so it must be non-null.
     */
    private List<TravelRequestStatusData> travelStatusList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCurrentDate;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binds reuse the view instead of searching the row
            // again.
            tvCurrentDate = itemView.findViewById(R.id.current_date);

        }

    }

    public TravelRequestStatusAdapter(Context context, List<TravelRequestStatusData> travelStatusList) {
        this.context = context;
        this.travelStatusList = travelStatusList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_request_list_item, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public int getItemCount() {
        return travelStatusList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


    }

}
