/*
 * Downloads one chunk of a file on its own thread with an HTTP Range request that starts at the
 * chunk's begin plus the bytes it already holds, and writes the bytes at that same offset in a
 * FileSink. run makes one attempt, closes the sink and saves the chunk to the TaskDatabase when
 * one was given. Another thread reads progress through getDownloaded and stops the read loop
 * through setInterrupted, which is why both fields are volatile.
 */
package com.alrorio.hdownload.bussiness.task;

import android.webkit.CookieManager;

import app.database.TaskDatabase;
import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.download.util.UrlUtils;
import app.storage.FileSink;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class RangeDownloadThread extends Thread {

    private String tag = RangeDownloadThread.class.getSimpleName();
    private volatile boolean interrupted;
    /**
     * Counts only the bytes of this attempt; earlier progress lives in the chunk's currentSize.
     */
    private volatile long downloaded = 0;
    private byte[] buffer;
    private FileSink outputSink;
    public DownloadInfo task;
    public ChunkInfo chunk;
    /**
     * A budget of five redirects; a 3xx response after it is spent ends the download with false.
     */
    private int redirectCount = 5;
    private TaskDatabase database;

    RangeDownloadThread(DownloadInfo task, ChunkInfo chunk, FileSink outputSink, TaskDatabase database) {
        buffer = new byte[4096];
        this.task = task;
        this.chunk = chunk;
        this.database = database;
        this.outputSink = outputSink;
    }

    private void saveChunk(final ChunkInfo chunk) {
        if (database != null) {
            database.updateChunk(chunk);
        }
    }

    private boolean downloadRange(DownloadInfo task, ChunkInfo chunk) {
        LogUtils.logDebug(tag, "Download start =" + (chunk.getBegin() + chunk.getCurrentSize()) + " end =" + chunk.getEnd());

        try {
            URL myUrl = new URL(task.getUrl());
            HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
            // Cookies come from the WebView CookieManager, so the request carries the browser
            // session for that URL.
            String cookie = CookieManager.getInstance().getCookie(task.getUrl());
            if (cookie != null && !cookie.isEmpty()) {
                connection.addRequestProperty("Cookie", cookie);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            } else {
                connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            }
            // Byte ranges are inclusive: begin 1000, currentSize 200 and end 1999 give
            // "bytes=1200-1999", the 800 bytes still missing.
            String range = "bytes=" + (chunk.getBegin() + chunk.getCurrentSize()) + "-" + chunk.getEnd();
            connection.setRequestProperty("Range", range);
            connection.connect();
            // Integer division turns the status into its class, so 301 and 302 both give 3.
            int responseType = connection.getResponseCode() / 100;
            if (responseType == 3) {
                String newTempUrl = connection.getHeaderField("Location");
                if (redirectCount > 0) {
                    // Try redirect
                    connection.disconnect();
                    redirectCount--;
                    LogUtils.logDebug(tag, "RE DOWNLOAD redirect: ");
                    // The task URL is replaced, so later requests go straight to the new address;
                    // the recursive call uses the remaining budget.
                    task.setUrl(UrlUtils.normalizeUrl(newTempUrl));
                    return downloadRange(task, chunk);
                } else {
                    connection.disconnect();
                    return false;
                }
            } else if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                // Only a 206 reply holds the requested range; a 200 carries the whole file.
                InputStream input = connection.getInputStream();
                // Seeks to the offset the Range header asked for, so the reply lands at its place
                // in the file.
                outputSink.seek(chunk.getBegin() + chunk.getCurrentSize());
                int read;
                // The read happens before the interrupted check, so a buffer read after an
                // interrupt is dropped and not counted in downloaded.
                while ((read = input.read(buffer)) > 0 && !interrupted) {
                    outputSink.write(buffer, 0, read);
                    downloaded += read;
                }
                LogUtils.logDebug(tag, "file:" + task.getName() + "Chunk download done: " + downloaded + "start at: " + chunk.getBegin() + "interrupt: " + interrupted);
                // Adds this attempt to the stored progress even when interrupted, so the next
                // Range resumes right after the last byte written.
                chunk.setCurrentSize(downloaded + chunk.getCurrentSize());
                input.close();
                if (outputSink != null) {
                    outputSink.close();
                }
                connection.disconnect();
                return true;
            } else {
                connection.disconnect();
                return false;
            }

        } catch (MalformedURLException e) {
            LogUtils.logError(tag, "MalformedURLException", e);
            // Error
            return false;
        } catch (IOException e) {
            LogUtils.logError(tag, "IOException", e);
            // Error
            return false;
        }
    }

    long getDownloaded() {
        return downloaded;
    }

    void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    @Override
    public void run() {
        // The result is ignored; the chunk is saved either way, and a failed attempt keeps its
        // previous currentSize.
        downloadRange(task, chunk);
        try {
            if (outputSink != null) {
                outputSink.close();
            }
            saveChunk(chunk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
