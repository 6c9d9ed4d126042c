package com.zenvetia.diibear.event;

/** Posted on the EventBus; its type alone is the message. */
public class RefreshPayEvent {
}
