/*
 * Builds a DownloadManager request for the server's export path, adds the authorization header and
 * hands the request to the system download service; any exception while building or enqueueing is
 * caught, reported through fail and turned into a false result.
 */
package com.lanmerix.skywire.chat

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import com.lanmerix.skywire.R

/**
 * Exports the archive: queues an authorized download of `/export/<name>` into Downloads and reports
 * whether it was requested.
 */
internal suspend fun ChatRepository.exportArchive(name: String): Boolean {
    val requested = runCatching {
        // The same name is used unchanged in the URL path, the notification title and the file
        // name.
        val download = DownloadManager.Request(Uri.parse(http.url("/export/$name")))
            .setTitle(name)
            .addRequestHeader("Authorization", http.authorization())
            .setMimeType("application/json")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            download.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        } else {
            download.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, name)
        }
        (app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(download)
    }
    requested.onSuccess { note(R.string.chat_note_archive_requested, error = false) }
        .onFailure { fail(R.string.chat_note_failed, it) }
    // True means only that enqueue returned; the download id is discarded, so whether the download
    // completes is not tracked here.
    return requested.isSuccess
}
