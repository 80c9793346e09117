/*
 * A single-method callback; the repositories deliver their Resource results through it.
 */
package vlive.sdk.game.callback;

public interface Consumer<T> {
    void accept(T t);
}
