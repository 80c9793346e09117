/*
 * Narrows TextWatcher to onTextChanged by giving the other two callbacks empty defaults. A lambda
 * can therefore serve as a text listener.
 */
package vlive.sdk.game.feature.gui.help;

import android.text.Editable;
import android.text.TextWatcher;

@FunctionalInterface
public interface ITextWatcher extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    default void afterTextChanged(Editable s) {
    }
}
