/*
 * A six-box code entry view in which the boxes only display digits while a hidden single field
 * takes the real keyboard input. Its text watcher strips non-digits and caps the length, then
 * copies one character into each box and reports the whole value to the registered listener;
 * programmatic setting and clearing take the same path through setProxyOtp. Styling from XML
 * attributes is read in the constructor and applied in onFinishInflate once the boxes exist,
 * followed by wiring the touch and text listeners. The isFillingOtp flag stops the watcher from
 * reacting to text the view writes itself.
 */
package vlive.sdk.game.feature.gui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.ValidationConstant;

public class PinOtpEventView extends ConstraintLayout {
    private static final Pattern OTP_PATTERN = Pattern.compile("\\d{6}");

    private OtpEditText number1;
    private OtpEditText number2;
    private OtpEditText number3;
    private OtpEditText number4;
    private OtpEditText number5;
    private OtpEditText number6;
    private OtpEditText inputProxy;

    /**
     * Called on every change of the entered digits, partial and empty values included, not only
     * when the code is complete.
     */
    private OnTextChange onTextChange;
    /**
     * Set while setProxyOtp writes into the proxy so its text watcher skips that change instead of
     * handling it a second time.
     */
    private boolean isFillingOtp = false;
    private int otpBackgroundRes = 0;
    private int otpTextColor = 0;
    /**
     * Needed because every int is a valid color, so otpTextColor alone cannot say whether the
     * attribute was given.
     */
    private boolean hasTextColor = false;
    /**
     * -1 marks "not set"; applyAttrs applies a size only when it is above zero.
     */
    private float otpTextSizePx = -1f;
    private int otpFontRes = 0;
    private Runnable pendingDeleteFocusRunnable;

    private interface EditTextAction {
        void apply(EditText editText);
    }

    public interface OnTextChange {
        void onOtpChange(String otp);
    }

