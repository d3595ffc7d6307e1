/*
 * Row callbacks keyed by adapter position: open, delete or agree.
 */
package com.eltavel.fitup.setup.adapter;

public interface ItemListener {
    void onItemClick(int position);
    void onItemDelete(int position);
    void onItemAgree(int position);

}
