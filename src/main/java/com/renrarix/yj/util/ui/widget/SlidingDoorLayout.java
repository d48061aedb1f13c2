package com.renrarix.yj.util.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content can be slid aside (scrolled) to show what lies beside it.
 */
public class SlidingDoorLayout extends FrameLayout {
	public SlidingDoorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Slides the panel closed. */
	public void moveToLeft() {
		scrollTo(0, 0);
	}
}
