package com.zenvetia.diibear.module.financenew.adapter;

/**
 * Holds only the record id. The child name passed to the constructor is not stored.
 */
public class RecordKey {
    private long recordId;

    public RecordKey(long recordId, String childName) {
        this.recordId = recordId;
    }

    public long getRecordId() {
        return recordId;
    }
}
