/*
 * Resolves a download link on its own thread: it follows redirects, reads the file's type, length
 * and suggested name, and checks whether the server answers range requests. It then reports a
 * LinkInfo or an error text to the callback. Each pass of the loop opens two connections to the
 * current destination, a plain request and a probe asking for bytes 0-1. A 3xx reply moves the
 * destination and starts another pass. Every path that reports returns at once, so one run reaches
 * the callback at most once.
 */
package app.download.info;

import android.webkit.URLUtil;

import app.download.util.LogUtils;
import app.download.util.UrlUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class LinkFetcher extends Thread {

    private static final String TAG = LinkFetcher.class.getSimpleName();
    /**
     * Starting at 6, six redirects are followed; a seventh 3xx reply is reported as an error.
     */
    private int redirectsLeft = 6;
    private final String url, cookie, userAgent;
    /**
     * Volatile because cancel runs on another thread. It is read only at the top of each pass, so
     * a pass in progress still finishes and reports, while a cancel during the redirect pause ends
     * the run with no callback.
     */
    private volatile boolean running = true;
    private final LinkInfo.Callback callback;

    public LinkFetcher(String url, String cookie, String userAgent,
            LinkInfo.Callback callback) {
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.callback = callback;
    }

    public void cancel() {
        running = false;
    }

    public void run() {
        // url keeps the address as given, while destination follows redirects.
        LinkInfo info = new LinkInfo();
        info.setUrl(url);
        info.setDestination(UrlUtils.normalizeUrl(url));
        String contentDisposition = null;
        info.setFileName("");
        HttpURLConnection http = null;
        HttpURLConnection rangeProbe = null;
        String mimetype = null;
        while (running) {
            try {
                URL curl = new URL(info.getDestination());
                http = (HttpURLConnection) curl.openConnection();
                rangeProbe = (HttpURLConnection) curl.openConnection();
                // Cookie and User-Agent are sent only together, and only when a non-empty cookie
                // is given.
                if (cookie != null && !cookie.isEmpty()) {
                    http.addRequestProperty("Cookie", cookie);
                    http.setRequestProperty("User-Agent", userAgent);
                    rangeProbe.addRequestProperty("Cookie", cookie);
                    rangeProbe.setRequestProperty("User-Agent", userAgent);
                }
                // A 206 reply to this probe is what marks the server as able to serve byte ranges.
                rangeProbe.setRequestProperty("Range", "bytes=0-1");
                http.connect();
                rangeProbe.connect();
                final int code = http.getResponseCode();
                LogUtils.logDebug(TAG, "getResponseCode" + code);
                // Any 3xx code, e.g. 301 or 302, takes the redirect path below.
                if (code / 100 == 3) {
                    String location = http.getHeaderField("Location");
                    String currentHost = new URI(info.getDestination())
                            .getHost();
                    if (!location.contains(currentHost)
                            && !location.contains("http://")
                            && !location.contains("https://")) {
                        // relative location: prefix it with the current host
                        location = "http://" + currentHost + location;
                    }
                    // normalize url
                    info.setDestination(UrlUtils.normalizeUrl(location));
                    if (redirectsLeft == 0) {
                        callback.onError("response code =" + code);
                        if (http != null) {
                            http.disconnect();
                        }
                        if (rangeProbe != null) {
                            rangeProbe.disconnect();
                        }
                        return;
                    } else {
                        if (http != null)
                            http.disconnect();
                        if (rangeProbe != null)
                            rangeProbe.disconnect();
                        redirectsLeft--;
                        // Waits half a second before the next pass; the finally block below also
                        // runs on this continue.
                        Thread.sleep(500);
                        continue;
                    }

                }
                // Any code outside 2xx left after the redirect check ends the run with the code in
                // the error text, e.g. "response code =404".
                if (code / 100 != 2) {
                    callback.onError("response code =" + code);
                    if (http != null) {
                        http.disconnect();
                    }
                    if (rangeProbe != null) {
                        rangeProbe.disconnect();
                    }
                    return;
                }
                // Only a 200 reply fills the mime type and length. Any other 2xx, or a 200 without
                // a Content-Type, leaves mimetype null, and the name is guessed without it.
                if (code == 200) {
                    String headerContentType = http
                            .getHeaderField("Content-Type");
                    if (headerContentType != null) {
                        final int mimetypeLocation = headerContentType
                                .indexOf(';');
                        if (mimetypeLocation != -1) {
                            mimetype = headerContentType.substring(0,
                                    mimetypeLocation);
                        } else mimetype = headerContentType;
                    }
                    String headerContentDisposition = http
                            .getHeaderField("Content-Disposition");
                    String length = http.getHeaderField("Content-Length");
                    // A missing or non-numeric Content-Length makes parseLong throw
                    // NumberFormatException, which is an IllegalArgumentException, so the run ends
                    // in the first catch with onError.
                    info.setContentLength(Long.parseLong(length));
                    LogUtils.logDebug(TAG, "content length= " + length);
                    if (headerContentDisposition != null)
                        contentDisposition = headerContentDisposition;
                }

                // The probe's code is read only after the main reply has passed the checks above.
                if (rangeProbe.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    info.setSupportMultiParts(0);
                    LogUtils.logDebug(TAG, "Multil part= false");
                } else {
                    info.setSupportMultiParts(1);
                    LogUtils.logDebug(TAG, "Multil part= true");
                }
            } catch (IllegalArgumentException e) {
                if (http != null) {
                    http.disconnect();
                }
                if (rangeProbe != null) {
                    rangeProbe.disconnect();
                }
                callback.onError(e.toString());
                return;
            } catch (IOException e) {
                if (http != null) {
                    http.disconnect();
                }
                if (rangeProbe != null) {
                    rangeProbe.disconnect();
                }
                callback.onError(e.toString());
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                callback.onError(e.toString());
                return;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                callback.onError(e.toString());
                return;
            } finally {
                // Runs after every pass, including the redirect continue and the early returns, so
                // both connections are released each time.
                if (http != null) {
                    http.disconnect();
                }
                if (rangeProbe != null) {

                    rangeProbe.disconnect();

                }
            }
            // Every pass that ends here had a 2xx reply, and reports its result.
            // The name is guessed from the requested url, not from the redirect destination.
            String filename = URLUtil.guessFileName(url,
                    contentDisposition, mimetype);

            info.setFileName(filename);


            LogUtils.logDebug(TAG, "FileName =" + filename);
            callback.onLinkInfo(info);
            return;
        }

    }
}
