/*
 * Lists label/value rows that can show an edit icon and an add icon. Taps go to a
 * LabelEditListener as the strings ITEM, EDIT or ADD, together with the tapped item. Control runs
 * from a click through the holder's adapter position to getItem, then to the listener. setItems
 * replaces the data with a fresh copy and redraws.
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

public class LabelEditAdapter extends ItemAdapter<EditableItem> {

	public List<EditableItem> items;
	/**
	 * Optional; when it is null, every tap is ignored.
	 */
	public LabelEditListener listener;

	public interface LabelEditListener {
		public void onAction(String actionType, EditableItem item);
	}

	public LabelEditAdapter(List<EditableItem> items, LabelEditListener listener) {
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Returns null when there is nothing to show; a position past the end still throws from
	 * List.get.
	 */
	public EditableItem getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<EditableItem> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public void setItems(List<EditableItem> items) {
		// Copies the given list, so the adapter owns its rows from here on; passing null throws.
		this.items = new ArrayList<EditableItem>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public LabelEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_labeledit, parent, false);
		return new LabelEditViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class LabelEditViewHolder extends BindingViewHolder<EditableItem> {
		public TextView label;
		public TextView value;
		public ImageView iconEdit;
		public ImageView iconAdd;

		public LabelEditViewHolder(View view) {
			super(view);
			label = (TextView) view.findViewById(R.id.label);
			value = (TextView) view.findViewById(R.id.value);
			// itemListener and the other handler fields are field initializers, so they are
			// non-null by the time this constructor body runs.
			label.setOnClickListener(itemListener);
			value.setOnClickListener(itemListener);
			iconEdit = (ImageView) view.findViewById(R.id.iconEdit);
			iconAdd = (ImageView) view.findViewById(R.id.iconAdd);
			iconEdit.setOnClickListener(editListener);
			iconAdd.setOnClickListener(addListener);
		}

		@Override
		public void bind(EditableItem item) {
			label.setText(item.getLabel());
			value.setText(item.getValue());

			// Visibility is set on both paths because the holder may last have shown an item with
			// the opposite flag.
			if (item.isEditable()) {
				iconEdit.setVisibility(View.VISIBLE);
			} else {
				iconEdit.setVisibility(View.GONE);
			}

			if (item.isAddable()) {
				iconAdd.setVisibility(View.VISIBLE);
			} else {
				iconAdd.setVisibility(View.GONE);
			}
		}

		public View.OnClickListener editListener = new View.OnClickListener() {
			public void onClick(View view) {
				// Taps during a pending layout or a removal report NO_POSITION and are skipped,
				// since getItem would otherwise be called with -1.
				if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
					listener.onAction("EDIT", getItem(getAdapterPosition()));
			}
		};

		public View.OnClickListener addListener = new View.OnClickListener() {
			public void onClick(View view) {
				if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
					listener.onAction("ADD", getItem(getAdapterPosition()));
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
