/*
 * Recycler view holder with a typed lookup of child views by id.
 */
package com.obnolia.pagerv.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PageViewHolder extends RecyclerView.ViewHolder {
    View clickView;
    public PageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * V is inferred from the caller and the cast is unchecked, so a wrong type fails only where
     * the result is used.
     */
    public <V> V findView(int id){
        return (V)itemView.findViewById(id);
    }
}
