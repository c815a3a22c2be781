/*
 * Carries the result of a link lookup (original url, final destination, content length, range
 * support flag and file name) and is Parcelable so it can be passed between components. Its
 * constructor and setters are package-private, so only code in app.download.info, such as
 * LinkFetcher, fills it. The Callback interface delivers either this result or an error text.
 */
package app.download.info;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkInfo implements Parcelable {

    private String url;
    private String destination, fileName;
    private long contentLength;
    /**
     * 1 when the range probe got a 206 reply and 0 otherwise, as set by LinkFetcher.
     */
    public int supportMultiParts;

    LinkInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other would shift every later field.
     */
    private LinkInfo(Parcel in) {
        url = (String) in.readValue(String.class.getClassLoader());
        destination = (String) in.readValue(String.class.getClassLoader());
        contentLength = in.readLong();
        supportMultiParts = in.readInt();
        fileName = (String) in.readValue(String.class.getClassLoader());
    }

    public long getContentLength() {
        return contentLength;
    }

    void setSupportMultiParts(int supportMultiParts) {
        this.supportMultiParts = supportMultiParts;
    }

    void setContentLength(long length) {
        this.contentLength = length;
    }

    void setDestination(String destination) {
        this.destination = destination;
    }

    String getDestination() {
        return destination;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int describeContents() {
        return 0;
    }

    public int getSupportMultiParts() {
        return supportMultiParts;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\nLinkInfo: ");
        sb.append("\nurl: " + String.valueOf(this.url));
        sb.append("\ndestination: " + String.valueOf(this.destination));
        sb.append("\ncontentLength: " + String.valueOf(this.contentLength));
        sb.append("\nsupport multi parts: " + String.valueOf(this.supportMultiParts));
        sb.append("\nfile name:" + String.valueOf(this.fileName));
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(url);
        dest.writeValue(destination);
        dest.writeLong(contentLength);
        dest.writeInt(supportMultiParts);
        dest.writeValue(fileName);
    }

    /**
     * Required by Parcelable; rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<LinkInfo> CREATOR = new Creator<LinkInfo>() {
        public LinkInfo createFromParcel(Parcel source) {
            return new LinkInfo(source);
        }

        public LinkInfo[] newArray(int size) {
            return new LinkInfo[size];
        }
    };

    public static interface Callback {
        public void onError(String errorText);

        public void onLinkInfo(final LinkInfo info);
    }
}
