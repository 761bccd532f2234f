/*
 * Item-click listener; implementers get the tapped list position, plus an onPreExecute hook.
 */
package com.zalmefen.listener;

public interface OnItemClickCallback {
    void onPreExecute();
    void onItemClick(int position);
}
