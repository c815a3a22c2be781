package app.download.core.browser.data.store;

import app.download.core.browser.data.Session;

import java.util.List;

/**
 * Where the browser's sessions are kept.
 */
public interface SessionStore {

    /**
     * The number of sessions kept.
     */
    long count();

    /**
     * A task that, once started, makes the given sessions the ones kept.
     */
    b.a.a.a_2 saveSessions(List<Session> sessions);
}
