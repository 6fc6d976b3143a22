/*
 * Shows a list of local image paths with a delete button on each, where an empty path is shown as
 * an add-picture tile instead. Side margins depend on the position modulo 3. Clicks on an item or
 * on its delete button go to an optional Callback with the position at click time.
 */
package widget.emoticon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.daltelor.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import image2.ImageBindingAdapters;
import utils.DensityUtils;

public class ImageListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * A null or empty entry stands for the add tile rather than an image.
     */
    private List<String> imageUrls;

    private Callback mCallback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }


    public ImageListAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public ImageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoticon_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindViewHolder(ImageViewHolder holder, final int position) {

        if (mCallback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getLayoutPosition();
                    mCallback.onItemClick(holder.itemView, p);
                }
            });
            // Both listeners are attached only if a callback was set before binding. The delete
            // listener is attached even to add tiles, whose button is hidden.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getLayoutPosition();
                    mCallback.onDelete(p);
                }
            });
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Positions are treated as three per row. Column 0 gets 10 dp on the left and 4 on the
        // right, column 2 gets the reverse, and column 1 gets 4 on both sides, so position 5 is a
        // right-hand item.
        if (position % 3 == 0) {
            params.leftMargin = DensityUtils.dpToPx(context, 10f);
            params.rightMargin = DensityUtils.dpToPx(context, 4f);
        } else if (position % 3 == 2) {
            params.leftMargin = DensityUtils.dpToPx(context, 4f);
            params.rightMargin = DensityUtils.dpToPx(context, 10f);
        } else {
            params.leftMargin = DensityUtils.dpToPx(context, 4f);
            params.rightMargin = DensityUtils.dpToPx(context, 4f);
        }

        // The changed params are set back on the view so the new margins are applied.
        holder.image.setLayoutParams(params);
        if (TextUtils.isEmpty(imageUrls.get(position))) {
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The add tile is fitted rather than cropped and hides its delete button. Recycled
            // views need both of these reset in each branch.
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.btn_add_picture);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            ImageBindingAdapters.setLocalImage(holder.image, imageUrls.get(position));
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows nothing instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView deleteButton;


        public ImageViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.mImage);
            deleteButton = (ImageView) view.findViewById(R.id.mDeleteBtn);
        }

    }


    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {

        void onDelete(int position);


        void onItemClick(View view, int position);
    }
}
