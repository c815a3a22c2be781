/*
 * Callbacks for a download task's progress, failure, completion, wait for network and pause.
 */
package com.alrorio.hdownload.bussiness;

import app.download.model.DownloadInfo;

public interface TaskStateListener {
    void onTaskProgress(DownloadInfo task);

    void onTaskFailed(DownloadInfo task);

    void onTaskCompleted(DownloadInfo task);

    void onTaskWaitingNetwork(DownloadInfo task);

    void onTaskPaused(DownloadInfo task);
}
