package com.yahoo.mobile.client.share.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper methods to get type information.
 */
public class FileTypeHelper {

    /** File types with their extensions. */
    public static enum FileType {
        DOC("doc", "docx"),
        TEXT("txt"),
        PDF("pdf"),
        XLS("xls", "xlsx"),
        PPT("ppt", "pptx"),
        IMG("jpg", "jpeg", "gif", "png", "bmp"),
        AUD("mp3", "ogg", "w4a", "wav", "wma"),
        MOV("avi", "m4v", "mov", "mp4", "mpg", "wmv"),
        ZIP("zip"),
        /**
         * FOLDER holds mime types rather than extensions, and these also go into the extension
         * map.
         */
        FOLDER("vnd.android.cursor.dir", "application/vnd.pachyderm.folder");

        /** Mapped extensions for file type */
        final String[] extensions;

        /** Enum constructor */
        FileType(final String... pExts) {
            extensions = pExts;
        }

        public String[] getExtensions() {
            return extensions;
        }
    }

    /** Map extensions -> FileType for easy lookup. */
    private static final Map<String, FileType> TYPES_BY_EXTENSION;
    static {
        TYPES_BY_EXTENSION = new HashMap<String, FileType>();

        // Compute mapping
        for (FileType ftype : FileType.values()) {
            for (String ext : ftype.getExtensions()) {
                // An extension listed under two types would map to the later one; each currently
                // appears once.
                TYPES_BY_EXTENSION.put(ext, ftype);
            }
        }
    }

    /**
     * Return the type of the file based on the mime type, or null
     * if we can't tell.
     *
     * @param pMimeType The mime type
     * @return The enum {@link FileType} for the mime type.
     */
    public static FileType getTypeFromMimeType(final String pMimeType) {

        FileType lType = null;

        if (!Util.isEmpty(pMimeType)) {

            // Checks use substring matching and run in order, so the first match wins; e.g.
            // "application/msword" is DOC and "application/zip" is ZIP.
            if (pMimeType.contains("image/")) {
                lType = FileType.IMG;

            } else if (pMimeType.contains("audio/")) {
                lType = FileType.AUD;

            } else if (pMimeType.contains("video/")) {
                lType = FileType.MOV;

            } else if (pMimeType.contains("word")) {
                lType = FileType.DOC;

            } else if (pMimeType.contains("text/")) {
                lType = FileType.TEXT;

            } else if (pMimeType.contains("pdf")) {
                lType = FileType.PDF;

            } else if (pMimeType.contains("excel")
                   || pMimeType.contains("spreadsheet")) {
                lType = FileType.XLS;

            } else if (pMimeType.contains("powerpoint")
                   || pMimeType.contains("presentation")) {
                lType = FileType.PPT;

            } else if (pMimeType.contains("zip")) {
                lType = FileType.ZIP;

            } else if (pMimeType.contains("vnd.android.cursor.dir")
                    || pMimeType.contains("application/vnd.pachyderm.folder")) {
                lType = FileType.FOLDER;
            }
        }

        // Null when the mime type is null, empty or matches none of the checks.
        return lType;
    }

    /**
     * Returns a FileType based on the supplied filename by
     * checking the mime type and the extension.
     *
     * @param pFileName The filename.
     * @return The FileType.
     */
    public static FileType getType(final String pFileName) {
        // The mime type is derived from the extension via MimeTypeMap, so both lookups depend on
        // the name alone.
        final String lMimeType = AndroidUtil.getMimeType(pFileName);
        return getFileType(pFileName, lMimeType);
    }

    /**
     * Internal helper method.
     * @param pFileName
     * @param pMimeType
     * @return The FileType.
     */
    private static FileType getFileType(final String pFileName,
                                        final String pMimeType) {

        // Attempt to determine by mimetype first
        FileType lType = getTypeFromMimeType(pMimeType);
        // Falls back to the extension map when the name yields no mime type or one that matches no
        // check.
        if (lType == null) {

            String lExt = extractFileExtension(pFileName);

            // If mimetype fails, lookup via extension
            lType = (lExt == null)
                    ? null
                    : TYPES_BY_EXTENSION.get(lExt.toLowerCase(Locale.US));
        }
        return lType;
    }

    /**
     * Extracts the file extension from the filename
     *
     * @param pName The filename
     *
     * @return The file extension
     */
    public static String extractFileExtension(String pName) {
        String lExt = null;
        if (!Util.isEmpty(pName)) {
            // Trimmed first so trailing spaces do not hide the extension, e.g. "a.pdf " gives
            // "pdf".
            pName = pName.trim();
            final int lPos = pName.lastIndexOf('.');

            // A name whose only dot is leading, like ".profile", or ends in a dot, like "file.",
            // has no extension; the result keeps its original case.
            if (lPos > 0 && lPos != pName.length() - 1) {
                lExt = pName.substring(lPos + 1);
            }
        }

        return lExt;
    }
}
