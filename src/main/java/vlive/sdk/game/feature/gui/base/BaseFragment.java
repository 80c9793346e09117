/*
 * Provides an abstract base for the SDK's fragments. onCreateView asks the subclass for a
 * BindingView through createBinding, inflates that binding's contentLayoutId and hands the root
 * view back to the binding; onViewCreated then applies the last recorded orientation and calls
 * initView and initAction in that order. Orientation is shared through the static
 * Constant.OrientationPortrait flag, which onConfigurationChanged writes and each later view
 * creation reads. Each fragment holds at most one countdown timer, cancelled in both onDestroyView
 * and onDestroy. The other helpers bind text, errors, password toggling, date picking and policy
 * links, and mask email, phone and birthday values.
 */
package vlive.sdk.game.feature.gui.base;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.callback.IEnvironmentSdk;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.help.ITextWatcher;
import vlive.sdk.game.utils.AppDateTimeFormatter;
import vlive.sdk.game.utils.UtilsExt;

public abstract class BaseFragment<T extends BindingView> extends Fragment implements IEnvironmentSdk {
    /**
     * Holds the subclass's views from onCreateView until onDestroyView sets it to null, so it must
     * not be used outside that span.
     */
    protected T binding;
    protected static final int CONTENT_MARGIN_TOP_DP = 24;
    private CountDownTimer mCountDownTimer;
    /**
     * Becomes true at the first onTick, not when the timer starts, and false again on finish or
     * when clearCountDownTimer cancels a held timer.
     */
    public boolean mCountDownTimerIsRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createBinding runs on each view creation, so a recreated view gets a fresh binding
        // rather than one tied to the old view.
        binding = createBinding();
        @LayoutRes int contentLayoutId = binding.contentLayoutId;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(contentLayoutId, container, false);
        binding.setRootView(view);
        return view;
    }

    protected abstract T createBinding();

    protected abstract void initView();

    protected abstract void initAction();

    /**
     * Does nothing when no timer is held; otherwise it cancels the timer so no further onTick or
     * onFinish runs, and it resets the running flag.
     */
    protected void clearCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            mCountDownTimerIsRunning = false;
        }
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(requireContext(), id);
    }

    protected Integer getColorContent(int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    protected void bindLogo(ImageView logoAppView) {
        // INVISIBLE rather than GONE keeps the logo's space in the layout when Constant.isShowLogo
        // is false.
        logoAppView.setVisibility(Constant.isShowLogo ? View.VISIBLE : View.INVISIBLE);
        UtilsExt.setAppLogo(logoAppView);
    }

    protected void bindTextLogo(TextView txtLogoAppView) {
        txtLogoAppView.setVisibility(Constant.isShowLogo ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Replaces any held timer, so a fragment runs at most one. For example, millisInFuture 60000
     * with countDownInterval 1000 reports the remaining milliseconds about once a second, then
     * calls onFinish after about a minute.
     */
    protected void startCountDownTimer(long millisInFuture, long countDownInterval,
                                       @Nullable Consumer<Long> onTick, @Nullable Runnable onFinish) {
        clearCountDownTimer();
        mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountDownTimerIsRunning = true;
                if (onTick != null) {
                    onTick.accept(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mCountDownTimerIsRunning = false;
                // Drops the finished timer so a later clearCountDownTimer has nothing to cancel.
                mCountDownTimer = null;
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        }.start();
    }

    protected void showDialogDate(String day,
                                  @NonNull TextView txtlabel) {
        showDialogDate(day, txtlabel, 0);
    }

    /**
     * Show dialog chọn ngày tháng năm
     * @param day giá trị ngày tháng năm hiện tại
     * @param txtlabel view để hiển thị ngày tháng năm
     * @param yearBefore số năm trước để tính năm tối đa sau ngày hiện tại, mặc định là 0
     */
    protected void showDialogDate(String day, @NonNull TextView txtlabel, int yearBefore) {
        // The label may still show the hint text; comparing with it keeps the hint from being
        // parsed as a date.
        String textHintBirth = getString(R.string.text_hint_birthday);
        boolean dayIsHint = textHintBirth.equals(day);
        final Calendar cal = AppDateTimeFormatter.getDayDefault(dayIsHint ? "" : day);
        final Calendar calSelect = Calendar.getInstance(Locale.getDefault());
        // With yearBefore 18, calSelect becomes today minus 18 years; it is the picker's maximum
        // and also the start date when no date is set or the set date is later. With 0, the
        // maximum is today and the current value is kept.
        if (yearBefore > 0) {
            calSelect.add(Calendar.YEAR, -yearBefore);
            if (TextUtils.isEmpty(day) || dayIsHint || cal.after(calSelect)) {
                cal.setTime(calSelect.getTime());
            }
        }
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, as are the months the picker takes and reports, so no
        // adjustment is made either way.
        int mMonth = cal.get(Calendar.MONTH);
        int mYear = cal.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                (view, year, month, dayOfMonth) -> {
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    Date date = cal.getTime();
                    // The chosen date is written back only as display text in DISPLAY_DATE_FORMAT;
                    // cal is reused if the picker reports again.
                    SimpleDateFormat sdf = new SimpleDateFormat(AppDateTimeFormatter.DISPLAY_DATE_FORMAT, Locale.getDefault());
                    String newText = sdf.format(date);
                    txtlabel.setText(newText);
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(calSelect.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait update the shared flag; any other orientation value leaves
        // it unchanged and skips both hooks.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constant.OrientationPortrait = false;
            rotateLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Constant.OrientationPortrait = true;
            rotatePortrait();
        }
    }

    /**
     * Empty hooks for subclasses; they run on orientation changes and once per view creation
     * through bindOrientation.
     */
    protected void rotatePortrait() {
    }

    protected void rotateLandscape() {
    }

    /**
     * Multiplies by display density and truncates: 24 dp at density 2.75 gives 66 px, while 3 dp
     * at density 1.5 gives 4.5, cast to 4.
     */
    protected int dpToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        // A timer started after the view was destroyed is also cancelled here; with none held the
        // call does nothing.
        clearCountDownTimer();
        super.onDestroy();
    }

    protected void showLoading() {
        DialogExt.getInstance().showLoading();
    }

    protected void hideLoading() {
        DialogExt.getInstance().hideLoading();
    }

    /**
     * Null or empty values leave the view's current text untouched, so prefilled text is not
     * cleared.
     */
    protected void bindTextIfNeed(@NonNull EditText editText, @Nullable String value) {
        if (TextUtils.isEmpty(value)) return;
        editText.setText(value);
    }

    protected void bindTextIfNeed(@NonNull TextView textView, @Nullable String value) {
        if (TextUtils.isEmpty(value)) return;
        textView.setText(value);
    }

    /**
     * The listener gets the whole current text after each change, not only the changed range.
     */
    protected void bindTextChange(@NonNull EditText editText, Consumer<String> listener) {
        editText.addTextChangedListener((ITextWatcher) (s, start, before, count) -> listener.accept(s.toString()));
    }

    protected void bindTextChange(@NonNull TextView textView, Consumer<String> listener) {
        textView.addTextChangedListener((ITextWatcher) (s, start, before, count) -> listener.accept(s.toString()));
    }

    protected void bindShowOrHidePassword(@NonNull EditText editText, @NonNull ImageView imageView) {
        imageView.setOnClickListener(it -> {
            // Compares by identity with the shared PasswordTransformationMethod instance, so any
            // other transformation counts as shown, and a tap masks the field.
            if (editText.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                editText.setTransformationMethod(null);
                imageView.setImageResource(R.drawable.ic_show_password_inactive);
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                imageView.setImageResource(R.drawable.ic_show_password_active);
            }
            // Puts the cursor back at the end of the text after the transformation method changes.
            editText.setSelection(editText.getText().length());
        });
    }

    protected void showTextError(@NonNull TextView textView, String msg) {
        textView.setText(msg);
        textView.setVisibility(View.VISIBLE);
    }

    protected void hideTextError(TextView textView) {
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    protected void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the link in a Custom Tab; any failure, such as requireContext throwing on a detached
     * fragment, is printed and ignored.
     */
    public void openCustomTabs(String uri) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(requireContext(), Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void bindTermsAndPolicyText(TextView textView) {
        String fullPolicy = getString(R.string.text_message_policy);
        final String termPolicy = getString(R.string.text_terms);
        final String policy = getString(R.string.text_policy);

        final SpannableString spannableString = new SpannableString(fullPolicy);
        // If either phrase is missing, indexOf gives -1 and no link is added, leaving only the
        // gray color.
        int indexTerm = fullPolicy.indexOf(termPolicy);
        int indexPolicy = fullPolicy.indexOf(policy);
        int lengthPolicy = policy.length();
        int endPolicy = indexPolicy + lengthPolicy;
        final ClickableSpan clickTermPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openCustomTabs("https://www.policy-portal.example/policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireContext(), R.color.color_0065));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_888888)),
                0,
                fullPolicy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link runs from the start of the terms phrase to the end of the policy phrase and
        // covers any words between them. With terms at 11 and a six-character policy phrase at 21,
        // characters 11 to 27 are clickable.
        if (indexTerm >= 0 && indexPolicy >= 0 && endPolicy > indexTerm) {
            spannableString.setSpan(clickTermPolicy, indexTerm, endPolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // LinkMovementMethod makes the ClickableSpan respond to taps, and the transparent
        // highlight color hides the tap highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    protected void setBackgroundError(View view) {
        view.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bgr_edit_text_error));
    }

    protected void hideBackgroundError(View view) {
        view.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bgr_edit_text_state));
    }


    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Orientation hooks run before initView, so views start in the layout for the last
        // recorded orientation.
        bindOrientation();
        initView();
        initAction();
    }

    private void bindOrientation() {
        if (Constant.OrientationPortrait) {
            rotatePortrait();
        } else {
            rotateLandscape();
        }
    }

    protected String maskEmail(String email) {
        // The placeholder from R.string.text_email is returned as is, as are null and empty
        // values, values without @, and values that start with @.
        if (getString(R.string.text_email).equals(email)) return email;

        if (TextUtils.isEmpty(email)) return email;
        if (!email.contains("@")) return email;
        int indexOfAt = email.indexOf("@");
        if (indexOfAt <= 0) return email;

        String user = email.substring(0, indexOfAt);
        String domain = email.substring(indexOfAt);
        if (user.length() <= 2) {
            return "****" + domain;
        } else {
            String maskedUser = user.substring(0, user.length() - 2) + "****";
            return maskedUser + domain;
        }
    }

    public String maskPhone(String phone) {
        if (getString(R.string.text_phone).equals(phone)) return phone;

        if (TextUtils.isEmpty(phone)) return phone;
        int phoneLength = phone.length();
        // Values of six or fewer characters are returned unmasked, since a three-character head
        // and tail would reveal all of them.
        if (phoneLength <= 6) return phone;

        // Keeps the first and last three characters, and the middle always becomes exactly four
        // stars: '0912345678' gives '091****678'.
        String startPhone = phone.substring(0, 3);
        String endPhone = phone.substring(phoneLength - 3);
        return startPhone + "****" + endPhone;
    }

    protected String maskBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) return birthday;
        if (getString(R.string.text_hint_birthday).equals(birthday)) return birthday;
        int lengthBirthday = birthday.length();
        // Replaces the last two characters: '01/02/1990' gives '01/02/19**' and '12' gives '**',
        // while a one-character value is returned unchanged.
        if (lengthBirthday >= 2) {
            String prefix = birthday.substring(0, lengthBirthday - 2);
            return prefix + "**";
        }
        return birthday;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // The timer is cancelled before binding is cleared, so no tick or finish callback runs
        // against released views.
        clearCountDownTimer();
        super.onDestroyView();
        binding = null;
    }
}
