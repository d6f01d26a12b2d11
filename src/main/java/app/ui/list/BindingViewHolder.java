/*
 * Base row holder; the adapters pass each row's item to bind, which does nothing unless a subclass
 * overrides it.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder<T> extends RecyclerView.ViewHolder {

	public BindingViewHolder(View view) {
		super(view);
	}

	public void bind(T item) {

	}
	
}
