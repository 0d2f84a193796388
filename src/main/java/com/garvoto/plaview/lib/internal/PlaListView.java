/*
 * Lays out a list in which header rows come before the items of the adapter the caller supplies
 * and footer rows come after them. setAdapter wraps that adapter in a FixedViewsAdapter, and that
 * wrapper serves all three kinds of row through one position space. Headers and footers live in
 * two lists that the wrapper reads on every call, so adding one changes positions at once.
 * isFullWidth uses the same position space to let fixed rows span every column.
 */
package com.garvoto.plaview.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * PlaAbsListView with fixed header rows above and footer rows below the adapter's items; headers
 * and footers span all columns. getAdapter returns the adapter with the header and footer rows.
 */
public class PlaListView extends PlaAbsListView {

	/**
	 * One header or footer row: the view shown as is, the object getItem returns for it, and the
	 * value isEnabled returns for it.
	 */
	private static class FixedView {
		View view;
		Object data;
		boolean selectable;
	}

	/**
	 * Kept in insertion order, and the order they were added is the order they appear; mFooters
	 * works the same way below the items.
	 */
	private final ArrayList<FixedView> mHeaders = new ArrayList<FixedView>();
	private final ArrayList<FixedView> mFooters = new ArrayList<FixedView>();

	public PlaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every item and footer moves down one position, so the list is told that its data changed.
	 */
	public void addHeaderView(View view, Object data, boolean isSelectable) {
		mHeaders.add(fixedView(view, data, isSelectable));
		handleDataChanged();
	}

	public void addFooterView(View view, Object data, boolean isSelectable) {
		mFooters.add(fixedView(view, data, isSelectable));
		handleDataChanged();
	}

	/**
	 * Header and footer records are built the same way.
	 */
	private static FixedView fixedView(View view, Object data, boolean isSelectable) {
		FixedView fixed = new FixedView();
		fixed.view = view;
		fixed.data = data;
		fixed.selectable = isSelectable;
		return fixed;
	}

	@Override
	public int getHeaderViewsCount() {
		return mHeaders.size();
	}

	public int getFooterViewsCount() {
		return mFooters.size();
	}

	/**
	 * Even a null adapter is wrapped, and FixedViewsAdapter counts a null adapter as zero items,
	 * so headers and footers still show.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new FixedViewsAdapter(adapter));
	}

	@Override
	protected boolean isFullWidth(int position) {
		// Positions here are in the wrapped space. With 2 headers, 5 items and 1 footer the count
		// is 8, so positions 0, 1 and 7 are full width.
		return position < mHeaders.size() || position >= getAdapter().getCount() - mFooters.size();
	}

	/** The adapter given to setAdapter between the header and footer rows. */
	private class FixedViewsAdapter implements WrapperListAdapter {
		/**
		 * Null when setAdapter was given null; each method checks this before it delegates.
		 */
		private final ListAdapter mWrapped;

		FixedViewsAdapter(ListAdapter wrapped) {
			mWrapped = wrapped;
		}

		private int wrappedCount() {
			return mWrapped == null ? 0 : mWrapped.getCount();
		}

		/** The header or footer at this position, null for an item of the wrapped adapter. */
		private FixedView fixedAt(int position) {
			if (position < mHeaders.size()) {
				return mHeaders.get(position);
			}
			// With 2 headers and 5 items, position 7 gives footer 0, while position 4 gives -1,
			// which is wrapped item 2.
			int footer = position - mHeaders.size() - wrappedCount();
			return footer >= 0 ? mFooters.get(footer) : null;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mWrapped;
		}

		@Override
		public int getCount() {
			return mHeaders.size() + wrappedCount() + mFooters.size();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public Object getItem(int position) {
			FixedView fixed = fixedAt(position);
			// Subtracting the header count turns a list position into an index in the wrapped
			// adapter.
			return fixed != null ? fixed.data : mWrapped.getItem(position - mHeaders.size());
		}

		@Override
		public long getItemId(int position) {
			// Header and footer rows report id -1.
			return fixedAt(position) != null ? -1 : mWrapped.getItemId(position - mHeaders.size());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FixedView fixed = fixedAt(position);
			return fixed != null ? fixed.view
					: mWrapped.getView(position - mHeaders.size(), convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			// Under the Adapter contract, IGNORE_ITEM_VIEW_TYPE keeps fixed views out of view
			// recycling, so a header is never passed as convertView to the wrapped adapter.
			return fixedAt(position) != null ? Adapter.IGNORE_ITEM_VIEW_TYPE
					: mWrapped.getItemViewType(position - mHeaders.size());
		}

		@Override
		public int getViewTypeCount() {
			// Adapter requires at least one view type, so 1 is used when there is no wrapped
			// adapter.
			return mWrapped == null ? 1 : mWrapped.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			FixedView fixed = fixedAt(position);
			return fixed != null ? fixed.selectable : mWrapped.isEnabled(position - mHeaders.size());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Always false, so callers ask isEnabled for each position, because fixed rows may be
			// unselectable.
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return mWrapped != null && mWrapped.hasStableIds();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Only the wrapped adapter's changes are observed. Header and footer changes go
			// through handleDataChanged in the add methods instead.
			if (mWrapped != null) {
				mWrapped.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (mWrapped != null) {
				mWrapped.unregisterDataSetObserver(observer);
			}
		}
	}
}
