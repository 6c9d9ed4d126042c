package com.zenvetia.diibear.model;

/**
 * A folder of images on the device: its name, how many images it holds and the path of the one
 * shown as its cover.
 */
public class ImageGroup {
    private final String folderName;
    private final String topImagePath;
    private final int imageCounts;

    public ImageGroup(String folderName, String topImagePath, int imageCounts) {
        this.folderName = folderName;
        this.topImagePath = topImagePath;
        this.imageCounts = imageCounts;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public int getImageCounts() {
        return imageCounts;
    }
}
