// Stand-in for XPopup (com.lxj.xpopup, not served here): receives the text typed into an input popup.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
