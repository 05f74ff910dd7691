/*
 * Lets the user pick an item from a grid and returns it to the calling activity, following the
 * same flow as FilePickerActivity. addFilesView empties the static ChatConstants.filesModelList,
 * refills it with readAllFileFromInternalStorage(1), and shows it in a two-column vertical
 * staggered grid through an ImageVideoAdapter. GridSpacingItemDecoration spaces the cells using 1
 * dp converted to pixels by dpToPx. The search box filters the adapter, and onSelected returns
 * name, path, size and type with RESULT_OK before closing; the back arrow closes without a result.
 */
package sa.com.dorberex.biomapp.chats;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.adapters.ImageVideoAdapter;
import sa.com.dorberex.biomapp.chats.model.FilesModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class ImageVideoPickerActivity extends AppCompatActivity implements ImageVideoAdapter.FileAdapterListener, SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private ImageVideoAdapter imageVideoAdapter;
    private SearchView editsearch;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of FilePickerActivity, so the ids toolbar, searchview and
        // mRecyclerView must exist in it.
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
        // The static list is shared with FilePickerActivity, which fills it with argument 0, so
        // leftover entries are cleared before this fill.
        if(!ChatConstants.filesModelList.isEmpty()){
            ChatConstants.filesModelList.clear();
        }

        ChatConstants.readAllFileFromInternalStorage(1);

        recyclerView = findViewById(R.id.mRecyclerView);
        // Two columns, vertical scrolling; items of different heights fill whichever column is
        // shorter.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        // The span count passed here must match the layout manager's 2. With includeEdge false the
        // outer edges and the first row get no top padding.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(1), false));
        // Default animations play when filtering adds or removes items.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        imageVideoAdapter = new ImageVideoAdapter(this, ChatConstants.filesModelList, this);
        recyclerView.setAdapter(imageVideoAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (imageVideoAdapter != null) {
            imageVideoAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public void onSelected(FilesModel filesModel) {
        Intent intent = new Intent();
        intent.putExtra("fileName", filesModel.getFileName());
        intent.putExtra("filePath", filesModel.getFilePath());
        intent.putExtra("fileSize", filesModel.getFilesSize());
        intent.putExtra("fileType", filesModel.getFilesType());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * RecyclerView item decoration - adds spacing around grid items
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns the offsets are divided across; must equal the layout manager's span
         * count.
         */
        private int spanCount;
        /**
         * Gap size in pixels, here dpToPx(1).
         */
        private int spacing;
        /**
         * When true, outer left edge, first row top and every bottom also get spacing.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the span the staggered grid placed the item in (the shorter column),
            // not the position modulo the span count.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex(); // item column

            if (includeEdge) {
                // Multiplication happens before integer division, so fractions truncate. Example
                // with spanCount 2 and spacing 2: column 0 gets left 2, right 0; column 1 gets
                // left 1, right 1.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)

                // The first spanCount adapter positions count as the top row.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example with spanCount 2 and spacing 2: column 0 gets left 0, right 2; column 1
                // gets left 1, right 1. With spacing 3, column 1 gets left 3/2 = 1, right 2.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                // Items past the first row get spacing on top, so the first row sits flush with
                // the top of the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // COMPLEX_UNIT_DIP multiplies by the screen density and Math.round takes the nearest
        // pixel, so 1 dp at density 2.75 gives 2.75, rounded to 3 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics()));
    }
}
