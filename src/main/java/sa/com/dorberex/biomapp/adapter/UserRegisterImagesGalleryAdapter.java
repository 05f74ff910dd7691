/*
 * Shows a user's registration images as circle-cropped thumbnails, each with a remove icon. Every
 * image is stored as a byte array, decoded into a Bitmap when bound and handed to Glide for
 * cropping. A tap on the remove icon passes the item to the listener and then redraws the whole
 * list. New rows slide in from the left the first time their position goes past the highest
 * position animated so far.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.UserRegisterImageData;

public class UserRegisterImagesGalleryAdapter extends RecyclerView.Adapter<UserRegisterImagesGalleryAdapter.MyViewHolder> {
    private Context mContext;
    private List<UserRegisterImageData> userImageList;
    private FileAdapterListener listener;
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on first bind.
     */
    private int lastPosition = -1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivUserImage, ivRemoveImage;
        public RelativeLayout parent;


        public MyViewHolder(View view) {
            super(view);
            ivUserImage = (ImageView) view.findViewById(R.id.iv_user_image);
            ivRemoveImage = (ImageView) view.findViewById(R.id.iv_remove_image);
            parent = (RelativeLayout) view.findViewById(R.id.parent);

        }
    }

    public interface FileAdapterListener {
        void onImageRemove(UserRegisterImageData imageData);

    }



    public UserRegisterImagesGalleryAdapter(Context context, List<UserRegisterImageData> userImageList, FileAdapterListener listener) {
        this.mContext = context;
        this.userImageList = userImageList;
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_list_item, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final UserRegisterImageData item = userImageList.get(position);
        byte[] blob = item.getUser_image();
        // The whole blob is decoded on every bind, including when a recycled row is rebound while
        // scrolling.
        Bitmap bmp = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        Glide.with(mContext)
                .load(bmp)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.ivUserImage);

        holder.ivRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it still points at the right item after earlier rows moved. The adapter does not
                // change the list itself; the redraw only shows whatever the listener did to the
                // shared list.
                listener.onImageRemove(userImageList.get(holder.getAdapterPosition()));
                notifyDataSetChanged();
            }
        });


        setAnimation(holder.parent, position);
    }

    private void setAnimation(View view, int position) {
        // Binding positions 0, 1 and 2 animates each one and leaves lastPosition at 2; scrolling
        // back to position 1 does not animate again because 1 is not greater than 2.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return userImageList.size();
    }

}
