/*
 * Binds a list of DownloadUi entries into radio-button rows, each labelled with a string resource
 * followed by its 1-based row number, with only the row at selectIndex checked. The entries
 * themselves are never read; only the list size matters. A click on an unselected row reports its
 * position to the registered ItemClickListener. The adapter never moves the check itself, so the
 * caller must call setSelectIndex and then rebind the rows for the new selection to show.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.DownloadUi;

import java.util.List;

public class DownloadUIAdapter extends RecyclerView.Adapter {

    private String tag = "CustomUIAdapter";
    private final Context context;
    private final List<DownloadUi> uis;
    /**
     * Position of the checked row, 0 by default so the first row starts checked; a value outside
     * 0..size-1 leaves every row unchecked because no position matches it.
     */
    private int selectIndex = 0;
    private ItemClickListener listener;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public void setSelectIndex(int selectIndex) {
        // Only stores the value; rows already on screen keep their old check state until
        // RecyclerView rebinds them.
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex(){
        return selectIndex;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public DownloadUIAdapter(Context context, List<DownloadUi> uis) {
        this.context = context;
        this.uis = uis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_preview_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position 0 is shown with the number 1, position 1 with 2, and so on.
        viewHolder.rb_preview.setText(context.getString(R.string.app_ui_pre) + (position+1));
        if (selectIndex == position) {
            viewHolder.rb_preview.setChecked(true);
            viewHolder.rb_preview.setOnClickListener(null);
        }else {
            viewHolder.rb_preview.setChecked(false);
            // A click listener is attached only to unselected rows. A recycled holder that was
            // bound unselected and then rebinds as selected has its old listener cleared.
            viewHolder.rb_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called for it.
        return uis == null ? 0 : uis.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_ui;
        private RadioButton rb_preview;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            rb_preview = itemView.findViewById(R.id.rb_preview);
        }
    }


}
