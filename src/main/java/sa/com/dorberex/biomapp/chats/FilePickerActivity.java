/*
 * Shows a searchable list of files and returns the one the user picks to the calling activity.
 * addFilesView empties the static ChatConstants.filesModelList, has
 * readAllFileFromInternalStorage(0) refill it, and shows it in a vertical list through a
 * FilesAdapter. Typing in the search box filters that adapter, and a pick arrives in onSelected,
 * which returns the file's name, path, size and type with RESULT_OK. The back arrow closes the
 * screen without a result, which the caller sees as RESULT_CANCELED.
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
import sa.com.dorberex.biomapp.chats.adapters.FilesAdapter;
import sa.com.dorberex.biomapp.chats.model.FilesModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class FilePickerActivity extends AppCompatActivity implements FilesAdapter.FileAdapterListener, SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private FilesAdapter filesAdapter;
    private SearchView editsearch;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__activity_files_picker);
        setUpFilesView();
    }

    private void setUpFilesView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("All Files");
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

        editsearch = (SearchView) findViewById(R.id.searchview);
        searchEditText = editsearch.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setBackgroundResource(R.drawable.corner_shape_edittext_bg);
        searchEditText.setHint("Search file");
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(getResources().getColor(R.color.light_gray));
        editsearch.setOnQueryTextListener(this);

        addFilesView();
    }

    private void addFilesView() {
        // The list is static and ImageVideoPickerActivity fills it too, so entries from an earlier
        // fill are dropped before this one.
        if(!ChatConstants.filesModelList.isEmpty()){
            ChatConstants.filesModelList.clear();
        }

        // ImageVideoPickerActivity passes 1 here instead of 0; both fill the same static list.
        ChatConstants.readAllFileFromInternalStorage(0);

        recyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the static list after it has been refilled, so that order has to stay.
        filesAdapter = new FilesAdapter(this, ChatConstants.filesModelList, this);
        recyclerView.setAdapter(filesAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already runs in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (filesAdapter != null) {
            // Each keystroke re-filters the adapter with the full current query text.
            filesAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public void onSelected(FilesModel filesModel) {
        // The caller reads "fileName", "filePath", "fileSize" and "fileType";
        // ImageVideoPickerActivity returns the same four keys, so one result handler can serve
        // both pickers.
        Intent intent = new Intent();
        intent.putExtra("fileName", filesModel.getFileName());
        intent.putExtra("filePath", filesModel.getFilePath());
        intent.putExtra("fileSize", filesModel.getFilesSize());
        intent.putExtra("fileType", filesModel.getFilesType());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
