/*
 * Lists users by name in the same row layout as the online list, but with the online indicator
 * hidden. A filter narrows the rows by name: it searches the shared ChatConstants.usersList and
 * replaces the displayed list with the result. add() appends to whichever list is displayed at
 * that moment, and after an empty query that is the shared list itself.
 */
package sa.com.dorberex.biomapp.chats.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class Userlisting_RecyclerAdapter extends RecyclerView.Adapter<Userlisting_RecyclerAdapter.ViewHolder> implements Filterable {


    Context context;
    private List<User> mUsers;
    private Filter fRecords;

    public Userlisting_RecyclerAdapter(Context context, List<User> mUsers) {
        this.context = context;
        this.mUsers = mUsers;
    }

    public void add(User item) {
        mUsers.add(item);
        // After the append, size() - 1 is the new item's index, so only that row is inserted and
        // bound.
        notifyItemInserted(mUsers.size() - 1);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.__item_all_chat_userchats, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        User chat = mUsers.get(position);


        holder.txtUsername.setText(chat.getName());
        // GONE removes the indicator's space from the layout, so names can use the full row width.
        holder.ivOnline.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return (mUsers != null ? mUsers.size() : 0);
    }

    @Override
    public Filter getFilter() {
        if (fRecords == null)
            fRecords = new RecordFilter();
        return fRecords;
    }

    private class RecordFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();

            // Runs on a worker thread. A null or empty query returns the whole shared list, not a
            // copy.
            if (constraint != null && constraint.length() != 0) {
                final List<User> fRecords1 = new ArrayList<User>();

                for (final User record : ChatConstants.usersList) {
                    // Case-insensitive substring match on trimmed names. For example, "li" matches
                    // "Ali" as "ALI". Each user name must be non-null.
                    if ((record.getName().toUpperCase().trim()).contains(constraint.toString().toUpperCase().trim())) {
                        fRecords1.add(record);
                    }
                }
                result.values = fRecords1;
                result.count = fRecords1.size();

            } else {
                result.values = ChatConstants.usersList;
                result.count = ChatConstants.usersList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. After the swap, getUser and the bound rows read positions
            // from the new list.
            mUsers = (ArrayList<User>) results.values;
            notifyDataSetChanged();

        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUsername;
        ImageView pic, hand, ivOnline;

        ViewHolder(View v) {
            super(v);
            pic = v.findViewById(R.id.img_pic);
            txtUsername = v.findViewById(R.id.text_view_username);
            ivOnline = v.findViewById(R.id.iv_online_icon);
        }


    }


    public User getUser(int position) {
        return mUsers.get(position);
    }
}
