/*
 * Shows ProductPrice items as rows of the list_item_product_price layout, using the same
 * create-then-bind flow as the master adapter. The holder looks up five text views once. Its bind
 * fills them, hides nominal, status and message when they carry nothing, and calls
 * applyStatusColor to colour the status label. The shared items field backs counting, lookup and
 * binding, and setItems replaces it.
 */
package app.melsato.product.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.list.BindingViewHolder;
import app.ui.list.ItemAdapter;
import androidx.core.content.ContextCompat;
import app.util.StringUtils;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceAdapter extends ItemAdapter<ProductPrice> {

    public List<ProductPrice> items;

    public ProductPriceAdapter(List<ProductPrice> items) {
        this.items = items;
    }

    @Override
    public ProductPrice getItem(int position) {
        // Null for a null or empty list; any other position must be in range or get throws.
        return this.items == null || this.items.isEmpty() ? null : this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ProductPrice> holder, int position) {
        holder.bind(this.items.get(position));
    }

    /**
     * Picks a red background with white text for the status values "CLOSE" or "TUTUP", and the
     * accent background with black text for every other value. Colours are resolved from the
     * view's context through ContextCompat.
     */
    public final void applyStatusColor(View v, TextView statusView, String status) {
        try {
            int colorId;
            int textColorId;
            if ("CLOSE".equals(status) || "TUTUP".equals(status)) {
                colorId = R.color.colorRedLight;
                textColorId = R.color.colorFontWhite;
            } else {
                colorId = R.color.colorBrandingAccentLight;
                textColorId = R.color.colorFontBlack;
            }
            // Any exception while resolving or applying the colours is swallowed, leaving the
            // label's previous colours in place.
            statusView.setBackgroundColor(ContextCompat.getColor(v.getContext(), colorId));
            statusView.setTextColor(ContextCompat.getColor(v.getContext(), textColorId));
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void setItems(List<ProductPrice> items) {
        // Copies the argument into a fresh list, so the caller's later edits stay unseen; null
        // makes addAll throw.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public ProductPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_price, parent, false);
        return new ProductPriceHolder(v);
    }

    public class ProductPriceHolder extends BindingViewHolder<ProductPrice> {

        public View itemView;
        public TextView productInfoView;
        public TextView nominalView;
        public TextView priceView;
        public TextView statusView;
        public TextView messageView;

        public ProductPriceHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.productInfoView = itemView.findViewById(R.id.product_info);
            this.nominalView = itemView.findViewById(R.id.nominal);
            this.priceView = itemView.findViewById(R.id.harga);
            this.statusView = itemView.findViewById(R.id.status);
            this.messageView = itemView.findViewById(R.id.message_info);
        }

        @Override
        public void bind(ProductPrice item) {
            // A nominal that is empty or trims to "0" is hidden, so " 0 " hides the view while
            // "00" still shows.
            if (StringUtils.isEmpty(item.getNominal()) || "0".equals(item.getNominal().trim())) {
                this.nominalView.setVisibility(View.GONE);
            } else {
                this.nominalView.setVisibility(View.VISIBLE);
                this.nominalView.setText(item.getNominal());
            }
            // Colour is applied only when a status is shown; a hidden status keeps whatever
            // colours an earlier bind set.
            if (StringUtils.isEmpty(item.getStatus())) {
                this.statusView.setVisibility(View.GONE);
            } else {
                this.statusView.setVisibility(View.VISIBLE);
                this.statusView.setText(item.getStatus());
                applyStatusColor(this.itemView, this.statusView, item.getStatus());
            }
            if (StringUtils.isEmpty(item.getMessage())) {
                this.messageView.setVisibility(View.GONE);
            } else {
                this.messageView.setVisibility(View.VISIBLE);
                this.messageView.setText(item.getMessage());
            }
            // Info and price are set on every bind, with no visibility check.
            this.productInfoView.setText(item.getProductInfo());
            this.priceView.setText(item.getPrice());
        }

    }

}
