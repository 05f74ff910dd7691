/*
 * Lists image and video files with name, size and date, a thumbnail that Glide loads from the
 * file's path, and a small badge picked from the type code. The filter searches file names in the
 * same shared ChatConstants.filesModelList that the file list adapter searches. Each result
 * replaces the list the rows are drawn from. Tapping a row passes its file to the listener and
 * then rebinds all rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.FilesModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class ImageVideoAdapter extends RecyclerView.Adapter<ImageVideoAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    private FileAdapterListener listener;
    /**
     * Must be non-null because getItemCount has no guard. After an empty query it is the shared
     * list object itself.
     */
    private List<FilesModel> filesModelList;
    private Filter fRecords;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFileName, tvFileSize, tvFileDate;
        public ImageView ivThumbnail,iv_icon;
        public LinearLayout linearLayoutMain;

        public MyViewHolder(View view) {
            super(view);

            tvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
            tvFileDate=(TextView)view.findViewById(R.id.tv_file_date);
            ivThumbnail = (ImageView) view.findViewById(R.id.iv_file_icon);
            iv_icon= (ImageView) view.findViewById(R.id.iv_icon);
            linearLayoutMain = (LinearLayout) view.findViewById(R.id.layout_main_view);
        }
    }

    public ImageVideoAdapter(Context mContext, List<FilesModel> filesModelList,FileAdapterListener listener) {
        this.mContext = mContext;
        this.filesModelList = filesModelList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.__image_chat_video_items_view_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        FilesModel files = filesModelList.get(position);
        holder.tvFileName.setText(files.getFileName());
        holder.tvFileSize.setText(files.getFilesSize());
        holder.tvFileDate.setText(files.getFilesLastModifiedDate());

        // A new Glide request into the same ImageView cancels the older one, so a recycled row
        // does not later show its previous file's thumbnail. The placeholder shows until the load
        // finishes, and centerCrop fills the view by trimming whatever overflows.
        Glide.with(mContext).load(files.getFilePath())
                .apply(new RequestOptions().placeholder(R.drawable.__chat_gallery_default_icon)
                        .centerCrop())
                .into(holder.ivThumbnail);

        // Only "2" and "1" set the badge; any other code leaves the image the view already held.
        // The type must be non-null.
        if(files.getFilesType().equals("2")){
            holder.iv_icon.setImageResource(R.drawable.ic_video_icon);
        }else if(files.getFilesType().equals("1")){
            holder.iv_icon.setImageResource(R.drawable.ic_image_view_icon);
        }
        holder.linearLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the listener gets the item now in this row.
                // A tap before the relayout that follows a refresh has no position and is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onSelected(filesModelList.get(holder.getAdapterPosition()));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Filter getFilter() {

        // Built on first use and then reused for every search.
        if (fRecords == null)
            fRecords = new ImageVideoAdapter.RecordFilter();
        return fRecords;
    }


    @Override
    public int getItemCount() {
        // A null list would throw here.
        return filesModelList.size();
    }


    public interface FileAdapterListener {
        void onSelected(FilesModel filesModels);
    }

    private class RecordFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();

            // Runs off the UI thread. An empty or null query returns the shared list unfiltered.
            if (constraint != null && constraint.length() != 0) {
                final List<FilesModel> fRecords1 = new ArrayList<FilesModel>();

                for (final FilesModel record : ChatConstants.filesModelList) {
                    // Matches case-insensitively on trimmed text. For example, "img" matches
                    // "IMG_01.jpg". Names must be non-null.
                    if ((record.getFileName().toUpperCase().trim()).contains(constraint.toString().toUpperCase().trim())) {
                        fRecords1.add(record);
                    }
                }
                result.values = fRecords1;
                result.count = fRecords1.size();

            } else {
                result.values = ChatConstants.filesModelList;
                result.count = ChatConstants.filesModelList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread, swaps the rows' source list and redraws every row.
            filesModelList = (ArrayList<FilesModel>) results.values;
            notifyDataSetChanged();

        }

    }
}
