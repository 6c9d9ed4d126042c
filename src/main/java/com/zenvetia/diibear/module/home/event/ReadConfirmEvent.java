package com.zenvetia.diibear.module.home.event;

/** Posted on the EventBus once the server has recorded that a resource was read. */
public class ReadConfirmEvent {
}
