/*
 * Binds the home chat list. Each row shows the friend's name, a formatted time, a last-message
 * preview with an icon for non-text types, an online dot and an unread count. Rows come straight
 * from the list passed in, which add() extends, and there is no filter. A row whose model or time
 * is null is not bound, so a recycled view keeps what it last showed.
 */
package sa.com.dorberex.biomapp.chats.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

public class HomeChatListingRecyclerAdapter extends RecyclerView.Adapter<HomeChatListingRecyclerAdapter.ViewHolder> implements View.OnLongClickListener {


    Context context;
    /**
     * Shared with the caller: add() changes it in place and getUser reads it by position.
     */
    private List<ChatListModel> chatListModelList;

    public HomeChatListingRecyclerAdapter(Context context, List<ChatListModel> chatListModels) {
        this.context = context;
        this.chatListModelList = chatListModels;
    }

    public void add(ChatListModel item) {
        chatListModelList.add(item);
        // After the append, size() - 1 is the new item's index. For example, 4 items become 5 and
        // index 4 is announced, so only that row is bound instead of the whole list.
        notifyItemInserted(chatListModelList.size() - 1);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.__chat_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChatListModel chatListModel = chatListModelList.get(position);

        if (chatListModel != null && chatListModel.getTime() != null) {
            holder.txtUsername.setText(chatListModel.getFriend_name());

            // The time must be a decimal string that fits in a long. Anything else makes parseLong
            // throw NumberFormatException and stops the bind.
            holder.tvDate.setText(ChatConstants.getFormattedDate(context, Long.parseLong(chatListModel.getTime()), 0));


            // Type "0" hides the file icon and every other type shows it, each after the same 10 ms
            // post, so the post of a holder's latest bind runs last. Types "8" and "12" set their
            // own image and fixed text, the other file types the plain file image.
            if (chatListModel.getMessage_type().equals("0")) {
                holder.ivFileType.postDelayed(new Runnable() {
                    public void run() {
                        holder.ivFileType.setVisibility(View.GONE);
                    }
                }, 10);
                holder.tvLastMessage.setText(chatListModel.getLast_message());
            } else if (chatListModel.getMessage_type().equals("8")) {
                holder.ivFileType.setImageResource(R.drawable.ic_chat_location_bottom_tab_icon);
                holder.ivFileType.postDelayed(new Runnable() {
                    public void run() {
                        holder.ivFileType.setVisibility(View.VISIBLE);
                    }
                }, 10);
                holder.tvLastMessage.setText("Location");

            } else if (chatListModel.getMessage_type().equals("12")) {
                holder.ivFileType.setImageResource(R.drawable.__chat_phone_icon);
                holder.ivFileType.postDelayed(new Runnable() {
                    public void run() {
                        holder.ivFileType.setVisibility(View.VISIBLE);
                    }
                }, 10);
                holder.tvLastMessage.setText("Share Contact");


            } else {
                holder.ivFileType.setImageResource(android.R.drawable.ic_menu_upload);
                holder.ivFileType.postDelayed(new Runnable() {
                    public void run() {
                        holder.ivFileType.setVisibility(View.VISIBLE);
                    }
                }, 10);
                holder.tvLastMessage.setText(chatListModel.getLast_message());
            }


            // Only the exact string "true" shows the dot. INVISIBLE, not GONE, keeps the dot's
            // space so the row does not shift. The status must be non-null.
            if (chatListModel.getOnline_status().equals("true")) {
                holder.ivOnlineIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivOnlineIcon.setVisibility(View.INVISIBLE);

            }

            // Only an empty string hides the badge. Any other value, "0" included, is shown as
            // text. The count must be non-null.
            if (chatListModel.getNoti_count().equals("")) {
                holder.tvNotiCount.setVisibility(View.INVISIBLE);
            } else {
                holder.tvNotiCount.setVisibility(View.VISIBLE);
                holder.tvNotiCount.setText(chatListModel.getNoti_count());
            }


        }
    }

    @Override
    public int getItemCount() {
        return (chatListModelList != null ? chatListModelList.size() : 0);
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUsername, tvLastMessage, tvDate, tvNotiCount;
        ImageView pic, ivFileType, ivOnlineIcon;

        ViewHolder(View v) {
            super(v);

            txtUsername = v.findViewById(R.id.text_view_username);
            pic = v.findViewById(R.id.img_pic);
            tvLastMessage = v.findViewById(R.id.last_msg);
            tvDate = v.findViewById(R.id.date);
            ivFileType = v.findViewById(R.id.file_type);
            ivOnlineIcon = v.findViewById(R.id.iv_online_icon);
            tvNotiCount = v.findViewById(R.id.tv_noti_count);
        }


    }


    /**
     * There is no range check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public ChatListModel getUser(int position) {
        return chatListModelList.get(position);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as handled, so no click follows it on any view this
        // listener is set on.
        return true;
    }


}
