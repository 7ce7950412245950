/*
 * Callback that receives the SideBar index label under the user's finger.
 */
package com.dradebex.hailiaosdk.sortlistview;

public interface OnTouchingLetterChangedListener {

	void onTouchingLetterChanged(String letter);

}
