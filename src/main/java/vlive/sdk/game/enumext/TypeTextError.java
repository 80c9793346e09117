/*
 * Which form field an inline text error refers to.
 */
package vlive.sdk.game.enumext;

public enum TypeTextError {
    UserName, Password, RePassword
}
