package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab entry (com.flyco.tablayout.listener): a title and the two icon
 * ids (the stand-in tab row shows only the title).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
