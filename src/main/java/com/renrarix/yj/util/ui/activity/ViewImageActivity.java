/*
 * Shows one pager page for each entry of the comma-separated extra_urls extra, opening at page
 * extra_pos. Each page is a DynamicImageView with screen-sized thumbnail bounds. Entries that
 * start with a slash are shown as local files; all others are requested as downloads. A page is
 * registered with the base activity for download broadcasts while it exists and is unregistered
 * when the pager destroys it.
 */
package com.renrarix.yj.util.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renrarix.yj.R;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

/**
 * Pages through a comma list of image URLs or local paths (extra_urls) from extra_pos; a tap closes.
 */
public class ViewImageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);

		// An empty extra_urls still splits into one empty entry, so the pager gets one page.
		final String[] urls = getIntent().getStringExtra("extra_urls").split(",");
		ViewPager vp = (ViewPager) findViewById(R.id.vp);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				String url = urls[position];
				DynamicImageView div = (DynamicImageView) mLayoutInflater.inflate(R.layout.item_view_image, container, false);
				div.setDefaultSrcResId(getIntent().getIntExtra("extra_default_resid", 0));
				div.setReload(getIntent().getBooleanExtra("extra_reload", false));
				div.setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity));
				div.setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity));
				// Registration lets the view redraw when code 1 or 2 reports its download.
				// destroyItem removes it again, so only live pages listen.
				addBroadcastView(div);
				// A leading slash marks a local path; the two-argument overload shows the file
				// without starting a download.
				if (url.startsWith("/")) {
					div.requestImage(url, "");
				} else {
					div.requestImage(url);
				}
				div.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(div);
				return div;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				removeBroadcastView((DynamicImageView) object);
				container.removeView((View) object);
			}
		});
		// ViewPager clamps an out-of-range extra_pos into the valid page range.
		vp.setCurrentItem(getIntent().getIntExtra("extra_pos", 0));
	}
}
