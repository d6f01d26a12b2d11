/*
 * Shows saldo history rows with transaction info, the debetKredit text, the saldo text and an
 * optional arrow. Data moves from the list into SaldoViewHolder.bind, which also colours the saldo
 * by its sign. setItems replaces the data with a copy and redraws all rows.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class SaldoAdapter extends ItemAdapter<SaldoItem> {

	public List<SaldoItem> items;

	public SaldoAdapter(List<SaldoItem> items) {
		this.items = items;
	}

	/**
	 * Null when there is no data; otherwise a position outside the list throws.
	 */
	public SaldoItem getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<SaldoItem> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public void setItems(List<SaldoItem> items) {
		// Copies the list, so later changes to the caller's list stay unseen until setItems is
		// called again.
		this.items = new ArrayList<SaldoItem>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public SaldoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_saldo, parent, false);
		return new SaldoViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class SaldoViewHolder extends BindingViewHolder<SaldoItem> {
		public TextView transInfo;
		public TextView debetKredit;
		public TextView saldo;
		public ImageView iconNext;

		public SaldoViewHolder(View itemView) {
			super(itemView);
			transInfo = (TextView) itemView.findViewById(R.id.trans_info);
			debetKredit = (TextView) itemView.findViewById(R.id.debet_kredit);
			saldo = (TextView) itemView.findViewById(R.id.saldo);
			iconNext = (ImageView) itemView.findViewById(R.id.iconNext);
		}

		@Override
		public void bind(SaldoItem item) {
			// Set on every bind because a recycled holder keeps the last item's visibility.
			iconNext.setVisibility(item.isNextVisible() ? View.VISIBLE : View.GONE);
			transInfo.setText(item.getTransInfo());
			debetKredit.setText(item.getDebetKredit());
			saldo.setText(item.getSaldo());

			// negative balances are shown in red
			int colorRes = (item.getSaldo().startsWith("-")) ? R.color.colorFontRed : R.color.colorFontBlack;
			// The saldo must be non-null, since startsWith is called on it. "-15" picks
			// colorFontRed and "20" picks colorFontBlack; the colour is set on every bind so
			// recycled rows don't stay red.
			saldo.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
		}
	}

}
