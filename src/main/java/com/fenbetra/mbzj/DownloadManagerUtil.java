/*
 * Wraps the system DownloadManager by request id: startDownload enqueues a URL to a destination
 * and returns the id, which removeDownload and getCurDownloadInfo then take.
 */
package com.fenbetra.mbzj;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

/**
 * The game download service's calls on the system DownloadManager.
 */
public class DownloadManagerUtil {
    private final DownloadManager downloadManager;

    public DownloadManagerUtil(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public long startDownload(String uri, Uri dest) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
        request.setDestinationUri(dest);
        return downloadManager.enqueue(request);
    }

    public void removeDownload(long id) {
        downloadManager.remove(id);
    }

    /**
     * The download's "status" and "local_filename" (its file's path), or null when the id is
     * unknown.
     */
    public HashMap getCurDownloadInfo(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            // An unknown or removed id gives an empty cursor, so null is returned instead of a
            // map.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("status", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            info.put("local_filename", localUri == null ? null : Uri.parse(localUri).getPath());
            return info;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
