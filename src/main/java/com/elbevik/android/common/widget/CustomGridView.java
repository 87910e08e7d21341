/*
 * A GridView that gives itself the height of all its rows instead of being limited to the height
 * its parent offers.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
	
	public CustomGridView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public CustomGridView(Context context) {
		super(context);
	}
	
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with an unbounded height so all items are shown
		int expandSpec = MeasureSpec.makeMeasureSpec(
			Integer.MAX_VALUE >> 2,
		    MeasureSpec.AT_MOST
		);
		// The size is shifted right by two because a MeasureSpec keeps the mode in its top two
		// bits, which leaves 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	


}
