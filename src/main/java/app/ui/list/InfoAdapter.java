/*
 * Shows label/value pairs in a RecyclerView. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the item at that position to InfoViewHolder.bind. setItems replaces the
 * data and redraws every row. The constructor keeps the caller's list itself, while setItems
 * copies it.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends ItemAdapter<InfoItem> {

	public List<InfoItem> items;

	public InfoAdapter(List<InfoItem> items) {
		this.items = items;
	}

	/**
	 * Returns null for a null or empty list; otherwise an out-of-range position throws, as
	 * List.get does.
	 */
	public InfoItem getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<InfoItem> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public void setItems(List<InfoItem> items) {
		// Because of the copy, later edits to the passed list don't reach the adapter; a null
		// argument throws from addAll.
		this.items = new ArrayList<InfoItem>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_info, parent, false);
		return new InfoViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class InfoViewHolder extends BindingViewHolder<InfoItem> {
		public TextView label;
		public TextView value;

		public InfoViewHolder(View view) {
			super(view);
			label = (TextView) view.findViewById(R.id.label);
			value = (TextView) view.findViewById(R.id.value);
		}

		@Override
		public void bind(InfoItem item) {
			label.setText(item.getLabel());
			value.setText(item.getValue());
		}
	}

}