    public PinOtpEventView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_otp_event_view, this);
        // Built in code, the view gets no onFinishInflate from an inflater, so it runs here.
        onFinishInflate();
    }

    public PinOtpEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation but applied later in onFinishInflate, once the
        // boxes have been found.
        initAttrs(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_otp_event_view, this);
    }

    public PinOtpEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_otp_event_view, this);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Background and font default to 0, which applyAttrs treats as absent; the text size is
        // stored in pixels as getDimension resolves it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PinOtpEventView);
        otpBackgroundRes = ta.getResourceId(R.styleable.PinOtpEventView_otpBackground, 0);
        if (ta.hasValue(R.styleable.PinOtpEventView_otpTextColor)) {
            otpTextColor = ta.getColor(R.styleable.PinOtpEventView_otpTextColor, 0);
            hasTextColor = true;
        }
        otpTextSizePx = ta.getDimension(R.styleable.PinOtpEventView_otpTextSize, -1f);
        otpFontRes = ta.getResourceId(R.styleable.PinOtpEventView_otpFontFamily, 0);
        ta.recycle();
    }

    private void applyAttrs() {
        if (otpBackgroundRes != 0) {
            setOtpBackground(otpBackgroundRes);
        }
        if (hasTextColor) {
            setOtpTextColor(otpTextColor);
        }
        if (otpTextSizePx > 0) {
            // The stored value is already in pixels, so it is applied with COMPLEX_UNIT_PX rather
            // than being scaled again.
            applyToAll(editText -> editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, otpTextSizePx));
        }
        if (otpFontRes != 0) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), otpFontRes);
            if (typeface != null) {
                applyToAll(editText -> editText.setTypeface(typeface));
            }
        }
    }

    /**
     * Replaces any earlier listener; see onTextChange for when it fires.
     */
    public void setOnOtpCompleteListener(OnTextChange onTextChange) {
        this.onTextChange = onTextChange;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: applyAttrs and initAction both use the boxes and the proxy that initView
        // sets up.
        initView();
        applyAttrs();
        initAction();
    }

    private void initView() {
        number1 = findViewById(R.id.edit_text_otp_event_number_1);
        number2 = findViewById(R.id.edit_text_otp_event_number_2);
        number3 = findViewById(R.id.edit_text_otp_event_number_3);
        number4 = findViewById(R.id.edit_text_otp_event_number_4);
        number5 = findViewById(R.id.edit_text_otp_event_number_5);
        number6 = findViewById(R.id.edit_text_otp_event_number_6);
        setSingleDigitFilters();
        initInputProxy();
        // Boxes cannot take focus, so keyboard focus stays on the proxy and the boxes act as
        // display only.
        setDisplayBoxesFocusable(false);
    }

    private void setSingleDigitFilters() {
        InputFilter[] singleDigitFilter = new InputFilter[]{new InputFilter.LengthFilter(1)};
        number2.setFilters(singleDigitFilter);
        number3.setFilters(singleDigitFilter);
        number4.setFilters(singleDigitFilter);
        number5.setFilters(singleDigitFilter);
        number6.setFilters(singleDigitFilter);
    }

    // Invisible 1x1 field that receives the actual keyboard input; the six boxes only display it.
    private void initInputProxy() {
        inputProxy = new OtpEditText(getContext());
        // A generated id gives the code-built proxy an id for ConstraintLayout to lay it out with.
        inputProxy.setId(View.generateViewId());
        inputProxy.setAlpha(0f);
        inputProxy.setBackground(null);
        inputProxy.setCursorVisible(false);
        inputProxy.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps typed or pasted text at OTP_LENGTH characters before the watcher strips non-digits.
        inputProxy.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ValidationConstant.OTP_LENGTH)});

        // A 1x1 view pinned to the parent's top-left corner, invisible through alpha 0 yet still
        // able to hold focus and receive keyboard input.
        LayoutParams proxyParams = new LayoutParams(1, 1);
        proxyParams.startToStart = LayoutParams.PARENT_ID;
        proxyParams.topToTop = LayoutParams.PARENT_ID;
        addView(inputProxy, proxyParams);
    }

    private void setDisplayBoxesFocusable(boolean enabled) {
        applyToAll(editText -> {
            editText.setFocusable(enabled);
            editText.setFocusableInTouchMode(enabled);
            editText.setCursorVisible(false);
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
        });
    }

    private void onOtpChange() {
        // getOtp reads the proxy, so the reported value is whatever the proxy holds after
        // normalization.
        String otp = getOtp();
        if (onTextChange != null) {
            onTextChange.onOtpChange(otp);
        }
    }

    private boolean fillPastedOtp(CharSequence text) {
        if (isFillingOtp || TextUtils.isEmpty(text) || text.length() < ValidationConstant.OTP_LENGTH) {
            return false;
        }

        Matcher matcher = OTP_PATTERN.matcher(text);
        if (!matcher.find()) {
            return false;
        }

        String otp = matcher.group();
        setOtp(otp);
        return true;
    }

    private boolean normalizeSingleDigit(EditText editText) {
        if (isFillingOtp || editText == null || editText.length() <= 1) {
            return false;
        }

        String raw = editText.getText().toString();
        String firstDigit = String.valueOf(raw.charAt(0));
        editText.setText(firstDigit);
        editText.setSelection(firstDigit.length());
        onOtpChange();
        return true;
    }

    public String getOtp() {
        // After onFinishInflate the proxy exists, so this branch gives the value; the fallback
        // joins the first character of each box, empty boxes adding nothing.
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
        // Guards against empty boxes, where charAt(0) on "" would throw.
        return TextUtils.isEmpty(text) ? "" : String.valueOf(text.charAt(0));
    }

    /**
     * Sets the same drawable on all six boxes; the proxy keeps its null background.
     */
    public void setOtpBackground(int drawableRes) {
        number1.setBackgroundResource(drawableRes);
        number2.setBackgroundResource(drawableRes);
        number3.setBackgroundResource(drawableRes);
        number4.setBackgroundResource(drawableRes);
        number5.setBackgroundResource(drawableRes);
        number6.setBackgroundResource(drawableRes);
    }

    public void setOtpBackground(int position, int drawableRes) {
        EditText editText = getEditTextAt(position);
        if (editText != null) {
            editText.setBackgroundResource(drawableRes);
        }
    }

    public void setOtpBackgrounds(int[] drawableResIds) {
        if (drawableResIds == null) {
            return;
        }
        // Entries past the sixth are ignored, and a shorter array leaves the remaining boxes
        // unchanged: {a, b, c} sets boxes 0 to 2 only.
        for (int i = 0; i < drawableResIds.length && i < 6; i++) {
            setOtpBackground(i, drawableResIds[i]);
        }
    }

    public void setOtpTextColor(@ColorInt int color) {
        applyToAll(editText -> editText.setTextColor(color));
    }

    public void setOtpTextSizeSp(float sizeSp) {
        applyToAll(editText -> editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp));
    }

    public void setOtpFont(@FontRes int fontRes) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), fontRes);
        if (typeface != null) {
            applyToAll(editText -> editText.setTypeface(typeface));
        }
    }

    private void applyToAll(EditTextAction action) {
        action.apply(number1);
        action.apply(number2);
        action.apply(number3);
        action.apply(number4);
        action.apply(number5);
        action.apply(number6);
    }

    /**
     * Positions outside 0 to 5 give null, which setOtpBackground(int, int) treats as a no-op.
     */
    private EditText getEditTextAt(int position) {
        switch (position) {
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

    public void clearOtp() {
        // Both clear paths empty the proxy through setProxyOtp, so the boxes are emptied and the
        // listener receives "".
        clearOtpWithoutFocus();
    }

    public void clearOtpWithoutFocus() {
        setProxyOtp("");
    }

    public void setOtpInputEnabled(boolean enabled) {
        // Boxes are made non-focusable whatever the flag, so enabling input never moves focus away
        // from the proxy.
        applyToAll(editText -> {
            editText.setEnabled(enabled);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
        });
        // Only the proxy's focusability follows the flag, since it is the field that takes input.
        if (inputProxy != null) {
            inputProxy.setEnabled(enabled);
            inputProxy.setFocusable(enabled);
            inputProxy.setFocusableInTouchMode(enabled);
        }
        setEnabled(enabled);
    }

    /**
     * Null or shorter input is ignored. Non-digits are stripped before the rest is cut to six
     * digits, so "12a4567" becomes "124567".
     */
    public void setOtp(String otp) {
        // Checked against the raw string; stripping and cutting happen afterwards in setProxyOtp
        // through normalizeOtp.
        if (otp == null || otp.length() < ValidationConstant.OTP_LENGTH) {
            return;
        }
        setProxyOtp(otp);
    }

    public void requestFocusFirst() {
        // Posting defers focus and the keyboard request to a later turn of the UI thread's message
        // queue.
        getRootView().post(this::requestProxyFocus);
    }

    private void requestProxyFocus() {
        if (inputProxy == null) {
            return;
        }
        inputProxy.requestFocus();
        // Moving the caret to the end makes further typing append after the digits already
        // entered.
        inputProxy.setSelection(inputProxy.getText().length());
        showKeyboard(inputProxy);
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the input method may
            // decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private boolean handleDeleteKey(OtpEditText editText) {
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setText("");
            scheduleDeleteFocusCorrection();
            return true;
        }
        int index = getEditTextIndex(editText);
        for (int i = index - 1; i >= 0; i--) {
            EditText previousEditText = getEditTextAt(i);
            if (previousEditText != null && !TextUtils.isEmpty(previousEditText.getText())) {
                previousEditText.setText("");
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
                return;
            }
        }
        number6.requestFocus();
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

    private void bindDeleteKey(OtpEditText editText) {
        editText.setOnDeleteListener(() -> handleDeleteKey(editText));
        editText.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                return handleDeleteKey(editText);
            }
            return false;
        });
    }

    private void initAction() {
        // Every box redirects touches to the proxy, so tapping any position focuses the same
        // hidden field.
        bindDisplayBoxTouch(number1);
        bindDisplayBoxTouch(number2);
        bindDisplayBoxTouch(number3);
        bindDisplayBoxTouch(number4);
        bindDisplayBoxTouch(number5);
        bindDisplayBoxTouch(number6);
        inputProxy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text written by setProxyOtp is skipped here because that method syncs the boxes
                // and notifies on its own.
                if (isFillingOtp) {
                    return;
                }
                // Example: typing into "12" to get "12a" normalizes to "12"; because that differs,
                // setProxyOtp rewrites the proxy with isFillingOtp set so this watcher ignores the
                // rewrite, then syncs the boxes and notifies once, and the return avoids a second
                // notification.
                String otp = normalizeOtp(s.toString());
                if (!otp.equals(s.toString())) {
                    setProxyOtp(otp);
                    return;
                }
                // Text that was already clean is shown as is: "123" fills boxes 1 to 3 and empties
                // boxes 4 to 6.
                syncDisplayOtp(otp);
                onOtpChange();
            }
        });
    }

    private void bindDisplayBoxTouch(EditText editText) {
        editText.setOnTouchListener((view, event) -> {
            // Consuming the touch keeps the box's own touch handling from running, and focus goes
            // to the proxy instead.
            requestProxyFocus();
            return true;
        });
    }

    private String normalizeOtp(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Example: "9 8-7654321" becomes "987654321", of which only the first OTP_LENGTH digits
        // are kept.
        String digitsOnly = value.replaceAll("\\D", "");
        return digitsOnly.length() > ValidationConstant.OTP_LENGTH ? digitsOnly.substring(0, ValidationConstant.OTP_LENGTH) : digitsOnly;
    }

    private void setProxyOtp(String otp) {
        if (inputProxy == null) {
            // Without a proxy the boxes are set directly from the argument and no normalization is
            // applied.
            syncDisplayOtp(otp);
            onOtpChange();
            return;
        }
        // The flag is raised only around setText, so the watcher ignores exactly this write.
        isFillingOtp = true;
        inputProxy.setText(normalizeOtp(otp));
        inputProxy.setSelection(inputProxy.getText().length());
        isFillingOtp = false;
        // Syncing from the proxy's stored text rather than the argument shows what the proxy
        // actually kept after normalization and its length filter.
        syncDisplayOtp(inputProxy.getText().toString());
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
        // Box index i shows character i, or stays empty when the value is shorter or null.
        String value = otp != null && otp.length() > index ? String.valueOf(otp.charAt(index)) : "";
        editText.setText(value);
    }
}
