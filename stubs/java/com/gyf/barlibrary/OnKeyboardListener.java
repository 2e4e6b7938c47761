// Stand-in for ImmersionBar 2.x's com.gyf.barlibrary.OnKeyboardListener.
package com.gyf.barlibrary;

public interface OnKeyboardListener {

    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
