/*
 * Shows plain strings as tappable rows and filters them against MyConstants.travelInfoList. A tap
 * passes the row's text to DialogAdapterListener.onItemSelected. publishResults replaces items, so
 * binding, counting and clicks follow the latest filter result, and an empty or null query
 * restores the whole static list.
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

public class DialogAdapter1 extends RecyclerView.Adapter<DialogAdapter1.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Rows currently shown; each filter result replaces this reference.
     */
    private List<String> items;
    private DialogAdapterListener listener;
    private Filter fRecords;


    public DialogAdapter1(Context context, List<String> dialogData, DialogAdapterListener listener) {
        this.mContext = context;
        this.items = dialogData;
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
                .inflate(R.layout.dialog_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String text = items.get(position);
        holder.title.setText(text);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The live adapter position guards against a stale bound position after filtering.
                // NO_POSITION means the holder is detached from data, so the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemSelected(items.get(holder.getAdapterPosition()));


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
        // Lazily created once and reused for every getFilter call.
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }

    public interface DialogAdapterListener {
        void onItemSelected(String item);
    }


    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<String> filterList = new ArrayList<>();
            // Otherwise both query and entry are trimmed and upper-cased before a substring test.
            // For example, " abc " becomes "ABC" and keeps an entry containing "xAbCx".
            if (constraint != null && constraint.length() != 0) {

                for (String loc : MyConstants.travelInfoList) {
                    if (loc.toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(loc);
                    }

                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = MyConstants.travelInfoList;
                results.count = MyConstants.travelInfoList.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // The cast requires an ArrayList at runtime, including MyConstants.travelInfoList when
            // the query was empty.
            items = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

    }
}
