/*
 * Sends the retention-day request through HubRepository. Its callback is empty, so success and
 * failure are both ignored.
 */
package vlive.sdk.game.tracking;

import vlive.sdk.game.domain.repository.hub.HubRepository;

public class RetentionTracking {
    private static RetentionTracking instance;

    public static RetentionTracking getInstance() {
        if (instance == null) {
            instance = new RetentionTracking();
        }
        return instance;
    }

    public void startTrackingRetention() {
        HubRepository.getInstance().retentionDay(resource -> {
        });
    }
}
