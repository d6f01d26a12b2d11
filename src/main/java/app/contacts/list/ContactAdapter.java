/*
 * Shows a list of contact items. setItems replaces the backing list and refreshes the view,
 * onCreateViewHolder inflates one row layout, and each row's holder binds a ContactItem to its
 * icon, label, value and chat-icon views. An icon field equal to -1, or an empty value, hides its
 * view.
 */
package app.contacts.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.list.BindingViewHolder;
import app.ui.list.ItemAdapter;
import app.util.StringUtils;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ItemAdapter<ContactItem> {
    public List<ContactItem> contacts;

    public ContactAdapter(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    @Override
    public ContactItem getItem(int position) {
        // Returns null when the list is missing or empty rather than letting get throw. A position
        // outside a non-empty list still throws.
        if(this.contacts == null || this.contacts.isEmpty()) return null;
        return this.contacts.get(position);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ContactItem> holder, int position) {
        holder.bind(contacts.get(position));
    }

    @Override
    public void setItems(List<ContactItem> items){
        // Copies the given items into a fresh list. Later changes to the caller's list do not
        // reach the adapter until setItems is called again.
        this.contacts = new ArrayList<>();
        this.contacts.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_contact, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any items arrive.
        return (contacts != null ? contacts.size() : 0);
    }

    public class ContactViewHolder extends BindingViewHolder<ContactItem> {

        public ImageView iconView;
        public TextView labelView;
        public TextView valueView;
        public ImageView chatView;

        public ContactViewHolder(View v) {
            super(v);
            this.iconView = (ImageView) v.findViewById(R.id.iconImage);
            this.labelView = (TextView) v.findViewById(R.id.label);
            this.valueView = (TextView) v.findViewById(R.id.value);
            this.chatView = (ImageView) v.findViewById(R.id.iconChat);
        }

        @Override
        public void bind(ContactItem item) {
            // Visibility is set in both branches so that a view hidden for one item is shown again
            // when the same holder binds an item that has an icon or value.
            if (item.getIcon() == -1) this.iconView.setVisibility(View.GONE);
            else {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(item.getIcon());
            }

            if (StringUtils.isEmpty(item.getValue())) this.valueView.setVisibility(View.GONE);
            else {
                this.valueView.setVisibility(View.VISIBLE);
                this.valueView.setText(item.getValue());
            }

            if (item.getChatIcon() == -1) this.chatView.setVisibility(View.GONE);
            else {
                this.chatView.setVisibility(View.VISIBLE);
                this.chatView.setImageResource(item.getChatIcon());
            }

            this.labelView.setText(item.getLabel());
        }


    }
}
