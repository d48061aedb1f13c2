/*
 * Gives PullToRefreshBaseView a ListView to pull and reports when that list rests at its top.
 */
package com.renrarix.yj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBaseView {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		// Ready when row 0 is the first visible row and is not scrolled above the top edge, or
		// when the list has no rows.
		return lv.getFirstVisiblePosition() == 0 && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= 0);
	}

	public ListView getRefreshableView() {
		return (ListView) mRefreshableView;
	}
}
