/*
 * A ListView that reports a height tall enough for all its rows, so every item is laid out and the
 * list itself has nothing to scroll.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

	 public CustomListView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	 
	public CustomListView(Context context) {
		super(context);
	}
	
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
  
        // measure with an unbounded height so all items are shown
        int expandSpec = MeasureSpec.makeMeasureSpec(  
               Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
  
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec. With AT_MOST, the list takes only the height its rows need up to that
        // bound.
        super.onMeasure(widthMeasureSpec, expandSpec);  
  
    }  

}
