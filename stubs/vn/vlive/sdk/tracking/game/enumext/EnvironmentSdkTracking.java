// Stand-in for the maker's tracking library (vn.vlive.sdk.tracking.game), which is not served.
package vn.vlive.sdk.tracking.game.enumext;

public enum EnvironmentSdkTracking {
    Development,
    Production
}
