/*
 * Shows a list of drawable resource ids as image cells for an AdapterView and marks at most one
 * cell as selected. The type passed to the constructor picks the cell layout. selectPos, set by
 * the caller, decides which image gets the selected state on the next getView.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class UiStyleAdapter extends BaseAdapter {

    private final List<Integer> styles;
    private final Context context;
    /**
     * A value of -1 means no cell is selected; setSelectPos does not call notifyDataSetChanged, so
     * cells already on screen keep their state until redrawn.
     */
    private int selectPos=-1;
    /**
     * 0 picks the view_ui_item layout; any other value picks the square layout.
     */
    private int type=0;

    public UiStyleAdapter(Context context, List<Integer> styles) {
        this.context = context;
        this.styles = styles;
    }

    public UiStyleAdapter(Context context, List<Integer> styles, int type) {
        this.context = context;
        this.styles = styles;
        this.type = type;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getCount() {
        return styles==null?0:styles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the drawable id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view keeps its ViewHolder in its tag, so the ImageView lookup happens only
        // when a cell is first inflated.
        if (convertView == null) {
            if (type==0){
                convertView = LayoutInflater.from(context).inflate(R.layout.view_ui_item, null);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.view_ui_square_item, null);
            }
            holder = new ViewHolder();
            holder.iv_ui_style = (ImageView) convertView.findViewById(R.id.iv_ui_style);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int drawableId = styles.get(position);

            SkinManager.get().setImageDrawable(holder.iv_ui_style, drawableId);

        // The selected state is set both ways on every bind, because a recycled view still carries
        // the state from its previous position.
        if (selectPos==position){
            holder.iv_ui_style.setSelected(true);
        }else{
            holder.iv_ui_style.setSelected(false);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView iv_ui_style;
    }
}
