/*
 * A bare Activity whose onCreate only hands itself to the SDK singleton's initialize, which is all
 * a host needs to bring the SDK up.
 */
package vlive.sdk.game.example;

import android.app.Activity;
import android.os.Bundle;

import vlive.sdk.game.VLiveSdkGame;

/**
 * The example host: a game's activity that starts the SDK, and does nothing else.
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VLiveSdkGame.getInstance().initialize(this);
    }
}
