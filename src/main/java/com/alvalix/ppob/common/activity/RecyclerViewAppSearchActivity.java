/*
 * Base list screen with search. A subclass hands initView its own item list and adapter, fills the
 * list in requestService or its response code, and pushes it with updateChangeListData. Search
 * text filters mItems through doFilterList into the adapter without changing mItems, so clearing
 * the query restores the full list. The refresh menu item and onAttachedToWindow both call
 * reloadListData, and loadListData simply forwards to requestService; the hooks are empty here.
 */
package com.alvalix.ppob.common.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.listener.RecyclerItemTouchListener;

import java.util.List;

import app.ui.list.ItemAdapter;
import app.util.UiMessages;

public class RecyclerViewAppSearchActivity<T> extends RxAppCompatActivity {

	public List<T> mItems;
	public ItemAdapter<T> mAdapter;
	public RecyclerView mRecyclerView;
	public MenuItem mSearchMenuItem;

	public void initView(int layoutId, List<T> items, ItemAdapter<T> adapter) {
		setContentView(layoutId);
		initToolbar(true);

		// The caller's list is kept by reference, so addItemListData, clearListData and the update
		// methods change that same list.
		mItems = items;
		mAdapter = adapter;

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, mRecyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					itemListClick(mAdapter.getItem(position));
				} catch (Exception ex) {
					UiMessages.showShortToast(getApplicationContext(), "Failed : " + ex.getMessage());
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
				try {
					itemListLongClick(mAdapter.getItem(position));
				} catch (Exception ex) {
					UiMessages.showShortToast(getApplicationContext(), "Failed : " + ex.getMessage());
				}
			}
		}));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		reloadListData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_view, menu);
		return true;
	}

	// also wires the search item of a menu a subclass inflates itself
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The listener is wired every time the menu is prepared. This also covers a subclass menu,
		// as long as it has an item with the menu_search id.
		mSearchMenuItem = menu.findItem(R.id.menu_search);
		if (mSearchMenuItem != null) {
			// The action view must be an androidx SearchView, or this cast throws.
			SearchView searchView = (SearchView) mSearchMenuItem.getActionView();
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Only the adapter gets the filtered list; mItems stays whole, so later
					// filters always start from all rows.
					mAdapter.setItems(doFilterList(mItems, query));
					return true;
				}

				@Override
				public boolean onQueryTextChange(String query) {
					mAdapter.setItems(doFilterList(mItems, query));
					return true;
				}
			});
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh is handled here; every other item goes to the superclass.
		if (item.getItemId() == R.id.menu_refresh) {
			reloadListData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean isSearchViewShow() {
		// This is false until the menu has been prepared, since mSearchMenuItem is still null.
		return mSearchMenuItem != null && mSearchMenuItem.isActionViewExpanded();
	}

	public void doSearchViewCollapse() {
		// Callers first check isSearchViewShow, which also guarantees mSearchMenuItem is not null
		// here.
		mSearchMenuItem.collapseActionView();
	}

	public void doScrollViewToTop() {
		mRecyclerView.scrollToPosition(0);
	}

	public void addItemListData(T item) {
		mItems.add(item);
	}

	public void clearListData() {
		mItems.clear();
		updateChangeListData();
	}

	public void updateChangeListData() {
		mAdapter.setItems(mItems);
	}

	public void updateChangeAllListData(List<T> items) {
		mItems.clear();
		// The items are copied into mItems rather than replacing the list object, so the list
		// passed to initView stays the one in use.
		mItems.addAll(items);
		updateChangeListData();
	}

	public void updateChangeItemPosition(int position, T item) {
		// position must be within mItems, or set throws IndexOutOfBoundsException.
		mItems.set(position, item);
		updateChangeListData();
	}

	// exact false shows all rows, else the rows doFilterList(items, query, true) keeps
	public void changeFilterListData(String query, boolean exact) {
		mAdapter.setItems(exact ? doFilterList(mItems, query, true) : mItems);
	}

	public void loadListData() {
		requestService();
	}

	public void requestService() {
	}

	public void reloadListData() {
	}

	public List<T> doFilterList(List<T> items, String query) {
		// The default keeps every item, so search has no effect until a subclass overrides this.
		return items;
	}

	public List<T> doFilterList(List<T> items, String query, boolean exact) {
		return items;
	}

	public void itemListClick(T item) {
	}

	public void itemListLongClick(T item) {
	}
}
