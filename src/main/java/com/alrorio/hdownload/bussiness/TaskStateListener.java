package com.alrorio.hdownload.bussiness;

import app.download.model.DownloadInfo;

/**
 * Callbacks for task lifecycle changes; each receives the affected task.
 */
public interface TaskStateListener {
    void onTaskStarted(DownloadInfo task);

    void onTaskCompleted(DownloadInfo task);

    void onTaskPaused(DownloadInfo task);

    void onTaskAdded(DownloadInfo task);

    void onTaskFailed(DownloadInfo task);
}
