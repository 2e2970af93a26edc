/*
 * Keeps a horizontal LinearLayout of TextView tabs whose dispatchDraw paints the indicator under
 * the child at selectedPosition. setViewPager builds one tab per adapter page and registers a page
 * listener. That listener updates selectedPosition, scrolls to the tab and redraws the strip.
 * setDistributeEvenly only affects tabs built by a later setViewPager call, and no indicator is
 * drawn until a colorizer is set.
 */
package com.eltedex.manali.selectmenu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling strip of tabs for a ViewPager: one tab a page, titled by the adapter's page title.
 * Tapping a tab shows its page, and the selected tab is underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Asked for each draw, so every position can have its own indicator colour.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint();
	private TabColorizer tabColorizer;
	private boolean distributeEvenly;
	private ViewPager viewPager;
	/**
	 * Shared by the page listener, which writes it, and the strip's dispatchDraw, which reads it.
	 */
	private int selectedPosition;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the strip to the view's width, so evenly weighted tabs fill the
		// whole width.
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new LinearLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				// getChildAt answers null for a position outside the tabs, for example before
				// setViewPager, and then nothing is drawn.
				View tab = getChildAt(selectedPosition);
				if (tab != null && tabColorizer != null) {
					indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
					// 3 dp converted to pixels, so density 2 gives a 6 px bar along the strip's
					// bottom edge under the selected tab.
					int thickness = (int) (3 * getResources().getDisplayMetrics().density);
					canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), indicatorPaint);
				}
			}
		};
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
		// The indicator is drawn by the strip, so the strip is the view that must redraw.
		tabStrip.invalidate();
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// 16 dp of side padding and half that above and below, so density 2 gives 32 px and 16 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the pager stored in the field, which this call has just set.
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the width equally among the tabs. Otherwise each tab is
			// as wide as its text.
			LinearLayout.LayoutParams params = distributeEvenly
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabStrip.addView(tab, params);
		}
		// Starts from the pager's current page, so the indicator is right before any page change.
		selectedPosition = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				View tab = tabStrip.getChildAt(position);
				if (tab != null) {
					// Scrolls so the selected tab's left edge sits at the start of the visible
					// strip.
					smoothScrollTo(tab.getLeft(), 0);
				}
				// Redraws the strip so the indicator moves to the new position.
				tabStrip.invalidate();
			}
		});
	}
}
