/*
 * Shows chosen image paths in a RecyclerView, followed by an add cell while fewer than count, 9 by
 * default, are chosen. Tapping the add cell opens the multi-photo selector with the current list;
 * tapping a photo opens GalleryActivity with the list and its position. Both go through
 * startActivityForResult with TACK_PHOTO_REQUEST, so the hosting activity receives the results.
 * isShowTag controls whether photo cells show their tag label.
 */
package jsd.lib.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jsd.lib.baseandroid.R;

public class PhotoSelectorAdapter extends RecyclerView.Adapter<PhotoSelectorAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Activity context;

    /**
     * The caller's list is kept by reference, so later changes to it appear after the adapter is
     * notified.
     */
    private ArrayList<String> result;
    private int count = 9;
    private boolean isShowTag;

    public PhotoSelectorAdapter(Activity context, ArrayList<String> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    /**
     * Changes only the number of cells; the selector opened from the add cell still allows up to
     * 9.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.image_photo, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position just past the last path is the add cell.
        if (position == result.size()) {
            // A photo still loading into a reused cell would cover the add icon.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.icon_add_pic_unfocused);
            holder.tvTag.setVisibility(View.GONE);
            if (position == count) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            Glide.with(context).load(result.get(position)).centerCrop().into(holder.image);
            if (isShowTag) {
                holder.tvTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }
        }
        // position is fixed when the cell is bound, while result.size() is read again at click
        // time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == result.size()) {
                    PhotoSelectorUtils.mutiPhotoSelectro(context, result);
                } else {
                    Intent data = new Intent(context, GalleryActivity.class);
                    data.putStringArrayListExtra("select_result", result);
                    data.putExtra("position", position);
                    context.startActivityForResult(data, PhotoSelectorUtils.TACK_PHOTO_REQUEST);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With count 9, three paths give 4 cells (three photos and the add cell), and nine or more
        // give 9 cells with no add cell.
        return result.size() >= count ? count : result.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
        }
    }

    public void isShowTag(boolean isShowTag) {
        this.isShowTag = isShowTag;
    }
}
