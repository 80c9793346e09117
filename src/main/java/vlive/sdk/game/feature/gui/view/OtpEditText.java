/*
 * An EditText that lets a listener intercept deletions before they reach the text. Its input
 * connection wraps the keyboard's delete calls and DEL key presses, asks the listener first, and
 * falls through to normal editing only when there is no listener or it returns false.
 */
package vlive.sdk.game.feature.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {

    public interface OnDeleteListener {
        boolean onDelete();
    }

    /**
     * Consulted on every qualifying delete; while null, deletions always edit the text normally.
     */
    private OnDeleteListener onDeleteListener;

    public OtpEditText(Context context) {
        super(context);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }

        // Wrapping the default connection keeps all other keyboard behaviour, and only the three
        // delete paths below are overridden.
        return new InputConnectionWrapper(inputConnection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // A true from the listener consumes the delete, so the default deletion is
                // skipped.
                if (isBackspaceDelete(beforeLength, afterLength) && notifyDelete()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }

            @Override
            public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
                if (isBackspaceDelete(beforeLength, afterLength) && notifyDelete()) {
                    return true;
                }
                return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only key-down is checked, so the matching key-up still goes to the default
                // handling.
                if (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && notifyDelete()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }
        };
    }

    private boolean notifyDelete() {
        return onDeleteListener != null && onDeleteListener.onDelete();
    }

    /**
     * True only for deletes that remove text before the cursor and none after it: (1, 0) and (0,
     * 0) qualify, (0, 1) does not.
     */
    private boolean isBackspaceDelete(int beforeLength, int afterLength) {
        return afterLength == 0 && beforeLength >= 0;
    }
}
