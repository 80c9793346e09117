/*
 * The two environments the SDK can be configured to run against.
 */
package vlive.sdk.game.enumext;

public enum EnvironmentSdk {
    Development, Production
}
