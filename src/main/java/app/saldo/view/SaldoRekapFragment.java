/*
 * Shows a five-row balance summary in a RecyclerView. showRekap clears the shared items list, adds
 * one InfoItem per summary field in a fixed order with ids 0 to 4, and hands the list to the
 * adapter through refreshAdapter. The screen reuses the fragment_saldo_mutasi_pager layout. The
 * items list is nulled on detach, so a later showRekap only produces the error toast.
 */
package app.saldo.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.InfoAdapter;
import app.ui.list.InfoItem;
import app.ui.list.ItemAdapter;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientRekapDroid;
import com.alvalix.ppob.common.listener.RecyclerItemTouchListener;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SaldoRekapFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public ItemAdapter<InfoItem> adapter;
    /**
     * Shared by addItem, clearItems and refreshAdapter; the adapter receives this same list
     * object.
     */
    public List<InfoItem> items = new ArrayList<>();


    public SaldoRekapFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        items = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saldo_mutasi_pager, container, false);

        // Starts with an empty InfoAdapter; rows come only from showRekap.
        setupRecyclerView(view, new InfoAdapter(new ArrayList<InfoItem>()));

        return view;
    }

    public final void setupRecyclerView(View view, ItemAdapter<InfoItem> adapter) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Without a recycler_view in the layout, the adapter stays null and refreshAdapter does
        // nothing.
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            this.adapter = adapter;
            recyclerView.setAdapter(this.adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Exceptions from the position lookup are swallowed, so a bad tap does
                    // nothing.
                    try {
                        InfoItem item = SaldoRekapFragment.this.adapter.getItem(position);

                        showDetail(item);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }

    }

    public final void addItem(InfoItem item) {
        items.add(item);
    }

    public void showRekap(DataSaldoClientRekapDroid dataRekap) {
        try {

            clearItems();
            // A null summary leaves the list empty but still refreshes, so the screen shows no
            // rows.
            if (dataRekap != null) {

                // The order of these calls is the display order: saldo_awal, penambahan,
                // pengurangan, saldo_akhir, then selisih, each passed exactly as its getter
                // returns it.
                addItem(new InfoItem(0, "Saldo awal", dataRekap.getSaldo_awal()));
                addItem(new InfoItem(1, "Total Penambahan", dataRekap.getPenambahan()));
                addItem(new InfoItem(2, "Total Pengurangan", dataRekap.getPengurangan()));
                addItem(new InfoItem(3, "Saldo akhir", dataRekap.getSaldo_akhir()));
                addItem(new InfoItem(4, "Cek selisih", dataRekap.getSelisih()));

            }

            // Runs even when nothing was added, matching clearItems, so the adapter never keeps
            // the previous summary.
            refreshAdapter();

        } catch (Exception ex) {
            UiMessages.showShortToast(getContext(), "Prepare data exception");
        }
    }

    public final void showDetail(final InfoItem item) {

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
        // Skipped when setupRecyclerView found no list view.
        if (adapter == null) return;

        adapter.setItems(items);
    }

}
