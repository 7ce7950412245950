package com.dradebex.hailiaosdk.fragment;

/**
 * Touching the settings page closes the soft keyboard.
 */
class ScrollTouchListener extends ListTouchListener {
    ScrollTouchListener(SettingFragment fragment) {
        super(fragment);
    }
}
