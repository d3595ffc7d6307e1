// Stand-in for RecyclerViewCardGallery (com.view.jameson.library, no published artifact): sizes
// each card narrower than the list so the neighbours show, and pads the first and last card so
// they can be centred.
package com.view.jameson.library;

import android.view.View;
import android.view.ViewGroup;

public class CardAdapterHelper {
    /** Gap between cards, dp. */
    static final int PAGE_PADDING = 15;
    /** Width of a neighbour card left visible, dp. */
    static final int SHOW_LEFT_CARD_WIDTH = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = parent.getWidth() - dp(itemView, 2 * (PAGE_PADDING + SHOW_LEFT_CARD_WIDTH));
        if (width > 0) {
            lp.width = width;
        }
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        if (!(itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        int padding = dp(itemView, PAGE_PADDING);
        int edge = dp(itemView, PAGE_PADDING + SHOW_LEFT_CARD_WIDTH);
        int left = position == 0 ? edge : padding / 2;
        int right = position == itemCount - 1 ? edge : padding / 2;
        lp.setMargins(left, 0, right, 0);
        itemView.setLayoutParams(lp);
    }

    static int dp(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
