/*
 * Names the two channels an OTP can be verified through: phone or email.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.verifyotp;

public enum TypeVerifyOtp {
    PHONE, EMAIL
}
