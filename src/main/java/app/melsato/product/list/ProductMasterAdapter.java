/*
 * Shows ProductMaster items as rows of the list_item_product_master layout. onCreateViewHolder
 * inflates a row and wraps it in a ProductMasterHolder, which finds its three text views once.
 * onBindViewHolder passes the item at each position to that holder's bind. Counting, lookup and
 * binding all read the shared items field, which setItems replaces before asking for a full
 * redraw.
 */
package app.melsato.product.list;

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

public class ProductMasterAdapter extends ItemAdapter<ProductMaster> {

    public List<ProductMaster> items;

    public ProductMasterAdapter(List<ProductMaster> items) {
        this.items = items;
    }

    @Override
    public ProductMaster getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must lie within the list,
        // or get throws.
        return this.items == null || this.items.isEmpty() ? null : this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ProductMaster> holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public void setItems(List<ProductMaster> items) {
        // Copies into a fresh list, so later edits to the caller's list stay unseen; a null
        // argument makes addAll throw.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public ProductMasterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_master, parent, false);
        return new ProductMasterHolder(v);
    }

    public class ProductMasterHolder extends BindingViewHolder<ProductMaster> {

        public View itemView;
        public TextView nameView;
        public TextView typeView;
        public TextView descView;

        public ProductMasterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.name);
            this.typeView = itemView.findViewById(R.id.type);
            this.descView = itemView.findViewById(R.id.desc);
        }

        @Override
        public void bind(ProductMaster item) {
            // Each field sets its visibility in both branches, so a row bound again keeps nothing
            // from its previous item.
            if (StringUtils.isEmpty(item.getType())) {
                this.typeView.setVisibility(View.GONE);
            } else {
                this.typeView.setVisibility(View.VISIBLE);
                this.typeView.setText(item.getType());
            }
            if (StringUtils.isEmpty(item.getDescription())) {
                this.descView.setVisibility(View.GONE);
            } else {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(item.getDescription());
            }
            // Only a stock of exactly zero dims the row to half opacity and blocks clicks and
            // focus; any other value, negative included, restores both.
            if (item.getStock() == 0) {
                this.itemView.setClickable(false);
                this.itemView.setFocusable(false);
                this.itemView.setAlpha(.5f);
            } else {
                this.itemView.setClickable(true);
                this.itemView.setFocusable(true);
                this.itemView.setAlpha(1f);
            }
            this.nameView.setText(item.getName());
        }

    }

}
