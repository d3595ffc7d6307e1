// Stand-in for FlowLayout's TagFlowLayout (com.zhy.view.flowlayout, not served by the registry): a
// FlowLayout filled from a TagAdapter; a tap toggles the tag's selected state and reports the tap
// and the selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new TreeSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        selected.clear();
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    void rebuild() {
        removeAllViews();
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = viewOf(adapter, i);
            final int position = i;
            tag.setSelected(selected.contains(i));
            tag.setClickable(true);
            // In this stub every tap toggles its tag, with no limit on how many tags can be
            // selected. The library's TagFlowLayout caps the selection with its max_select count.
            tag.setOnClickListener(v -> {
                if (selected.remove(position)) {
                    v.setSelected(false);
                } else {
                    selected.add(position);
                    v.setSelected(true);
                }
                if (onSelectListener != null) {
                    onSelectListener.onSelected(new HashSet<>(selected));
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }

    private <T> View viewOf(TagAdapter<T> a, int position) {
        return a.getView(this, position, a.getItem(position));
    }
}
