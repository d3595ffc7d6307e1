/*
 * Click callbacks for one entry list, given only the entry's position.
 */
package com.eltavel.fitup.sport.adapter;

public interface SportItemClickListener {
    void onItemShortClick(int position);
    void onItemInfoClick(int position);
    void onItemDelete(int position);
}
