/*
 * Renders rows with an optional icon, a label, an optional value and an optional arrow. Rows flow
 * from the list through onBindViewHolder into LabelViewHolder.bind. setItems swaps in a copied
 * list and asks the RecyclerView to rebind all rows.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends ItemAdapter<LabelItem> {

	public List<LabelItem> items;

	public LabelAdapter(List<LabelItem> items) {
		this.items = items;
	}

	/**
	 * Null when there are no items; an out-of-range position still throws.
	 */
	public LabelItem getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<LabelItem> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public void setItems(List<LabelItem> items) {
		// This is a fresh copy, so edits to the caller's list after this call are not seen; a null
		// argument throws.
		this.items = new ArrayList<LabelItem>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_label, parent, false);
		return new LabelViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class LabelViewHolder extends BindingViewHolder<LabelItem> {
		public ImageView icon;
		public TextView label;
		public TextView value;
		public ImageView iconNext;

		public LabelViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.icon);
			label = (TextView) view.findViewById(R.id.label);
			value = (TextView) view.findViewById(R.id.value);
			iconNext = (ImageView) view.findViewById(R.id.iconNext);
		}

		/**
		 * Each view's visibility is set in both branches because holders are reused: a row that
		 * hid its value must show it again when bound to an item that has one.
		 */
		@Override
		public void bind(LabelItem item) {
			// an icon resource of -1 means the item has no icon
			if (item.getIconRes() == -1) {
				icon.setVisibility(View.GONE);
			} else {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(item.getIconRes());
			}

			if (StringUtils.isEmpty(item.getValue())) {
				value.setVisibility(View.GONE);
			} else {
				value.setVisibility(View.VISIBLE);
				value.setText(item.getValue());
			}

			if (item.isNextVisible()) {
				iconNext.setVisibility(View.VISIBLE);
			} else {
				iconNext.setVisibility(View.GONE);
			}

			label.setText(item.getLabel());
		}
	}

}
