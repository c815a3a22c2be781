/*
 * Fetches a whole file on its own thread with one plain request and writes it from offset 0 into a
 * FileSink. Up to five redirects are followed by recursion, and a connection reset or truncated
 * body restarts the request from the beginning. Progress is read through getDownloaded and the
 * read loop is stopped through setInterrupted. Unlike the ranged thread, run saves nothing to a
 * database.
 */
package com.alrorio.hdownload.bussiness.task;

import android.webkit.CookieManager;

import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.download.util.UrlUtils;
import app.storage.FileSink;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Downloads the whole response body from the task URL, without a Range header, into outputSink
 * from the start of the file.
 */
class RetryDownloadThread extends Thread {

    private String tag = RetryDownloadThread.class.getSimpleName();
    private volatile boolean interrupted;
    private volatile long downloaded = 0;
    private byte[] buffer;
    private FileSink outputSink;
    public DownloadInfo task;
    /**
     * One budget shared by every recursive call, including those made after a reset.
     */
    private int redirectCount = 5;
    public ChunkInfo chunk;

    RetryDownloadThread(DownloadInfo task, ChunkInfo chunk, FileSink outputSink) {
        buffer = new byte[4096];
        this.task = task;
        this.chunk = chunk;
        this.outputSink = outputSink;
    }

    private boolean downloadChunk(DownloadInfo task, ChunkInfo chunk){
        LogUtils.logDebug(tag, "Download start ="+chunk.getBegin()+chunk.getCurrentSize()+" end ="+chunk.getEnd());

        InputStream input = null;
        HttpURLConnection connection = null;
        // Stays false unless a 2xx body was read to the end of the stream or the interrupt, or a
        // recursive call returned true.
        boolean result = false;
        try {
            URL myUrl = new URL(task.getUrl());
            connection = (HttpURLConnection) myUrl.openConnection();
            String cookie = CookieManager.getInstance().getCookie(task.getUrl());
            if (cookie != null && !cookie.isEmpty()) {
                connection.addRequestProperty("Cookie", cookie);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            } else {
                connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            }
            connection.connect();
            int responseType = connection.getResponseCode() / 100;

                // Check for redirect
                if (responseType == 3) {
                    String location = connection.getHeaderField("Location");
                    if (redirectCount > 0) {
                        // Try redirect
                        connection.disconnect();
                        redirectCount--;
                        LogUtils.logDebug(tag, "RE DOWNLOAD redirect: ");
                        task.setUrl(UrlUtils.normalizeUrl(location));
                        // The result of the redirected request becomes this call's result.
                        result = downloadChunk(task, chunk);
                    } else {
                        // With the budget spent, result stays false.
                        connection.disconnect();

                    }
                } else if (responseType == 2) {
                    // Normal
                    input = connection.getInputStream();
                    // A retry after a reset fetches the whole body again, so it is written over
                    // the bytes of the failed attempt instead of after them.
                    outputSink.seek(0);
                    // Reset along with the seek, so the count covers only this full pass and not a
                    // failed one.
                    downloaded = 0;

                    // Block read
                    int read;
                    while ((read = input.read(buffer)) > 0 && !interrupted) {
                        outputSink.write(buffer, 0, read);
                        downloaded += read;
                    }
                    LogUtils.logDebug(tag, "file:" + task.getName() + "Chunk download done: " + downloaded + "start at: " + chunk.getBegin() + "interrupt: " + interrupted);

                    // currentSize is updated only after the read loop ends, so bytes from an
                    // attempt cut off by a reset are never added to it.
                    chunk.setCurrentSize(downloaded + chunk.getCurrentSize());
                    result = true;
                    input.close();
                    connection.disconnect();
                } else {
                    connection.disconnect();

                }

        } catch (SocketTimeoutException ex) {

            // Ignore timeout

        } catch (IOException ex) {
            // Only a connection reset or a truncated body is retried, matched on the exception
            // text. The retry has no count limit and writes the body again from the start.
            if(ex.toString().equals("java.net.SocketException: recvfrom failed: ECONNRESET (Connection reset by peer)")||ex.toString().contains("Premature end of Content-Length delimited message body")){
                if(connection != null)
                    connection.disconnect();
                // The retry builds a new connection; the finally block below still disconnects the
                // old one.
                result = downloadChunk(task, chunk);

            }else    ex.printStackTrace();
        } finally {
            // Close connection and input
            try {
                // Runs after every path, including after a recursive call, so disconnect and close
                // may repeat steps the branches already took.
                if(connection != null)
                    connection.disconnect();
                if (input != null)
                    input.close();
            } catch (IOException ex) {
                LogUtils.logError(tag, "ioexception"+ex);
            }

        }
        return result;
    }



    long getDownloaded() {
        return downloaded;
    }

    void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }
    @Override
    public void run() {
        // The result is ignored; callers see progress only through downloaded and the chunk.
        downloadChunk(task, chunk);
        try {
            if (outputSink != null) {
                outputSink.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
