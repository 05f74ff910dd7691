/*
 * Feeds a list of home menu buttons from HomePageMenuData items, with each row showing the item's
 * image and name and a background chosen by the row's position. A tap goes to the ClickMenuButton
 * given at construction with the row position, and then the whole list is redrawn.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.HomePageMenuData;

public class HomePageMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<HomePageMenuData> menu_list;
    private ClickMenuButton clickMenuButton;

    /**
     * The list is kept by reference, not copied, so rows read the caller's list. The inflater is
     * built once from the context and reused for every row.
     */
    public HomePageMenuAdapter(Context context, List<HomePageMenuData> menu_list,ClickMenuButton clickMenuButton){
        this.context = context;
        this.menu_list = menu_list;
        this.clickMenuButton = clickMenuButton;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.menu_item_new,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        HomePageMenuData homePageMenuData =  menu_list.get(position);
        holder1.icon.setImageResource(homePageMenuData.getImage());
        holder1.text.setText(homePageMenuData.getName());

        // Backgrounds are grouped by position: 2 and 5 get bg_new1; 0, 1, 3 and 4 get bg_new2; 6
        // and 7 get bg_new3. Position 8 and above matches no branch, and this method sets no
        // background for it.
        if (position == 2 || position == 5){
            holder1.linearLayout.setBackgroundResource(R.drawable.home_button_bg_new1);
        }
        else if (position == 0 || position == 1 || position == 3 || position ==4){
            holder1.linearLayout.setBackgroundResource(R.drawable.home_button_bg_new2);
        }
        else if (position == 6 || position==7){
            holder1.linearLayout.setBackgroundResource(R.drawable.home_button_bg_new3);
        }

        // The listener reports the position this row was bound with, and then notifyDataSetChanged
        // rebinds every row.
        holder1.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMenuButton.onItemClick(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return menu_list.size();
    }

    /**
     * Implemented by the host screen, which receives the tapped row's index into the menu list.
     */
    public interface ClickMenuButton{
          void onItemClick(int position);
    }


    class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout, mainLinearLayout;
        ImageView icon;
        TextView text;

        public MyHolder(View itemView) {
            super(itemView);
             linearLayout = itemView.findViewById(R.id.l1);
             mainLinearLayout = itemView.findViewById(R.id.main_layout);
            icon = itemView.findViewById(R.id.icons);
            text = itemView.findViewById(R.id.texts);
        }
    }

}
