/*
 * Lets the user pick a contact from a searchable list and hands it back to the calling activity as
 * a result. initId sets up the toolbar and search box, then fetchAllContacts has ChatConstants
 * fill its static contactsModelList and shows that list through a ContactsAdapter. The adapter
 * reports a pick through onSelected, which returns the contact's name, number and colour with
 * RESULT_OK and closes the screen. The back arrow closes it without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package sa.com.dorberex.biomapp.chats;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.adapters.ContactsAdapter;
import sa.com.dorberex.biomapp.chats.model.ContactsModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class ContactsListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ContactsAdapter.ContactAdapterListener {

    private ContactsAdapter contactsAdapter;
    private RecyclerView rvContacts;
    private SearchView editsearch;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__contact_list_screen);
        initId();
    }

    private void initId() {

        rvContacts = findViewById(R.id.rvContacts);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Contact to send");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editsearch = findViewById(R.id.searchview);
        searchEditText = editsearch.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setBackgroundResource(R.drawable.corner_shape_edittext_bg);
        searchEditText.setHint("Search...");
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(getResources().getColor(R.color.light_gray));
        editsearch.setOnQueryTextListener(this);

        fetchAllContacts();
    }

    /**
     * The adapter is built on ChatConstants.contactsModelList only after fetchAllContacts has been
     * called, so that order has to stay.
     */
    private void fetchAllContacts(){
        ChatConstants.fetchAllContacts(this);

        contactsAdapter = new ContactsAdapter(this, ChatConstants.contactsModelList, this);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setAdapter(contactsAdapter);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering happens in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (contactsAdapter != null) {
            // Each keystroke re-filters the adapter with the full current query text.
            contactsAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public void onSelected(ContactsModel contactsModel) {
        // The caller must read the extras "personName", "personNumber" and "contactColor" exactly
        // as spelled here.
        Intent intent = new Intent();
        intent.putExtra("personName", contactsModel.getContactName());
        intent.putExtra("personNumber", contactsModel.getContactNumber());
        intent.putExtra("contactColor", contactsModel.getContactColor());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
