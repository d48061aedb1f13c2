/*
 * Supplies three fixed onboarding pages to a ViewPager. Each page uses the same layout with its
 * image level set from the page number, and only the last page shows a start button, which reports
 * to the OnSkipListener.
 */
package com.renrarix.yj.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renrarix.yj.R;

public class BootPagerAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the view for each page index so that destroyItem can remove the view instantiateItem
     * added; its size matches getCount.
     */
    private View[] mViews = new View[3];
    private OnSkipListener mOnSkipListener;

    public BootPagerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnSkipListener(OnSkipListener onSkipListener) {
        mOnSkipListener = onSkipListener;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViews[position]);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View v = mLayoutInflater.inflate(R.layout.item_bootpager, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        // Levels run from 1 to 3 for positions 0 to 2.
        iv.setImageLevel(position + 1);
        View btnStart = v.findViewById(R.id.btn_start);
        btnStart.setOnClickListener(mOnClickListener);
        // INVISIBLE rather than GONE keeps the button's space on the first two pages.
        btnStart.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        mViews[position] = v;

        ((ViewPager) container).addView(mViews[position], 0);
        return mViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap does nothing if no listener has been set.
            if (mOnSkipListener != null) {
                mOnSkipListener.onSkip();
            }
        }
    };

    public static interface OnSkipListener {
        public void onSkip();
    }
}
