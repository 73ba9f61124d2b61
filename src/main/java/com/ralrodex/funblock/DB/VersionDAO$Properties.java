package com.ralrodex.funblock.DB;

import de.greenrobot.dao.Property;

/**
 * Ordinals match the column order in createTable, and the last argument is the exact column name
 * used in queries. Only ID has the primary-key flag set.
 */
public class VersionDAO$Properties {
        public final static Property ID = new Property(0, String.class, "id", true, "ID");
        public final static Property ContentLength = new Property(1, Long.class, "contentLength", false, "CONTENT_LENGTH");
        public final static Property CompletedLength = new Property(2, Long.class, "completedLength", false, "COMPLETED_LENGTH");
        public final static Property DownloadStatus = new Property(3, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Flag = new Property(6, Integer.class, "flag", false, "FLAG");
        public final static Property FilePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
}
