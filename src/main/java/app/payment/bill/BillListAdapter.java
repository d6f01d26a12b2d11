/*
 * Renders a list of BillItem rows, inflating one list_item_payment_kolektif view per item.
 * onBindViewHolder takes the item at a position from the shared items list and hands it to
 * ViewHolder.bind. bind writes the text fields and sets the row's colour, opacity, clickability
 * and arrow from the item's payment status. setItems replaces the list with a copy and redraws
 * everything.
 */
package app.payment.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.melsato.product.type.ProductType;
import app.payment.status.PaymentStatus;
import app.ui.list.BindingViewHolder;
import app.ui.list.ItemAdapter;
import androidx.core.content.ContextCompat;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends ItemAdapter<BillItem> {

    /**
     * Backing list read by getItemCount, getItem and onBindViewHolder. The constructor stores the
     * caller's list itself, while setItems swaps in a copy.
     */
    public List<BillItem> items;

    public BillListAdapter(List<BillItem> items) {
        super();
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_kolektif, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BindingViewHolder<BillItem> viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public BillItem getItem(int pos) {
        // Returns null only for a null or empty list. On a non-empty list, an index outside
        // 0..size-1 still throws from List.get.
        if (items == null || items.isEmpty()) return null;

        return items.get(pos);
    }

    @Override
    public void setItems(List<BillItem> itemList) {
        // Copies into a fresh ArrayList, so later changes to itemList do not reach the adapter.
        // itemList must not be null, or addAll throws.
        items = new ArrayList<BillItem>();
        items.addAll(itemList);
        // Redraws every row, since no finer change notification is computed.
        notifyDataSetChanged();
    }

    public class ViewHolder extends BindingViewHolder<BillItem> {
        public View itemView;
        public TextView customerIdText;
        public TextView statusText;
        public TextView productText;
        public TextView totalText;
        public TextView messageText;
        public TextView messageDetailText;
        public ImageView arrowIcon;

        public ViewHolder(View view) {
            super(view);

            itemView =view;
            LinearLayout layoutBottom = (LinearLayout)view.findViewById(R.id.box_bottom);
            customerIdText = (TextView) view.findViewById(R.id.nomor_id);
            statusText = (TextView) view.findViewById(R.id.statusinfo);
            productText = (TextView) view.findViewById(R.id.produk);
            totalText = (TextView) view.findViewById(R.id.rp_total);

            messageText = (TextView) view.findViewById(R.id.message_info);
            messageDetailText = (TextView) view.findViewById(R.id.message_info_detail);

            arrowIcon = (ImageView) view.findViewById(R.id.iconNext);
        }

        @Override
        public void bind(BillItem model) {

            customerIdText.setText(model.getCustomerId());
            // productType must not be null, as equals is called on it. When it equals the name,
            // the name is shown alone. Otherwise the type code is turned into a label, so label L
            // and name N give "L : N".
            if (model.getProductType().equals(model.getProductName())) {
                productText.setText(model.getProductName());
            }else{
                String typeName= ProductType.fromCode(model.getProductType()).getLabel();
                String prodName = model.getProductName();
                productText.setText(typeName+" : "+prodName);
            }

            statusText.setText(model.getStatusInfo());
            totalText.setText(model.getTotalAmount());
            messageText.setText(model.getMessage());
            messageDetailText.setText(model.getMessageDetail());

            // Views are recycled, so each branch below resets every property it touches. The arrow
            // starts hidden, and only status 2, INQUIRY_SUKSES, shows it again.
            arrowIcon.setVisibility(View.GONE);
            //--dibatalkan dan disable clickable dan ubah color
            if (model.getPaymentStatus() == PaymentStatus.DIBATALKAN.getCode()) {
                itemView.setClickable(false);
                itemView.setFocusable(false);
                itemView.setAlpha(0.5f);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorGray));
            }else {
                // Restores the clickability and full opacity that a cancelled item may have left
                // on this recycled view.
                itemView.setClickable(true);
                itemView.setFocusable(true);
                itemView.setAlpha(1f);

                // Codes -8 and -9 (inquiry failed or payment failed) get the light red background.
                // Every other status that is not cancelled gets the normal one.
                if(model.getPaymentStatus() == PaymentStatus.INQUIRY_GAGAL.getCode() || model.getPaymentStatus() == PaymentStatus.PAYMENT_GAGAL.getCode() ){
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorRedLight));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBackground));
                }

                if (model.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode()) {
                    arrowIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
