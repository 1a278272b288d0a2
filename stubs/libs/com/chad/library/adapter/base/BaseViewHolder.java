// Stand-in for the row holder of the BaseRecyclerViewAdapterHelper library (com.chad.library),
// which no registry here serves. Written from the app's calls: getView(id), plus getLayoutPosition()
// inherited from RecyclerView.ViewHolder.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's child with this id (null if the row has none), looked up once per holder. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
