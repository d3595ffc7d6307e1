/*
 * Shows a list of drawable resource IDs as image tiles in an AdapterView, reusing each row through
 * a ViewHolder kept in the view's tag. The type given at construction picks one of two item
 * layouts. selectPos marks at most one tile as selected. setSelectPos only stores the value, so
 * callers refresh the list themselves to see the change.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * ui 选择 适配器
 *
 */
public class UiStyleAdapter extends BaseAdapter {

    /**
     * -1 matches no position, so no tile starts selected.
     */
    private int selectPos = -1;

    private final List<Integer> styles;
    /**
     * 0 inflates view_ui_item; any other value inflates view_ui_square_item.
     */
    private int type = 0;


    public UiStyleAdapter(Context context, List<Integer> styles) {
        this.styles = styles;
    }

    public UiStyleAdapter(Context context, List<Integer> styles, int type) {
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
        return styles == null ? 0 : styles.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the resource ID stored at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            if (type == 0){
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_ui_item, null);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_ui_square_item, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.iv_ui_style = view.findViewById(R.id.iv_ui_style);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int resId = styles.get(i);

        SkinManager.get().setImageDrawable(viewHolder.iv_ui_style, resId);

        // Both branches set the state, because a recycled row may still carry the selected flag
        // from another position.
        if (selectPos == i) {
            viewHolder.iv_ui_style.setSelected(true);
        } else {
            viewHolder.iv_ui_style.setSelected(false);
        }

        return view;
    }

    private static class ViewHolder {

        private ImageView iv_ui_style;
    }
}
