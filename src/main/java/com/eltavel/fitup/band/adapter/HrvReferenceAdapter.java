/*
 * Backs an AdapterView with one row per LorenzReference, each showing the reference's image and
 * title string and reporting the reference id to a ClickListener when tapped. getView recycles row
 * views through a ViewHolder stored in the view's tag. The listener field is read only at click
 * time, so setListener may be called before or after rows exist.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.LorenzReference;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class HrvReferenceAdapter extends BaseAdapter {
    private final Context context;
    private final List<LorenzReference> references;
    private ClickListener listener;

    public HrvReferenceAdapter(Context context, List<LorenzReference> references) {
        this.context = context;
        this.references = references;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, which also keeps getView from reaching references.get.
        return references == null ? 0 : references.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in the tag only when no recycled view
        // is offered. A recycled row reuses the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lorenz_reference_item, null);
            holder = new ViewHolder();
            holder.rl_comet = convertView.findViewById(R.id.rl_comet);
            holder.iv_comet = convertView.findViewById(R.id.iv_comet);
            holder.tv_comet = convertView.findViewById(R.id.tv_comet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured final so the click handler below reports this row's id.
        final LorenzReference lorenzReference = references.get(position);
        SkinManager.get().setImageDrawable(holder.iv_comet, lorenzReference.getImgID());
        holder.tv_comet.setText(context.getString(lorenzReference.getTitleID()));
        // A fresh listener replaces the old one on every bind, because a recycled row must report
        // the id of its current reference, not the one it first showed.
        holder.rl_comet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(lorenzReference.getId());
                }
            }
        });
        return convertView;
    }

    /**
     * A plain field cache kept in the row's tag. It is static, so it holds no reference to the
     * adapter.
     */
    private static class ViewHolder {
        private RelativeLayout rl_comet;
        private ImageView iv_comet;
        private TextView tv_comet;
    }

    public interface ClickListener {
        void onClick(int id);
    }
}
