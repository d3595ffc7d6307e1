/*
 * Click callbacks for the grouped list, each given the group row and the entry within it.
 */
package com.eltavel.fitup.sport.adapter;

public interface SportClickListener {
    void onItemShortClick(int groupPosition, int position);
    void onItemInfoClick(int groupPosition, int position);
    void onItemDelete(int groupPosition, int position);
}
