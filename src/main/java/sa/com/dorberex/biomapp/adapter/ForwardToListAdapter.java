/*
 * Keeps a private copy of the entries and serves getCount and getItem from the current filtered
 * list instead of ArrayAdapter's own. RecordFilter replaces that list on each query, and the same
 * filter object is reused for every query.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the "forward to" field: "emp_no-name" entries. Typing narrows them to the
 * entries that contain the text, ignoring case, so a name matches as well as a code.
 */
public class ForwardToListAdapter extends ArrayAdapter<String> {

    private List<String> allItems;
    private List<String> items;
    private Filter fRecords;

    public ForwardToListAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        // Copied once; the filter always searches this full list, so narrowing never loses
        // entries.
        this.allItems = new ArrayList<>(objects);
        this.items = allItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @NonNull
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
            List<String> filterList = new ArrayList<>();
            // A null query becomes "", which every entry contains. "ab" becomes "AB" and matches
            // both "12-XAB" and "12-xab".
            String query = constraint == null ? "" : constraint.toString().toUpperCase().trim();
            for (String entry : allItems) {
                if (entry.toUpperCase().contains(query)) {
                    filterList.add(entry);
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the list that getCount and getItem read; Filter publishes results on the
            // main thread.
            items = (List<String>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A chosen suggestion goes into the field as the whole entry, e.g. "1024-name".
            return (String) resultValue;
        }
    }
}
