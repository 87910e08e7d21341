/*
 * Tells a GridLayoutManager how many columns each position spans: a section header of the
 * SectionedRecyclerAdapter takes the full span count, any other position one column.
 */
package com.elbevik.android.app.base.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 组头占满一行，组内每项占一格
 */
public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SectionedRecyclerAdapter adapter;
    private final GridLayoutManager layoutManager;

    public SectionSpanSizeLookup(SectionedRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
