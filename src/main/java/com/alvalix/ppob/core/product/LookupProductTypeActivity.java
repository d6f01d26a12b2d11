/*
 * Shows a three-column grid of product types passed in by the caller and returns the one the user
 * taps. onCreate reads the serialized list from the launching intent, setupLayout builds the grid,
 * and loadItems turns each entry into a menu item whose id is its position in productTypes. A tap
 * maps that id back to the entry. When the entry is active, it is sent back as "producttype" with
 * RESULT_OK and the screen closes; tapping an inactive entry leaves the screen open.
 */
package com.alvalix.ppob.core.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.MenuAdapter;
import app.ui.list.MenuItem2;
import app.melsato.product.type.ProductType;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.listener.RecyclerItemTouchListener;
import com.alvalix.ppob.common.view.GridSpacingItemDecoration;
import com.alvalix.ppob.core.product.model.DataProductType;

import java.util.ArrayList;
import java.util.List;

public class LookupProductTypeActivity extends RxAppCompatActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public MenuAdapter adapter;
    /**
     * Menu entries built by loadItems, one per product type, in the same order as productTypes.
     */
    public List<MenuItem2> items;
    public List<DataProductType> productTypes;

    public LookupProductTypeActivity() {
        this.items = new ArrayList<>();
        this.productTypes = new ArrayList<>();
    }

    public final void setupLayout(int layoutId) {
        super.setContentView(layoutId);
        super.initToolbar(true);

        setupRecyclerView(new MenuAdapter(items));
        if (productTypes != null) {
            loadItems(productTypes);
        }
    }

    public void onProductTypeSelected(MenuItem2 item) {
        if (item != null) {
            // loadItems set the id to the entry's index, so this fetches the matching product
            // type; for example, the third tile has id 2 and maps to productTypes.get(2).
            DataProductType productType = productTypes.get(item.getId());
            if (productType != null) {
                // only active product types can be picked
                if (productType.getActive().intValue() == 1) {
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras plus "producttype".
                    Intent navIntent = getIntent();
                    navIntent.putExtra("producttype", productType);
                    setResult(Activity.RESULT_OK, navIntent);
                    onExit(false);
                }
            }
        }
    }

    public final void setupRecyclerView(MenuAdapter adapter) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(getApplicationContext(), 3,
                    RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Matches the three spans given to the GridLayoutManager above.
            int NUM_COLS = 3;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(NUM_COLS, 0, false));

            this.adapter = adapter;
            recyclerView.setAdapter(this.adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView,
                    new RecyclerItemTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Any exception thrown while resolving or returning the tapped item is
                            // swallowed, so a failed tap does nothing.
                            try {
                                onProductTypeSelected(LookupProductTypeActivity.this.adapter.getItem(position));
                            } catch (Exception e) {
                            }

                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    }));

        }
    }

    public final void loadItems(List<DataProductType> data) {
        try {
            // An empty list adds nothing and skips the refresh; an exception part-way through
            // stops the loop and shows a toast.
            if (!data.isEmpty()) {
                int len = data.size();
                DataProductType dataProduct;
                MenuItem2 item;
                for (int i = 0; i < len; i++) {
                    dataProduct = data.get(i);

                    item = new MenuItem2(i,
                            ProductType.fromCode(dataProduct.getProduct_type()).getIconRes(),
                            ProductType.fromCode(dataProduct.getProduct_type()).getLabel(),
                            dataProduct.getActive().intValue()
                    );
                    items.add(item);
                }
                // adapter is only assigned when the recycler view was found; when set, the grid is
                // redrawn once after all items are added.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null when the key is missing, which leaves productTypes null
            // and makes setupLayout skip loadItems.
            this.productTypes = (List<DataProductType>) bundle.getSerializable("producttypelist");
        }

        setupLayout(R.layout.activity_lookup_product_type);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        // finish closes the screen, so the result set in onProductTypeSelected reaches the caller.
        finish();
    }
}
