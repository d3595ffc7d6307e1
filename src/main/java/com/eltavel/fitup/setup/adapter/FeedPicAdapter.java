/*
 * Shows the pictures picked for feedback as a grid of thumbnails, each with a delete button,
 * followed by one add tile while fewer than four pictures are present. getItemCount decides
 * whether that extra tile exists, and onBindViewHolder treats any position at or past the list
 * size as the add tile. Taps go to the optional FeedPicListener: onAdd for the tile, and
 * onItemClick or onItemDelete with the adapter position for a picture.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FeedbackPic;
import com.eltavel.fitup.utils.ImageUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class FeedPicAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FeedbackPic> pics;
    private FeedPicListener listener;

    public FeedPicAdapter(Context context, List<FeedbackPic> pics) {
        this.context = context;
        this.pics = pics;
    }

    public void setListener(FeedPicListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_feed_pic_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // A null list is bound as a single add tile, which is the one row getItemCount reports for
        // it.
        if (null != pics) {
            final int size = pics.size();
            if (i < size) {
                String path = pics.get(i).getPath();
                PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
                // Pictures and the add tile share one layout, so the delete button's visibility
                // and the scale type are set on each bind to undo the other kind of row.
                picViewHolder.ib_delete.setVisibility(View.VISIBLE);
                picViewHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.loadLocalImageRotate1(context, "file://" + path, 0f, picViewHolder.iv_pic);
                picViewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Positions are read at tap time so they stay right after a picture
                            // has been removed.
                            listener.onItemDelete(viewHolder.getAdapterPosition());
                        }
                    }
                });
                picViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(viewHolder.getAdapterPosition());
                        }
                    }
                });
            }else{
                // Index i equals the list size here, which is the trailing add tile, for example
                // position 2 when two pictures are listed.
                PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
                picViewHolder.ib_delete.setVisibility(View.INVISIBLE);

                picViewHolder.iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The upload icon is set through SkinManager so it follows the current skin; the
                // delete button is only hidden, not detached from its listener.
                SkinManager.get().setImageDrawable(picViewHolder.iv_pic, R.drawable.icon_upload_image);

                // This replaces any picture-click listener the recycled view had, so tapping the
                // tile always asks for a new picture.
                picViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdd();
                        }
                    }
                });

            }
        } else {
            // Same add tile as above, used when no list was given at all.
            PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
            picViewHolder.ib_delete.setVisibility(View.INVISIBLE);

            picViewHolder.iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            SkinManager.get().setImageDrawable(picViewHolder.iv_pic, R.drawable.icon_upload_image);

            picViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the add tile only below four pictures: 0 gives 1 row, 3 gives 4,
        // and 4 or more gives exactly the picture count with no tile.
        int size = 1;
        if (null == pics) {
            return size;
        } else {
            size = pics.size();
            if (size >= 4)
                return size;
            else
                return size + 1;
        }
    }

    /**
     * rl_item is looked up here but not used when binding; only iv_pic and ib_delete are changed.
     */
    private class PicViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final ImageView iv_pic;
        private final ImageButton ib_delete;

        public PicViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            ib_delete = itemView.findViewById(R.id.ib_delete);
        }
    }

    /**
     * onAdd comes from the add tile; onItemClick and onItemDelete carry the picture's adapter
     * position.
     */
    public interface FeedPicListener {
        void onAdd();

        void onItemClick(int position);

        void onItemDelete(int position);
    }
}
