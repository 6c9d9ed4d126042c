package com.zenvetia.diibear.event;

/**
 * Posted while the large attendance QR code opens (false) and once it is closed (true).
 */
public class QrVisibilityEvent {
    public final boolean visible;

    public QrVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
