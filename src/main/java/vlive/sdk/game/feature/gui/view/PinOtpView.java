/*
 * Builds a one-time-code entry made of six display boxes inside a ConstraintLayout. A transparent
 * proxy field created in code takes all keyboard input. Its text watcher strips non-digits, caps
 * the length, mirrors each digit into a box, refreshes the box backgrounds and passes the whole
 * text to the registered listener. The boxes cannot take focus, and touching one sends focus and
 * the keyboard to the proxy. Code-driven changes go through setProxyOtp, which raises isFillingOtp
 * around its write so the watcher skips that echo. Views are wired in onFinishInflate, so the
 * public methods depend on it having run.
 */
package vlive.sdk.game.feature.gui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.ValidationConstant;

public class PinOtpView extends ConstraintLayout {

    private static final Pattern OTP_PATTERN = Pattern.compile("\\d{6}");

    /**
     * True only while setProxyOtp writes into the proxy. While it is set, the proxy's watcher
     * returns early, so one programmatic write is not normalized and reported twice.
     */
    private boolean isFillingOtp = false;
    private Runnable pendingDeleteFocusRunnable;

    /**
     * Display boxes from left to right; syncDisplayOtp shows character i of the code in the box at
     * index i.
     */
    private OtpEditText number1;
    private OtpEditText number2;
    private OtpEditText number3;
    private OtpEditText number4;
    private OtpEditText number5;
    private OtpEditText number6;
    /**
     * Holds the real code text, which getOtp reads back; the boxes only mirror it.
     */
    private OtpEditText inputProxy;

    /**
     * Notified on every change, including partial and empty values, not only once the code is
     * complete.
     */
    private OnTextChange onTextChange;

    /**
     * Lets applyToAll run one setup step on each display box.
     */
    private interface EditTextAction {
        void apply(EditText editText);
    }

