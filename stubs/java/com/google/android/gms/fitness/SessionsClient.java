// Stand-in for play-services-fitness' com.google.android.gms.fitness.SessionsClient (not served):
// answers a SessionReadRequest with the FitnessStore sessions overlapping its interval, leaving out
// sleep sessions unless the request includes them.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SessionsClient {

    SessionsClient() {
    }

    /**
     * Unlike the library, which by default returns only the calling app's sessions and adds data
     * sets for the types named in the request, this returns matching sessions of every source and
     * no data sets.
     */
    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<Session> out = new ArrayList<>();
        for (Session s : FitnessStore.sessions()) {
            boolean overlaps = s.getStartTime(TimeUnit.MILLISECONDS) < end
                    && (s.isOngoing() || s.getEndTime(TimeUnit.MILLISECONDS) > start);
            boolean allowed = request.includeSleepSessions() || !"sleep".equals(s.getActivity());
            if (overlaps && allowed) out.add(s);
        }
        return Tasks.forResult(new SessionReadResponse(out));
    }
}
