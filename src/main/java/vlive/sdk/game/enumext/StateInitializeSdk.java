/*
 * States of SDK initialization: loading, succeeded or failed.
 */
package vlive.sdk.game.enumext;

public enum StateInitializeSdk {
    LOADING, SUCCESS, ERROR
}
