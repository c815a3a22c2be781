/*
 * Receives one string result; TaskCreator passes the new task's row id as text.
 */
package app.download.info;

public interface ResultListener {
    public void onResult(String result);
}
