package com.garritia.vifi.busModule.routePlanning.myview;

/**
 * Provides a drawable resource id for each page, next to the page count that PagerAdapter also
 * supplies.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    /**
     * Returns the number of pages to be displayed in the ViewPager.
     */
    int getCount();
}
