/*
 * Shows bank items in a list. onCreateViewHolder inflates list_item_bank into a BankViewHolder,
 * and onBindViewHolder passes the item at each position to that holder's bind, which fills in the
 * row. The items list is the only shared state; when it is null the adapter reports zero rows.
 */
package app.banks.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.list.BindingViewHolder;
import app.ui.list.ItemAdapter;
import app.util.StringUtils;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends ItemAdapter<BankItem> {

    public List<BankItem> items;

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up here; setItems
     * copies instead.
     */
    public BankListAdapter(List<BankItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<BankItem> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank, parent, false);
        return new BankViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public BankItem getItem(int index) {
        // Returns null for a null or empty list. Any other out-of-range index makes List.get throw
        // IndexOutOfBoundsException.
        return items == null || items.isEmpty() ? null : items.get(index);
    }

    @Override
    public void setItems(List<BankItem> items) {
        // Copying into a new ArrayList detaches the adapter from the caller's list, and a null
        // argument makes addAll throw. notifyDataSetChanged then redraws every row.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The View Holder
     */
    public class BankViewHolder extends BindingViewHolder<BankItem> {
        public TextView labelView;
        public TextView valueView;
        public TextView statusView;

        public BankViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.label);
            valueView = (TextView) itemView.findViewById(R.id.value);
            statusView = (TextView) itemView.findViewById(R.id.status);
        }

        @Override
        public void bind(BankItem item) {

            if (StringUtils.isEmpty(item.getValue())) {
                valueView.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE on every bind. Without this, a holder first
                // bound to an item with an empty value would stay hidden when it is bound to
                // another item.
                valueView.setVisibility(View.VISIBLE);
                valueView.setText(item.getValue());
            }

            if (StringUtils.isEmpty(item.getStatus())) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(item.getStatus());
            }

            labelView.setText(item.getLabel());
        }
    }
}
