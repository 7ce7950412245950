/*
 * Picks a TabLayout mode by comparing the summed natural widths of its tabs with the screen width.
 */
package com.taldadex.sector.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabLayout 工具：标签放得下时平分宽度，放不下时可滚动
 */
public class MyUtils {

    public static void dynamicSetTabLayoutMode(TabLayout tabLayout) {
        int tabsWidth = 0;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // A 0 spec is UNSPECIFIED, so each tab reports its natural width.
            tab.measure(0, 0);
            tabsWidth += tab.getMeasuredWidth();
        }
        int screenWidth = tabLayout.getResources().getDisplayMetrics().widthPixels;
        // E.g. three 300px tabs total 900 and fit a 1080px screen, so they fill it evenly; four
        // need 1200 and scroll.
        if (tabsWidth <= screenWidth) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
