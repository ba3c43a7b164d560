package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab listener (com.flyco.tablayout.listener): a tap on another tab
 * calls onTabSelect, a tap on the current one onTabReselect.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
