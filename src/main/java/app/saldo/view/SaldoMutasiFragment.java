/*
 * Lists balance entries in a RecyclerView and opens a detail screen for a tapped row. showData
 * keeps the raw DataSaldoClientDroid list, turns each record into a SaldoItem whose id is its
 * index in that list, and hands the items to the adapter. showDetail uses that id to find the raw
 * record again. The items list is shared by addItem, clearItems and refreshAdapter and is nulled
 * on detach.
 */
package app.saldo.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.saldo.category.SaldoCategory;
import app.ui.list.ItemAdapter;
import app.ui.list.SaldoAdapter;
import app.ui.list.SaldoItem;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientDroid;
import com.alvalix.ppob.common.listener.RecyclerItemTouchListener;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SaldoMutasiFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public ItemAdapter<SaldoItem> adapter;
    public List<SaldoItem> items = new ArrayList<>();

    /**
     * Raw records from the last showData call; SaldoItem ids index into this list.
     */
    public List<DataSaldoClientDroid> droidList = new ArrayList<>();

    public SaldoMutasiFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, showData fails at clearItems and ends in its catch, showing only the toast.
        items = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saldo_mutasi_pager, container, false);

        // Starts with an empty adapter; rows appear only once showData is called.
        setupRecyclerView(view, new SaldoAdapter(new ArrayList<SaldoItem>()));

        return view;
    }

    public final void setupRecyclerView(View view, ItemAdapter<SaldoItem> adapter) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // If the layout has no recycler_view, no adapter is stored and refreshAdapter stays a
        // no-op.
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            this.adapter = adapter;
            recyclerView.setAdapter(this.adapter);
            // An exception from the adapter lookup or from launching the detail screen becomes a
            // short Failed toast instead of a crash.
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        SaldoItem item = SaldoMutasiFragment.this.adapter.getItem(position);

                        showDetail(item);
                    } catch (Exception ex) {
                        UiMessages.showShortToast(getContext(), "Failed : " + ex.getMessage());
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }

    }

    public final void addItem(SaldoItem item) {
        items.add(item);
    }

    public void showData(List<DataSaldoClientDroid> dataList) {
        try {

            // Stored before the rows are rebuilt, so showDetail's index lookups see the same list
            // as the new rows; a null list is stored too and then fails at isEmpty, landing in the
            // catch.
            this.droidList = dataList;
            // Clearing also pushes the emptied list to the adapter, so an empty dataList leaves
            // the screen empty without the later refreshAdapter call.
            clearItems();
            if (!dataList.isEmpty()) {
                int i=0;
                for (int count = dataList.size(); i<count; i++) {
                    DataSaldoClientDroid data = dataList.get(i);

                    // Category 1 shows kredit, category 2 shows debet, and any other code shows 0;
                    // for example, category_id 2 with debet 15000 gives (-) 15000.
                    String debetKredit = "0";

                    if (data.getCategory_id().intValue() == SaldoCategory.PENAMBAHAN.getCode()) {
                        debetKredit = "(+) " + data.getKredit();
                    }
                    else if (data.getCategory_id().intValue() == SaldoCategory.PENGURANGAN.getCode()) {
                        debetKredit = "(-) " + data.getDebet();
                    }

                    // hutang positif ditampilkan sebagai minus, selain itu saldo
                    StringBuilder saldoStr = new StringBuilder();
                    String normalHutang = StringUtils.toPlainNumber(data.getHutang());
                    // The toPlainNumber result is parsed as a BigDecimal; a value it cannot parse
                    // throws NumberFormatException and sends the whole list into the catch. A
                    // hutang of 0 or below falls to the saldo branch.
                    if (new BigDecimal(normalHutang).compareTo(BigDecimal.ZERO) > 0) {
                        saldoStr.append("-");
                        saldoStr.append(" ").append(StringUtils.formatAmount(data.getHutang(), true, false));
                    } else {
                        saldoStr.append(StringUtils.formatAmount(data.getSaldo(), true, false));
                    }

                    // The loop index becomes the item id, tying each row to its position in
                    // droidList.
                    SaldoItem item = new SaldoItem(i, data.getTrans_info(), debetKredit, saldoStr.toString(), true);
                    addItem(item);
                }

                refreshAdapter();
            }

        } catch (Exception ex) {
            UiMessages.showShortToast(getContext(), "Prepare data exception");
        }
    }

    public final void showDetail(final SaldoItem saldoItem) {

        if (saldoItem != null) {
            DataSaldoClientDroid data = droidList.get(saldoItem.getId());
            if (data != null) {
                // The implicit intent is limited to the app's own package and carries the whole
                // record under the datainfo key.
                Intent intent = new Intent("com.alvalix.ppob.balances.client.SaldoDetailInfoActivity");
                intent.setPackage("com.alvalix.ppob");
                intent.putExtra("datainfo", data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public final void clearItems() {
        items.clear();
        refreshAdapter();
    }

    public final void refreshAdapter() {
        if (adapter == null) return;

        adapter.setItems(items);
    }

}
