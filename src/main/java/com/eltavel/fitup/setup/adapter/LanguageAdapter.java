/*
 * Lists AppLanguage entries with a flag, a name and an optional second name, and marks one row as
 * selected with a tick. The adapter owns the selected index. A tap first sends the tapped position
 * to LanguageSelectedListener. Then, if that position differs from the current index, the adapter
 * moves the index and redraws both the old row and the new row.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.AppLanguage;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the first row is ticked until setSelectIndex or a tap changes it.
     */
    private int selectIndex;    // 当前选中的语言
    private final Context context;
    private final List<AppLanguage> languages;

    private LanguageSelectedListener listener;

    public LanguageAdapter(Context context, List<AppLanguage> languages) {
        this.selectIndex = 0;
        this.context = context;
        this.languages = languages;
    }

    public void setListener(LanguageSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only stores the index. Rows already on screen keep their tick until they are bound again.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_language_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppLanguage language = languages.get(position);
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        languageViewHolder.iv_national_flag.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), language.getFlagID()));
        languageViewHolder.tv_name.setText(language.getName());
        String name2 = language.getName2();
        // A null or empty second name is hidden with GONE so it takes no space. The visible branch
        // must also set VISIBLE, because a recycled holder may arrive hidden.
        if (name2 != null && !name2.isEmpty()) {
            languageViewHolder.tv_name2.setVisibility(View.VISIBLE);
            languageViewHolder.tv_name2.setText(name2);
        }else {
            languageViewHolder.tv_name2.setVisibility(View.GONE);
        }
        languageViewHolder.rl_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selectIndex changes, so getSelectIndex() inside the
                // callback still returns the previous row. Tapping the row that is already
                // selected still calls the listener but redraws nothing.
                if (listener != null) {
                    listener.onSelect(holder.getAdapterPosition());
                }
                // Example: with index 0, a tap on row 3 gives oldIndex 0 and index 3, then rows 0
                // and 3 rebind and the tick moves from 0 to 3. The live adapter position is used
                // instead of the bound position, so inserts or removals since binding are taken
                // into account.
                if (selectIndex != holder.getAdapterPosition()) {
                    int oldIndex = selectIndex;
                    selectIndex = holder.getAdapterPosition();
                    notifyItemChanged(oldIndex);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
        // INVISIBLE rather than GONE keeps the tick's space reserved in rows that are not
        // selected.
        if (selectIndex == position) {
            languageViewHolder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            languageViewHolder.iv_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {

        final RelativeLayout rl_language;
        final ImageView iv_national_flag;
        final ImageView iv_selected;
        final TextView tv_name;
        final TextView tv_name2;

        public LanguageViewHolder(@NonNull View view) {
            super(view);
            rl_language = view.findViewById(R.id.rl_language);
            iv_national_flag = view.findViewById(R.id.iv_national_flag);
            iv_selected = view.findViewById(R.id.iv_selected);
            tv_name = view.findViewById(R.id.tv_name);
            tv_name2 = view.findViewById(R.id.tv_name2);
        }
    }
    public interface LanguageSelectedListener{
        void onSelect(int position);
    }
}
