/*
 * Shows ForwardToData entries as tappable "name-employee number" rows and narrows them with a
 * Filter. The filter always searches MyConstants.forwardToDataList, not the rows currently shown,
 * so each query starts from the full list. publishResults replaces the items reference, so later
 * binds, counts and clicks all read the latest filter result. A tap hands the row's entry to the
 * AdminForwardToAdapterListener given at construction.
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
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class AdminForwardToAdapter extends RecyclerView.Adapter<AdminForwardToAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Rows currently displayed. Each filter result replaces this list, and after an empty query it
     * is MyConstants.forwardToDataList itself.
     */
    private List<ForwardToData> items;
    private AdminForwardToAdapterListener listener;
    private Filter fRecords;


    public AdminForwardToAdapter(Context context, List<ForwardToData> items, AdminForwardToAdapterListener listener) {
        this.mContext = context;
        this.items = items;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            relativeLayout = view.findViewById(R.id.l1);
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forward_manager_items_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ForwardToData item = items.get(position);
        // Joins the two fields with a hyphen, e.g. name "Sales" and number "104" show as
        // "Sales-104".
        holder.title.setText(item.getName() + "-" + item.getEmp_no());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The live adapter position is used because the bound position can be stale after
                // a filter swaps items. NO_POSITION means the holder is no longer tied to data, so
                // the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemDataSelected(items.get(holder.getAdapterPosition()));


                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }

    public interface AdminForwardToAdapterListener {
        void onItemDataSelected(ForwardToData data);
    }


    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<ForwardToData> filterList = new ArrayList<>();
            // A null or empty query restores the whole source list. Otherwise both sides are
            // trimmed and upper-cased, giving case-insensitive substring matching.
            if (constraint != null && constraint.length() != 0) {

                for (ForwardToData loc : MyConstants.forwardToDataList) {
                    if (loc.getName().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(loc);
                    } else if (loc.getEmp_no().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(loc);
                    }

                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = MyConstants.forwardToDataList;
                results.count = MyConstants.forwardToDataList.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // The cast requires the published values to be an ArrayList at runtime, including the
            // static list returned for an empty query.
            items = (ArrayList<ForwardToData>) results.values;
            notifyDataSetChanged();
        }

    }
}
