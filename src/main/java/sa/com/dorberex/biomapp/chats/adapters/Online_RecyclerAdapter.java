/*
 * Shows users by name, with the online indicator made visible on each row. Rows come from the list
 * passed in, which add() extends in place. There is no filter, and every row is built from the
 * same row layout.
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
import sa.com.dorberex.biomapp.chats.model.User;

public class Online_RecyclerAdapter extends RecyclerView.Adapter<Online_RecyclerAdapter.ViewHolder> {


    Context context;
    private List<User> mUsers;

    public Online_RecyclerAdapter(Context context, List<User> mUsers) {
        this.context = context;
        this.mUsers = mUsers;
    }

    public void add(User item) {
        mUsers.add(item);
        // After the append, size() - 1 is the new item's index, so only that one row is announced
        // and bound.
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
        // Set on each bind, so a recycled row shows the indicator whatever it held before.
        holder.ivOnline.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return (mUsers != null ? mUsers.size() : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUsername;
        ImageView pic,ivOnline;

        ViewHolder(View v) {
            super(v);
            pic = v.findViewById(R.id.img_pic);
            ivOnline=v.findViewById(R.id.iv_online_icon);
            txtUsername = v.findViewById(R.id.text_view_username);
        }


    }


    /**
     * There is no range check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public User getUser(int position) {
        return mUsers.get(position);
    }
}
