// Stand-in for RecyclerViewCardGallery (com.view.jameson.library, no published artifact): makes a
// horizontal RecyclerView a card gallery: cards snap to the centre and the side cards are shown
// smaller.
package com.view.jameson.library;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardScaleHelper {
    private static final float SCALE = 0.9f;
    private RecyclerView recyclerView;
    private int currentItemPos;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                applyScale();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(rv.getLayoutManager());
                    if (snap != null) {
                        currentItemPos = rv.getChildAdapterPosition(snap);
                    }
                }
            }
        });
        initWidth();
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }

    /** Scrolls to the current card once the list has its width, then scales the cards. */
    public void initWidth() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(() -> {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                View first = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
                int cardWidth = first != null ? first.getWidth() : 0;
                int offset = cardWidth > 0 ? (recyclerView.getWidth() - cardWidth) / 2 : 0;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentItemPos, offset);
            }
            recyclerView.post(this::applyScale);
        });
    }

    private void applyScale() {
        int center = recyclerView.getWidth() / 2;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = (child.getLeft() + child.getRight()) / 2;
            float dist = Math.min(1f, Math.abs(childCenter - center) / (float) Math.max(1, child.getWidth()));
            float scale = 1f - (1f - SCALE) * dist;
            child.setScaleY(scale);
        }
    }
}
