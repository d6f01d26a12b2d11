/*
 * Base screen for detail pages. In onCreate it reads the "datainfo" extra into mDataInfo, and a
 * subclass then calls initView to set its layout and wire a RecyclerView of InfoItem rows.
 * Subclasses fill the list with addItemListData and push it with updateChangeListData. The hooks
 * reloadListData, itemListClick and itemListLongClick are empty here and meant for subclasses to
 * override.
 */
package com.alvalix.ppob.common.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.listener.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.InfoAdapter;
import app.ui.list.InfoItem;
import app.util.UiMessages;

public class RecyclerViewAppInfoActivity<T> extends RxAppCompatActivity {

	public T mDataInfo;
	public List<InfoItem> mItems = new ArrayList<InfoItem>();
	public InfoAdapter mAdapter;
	public RecyclerView mRecyclerView;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The unchecked cast is not checked at runtime because of erasure, so a wrong type
			// fails later where mDataInfo is used. Without extras, mDataInfo stays null.
			mDataInfo = (T) extras.getSerializable("datainfo");
		}
	}

	public void initView(int layoutId) {
		setContentView(layoutId);
		initToolbar(true);

		mAdapter = new InfoAdapter(new ArrayList<InfoItem>());
		// The layout must contain recycler_view. initView must run before the list methods, since
		// mAdapter is null until then.
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, mRecyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					// An exception from the hook or from the adapter becomes a short "Failed"
					// toast instead of a crash.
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
		// reloadListData runs each time the window attaches, which happens after onCreate.
		reloadListData();
	}

	public void addItemListData(InfoItem item) {
		mItems.add(item);
	}

	public void clearListData() {
		mItems.clear();
		updateChangeListData();
	}

	public void updateChangeListData() {
		// The adapter receives mItems itself, so rows added later only show after this method is
		// called again.
		mAdapter.setItems(mItems);
	}

	public void reloadListData() {
	}

	public void itemListClick(InfoItem item) {
	}

	public void itemListLongClick(InfoItem item) {
	}
}
