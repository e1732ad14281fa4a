/*
 * Stand-in for the sticker view library (com.appstorminc.stickerview), which no registry serves:
 * written for this app from its calls. Told when the user taps a sticker or its close control.
 */
package com.appstorminc.stickerview.util;

public interface StickerOperationListener {
    void onStickerSelected(Sticker sticker);

    /**
     * Called once the sticker has taken itself off its parent.
     */
    void onStickerClosed(Sticker sticker);
}
