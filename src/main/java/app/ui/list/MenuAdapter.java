/*
 * Fills a grid with menu tiles, each a card with an icon and a label; a disabled tile is dimmed
 * and made unclickable. There is no setItems, so the list changes only through the constructor or
 * the public items field, and a caller who changes it must notify the adapter.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<BindingViewHolder<MenuItem2>> {

	public List<MenuItem2> items;

	public MenuAdapter(List<MenuItem2> items) {
		this.items = items;
	}

	public MenuItem2 getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<MenuItem2> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.grid_item_menu, parent, false);
		return new MenuViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class MenuViewHolder extends BindingViewHolder<MenuItem2>{
		public CardView card;
		public ImageView icon;
		public TextView label;

		public MenuViewHolder(View view) {
			super(view);
			// The inflated root itself must be a CardView, or this cast throws.
			card = (CardView) view;
			icon = (ImageView) view.findViewById(R.id.icon);
			label = (TextView) view.findViewById(R.id.label);
		}

		@Override
		public void bind(MenuItem2 item) {
			// a value of 0 marks the menu entry as disabled
			if (item.getEnabled() == 0) {
				// Clickable, focusable and alpha are reset in both branches so a recycled card
				// doesn't keep a disabled look; enabled 0 gives half opacity, and any other value
				// gives full opacity.
				card.setClickable(false);
				card.setFocusable(false);
				card.setAlpha(0.5f);
			} else {
				card.setClickable(true);
				card.setFocusable(true);
				card.setAlpha(1f);
			}
			icon.setImageResource(item.getIconRes());
			label.setText(item.getLabel());
		}
	}
	
}
