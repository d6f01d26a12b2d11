/*
 * Shows report rows with a label, a status line, an optional value and an optional arrow.
 * onBindViewHolder passes the item at each position to ReportViewHolder.bind. setItems swaps in a
 * copy of the list and triggers a full rebind.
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

public class ReportAdapter extends ItemAdapter<ReportItem> {

	public List<ReportItem> items;

	public ReportAdapter(List<ReportItem> items) {
		this.items = items;
	}

	/**
	 * Null for a null or empty list; otherwise List.get rules apply, so a bad position throws.
	 */
	public ReportItem getItem(int position) {
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BindingViewHolder<ReportItem> holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public void setItems(List<ReportItem> items) {
		// The adapter keeps its own copy, so the caller may reuse its list; null input throws from
		// addAll.
		this.items = new ArrayList<ReportItem>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_report, parent, false);
		return new ReportViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return (items != null) ? items.size() : 0;
	}

	public class ReportViewHolder extends BindingViewHolder<ReportItem> {
		public TextView label;
		public TextView status;
		public TextView value;
		public ImageView iconNext;

		public ReportViewHolder(View view) {
			super(view);
			label = (TextView) view.findViewById(R.id.label);
			status = (TextView) view.findViewById(R.id.status);
			value = (TextView) view.findViewById(R.id.value);
			iconNext = (ImageView) view.findViewById(R.id.iconNext);
		}

		@Override
		public void bind(ReportItem item) {
			// Visibility is set both ways because holders are recycled; a value hidden for one
			// report must reappear for the next report that has one.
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
			status.setText(item.getStatus());
		}
	}

}
