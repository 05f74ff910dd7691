/*
 * Lists files with name, size, last-modified date and an icon picked from the file's type code,
 * and lets the user narrow the list by name. Rows are drawn from a list that each filter result
 * replaces. Every search runs over the shared ChatConstants.filesModelList, so that list must
 * already hold all files. Tapping a row passes its file to the listener and then rebinds all rows.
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

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.FilesModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    private FileAdapterListener listener;
    /**
     * Must not be null, because getItemCount reads its size without a check. After an empty query
     * it is the shared ChatConstants.filesModelList object itself.
     */
    private List<FilesModel> filesModelList;
    private Filter fRecords;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFileName, tvFileSize, tvFileDate;
        public ImageView ivFileIcon;
        public RelativeLayout relativeLayoutMain;

        public MyViewHolder(View view) {
            super(view);
            tvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
            tvFileDate=(TextView)view.findViewById(R.id.tv_file_date);
            ivFileIcon = (ImageView) view.findViewById(R.id.iv_file_icon);
            relativeLayoutMain = (RelativeLayout) view.findViewById(R.id.layout_main_view);
        }
    }


    public FilesAdapter(Context mContext, List<FilesModel> filesModelList, FileAdapterListener listener) {
        this.mContext = mContext;
        this.filesModelList = filesModelList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the layout params its XML
        // asks for. The RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.__chat_files_items_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        FilesModel files = filesModelList.get(position);
        holder.tvFileName.setText(files.getFileName());
        holder.tvFileSize.setText(files.getFilesSize());
        holder.tvFileDate.setText(files.getFilesLastModifiedDate());
        // The listed type codes set their own icon. A null, empty or unlisted code gets the plain
        // file icon, not the one a recycled row showed.
        holder.ivFileIcon.setImageResource(android.R.drawable.ic_menu_agenda);
        // Codes are compared as exact strings, so values such as "04" or " 4" match no branch and
        // keep the default icon set above.
        if(files.getFilesType()!=null && files.getFilesType().length()>0){
            if(files.getFilesType().equals("4")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_pdf_icon);
            }else if(files.getFilesType().equals("5")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_word_icon);

            }else if(files.getFilesType().equals("7")){
                holder.ivFileIcon.setImageResource(R.drawable.file_view_bg);
            }else if(files.getFilesType().equals("6")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_zip_file_icon);
            }else if(files.getFilesType().equals("3")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_audio_file_icon);
            }else if(files.getFilesType().equals("9")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_apk_file_icon);
            }else if(files.getFilesType().equals("11")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_ppt_file_icon);
            }else if(files.getFilesType().equals("10")){
                holder.ivFileIcon.setImageResource(R.drawable.ic_excel_file_icon);
            }
        }

        holder.relativeLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the listener gets the item currently shown
                // in this row. A tap before the relayout that follows a refresh has no position and
                // is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onSelected(filesModelList.get(holder.getAdapterPosition()));
                // Rebinds every row after the listener returns, so changes the listener makes to
                // the items are drawn.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Built once on the first call and shared by all later callers.
        if (fRecords == null)
            fRecords = new RecordFilter();
        return fRecords;
    }


    @Override
    public int getItemCount() {
        // A null list throws here, so both the constructor and the filter must supply a list.
        return filesModelList.size();
    }


    /**
     * Receives the file of the tapped row, looked up by the row's position at tap time.
     */
    public interface FileAdapterListener {
        void onSelected(FilesModel filesModels);
    }

    private class RecordFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();

            // Runs on the filter's worker thread. A null or empty query hands back the whole
            // shared list object rather than a copy.
            if (constraint != null && constraint.length() != 0) {
                final List<FilesModel> fRecords1 = new ArrayList<FilesModel>();

                for (final FilesModel record : ChatConstants.filesModelList) {
                    // Case-insensitive substring match on trimmed text. For example, "rep" matches
                    // "Q3 Report.pdf" because "Q3 REPORT.PDF" contains "REP". File names must be
                    // non-null.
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

            // Runs on the UI thread. It replaces the displayed list and redraws everything, so the
            // positions used by earlier taps now refer to the new list.
            filesModelList = (ArrayList<FilesModel>) results.values;
            notifyDataSetChanged();

        }

    }
}
