/*
 * Lists label/value rows that can be edited or deleted, and reports taps back to a listener. Each
 * holder wires its label and value to an ITEM action, its edit icon to EDIT and its delete icon to
 * DELETE. The listener gets the action string and the item at the holder's current adapter
 * position. setItems replaces the data with a copy and rebinds every row.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class LabelDeleteAdapter extends ItemAdapter<DeletableItem> {

	public List<DeletableItem> items;
	/**
	 * May be null, in which case taps are ignored.
	 */
	public LabelDeleteListener listener;

	public interface LabelDeleteListener {
		public void onAction(String actionType, DeletableItem item);
	}

	public LabelDeleteAdapter(List<DeletableItem> items, LabelDeleteListener listener) {
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Null for a null or empty list; the click handlers call this only with a position already
	 * checked against NO_POSITION.
	 */
	public DeletableItem getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<DeletableItem> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public void setItems(List<DeletableItem> items) {
		this.items = new ArrayList<DeletableItem>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public LabelDeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_labeldelete, parent, false);
		return new LabelDeleteViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class LabelDeleteViewHolder extends BindingViewHolder<DeletableItem> {
		public TextView label;
		public TextView value;
		public ImageView iconEdit;
		public ImageView iconDelete;

		public LabelDeleteViewHolder(View view) {
			super(view);
			label = (TextView) view.findViewById(R.id.label);
			value = (TextView) view.findViewById(R.id.value);
			// The listener fields below are field initializers, which run after super and before
			// this body, so they are already set when attached here.
			label.setOnClickListener(itemListener);
			value.setOnClickListener(itemListener);
			iconEdit = (ImageView) view.findViewById(R.id.iconEdit);
			iconDelete = (ImageView) view.findViewById(R.id.iconDelete);
			iconEdit.setOnClickListener(editListener);
			iconDelete.setOnClickListener(deleteListener);
		}

		@Override
		public void bind(DeletableItem item) {
			label.setText(item.getLabel());
			value.setText(item.getValue());

			// Both visibility branches are needed because a recycled holder keeps the icon state
			// from its previous item.
			if (item.isEditable()) {
				iconEdit.setVisibility(View.VISIBLE);
			} else {
				iconEdit.setVisibility(View.GONE);
			}

			if (item.isDeletable()) {
				iconDelete.setVisibility(View.VISIBLE);
			} else {
				iconDelete.setVisibility(View.GONE);
			}
		}

		public View.OnClickListener editListener = new View.OnClickListener() {
			public void onClick(View view) {
				// NO_POSITION means the holder has no current position, such as while it is being
				// removed, so the tap is dropped rather than reading index -1.
				if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
					listener.onAction("EDIT", getItem(getAdapterPosition()));
			}
		};

		public View.OnClickListener deleteListener = new View.OnClickListener() {
			public void onClick(View view) {
				if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
					listener.onAction("DELETE", getItem(getAdapterPosition()));
			}
		};

		public View.OnClickListener itemListener = new View.OnClickListener() {
			public void onClick(View view) {
				if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
					listener.onAction("ITEM", getItem(getAdapterPosition()));
			}
		};
	}
	
}
