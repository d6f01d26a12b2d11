/*
 * Joins a RecyclerView adapter with ItemSource so callers can swap in rows and read them back.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<BindingViewHolder<T>> implements ItemSource<T> {

}
