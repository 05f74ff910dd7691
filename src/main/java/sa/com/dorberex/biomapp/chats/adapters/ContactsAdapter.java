/*
 * Shows a searchable list of contacts, each row with name, number and a round avatar made from the
 * first letter of the name in the contact's own colour. Rows are read from the current list, which
 * starts as the list passed in and is replaced each time the filter publishes results. Every
 * search runs over ChatConstants.contactsModelList rather than the current list, so that shared
 * list must already hold all contacts. Tapping a row hands its contact to the listener and then
 * rebinds every row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.ContactsModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements Filterable {

    private Context mContext;
    private ContactAdapterListener listener;
    /**
     * Rows shown now. Each filter result replaces it. If it is null, getItemCount reports no rows.
     */
    private List<ContactsModel> contactsModelList;

    /**
     * Rewritten on every bind before it is read, so it carries nothing from one row to the next.
     */
    private String letter;
    private ColorGenerator generator = ColorGenerator.MATERIAL;
    private Filter fRecords;


    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView ivContactImage;
        TextView tvContactName, tvPhoneNumber;
        RelativeLayout relativeLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);

            ivContactImage = (ImageView) itemView.findViewById(R.id.ivContactImage);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.contacts_main_layout);

        }

    }

    public ContactsAdapter(Context mContext, List<ContactsModel> contactsModelsList, ContactAdapterListener listener) {
        this.contactsModelList = contactsModelsList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public ContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.__contact_list_items, null);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactsAdapter.ContactViewHolder viewHolder, int position) {

        ContactsModel chatContacts = contactsModelList.get(position);

        viewHolder.tvContactName.setText(chatContacts.getContactName());
        viewHolder.tvPhoneNumber.setText(chatContacts.getContactNumber());

        // An empty name gives an empty avatar text; otherwise the first character is used, e.g.
        // "Maya" gives "M". A null name would throw here, so names must be non-null.
        letter = String.valueOf("".equals(chatContacts.getContactName()) ? "" : chatContacts.getContactName().charAt(0));

        TextDrawable photo = TextDrawable.builder()
                .buildRound(letter, chatContacts.getContactColor());

        // Nothing is loaded, so the round letter drawable is always what gets shown
        Glide.with(mContext).load("")
                .placeholder(photo)
                .error(photo)
                .into(viewHolder.ivContactImage);

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from bind time, so the
                // listener gets the item the row shows now, even after the list has changed. A tap
                // before the relayout that follows a refresh has no position and is ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onSelected(contactsModelList.get(viewHolder.getAdapterPosition()));
                // Rebinds all rows after the listener has run, so any change it made to the list
                // or its items shows at once.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (contactsModelList != null ? contactsModelList.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused, so every caller shares one Filter.
        if (fRecords == null)
            fRecords = new RecordFilter();
        return fRecords;
    }

    private class RecordFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            // Runs on the filter's worker thread. A null or empty query returns the shared list
            // itself, not a copy, so after it the adapter displays that same list object.
            if (constraint != null && constraint.length() != 0) {
                final List<ContactsModel> fRecords1 = new ArrayList<>();

                for (final ContactsModel record : ChatConstants.contactsModelList) {
                    // Case-insensitive substring match after trimming both sides. For example, the
                    // query " ha " becomes "HA" and matches "Shaden", whose uppercase form is
                    // "SHADEN". Each contact name must be non-null.
                    if ((record.getContactName().toUpperCase().trim()).contains(constraint.toString().toUpperCase().trim())) {
                        fRecords1.add(record);
                    }
                }
                result.values = fRecords1;
                result.count = fRecords1.size();

            } else {
                result.values = ChatConstants.contactsModelList;
                result.count = ChatConstants.contactsModelList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It swaps the displayed list and redraws all rows, so
            // positions from before the swap may now point at other contacts.
            contactsModelList = (ArrayList<ContactsModel>) results.values;
            notifyDataSetChanged();
        }
    }

    public interface ContactAdapterListener {
        void onSelected(ContactsModel chatContacts);
    }
}
