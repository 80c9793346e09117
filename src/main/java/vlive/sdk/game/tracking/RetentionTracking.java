package vlive.sdk.game.tracking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.repository.hub.HubRepository;
import vlive.sdk.game.enumext.Status;

public class RetentionTracking {
    private static RetentionTracking instance;
    private String lastTracked;

    public static RetentionTracking getInstance() {
        if (instance == null) {
            instance = new RetentionTracking();
        }
        return instance;
    }

    public void startTrackingRetention() {
        String key = TokenManager.getInstance().getUserId() + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (key.equals(lastTracked)) return;
        HubRepository.getInstance().retentionDay(resource -> {
            if (resource.getStatus() == Status.SUCCESS) {
                lastTracked = key;
            }
        });
    }
}
