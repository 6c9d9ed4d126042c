package com.zenvetia.diibear.module.study_tour.service;

/**
 * The event an upload service posts for each file it uploaded: the batch (the question id) and the
 * file's name and address on the server. The address is null when the upload failed.
 */
public class UploadedFile {
    private final int batchId;
    private final String fileName;
    private final String fileUrl;

    public UploadedFile(int batchId, String fileName, String fileUrl) {
        this.batchId = batchId;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    public int getBatchId() {
        return batchId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
