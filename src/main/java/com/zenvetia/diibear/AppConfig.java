package com.zenvetia.diibear;

/**
 * Folders on the device, set by App at start; each ends with a separator so a file name can be
 * appended.
 */
public class AppConfig {
    /** Downloaded PDFs and attachments. */
    public static String DOWNLOAD_DIR;
    /** Drawn pages, Draw_<imageId>p<index>.jpg. */
    public static String DRAW_DIR;
}
