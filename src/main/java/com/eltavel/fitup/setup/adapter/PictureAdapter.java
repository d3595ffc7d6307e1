package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ImageUtil;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Plain file paths, held by reference; a null list yields zero rows.
     */
    private final List<String> pics;
    private PictureClickListener listener;

    public PictureAdapter(Context context, List<String> pics){
        this.context = context;
        this.pics = pics;
    }

    public PictureClickListener getListener() {
        return listener;
    }

    public void setListener(PictureClickListener listener) {
        this.listener = listener;
    }

    public interface PictureClickListener{
        void onItemClick(int position);
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv_picture;

        public PictureViewHolder(View itemView) {
            super(itemView);

            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_picture,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = pics.get(position);
        // A null path skips both the click listener and the image load for this row.
        if (path == null){
            return;
        }
        ((PictureViewHolder) holder).iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The position is read at click time, so it stays valid after the list shifts.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        ImageUtil.loadLocalImageRotate1(context, "file://" + path, 0, ((PictureViewHolder) holder).iv_picture);
    }

    @Override
    public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }
}