    public PinOtpView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_otp_view, this);
        // Built in code, the view gets no onFinishInflate from an inflater, so it runs here.
        onFinishInflate();
    }

    /**
     * When the view is inflated from XML, the inflater calls onFinishInflate after this
     * constructor, and that is where the views get looked up.
     */
    public PinOtpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_otp_view, this);
    }

    public PinOtpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_otp_view, this);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, because onOtpChange checks
     * for it.
     */
    public void setOnOtpCompleteListener(OnTextChange onTextChange) {
        this.onTextChange = onTextChange;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first, because initAction binds listeners to the boxes and to the
        // proxy that initView creates.
        initView();
        initAction();
    }

    private void onOtpChange() {
        String otp = getOtp();
        if (onTextChange != null) {
            onTextChange.onOtpChange(otp);
        }
    }

    private boolean fillPastedOtp(CharSequence pastedText) {
        if (isFillingOtp || TextUtils.isEmpty(pastedText) || pastedText.length() < ValidationConstant.OTP_LENGTH) {
            return false;
        }

        Matcher matcher = OTP_PATTERN.matcher(pastedText);
        if (!matcher.find()) {
            return false;
        }

        setOtp(matcher.group());
        return true;
    }

    /**
     * Looks up the boxes from the inflated layout, adds the proxy and then makes the boxes
     * unfocusable, so that keyboard focus lands on the proxy.
     */
    private void initView() {
        number1 = findViewById(R.id.edit_text_otp_number_1);
        number2 = findViewById(R.id.edit_text_otp_number_2);
        number3 = findViewById(R.id.edit_text_otp_number_3);
        number4 = findViewById(R.id.edit_text_otp_number_4);
        number5 = findViewById(R.id.edit_text_otp_number_5);
        number6 = findViewById(R.id.edit_text_otp_number_6);

        setSingleDigitFilters();
        initInputProxy();
        setDisplayBoxesFocusable(false);
    }

    private void setSingleDigitFilters() {
        InputFilter[] otpFilters = new InputFilter[]{
                new InputFilter.LengthFilter(1)
        };

        number2.setFilters(otpFilters);
        number3.setFilters(otpFilters);
        number4.setFilters(otpFilters);
        number5.setFilters(otpFilters);
        number6.setFilters(otpFilters);
    }

    // Invisible 1x1 field that receives all typed digits; the six boxes only display them.
    private void initInputProxy() {
        // Alpha 0 hides the field but leaves it visible to the focus and input system, which an
        // INVISIBLE or GONE view would not be.
        inputProxy = new OtpEditText(getContext());
        inputProxy.setId(View.generateViewId());
        inputProxy.setAlpha(0F);
        inputProxy.setBackground(null);
        inputProxy.setCursorVisible(false);
        // Asks for a numeric keyboard; other characters can still arrive through paste, and the
        // watcher strips them.
        inputProxy.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps typed input at OTP_LENGTH characters, so nothing lands beyond the last box.
        inputProxy.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ValidationConstant.OTP_LENGTH)});

        // A 1x1 size pinned to the parent's top-start corner keeps the field in the layout without
        // covering the boxes.
        LayoutParams params = new LayoutParams(1, 1);
        params.startToStart = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        addView(inputProxy, params);
    }

    private void setDisplayBoxesFocusable(boolean focusable) {
        applyToAll(editText -> {
            editText.setFocusable(focusable);
            editText.setFocusableInTouchMode(focusable);
            // Cursor, long press and selection are turned off, so each box acts as a read-only
            // display with no editing handles of its own.
            editText.setCursorVisible(false);
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
        });
    }

    private boolean normalizeSingleDigit(EditText editText) {
        if (isFillingOtp || editText == null || editText.length() <= 1) {
            return false;
        }

        String firstDigit = editText.getText().charAt(0) + "";
        editText.setText(firstDigit);
        editText.setSelection(firstDigit.length());

        hideError();
        onOtpChange();
        return true;
    }

    /**
     * Reads the proxy, so while the user types this returns a partial code, e.g. "12" after two
     * digits. The box-by-box fallback applies only before initView has created the proxy.
     */
    public String getOtp() {
        if (inputProxy != null) {
            return inputProxy.getText().toString();
        }

        String otp = "";
        otp += getFirstCharacter(number1);
        otp += getFirstCharacter(number2);
        otp += getFirstCharacter(number3);
        otp += getFirstCharacter(number4);
        otp += getFirstCharacter(number5);
        otp += getFirstCharacter(number6);

        return otp;
    }

    private String getFirstCharacter(EditText editText) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.charAt(0) + "";
    }

    /**
     * The error mark stays until hideError runs, which happens on the next text change or focus
     * request.
     */
    public void showError() {
        number1.setBackgroundResource(R.drawable.bgr_pin_otp_error);
        number2.setBackgroundResource(R.drawable.bgr_pin_otp_error);
        number3.setBackgroundResource(R.drawable.bgr_pin_otp_error);
        number4.setBackgroundResource(R.drawable.bgr_pin_otp_error);
        number5.setBackgroundResource(R.drawable.bgr_pin_otp_error);
        number6.setBackgroundResource(R.drawable.bgr_pin_otp_error);
    }

    public void hideError() {
        hideErrorEditText(number1, 0);
        hideErrorEditText(number2, 1);
        hideErrorEditText(number3, 2);
        hideErrorEditText(number4, 3);
        hideErrorEditText(number5, 4);
        hideErrorEditText(number6, 5);
    }

    /**
     * Highlights only the box where the next digit goes. If the proxy has focus and holds "123",
     * its length 3 matches index 3, so the fourth box gets the focus background and the others the
     * normal one. With six digits no index matches, so no box is highlighted.
     */
    private void hideErrorEditText(View editText, int index) {
        if (inputProxy != null && inputProxy.hasFocus() && inputProxy.getText().length() == index) {
            editText.setBackgroundResource(R.drawable.bgr_pin_otp_focus);
        } else {
            editText.setBackgroundResource(R.drawable.bgr_pin_otp_non_focus);
        }
    }

    /**
     * Calls setProxyOtp directly because setOtp ignores values shorter than OTP_LENGTH, and the
     * empty string is one of them.
     */
    public void clearOtp() {
        setProxyOtp("");
    }

    public void setOtp(String otp) {
        // Values under six characters are ignored. Non-digits are stripped before the rest is cut
        // to six digits, so "12-3456" ends up as "123456".
        if (otp == null || otp.length() < ValidationConstant.OTP_LENGTH) {
            return;
        }

        setProxyOtp(otp);
    }

    /**
     * Posted to the root view, so the focus and keyboard request run on a later turn of the UI
     * thread's message queue, after the current layout work.
     */
    public void requestFocusFirst() {
        getRootView().post(() -> {
            requestProxyFocus();
            hideError();
        });
    }

    private void requestProxyFocus() {
        if (inputProxy == null) {
            return;
        }

        inputProxy.requestFocus();
        // The cursor moves to the end, so the next digit is appended rather than inserted into the
        // middle of the code.
        inputProxy.setSelection(inputProxy.getText().length());
        showKeyboard(inputProxy);
    }

    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT is a soft request that the input method manager may decline, and
            // nothing here retries it.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private boolean handleDeleteKey(OtpEditText source) {
        if (!TextUtils.isEmpty(source.getText())) {
            source.setText("");
            scheduleDeleteFocusCorrection();
            return true;
        }

        int currentIndex = getEditTextIndex(source);
        for (int i = currentIndex - 1; i >= 0; i--) {
            EditText editText = getEditTextAt(i);
            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                editText.setText("");
                scheduleDeleteFocusCorrection();
                return true;
            }
        }

        return false;
    }

    private void scheduleDeleteFocusCorrection() {
        if (pendingDeleteFocusRunnable != null) {
            removeCallbacks(pendingDeleteFocusRunnable);
        }

        pendingDeleteFocusRunnable = this::requestFocusAtFirstEmptyOtp;
        postDelayed(pendingDeleteFocusRunnable, 120);
    }

    private void requestFocusAtFirstEmptyOtp() {
        pendingDeleteFocusRunnable = null;

        for (int i = 0; i < 6; i++) {
            EditText editText = getEditTextAt(i);
            if (editText != null && TextUtils.isEmpty(editText.getText())) {
                editText.requestFocus();
                hideError();
                return;
            }
        }

        number6.requestFocus();
        hideError();
    }

    private EditText getEditTextAt(int index) {
        switch (index) {
            case 0:
                return number1;
            case 1:
                return number2;
            case 2:
                return number3;
            case 3:
                return number4;
            case 4:
                return number5;
            case 5:
                return number6;
            default:
                return null;
        }
    }

    private int getEditTextIndex(EditText editText) {
        if (editText == number1) return 0;
        if (editText == number2) return 1;
        if (editText == number3) return 2;
        if (editText == number4) return 3;
        if (editText == number5) return 4;
        if (editText == number6) return 5;
        return 0;
    }

    private void bindDeleteKey(final OtpEditText editText) {
        editText.setOnDeleteListener(() -> handleDeleteKey(editText));
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DEL) {
                return false;
            }

            return handleDeleteKey(editText);
        });
    }

    private void initAction() {
        bindDisplayBoxTouch(number1);
        bindDisplayBoxTouch(number2);
        bindDisplayBoxTouch(number3);
        bindDisplayBoxTouch(number4);
        bindDisplayBoxTouch(number5);
        bindDisplayBoxTouch(number6);

        inputProxy.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This write comes from setProxyOtp, which syncs the boxes and notifies the
                // listener itself after clearing the flag.
                if (isFillingOtp) {
                    return;
                }

                // Removes non-digits and caps the length, e.g. pasting "12 34" gives "1234". If
                // the result differs from the field text, setProxyOtp rewrites the field and does
                // the sync and the notification, so this pass stops here.
                String normalizedOtp = normalizeOtp(s.toString());
                if (!normalizedOtp.equals(s.toString())) {
                    setProxyOtp(normalizedOtp);
                    return;
                }

                syncDisplayOtp(normalizedOtp);

                // Runs after the sync, so the focus highlight follows the new length.
                hideError();
                onOtpChange();
            }
        });
    }

    private void applyToAll(EditTextAction action) {
        action.apply(number1);
        action.apply(number2);
        action.apply(number3);
        action.apply(number4);
        action.apply(number5);
        action.apply(number6);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindDisplayBoxTouch(EditText editText) {
        // Returning true consumes the touch, so a tap never gives a box focus or a cursor; focus
        // and the keyboard go to the proxy instead.
        editText.setOnTouchListener((v, event) -> {
            requestProxyFocus();
            return true;
        });
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it keeps only the digits, cut to
     * the first OTP_LENGTH of them: "1234567" becomes "123456".
     */
    private String normalizeOtp(String otp) {
        if (TextUtils.isEmpty(otp)) {
            return "";
        }

        otp = otp.replaceAll("\\D", "");
        if (otp.length() > ValidationConstant.OTP_LENGTH) {
            return otp.substring(0, ValidationConstant.OTP_LENGTH);
        }

        return otp;
    }

    /**
     * Entry point for every code-driven change. Before the proxy exists, it drives the boxes
     * directly.
     */
    private void setProxyOtp(String otp) {
        if (inputProxy == null) {
            syncDisplayOtp(otp);
            hideError();
            onOtpChange();
            return;
        }

        // The flag brackets setText so the watcher ignores this write. The sync below then uses
        // the text the field actually holds after normalization.
        isFillingOtp = true;
        inputProxy.setText(normalizeOtp(otp));
        inputProxy.setSelection(inputProxy.getText().length());
        isFillingOtp = false;

        syncDisplayOtp(inputProxy.getText().toString());
        hideError();
        onOtpChange();
    }

    private void syncDisplayOtp(String otp) {
        setDisplayText(number1, otp, 0);
        setDisplayText(number2, otp, 1);
        setDisplayText(number3, otp, 2);
        setDisplayText(number4, otp, 3);
        setDisplayText(number5, otp, 4);
        setDisplayText(number6, otp, 5);
    }

    private void setDisplayText(EditText editText, String otp, int index) {
        // Boxes past the end of the code are cleared, so a shorter code empties the trailing
        // boxes: for "12", boxes three to six are set to empty.
        editText.setText(otp != null && otp.length() > index ? otp.charAt(index) + "" : "");
    }

    /**
     * Receives the full current proxy text after each change, whether the code is complete or not.
     */
    public interface OnTextChange {
        void onOtpChange(String otp);
    }

}
