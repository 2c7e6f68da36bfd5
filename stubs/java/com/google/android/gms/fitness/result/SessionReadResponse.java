// Stand-in for play-services-fitness' com.google.android.gms.fitness.result.SessionReadResponse (not
// served): the sessions a SessionReadRequest matched.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Session;

import java.util.Collections;
import java.util.List;

public final class SessionReadResponse {

    private final List<Session> sessions;

    public SessionReadResponse(List<Session> sessions) {
        this.sessions = Collections.unmodifiableList(sessions);
    }

    public List<Session> getSessions() {
        return sessions;
    }
}
