/*
 * Holds the build environment as an interface constant, fixed at Production, and lets implementers
 * test for Development.
 */
package vlive.sdk.game.callback;

import vlive.sdk.game.enumext.EnvironmentSdk;

public interface IEnvironmentSdk {
    EnvironmentSdk environment = EnvironmentSdk.Production;

    default boolean isDevelopment() {
        return environment == EnvironmentSdk.Development;
    }
}
