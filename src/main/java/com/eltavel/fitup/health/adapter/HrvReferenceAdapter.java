/*
 * Feeds LorenzReference entries to an AdapterView, each row showing an image and a title taken
 * from resource ids on the entry. Rows are recycled: a view is inflated only when convertView is
 * null, and its child views are cached in a ViewHolder stored as the view's tag. A tap on a row
 * passes the entry's id to the optional ClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.LorenzReference;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class HrvReferenceAdapter extends BaseAdapter {

    private final Context context;
    private final List<LorenzReference> references;

    public HrvReferenceAdapter(Context context, List<LorenzReference> references) {
        this.context = context;
        this.references = references;
    }

    @Override
    public int getCount() {
        return references == null ? 0 : references.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry, so getItem yields an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lorenz_reference_item, null);
            holder = new ViewHolder();
            holder.rl_comet = convertView.findViewById(R.id.rl_comet);
            holder.iv_comet = convertView.findViewById(R.id.iv_comet);
            holder.tv_comet = convertView.findViewById(R.id.tv_comet);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LorenzReference lorenzReference = references.get(position);
        // The image is set through SkinManager from a resource id rather than directly on the
        // ImageView.
        SkinManager.get().setImageDrawable(holder.iv_comet, lorenzReference.getImgID());

        holder.tv_comet.setText(context.getString(lorenzReference.getTitleID()));

        // A fresh listener is attached on every bind, so a recycled row reports the id of the
        // entry it now shows, not the one it was first built for.
        holder.rl_comet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(lorenzReference.getId());
            }
        });
        return convertView;
    }

    /**
     * May be null, in which case row taps are ignored.
     */
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick(int id);
    }


    private static class ViewHolder {
        private ImageView iv_comet;
        private RelativeLayout rl_comet;
        private TextView tv_comet;
    }
}
