/*
 * Builds the SDK login screen. It pre-fills stored credentials, wires the form, checkboxes,
 * language spinner and buttons, and sends account, guest, Google and Facebook sign-in through
 * AuthUserCase, with one callback that turns loading, success and error into UI changes. Most of
 * the code arranges a MotionLayout with two constraint states, start for portrait and end for
 * landscape, in which three social login types are shown, hidden and reordered so the last-used
 * method comes first. On rotation, isOrientationPortrait is set and a posted pass pads the
 * content, sizes the container inside its parent, then either animates or jumps to the matching
 * state. Container heights come from measured child sizes, so much of the work is deferred with
 * post or postOnAnimation, and every deferred block checks binding for null again first.
 */
package vlive.sdk.game.feature.gui.ui.auth.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.enumext.LanguageSdk;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.OtherUserCase;
import vlive.sdk.game.feature.usecase.TrackingEventUserCase;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.LocaleHelper;
import vlive.sdk.game.utils.SharedPreferencesSdk;

/**
 * The flags below are shared by the rotation callbacks, the posted layout passes and the
 * MotionLayout listener, so they must stay in step with the current orientation.
 */
public class LoginFragment extends BaseFragment<LoginFragmentBindingExt> {

    /**
     * Each LoginType holds the view ids for one social login: icon, background container, text
     * label and an optional extra view. Only Google has an extra view. Code elsewhere compares
     * these three instances with ==, so no other instances should be made.
     */
    private static final LoginType LOGIN_TYPE_FACEBOOK = new LoginType(R.id.ic_facebook, R.id.bgr_login_facebook, R.id.text_login_facebook, null);
    private static final LoginType LOGIN_TYPE_GOOGLE = new LoginType(R.id.ic_google, R.id.bgr_login_google, R.id.text_login_google, R.id.bgr_login_google_layout);
    private static final LoginType LOGIN_TYPE_PLAY_NOW = new LoginType(R.id.ic_play_now, R.id.bgr_login_play_now, R.id.text_login_play_now, null);

    /**
     * Both flags start true and are passed to every login call. A checkbox click flips the flag,
     * and the image it shows is picked from the value before the flip.
     */
    private boolean isSavePassword = true;
    private boolean isAgreeTerms = true;
    /**
     * Drops the first spinner selection callback, which comes from the initial selection and not
     * from the user.
     */
    private boolean isInitLanguage = true;
    /**
     * Starts from Constant.OrientationPortrait and is then overwritten by rotatePortrait or
     * rotateLandscape. It chooses between state R.id.start and R.id.end, and between the portrait
     * and landscape size formulas.
     */
    private boolean isOrientationPortrait = Constant.OrientationPortrait;
    /**
     * Set when the parent layout was hidden at rotation time. It is cleared only at the end of the
     * three-frame reveal in revealLoginAfterLayoutIfNeeded.
     */
    private boolean shouldRevealLoginAfterLayout = false;
    /**
     * A one-shot flag that applyCurrentLoginLayoutState consumes, so each rotation starts at most
     * one animation.
     */
    private boolean shouldAnimateOrientationChange = false;
    /**
     * -1 means no transition is pending. Otherwise it holds the target state id, and the
     * transition listener acts only when a transition completes at that id.
     */
    private int pendingOrientationState = -1;

    @Override
    protected LoginFragmentBindingExt createBinding() {
        return new LoginFragmentBindingExt(R.layout.fragment_login);
    }

    @Override
    protected void initView() {
        // When ActivityRetriever holds no application, the navigation activity is finished and
        // none of the views below is bound.
        if (ActivityRetriever.getInstance().getApplication() == null) {
            AppNavigator.finishNavigationActivity();
            return;
        }

        SharedPreferencesSdk sharedPreferencesSdk = SharedPreferencesSdk.getInstance();

        // The stored user name and password pre-fill the fields through the base-class helper.
        bindTextIfNeed(binding.userNameLogin, sharedPreferencesSdk.getUserName());
        bindTextIfNeed(binding.passwordLogin, sharedPreferencesSdk.getPassword());

        // Any edit in either field clears the error message and field highlights, which also
        // triggers a relayout through requestErrorLayout.
        bindTextChange(binding.userNameLogin, s -> hideError());

        bindTextChange(binding.passwordLogin, s -> hideError());

        bindShowOrHidePassword(binding.passwordLogin, binding.buttonShowPassword);

        bindTermsAndPolicyText(binding.textPolicy);

        bindTextRegister();

        bindTextDev();

        // Writes social-button visibility and order into both MotionLayout constraint sets, then
        // applies the current state once the view has a size.
        bindShowOrHideLoginType();

        bindLoginLogo();

        // The listener installed here finishes the work for the animations that
        // startOrientationTransition starts later.
        bindOrientationTransition();

        bindUiLanguages();

        initSpinner();

        // Clicks on the save-password label and the password icon are only forwarded to
        // OtherUserCase.
        initKeyDeveloper();
    }

    /**
     * The logo container is widened before the logo image and text are bound.
     */
    private void bindLoginLogo() {
        ensureLoginLogoContainerSize();
        bindLogo(binding.logo);
        bindTextLogo(binding.txtLogo);
    }

    private void bindOrientationTransition() {
        binding.subParentLayoutLogin.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Completion events for any other state are ignored, so only the transition
                // started by startOrientationTransition is finished here.
                if (currentId != pendingOrientationState) {
                    return;
                }

                // The pending id is cleared first, so a repeated completion event for the same
                // state does nothing. The state is then pinned, and the container size, direct
                // button visibility and scroll are applied again for the new orientation, because
                // the Google drawable and label depend on isOrientationPortrait.
                pendingOrientationState = -1;
                motionLayout.jumpToState(currentId);
                updateLoginContainerSize();
                applyCurrentSocialLoginVisibility();
                resetLoginScroll();
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
            }
        });
    }

    /**
     * Makes the logo's parent fill the available width and gives the logo zero width. Inside a
     * LinearLayout, weight 1 then gives the logo all of the row space left over. Nothing changes
     * when the logo's parent is not a ViewGroup.
     */
    private void ensureLoginLogoContainerSize() {
        ViewParent logoParent = binding.logo.getParent();
        if (!(logoParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) logoParent;
        ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
        if (parentParams != null) {
            parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.setLayoutParams(parentParams);
        }
        ViewGroup.LayoutParams logoParams = binding.logo.getLayoutParams();
        if (logoParams == null) {
            return;
        }
        // Width 0 is set even when the params are not LinearLayout params. In that case no weight
        // is applied.
        logoParams.width = 0;
        if (logoParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) logoParams).weight = 1f;
        }
        binding.logo.setLayoutParams(logoParams);
    }

    /**
     * Reads the three enabled flags and the last login method. For each of the two states it
     * rewrites the close button, the social button visibility and the social button order. Note
     * that the play-now buttons follow the value of isLoginApple.
     */
    private void bindShowOrHideLoginType() {
        if (binding == null) {
            return;
        }
        SharedPreferencesSdk preferencesSdk = SharedPreferencesSdk.getInstance();
        if (preferencesSdk == null) {
            return;
        }
        MotionLayout subParentLayout = binding.subParentLayoutLogin;
        boolean showFacebook = preferencesSdk.isLoginFacebook();
        boolean showGoogle = preferencesSdk.isLoginGoogle();
        boolean showPlayNow = preferencesSdk.isLoginApple();
        String lastLoginMethod = preferencesSdk.getLastLoginMethod();
        // R.id.start is treated as portrait and R.id.end as landscape. requestErrorLayout,
        // applyCurrentLoginLayoutState and startOrientationTransition rely on the same mapping.
        int[] stateIds = {R.id.start, R.id.end};
        for (int stateId : stateIds) {
            ConstraintSet constraintSet = subParentLayout.getConstraintSet(stateId);
            boolean portrait = stateId == R.id.start;
            // The close button gets the same visibility in both states, taken from
            // Constant.isShowBtnCloseLogin.
            int closeVisibility = Constant.isShowBtnCloseLogin ? View.VISIBLE : View.GONE;
            constraintSet.setVisibility(R.id.btn_close_login, closeVisibility);
            applyLoginVisibility(constraintSet, portrait, showFacebook, LOGIN_TYPE_FACEBOOK);
            applyLoginVisibility(constraintSet, portrait, showGoogle, LOGIN_TYPE_GOOGLE);
            applyLoginVisibility(constraintSet, portrait, showPlayNow, LOGIN_TYPE_PLAY_NOW);
            applyLoginOrder(constraintSet, portrait, lastLoginMethod, showFacebook, showGoogle, showPlayNow);
        }
        // rebuildScene makes the MotionLayout use the edited constraint sets.
        subParentLayout.rebuildScene();
        // Runs after layout. While the view is still 0x0, setState is skipped, but direct
        // visibility is still applied from the preferences.
        subParentLayout.post(() -> {
            int w = subParentLayout.getWidth();
            int h = subParentLayout.getHeight();
            if (w > 0 && h > 0) {
                subParentLayout.setState(subParentLayout.getCurrentState(), w, h);
            }
            applyCurrentSocialLoginVisibility();
        });
    }

    /**
     * In portrait, an enabled type shows only its icon. Its background becomes INVISIBLE rather
     * than GONE, so it keeps its size as a chain link and anchor, and its label is GONE. For
     * example, with Google enabled in portrait: ic_google VISIBLE, bgr_login_google INVISIBLE,
     * text GONE, bgr_login_google_layout VISIBLE. In landscape, the icon, background and text all
     * share one visibility, and the extra view is always GONE.
     */
    private void applyLoginVisibility(ConstraintSet constraintSet, boolean portrait, boolean visible, LoginType type) {
        if (portrait) {
            constraintSet.setVisibility(type.iconId, visible ? View.VISIBLE : View.GONE);
            constraintSet.setVisibility(type.backgroundId, visible ? View.INVISIBLE : View.GONE);
            constraintSet.setVisibility(type.textId, View.GONE);
            if (type.extraId != null) {
                constraintSet.setVisibility(type.extraId, visible ? View.VISIBLE : View.GONE);
            }
        } else {
            int visibility = visible ? View.VISIBLE : View.GONE;
            constraintSet.setVisibility(type.iconId, visibility);
            constraintSet.setVisibility(type.backgroundId, visibility);
            constraintSet.setVisibility(type.textId, visibility);
            if (type.extraId != null) {
                constraintSet.setVisibility(type.extraId, View.GONE);
            }
        }
    }

    /**
     * The anchor is the first enabled type in the order Google, Facebook, Play Now. If none is
     * enabled, the choice falls to Play Now. The anchor's background is the one placed vertically,
     * and the other backgrounds line up with it.
     */
    private void applyLoginOrder(ConstraintSet constraintSet, boolean portrait, String lastLoginMethod, boolean showFacebook, boolean showGoogle, boolean showPlayNow) {
        LoginType[] orderedLoginTypes = getOrderedLoginTypes(lastLoginMethod, showFacebook, showGoogle, showPlayNow);
        if (portrait) {
            LoginType anchorType = showGoogle ? LOGIN_TYPE_GOOGLE : showFacebook ? LOGIN_TYPE_FACEBOOK : LOGIN_TYPE_PLAY_NOW;
            applyPortraitLoginOrder(constraintSet, orderedLoginTypes, anchorType);
        } else {
            applyLandscapeLoginOrder(constraintSet, orderedLoginTypes);
        }
    }

    /**
     * The default order is Facebook, Google, Play Now. A preferred type moves to the front and the
     * other two keep their relative order. For example, "Google" with Google enabled gives
     * [Google, Facebook, Play Now]. The array always has three entries, so disabled types stay in
     * the chain as GONE views.
     */
    private LoginType[] getOrderedLoginTypes(String lastLoginMethod, boolean showFacebook, boolean showGoogle, boolean showPlayNow) {
        LoginType primary = getPreferredLoginType(lastLoginMethod, showFacebook, showGoogle, showPlayNow);
        LoginType[] defaultOrder = {LOGIN_TYPE_FACEBOOK, LOGIN_TYPE_GOOGLE, LOGIN_TYPE_PLAY_NOW};
        if (primary == null) {
            return defaultOrder;
        }
        LoginType[] primaryOrder = new LoginType[3];
        primaryOrder[0] = primary;
        int index = 1;
        for (LoginType loginType : defaultOrder) {
            if (loginType != primary) {
                primaryOrder[index++] = loginType;
            }
        }
        return primaryOrder;
    }

    /**
     * Compares exact strings "Facebook", "Google" and "Fast", and only returns a type that is
     * enabled. A null or unknown lastLoginMethod gives null, because equals is called on the
     * literal.
     */
    private LoginType getPreferredLoginType(String lastLoginMethod, boolean showFacebook, boolean showGoogle, boolean showPlayNow) {
        if ("Facebook".equals(lastLoginMethod) && showFacebook) {
            return LOGIN_TYPE_FACEBOOK;
        }
        if ("Google".equals(lastLoginMethod) && showGoogle) {
            return LOGIN_TYPE_GOOGLE;
        }
        if ("Fast".equals(lastLoginMethod) && showPlayNow) {
            return LOGIN_TYPE_PLAY_NOW;
        }
        return null;
    }

    /**
     * Lays out the three backgrounds as a horizontal chain across the parent in the given order.
     * For [Google, Facebook, Play Now]: Google runs from the parent start to Facebook's start,
     * Facebook runs between Google's end and Play Now's start, and Play Now runs from Facebook's
     * end to the parent end.
     */
    private void applyPortraitLoginOrder(ConstraintSet constraintSet, LoginType[] orderedLoginTypes, LoginType anchorType) {
        LoginType first = orderedLoginTypes[0];
        LoginType second = orderedLoginTypes[1];
        LoginType third = orderedLoginTypes[2];

        connectHorizontal(constraintSet, first, ConstraintSet.PARENT_ID, second.backgroundId);
        connectHorizontal(constraintSet, second, first.backgroundId, third.backgroundId);
        connectHorizontal(constraintSet, third, second.backgroundId, ConstraintSet.PARENT_ID);
        // A chain's style is read from its head, and the head here is the first type.
        constraintSet.setHorizontalChainStyle(first.backgroundId, ConstraintSet.CHAIN_SPREAD);

        // These two-way links form a vertical chain: register text, then anchor background, then
        // margin_bottom. The register spacing is applied only on the anchor's top edge.
        constraintSet.connect(R.id.text_register_login, ConstraintSet.BOTTOM, anchorType.backgroundId, ConstraintSet.TOP);
        constraintSet.connect(anchorType.backgroundId, ConstraintSet.TOP, R.id.text_register_login, ConstraintSet.BOTTOM, getLoginDimension(R.dimen.login_register_spacing));
        constraintSet.connect(anchorType.backgroundId, ConstraintSet.BOTTOM, R.id.margin_bottom, ConstraintSet.TOP);
        constraintSet.connect(R.id.margin_bottom, ConstraintSet.TOP, anchorType.backgroundId, ConstraintSet.BOTTOM);
        // Each non-anchor background is pinned to the anchor's top and bottom, so all icons sit in
        // one row.
        for (LoginType loginType : orderedLoginTypes) {
            if (loginType == anchorType) {
                continue;
            }
            constraintSet.connect(loginType.backgroundId, ConstraintSet.TOP, anchorType.backgroundId, ConstraintSet.TOP);
            constraintSet.connect(loginType.backgroundId, ConstraintSet.BOTTOM, anchorType.backgroundId, ConstraintSet.BOTTOM);
        }
    }

    /**
     * A parent target is connected on the same side, for example START to the parent's START. A
     * sibling target is connected on the opposite side, for example START to the previous
     * sibling's END, which is what links the chain.
     */
    private void connectHorizontal(ConstraintSet constraintSet, LoginType type, int startTarget, int endTarget) {
        int startSide = startTarget == ConstraintSet.PARENT_ID ? ConstraintSet.START : ConstraintSet.END;
        int endSide = endTarget == ConstraintSet.PARENT_ID ? ConstraintSet.END : ConstraintSet.START;
        constraintSet.connect(type.backgroundId, ConstraintSet.START, startTarget, startSide);
        constraintSet.connect(type.backgroundId, ConstraintSet.END, endTarget, endSide);
    }

    /**
     * Landscape uses a vertical chain: register text at the top of the parent with spacing, then
     * the three backgrounds in order, ending at the parent bottom. CHAIN_SPREAD_INSIDE is set on
     * the register text because it is the chain head.
     */
    private void applyLandscapeLoginOrder(ConstraintSet constraintSet, LoginType[] orderedLoginTypes) {
        LoginType first = orderedLoginTypes[0];
        LoginType second = orderedLoginTypes[1];
        LoginType third = orderedLoginTypes[2];
        constraintSet.connect(R.id.text_register_login, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, getLoginDimension(R.dimen.login_register_spacing));
        constraintSet.connect(R.id.text_register_login, ConstraintSet.BOTTOM, first.backgroundId, ConstraintSet.TOP);
        connectVertical(constraintSet, first, R.id.text_register_login, second.backgroundId);
        connectVertical(constraintSet, second, first.backgroundId, third.backgroundId);
        connectVertical(constraintSet, third, second.backgroundId, ConstraintSet.PARENT_ID);
        constraintSet.setVerticalChainStyle(R.id.text_register_login, ConstraintSet.CHAIN_SPREAD_INSIDE);
    }

    /**
     * Each background has spacing above it. A bottom margin is added only on the link to the
     * parent. With spacing 16 px, the third background's bottom gets 16 px to the parent bottom,
     * while the second's bottom-to-third-top link gets 0, so each gap between items is counted
     * once.
     */
    private void connectVertical(ConstraintSet constraintSet, LoginType type, int topTarget, int bottomTarget) {
        int bottomSide = bottomTarget == ConstraintSet.PARENT_ID ? ConstraintSet.BOTTOM : ConstraintSet.TOP;
        int spacing = getLoginDimension(R.dimen.login_register_spacing);
        constraintSet.connect(type.backgroundId, ConstraintSet.TOP, topTarget, ConstraintSet.BOTTOM, spacing);
        constraintSet.connect(type.backgroundId, ConstraintSet.BOTTOM, bottomTarget, bottomSide, bottomTarget == ConstraintSet.PARENT_ID ? spacing : 0);
    }

    /**
     * The spinner is shown only when Constant.isShowChangeLangue is set. Its top margin then
     * depends on whether the close button is shown.
     */
    private void bindUiLanguages() {
        binding.spinnerLanguage.setVisibility(Constant.isShowChangeLangue ? View.VISIBLE : View.GONE);
        updateLanguageSpinnerPosition();
    }

    /**
     * The margin is changed only when the spinner has margin layout params. Otherwise the layout
     * is left as it is.
     */
    private void updateLanguageSpinnerPosition() {
        if (binding == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = binding.spinnerLanguage.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int topMargin = Constant.isShowBtnCloseLogin
                ? getLoginDimension(R.dimen.login_language_top_margin_with_close)
                : getLoginDimension(R.dimen.login_language_top_margin);
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
        binding.spinnerLanguage.setLayoutParams(layoutParams);
    }

    private void initKeyDeveloper() {
        binding.textSavePassword.setOnClickListener(view -> OtherUserCase.getInstance().clickSavePassword());
        binding.iconPassword.setOnClickListener(view -> OtherUserCase.getInstance().clickIconPassword());
    }

    /**
     * The adapter lists LocaleHelper's languages, and the current language's position is selected.
     * This selection is the one that isInitLanguage later drops.
     */
    private void initSpinner() {
        List<LanguageSdk> languageSdkList = LocaleHelper.getInstance().getList();
        ArrayAdapter<LanguageSdk> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, languageSdkList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int currentSelectLanguage = LocaleHelper.getInstance().getPositionLanguage();
        binding.spinnerLanguage.setAdapter(adapter);
        binding.spinnerLanguage.setSelection(currentSelectLanguage);
    }

    /**
     * The dev label can appear only when both isDevelopment() and Constant.isShowDev are true. It
     * is hidden in every other case.
     */
    private void bindTextDev() {
        if (isDevelopment()) {
            binding.txtDev.setVisibility(Constant.isShowDev ? View.VISIBLE : View.GONE);
        } else {
            binding.txtDev.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initAction() {
        binding.textForgotPassword.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginForgotPassword();
            AppNavigator.openForgotPassword();
        });

        binding.textRegister.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingRegisterStart();
            AppNavigator.openRegister();
        });

        // The click is tracked, the login is started, and then OtherUserCase receives the user
        // name as typed, not lower-cased.
        binding.login.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("vtvlive_id");
            loginAccount();
            OtherUserCase.getInstance().clickLogin(binding.userNameLogin.getText().toString());
        });

        // Each social type has two click targets, the full button and the icon, with the same
        // tracking tag and login call. Portrait shows the icon and landscape shows the button.
        binding.btnLoginFacebook.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("facebook");
            loginFacebook();
        });

        binding.btnLoginFacebookIcon.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("facebook");
            loginFacebook();
        });

        binding.btnLoginGoogle.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("google");
            loginGoogle();
        });

        binding.btnLoginGoogleIcon.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("google");
            loginGoogle();
        });

        binding.btnLoginPlayNow.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("fast");
            loginAsGuest();
        });

        binding.btnLoginPlayNowIcon.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginStart("fast");
            loginAsGuest();
        });

        binding.btnClose.setOnClickListener(view -> {
            TrackingEventUserCase.getInstance().trackingLoginClose();
            AppNavigator.finishNavigationActivity();
        });

        // The image and flag change first, then OtherUserCase is notified.
        binding.checkBoxSavePassword.setOnClickListener(view -> {
            setIcSavePassword(binding.checkBoxSavePassword);
            OtherUserCase.getInstance().clickCheckBoxSavePassword();
        });

        binding.checkBoxPolicy.setOnClickListener(view -> {
            setIcAgreeTerms(binding.checkBoxPolicy);
            OtherUserCase.getInstance().clickCheckBoxPolicy();
        });

        actionLanguage();
    }

    /**
     * A user selection switches the SDK language through LocaleHelper, with false as the second
     * argument.
     */
    private void actionLanguage() {
        binding.spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first callback comes from the initial selection, not from the user
                if (isInitLanguage) {
                    isInitLanguage = false;
                    return;
                }

                LanguageSdk languageSdk = (LanguageSdk) adapterView.getItemAtPosition(position);

                LocaleHelper.getInstance().setLanguageSdk(languageSdk, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The whole message is gray. The substring text_message_register_show is recolored and
     * underlined when it occurs. For example, a match at index 10 with length 8 styles characters
     * 10 up to 18. When indexOf returns -1, only the gray span is applied.
     */
    private void bindTextRegister() {
        String textMessageRegister = getString(R.string.text_message_register);

        String textMessageRegisterShow = getString(R.string.text_message_register_show);

        int start = textMessageRegister.indexOf(textMessageRegisterShow);

        int end = (start + textMessageRegisterShow.length());

        SpannableString ss = new SpannableString(textMessageRegister);

        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_7F7F7F)), 0, textMessageRegister.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_0065)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        binding.textRegister.setText(ss);
    }

    /**
     * The drawable is picked before the flip. While checked (true), the inactive image is shown
     * and the flag becomes false, so the image always matches the new value.
     */
    private void setIcSavePassword(ImageView ic) {
        int drawableId = isSavePassword ? R.drawable.ic_check_box_inactive : R.drawable.ic_checkbox_active;

        isSavePassword = !isSavePassword;

        ic.setImageResource(drawableId);
    }

    private void setIcAgreeTerms(ImageView ic) {
        int drawableId = isAgreeTerms ? R.drawable.ic_check_box_inactive : R.drawable.ic_checkbox_active;

        isAgreeTerms = !isAgreeTerms;

        ic.setImageResource(drawableId);
    }

    /**
     * The error view becomes INVISIBLE rather than GONE, so its row keeps its space. Both field
     * highlights are cleared, then heights are recomputed because the content may have shrunk.
     */
    private void hideError() {
        if (binding == null) {
            return;
        }

        binding.txtError.setText("");

        binding.txtError.setVisibility(View.INVISIBLE);

        hideBackgroundError(binding.layoutUserNameParent);

        hideBackgroundError(binding.layoutPasswordParent);

        requestErrorLayout();
    }

    /**
     * Each error is shown as a bottom toast, a one-action dialog or inline text. Inline errors
     * also highlight the user-name or password field before showing the message. Any other display
     * type shows nothing.
     */
    private void showError(ErrorResource errorResource) {
        if (binding == null) {
            return;
        }

        switch (errorResource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(errorResource.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                switch (errorResource.getTypeTextError()) {
                    case UserName:
                        setBackgroundError(binding.layoutUserNameParent);
                        break;
                    case Password:
                        setBackgroundError(binding.layoutPasswordParent);
                        break;
                    default:
                        break;
                }

                showLoginTextError(errorResource.getMessage());
                break;
            default:
                break;
        }
    }

    private void showLoginTextError(String message) {
        showTextError(binding.txtError, message);

        requestErrorLayout();
    }

    /**
     * Edits the constraint set of the current orientation's state. scroll_login becomes
     * WRAP_CONTENT in portrait and MATCH_CONSTRAINT in landscape, where it fills its constraints.
     * The scene is then rebuilt and layout is requested for the error text, the form and the
     * MotionLayout.
     */
    private void requestErrorLayout() {
        if (binding == null) {
            return;
        }
        MotionLayout motionLayout = binding.subParentLayoutLogin;
        int stateId = isOrientationPortrait ? R.id.start : R.id.end;
        ConstraintSet cs = motionLayout.getConstraintSet(stateId);
        if (cs != null) {
            cs.constrainHeight(R.id.scroll_login, isOrientationPortrait
                    ? ConstraintSet.WRAP_CONTENT
                    : ConstraintSet.MATCH_CONSTRAINT);
        }
        motionLayout.rebuildScene();
        binding.txtError.requestLayout();
        binding.layoutLogin.requestLayout();
        motionLayout.requestLayout();
        motionLayout.invalidate();
        // After layout, the state is re-applied at the measured size, skipped while still 0x0, and
        // the button visibility restored after it. The container is then resized to fit the new
        // error text.
        motionLayout.post(() -> {
            if (binding == null) {
                return;
            }
            int w = binding.subParentLayoutLogin.getWidth();
            int h = binding.subParentLayoutLogin.getHeight();
            if (w > 0 && h > 0) {
                binding.subParentLayoutLogin.setState(stateId, w, h);
            }
            applyCurrentSocialLoginVisibility();
            binding.txtError.requestLayout();
            binding.layoutLogin.requestLayout();
            binding.subParentLayoutLogin.requestLayout();
            binding.subParentLayoutLogin.invalidate();
            updateLoginContainerSize();
        });
    }

    /**
     * The user name is lower-cased before it is sent. The password is sent as typed. The current
     * save-password and terms flags go with them, and every status is reported to loginSuccess.
     */
    private void loginAccount() {
        AuthUserCase.getInstance().login(
                binding.userNameLogin.getText().toString().toLowerCase(),
                binding.passwordLogin.getText().toString(),
                isSavePassword,
                isAgreeTerms,
                this::loginSuccess
        );
    }

    private void loginAsGuest() {
        AuthUserCase.getInstance().loginAsGuest(isAgreeTerms, this::loginSuccess);
    }

    private void loginGoogle() {
        AuthUserCase.getInstance().loginGoogle(isAgreeTerms, this::loginSuccess);
    }

    private void loginFacebook() {
        AuthUserCase.getInstance().loginFacebook(isAgreeTerms, this::loginSuccess);
    }

    /**
     * Receives every status, not only success. LOADING shows the loader. SUCCESS hides it, toasts
     * the returned data and finishes the navigation activity. ERROR hides it and routes the error
     * to showError. The switch has no default branch.
     */
    private void loginSuccess(Resource<String> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                hideLoading();
                ToastExt.showToastTop(resource.getData());
                AppNavigator.finishNavigationActivity();
                break;
            case ERROR:
                hideLoading();
                showError(resource.getErrorResource());
                break;
        }
    }

    /**
     * Without a binding, the navigation activity is finished. Otherwise the portrait background is
     * set and the flag is updated before scheduling, so the posted pass reads the new orientation.
     */
    @Override
    protected void rotatePortrait() {
        if (binding == null) {
            AppNavigator.finishNavigationActivity();
            return;
        }

        if (binding.viewBackground != null) {
            binding.viewBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bgr_layout_parent));
        }

        isOrientationPortrait = true;

        resetLoginScroll();

        scheduleLoginContainerSizeUpdates();
    }

    /**
     * Mirrors rotatePortrait with the gray landscape background and the flag set to false.
     */
    @Override
    protected void rotateLandscape() {
        if (binding == null) {
            AppNavigator.finishNavigationActivity();
            return;
        }

        if (binding.viewBackground != null) {
            binding.viewBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bgr_gray_login));
        }

        isOrientationPortrait = false;

        resetLoginScroll();

        scheduleLoginContainerSizeUpdates();
    }

    /**
     * The scroll is posted so it runs after pending layout, returning the form to its top.
     */
    private void resetLoginScroll() {
        if (binding == null || binding.scrollLogin == null) {
            return;
        }
        ScrollView scrollLogin = binding.scrollLogin;
        scrollLogin.post(() -> scrollLogin.scrollTo(0, 0));
    }

    private void scheduleLoginContainerSizeUpdates() {
        if (binding == null) {
            return;
        }
        // A hidden layout is revealed after sizing; a visible one animates to the new orientation
        shouldRevealLoginAfterLayout = binding.parentLayoutLogin.getVisibility() != View.VISIBLE;
        shouldAnimateOrientationChange = !shouldRevealLoginAfterLayout;
        // Posted so the parent has its post-rotation size when applyCurrentLoginLayoutState reads
        // widths and heights.
        binding.parentLayoutLogin.post(this::applyCurrentLoginLayoutState);
    }

    /**
     * Order matters: padding changes content heights, which the container sizing reads. The state
     * is then applied, animated or jumped to. The reveal runs last and only when requested.
     */
    private void applyCurrentLoginLayoutState() {
        if (binding == null) {
            return;
        }
        int stateId = isOrientationPortrait ? R.id.start : R.id.end;
        updateLoginContentPadding();
        updateLoginContainerSize();
        if (shouldAnimateOrientationChange) {
            shouldAnimateOrientationChange = false;
            startOrientationTransition(stateId);
        } else {
            binding.subParentLayoutLogin.jumpToState(stateId);
            applyCurrentSocialLoginVisibility();
        }
        resetLoginScroll();
        revealLoginAfterLayoutIfNeeded();
    }

    /**
     * The pending id is set before starting, so the listener can recognise this completion.
     * Progress is set to the opposite end first, so the animation covers the full distance. For
     * example, going to portrait sets progress 1 and then runs transitionToStart.
     */
    private void startOrientationTransition(int stateId) {
        MotionLayout motionLayout = binding.subParentLayoutLogin;
        pendingOrientationState = stateId;
        motionLayout.setTransition(R.id.start, R.id.end);
        if (stateId == R.id.start) {
            motionLayout.setProgress(1f);
            motionLayout.transitionToStart();
        } else {
            motionLayout.setProgress(0f);
            motionLayout.transitionToEnd();
        }
    }

    /**
     * Spreads the reveal over three animation frames: resize, then cap the height, then show the
     * layout. The layout stays hidden until two sizing passes have run, and the flag is cleared
     * only when it is shown.
     */
    private void revealLoginAfterLayoutIfNeeded() {
        if (!shouldRevealLoginAfterLayout || binding == null) {
            return;
        }

        binding.parentLayoutLogin.postOnAnimation(() -> {
            if (binding == null) {
                return;
            }

            updateLoginContainerSize();
            binding.parentLayoutLogin.postOnAnimation(() -> {
                if (binding == null) {
                    return;
                }

                capLoginContainerHeightIfNeed();
                binding.parentLayoutLogin.postOnAnimation(() -> {
                    if (binding == null) {
                        return;
                    }

                    shouldRevealLoginAfterLayout = false;
                    binding.parentLayoutLogin.setVisibility(View.VISIBLE);
                });
            });
        });
    }

    /**
     * Sets button visibility directly on the views from the preferences, using the same three
     * flags as bindShowOrHideLoginType, including isLoginApple for play-now.
     */
    private void applyCurrentSocialLoginVisibility() {
        SharedPreferencesSdk preferencesSdk = SharedPreferencesSdk.getInstance();
        if (preferencesSdk == null || binding == null) {
            return;
        }

        applyCurrentLoginTypeVisibility(LOGIN_TYPE_FACEBOOK, preferencesSdk.isLoginFacebook());
        applyCurrentLoginTypeVisibility(LOGIN_TYPE_GOOGLE, preferencesSdk.isLoginGoogle());
        applyCurrentLoginTypeVisibility(LOGIN_TYPE_PLAY_NOW, preferencesSdk.isLoginApple());
    }

    /**
     * Dispatches by LoginType identity. Callers always pass View.GONE as the hidden state.
     */
    private void applyCurrentLoginTypeVisibility(LoginType type, boolean visible) {
        if (type == LOGIN_TYPE_FACEBOOK) {
            applyCurrentLoginTypeViews(
                    binding.btnLoginFacebook,
                    binding.btnLoginFacebookIcon,
                    binding.textLoginFacebook,
                    null,
                    visible,
                    View.GONE
            );
        } else if (type == LOGIN_TYPE_GOOGLE) {
            applyCurrentGoogleLoginVisibility(visible, View.GONE);
        } else if (type == LOGIN_TYPE_PLAY_NOW) {
            applyCurrentLoginTypeViews(
                    binding.btnLoginPlayNow,
                    binding.btnLoginPlayNowIcon,
                    binding.textLoginPlayNow,
                    null,
                    visible,
                    View.GONE
            );
        }
    }

    /**
     * When enabled, the Google button and icon are visible in both orientations. Portrait uses the
     * portrait drawable and hides the label, landscape uses the normal drawable and shows the
     * label. btnLoginGooglePortraitBackground is set GONE in both orientations here. When
     * disabled, all four views take visibleGoneState.
     */
    private void applyCurrentGoogleLoginVisibility(boolean visible, int visibleGoneState) {
        if (visible) {
            binding.btnLoginGoogle.setVisibility(View.VISIBLE);
            binding.btnLoginGoogleIcon.setVisibility(View.VISIBLE);
            if (isOrientationPortrait) {
                binding.btnLoginGoogle.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bgr_google_portrait));
                binding.textLoginGoogle.setVisibility(View.GONE);
                binding.btnLoginGooglePortraitBackground.setVisibility(View.GONE);
            } else {
                binding.btnLoginGoogle.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bgr_google));
                binding.textLoginGoogle.setVisibility(View.VISIBLE);
                binding.btnLoginGooglePortraitBackground.setVisibility(View.GONE);
            }
            return;
        }

        binding.btnLoginGoogle.setVisibility(visibleGoneState);
        binding.btnLoginGoogleIcon.setVisibility(visibleGoneState);
        binding.textLoginGoogle.setVisibility(visibleGoneState);
        binding.btnLoginGooglePortraitBackground.setVisibility(visibleGoneState);
    }

    /**
     * When enabled in portrait, the icon is shown, the button stays INVISIBLE so it still takes up
     * space, and the text is GONE. In landscape, the button and text are also visible. When
     * disabled, all views take visibleGoneState. Both callers pass a null extra view.
     */
    private void applyCurrentLoginTypeViews(View button, View icon, View text, View extra, boolean visible, int visibleGoneState) {
        if (visible) {
            icon.setVisibility(View.VISIBLE);
            if (isOrientationPortrait) {
                button.setVisibility(View.INVISIBLE);
                text.setVisibility(View.GONE);
                if (extra != null) {
                    extra.setVisibility(View.VISIBLE);
                }
            } else {
                button.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                if (extra != null) {
                    extra.setVisibility(View.GONE);
                }
            }
        } else {
            button.setVisibility(visibleGoneState);
            icon.setVisibility(visibleGoneState);
            text.setVisibility(visibleGoneState);
            if (extra != null) {
                extra.setVisibility(visibleGoneState);
            }
        }
    }

    /**
     * Clones the parent's constraints and resizes only the sub-parent. Portrait uses zero vertical
     * margins, side margins of containerMargin, and a height from getPortraitContainerHeight.
     * Landscape uses the landscape vertical margin, no side margins, and the available height.
     * Width is the smaller of parent width minus both margins (at least 0) and the orientation's
     * maximum. For example, parentWidth 1080, margin 24 and max 900 give min(1032, 900) = 900.
     */
    private void updateLoginContainerSize() {
        if (binding == null) {
            return;
        }
        int containerMargin = getLoginDimension(R.dimen.login_container_margin);
        int landscapeVerticalMargin = getLoginDimension(R.dimen.login_landscape_vertical_margin);
        int parentWidth = binding.parentLayoutLogin.getWidth();
        int parentHeight = binding.parentLayoutLogin.getHeight();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayoutLogin);
        int subParentId = binding.subParentLayoutLogin.getId();
        int availableHeight = getLandscapeAvailableHeight(parentWidth, parentHeight, landscapeVerticalMargin);
        int portraitHeight = getPortraitContainerHeight(parentHeight, containerMargin);
        constraintSet.constrainHeight(subParentId, isOrientationPortrait ? portraitHeight : availableHeight);
        constraintSet.connect(subParentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                isOrientationPortrait ? 0 : landscapeVerticalMargin);
        constraintSet.connect(subParentId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                isOrientationPortrait ? 0 : landscapeVerticalMargin);
        constraintSet.connect(subParentId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
                isOrientationPortrait ? containerMargin : 0);
        constraintSet.connect(subParentId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                isOrientationPortrait ? containerMargin : 0);
        // Bias 0.5 centres the container between its top and bottom constraints.
        constraintSet.setVerticalBias(subParentId, 0.5f);
        constraintSet.constrainWidth(subParentId, Math.min(
                Math.max(0, parentWidth - containerMargin * 2),
                getLoginDimension(isOrientationPortrait ? R.dimen.login_portrait_max_width : R.dimen.login_landscape_max_width)
        ));
        constraintSet.applyTo(binding.parentLayoutLogin);
        // Posted so the height cap reads sizes after this constraint change has been laid out.
        binding.parentLayoutLogin.post(this::capLoginContainerHeightIfNeed);
    }

    /**
     * Start, end and bottom padding share one value, and only the top padding depends on
     * orientation. Relative padding follows the layout direction.
     */
    private void updateLoginContentPadding() {
        if (binding == null) {
            return;
        }
        int horizontalPadding = getLoginDimension(R.dimen.login_content_horizontal_padding);
        int topPadding = getLoginDimension(isOrientationPortrait ? R.dimen.login_content_portrait_top_padding : R.dimen.login_content_landscape_top_padding);
        binding.layoutLogin.setPaddingRelative(horizontalPadding, topPadding, horizontalPadding, horizontalPadding);
    }

    /**
     * Needs a measured parent and container, and does nothing before then. The portrait limit is
     * parent height minus two margins, for example 2000 - 2 * 24 = 1952. The landscape limit comes
     * from getLandscapeAvailableHeight. A first height is set now, then refined after the next
     * layout, once content has been measured.
     */
    private void capLoginContainerHeightIfNeed() {
        if (binding == null) {
            return;
        }

        int parentHeight = binding.parentLayoutLogin.getHeight();
        int parentWidth = binding.parentLayoutLogin.getWidth();
        int containerWidth = binding.subParentLayoutLogin.getWidth();
        if (parentHeight <= 0 || containerWidth <= 0) {
            return;
        }

        int maxHeight = isOrientationPortrait
                ? Math.max(0, parentHeight - getLoginDimension(R.dimen.login_container_margin) * 2)
                : getLandscapeAvailableHeight(parentWidth, parentHeight, getLoginDimension(R.dimen.login_landscape_vertical_margin));
        if (maxHeight <= 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = binding.subParentLayoutLogin.getLayoutParams();
        layoutParams.height = isOrientationPortrait
                ? getPortraitContainerHeight(parentHeight, getLoginDimension(R.dimen.login_container_margin))
                : maxHeight;
        binding.subParentLayoutLogin.setLayoutParams(layoutParams);

        binding.subParentLayoutLogin.post(() -> capLoginContainerHeight(maxHeight));
    }

    /**
     * Does nothing when the desired height is no more than the padding, meaning content is not
     * measured yet, or when portrait content already fits. Otherwise portrait takes the smaller
     * value, for example desired 2100 with max 1952 gives 1952, and landscape always takes
     * maxHeight.
     */
    private void capLoginContainerHeight(int maxHeight) {
        if (binding == null) {
            return;
        }

        int containerPadding = getLoginDimension(R.dimen.login_container_margin);
        int desiredHeight = isOrientationPortrait ? getPortraitDesiredHeight() : getLandscapeDesiredHeight();
        if (desiredHeight <= containerPadding) {
            return;
        }

        if (isOrientationPortrait && desiredHeight <= maxHeight) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = binding.subParentLayoutLogin.getLayoutParams();
        layoutParams.height = isOrientationPortrait ? Math.min(desiredHeight, maxHeight) : maxHeight;
        binding.subParentLayoutLogin.setLayoutParams(layoutParams);
    }

    /**
     * Returns WRAP_CONTENT while content is unmeasured, which shows up as a desired height of 0.
     * Otherwise it returns the smaller of the desired and maximum heights, for example desired
     * 1500 with parent 2000 and margin 24 gives min(1500, 1952) = 1500.
     */
    private int getPortraitContainerHeight(int parentHeight, int verticalMargin) {
        int maxHeight = Math.max(0, parentHeight - verticalMargin * 2);
        int desiredHeight = getPortraitDesiredHeight();
        if (desiredHeight <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return Math.min(desiredHeight, maxHeight);
    }

    /**
     * Adds the form height, spacing, register text, one social row (control height plus spacing
     * above and below, only when any social button is not GONE) and bottom spacing. For example,
     * 900 + 16 + 40 + (48 + 32) + 20 = 1056. It returns 0 when the form or register text is not
     * measured yet.
     */
    private int getPortraitDesiredHeight() {
        if (binding == null) {
            return 0;
        }

        int formHeight = getLoginFormContentHeight();
        int registerHeight = getMeasuredVisibleHeight(binding.textRegister);
        if (formHeight <= 0 || registerHeight <= 0) {
            return 0;
        }

        int spacing = getLoginDimension(R.dimen.login_register_spacing);
        int bottomSpacing = getLoginDimension(R.dimen.login_social_bottom_spacing);
        int socialLoginCount = getVisibleSocialLoginCount();
        int socialLoginsHeight = socialLoginCount > 0
                ? getLoginDimension(R.dimen.login_control_height) + spacing * 2
                : 0;
        return formHeight + spacing + registerHeight + socialLoginsHeight + bottomSpacing;
    }

    /**
     * Uses the lowest bottom edge of the non-GONE children. Because getBottom is relative to the
     * parent, this already includes the top padding and the children's margins, so only the bottom
     * padding is added. It returns 0 before layout.
     */
    private int getLoginFormContentHeight() {
        int contentHeight = 0;
        for (int i = 0; i < binding.layoutLogin.getChildCount(); i++) {
            View child = binding.layoutLogin.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            contentHeight = Math.max(contentHeight, child.getBottom());
        }
        if (contentHeight <= 0) {
            return 0;
        }
        return contentHeight + binding.layoutLogin.getPaddingBottom();
    }

    /**
     * When both sizes are positive and the parent is taller than wide, the width is used as the
     * height. Otherwise the height is used. If that is not positive, it falls back to the smaller
     * side and then the larger side. For example, 1080x2340 gives 1080, and with a 32 px margin
     * the result is 1080 - 64 = 1016. A width of 1920 with height 0 falls through to 1920.
     */
    private int getLandscapeAvailableHeight(int parentWidth, int parentHeight, int verticalMargin) {
        int availableHeight = parentWidth > 0 && parentHeight > 0 && parentHeight > parentWidth ? parentWidth : parentHeight;
        if (availableHeight <= 0) {
            availableHeight = Math.min(parentWidth, parentHeight);
        }
        if (availableHeight <= 0) {
            availableHeight = Math.max(parentWidth, parentHeight);
        }
        return Math.max(0, availableHeight - verticalMargin * 2);
    }

    /**
     * The right column is the register text plus, when social buttons show, an outer padding, the
     * controls, and a padding between each pair. For example, 24 + 40 + 3 * 48 + 24 * 2 = 256. The
     * taller of this column and the measured form wins, and two paddings are added, so a 600 px
     * form gives 648.
     */
    private int getLandscapeDesiredHeight() {
        if (binding == null) {
            return 0;
        }
        int containerPadding = getLoginDimension(R.dimen.login_container_margin);
        int socialLoginCount = getVisibleSocialLoginCount();
        int buttonsHeight = getMeasuredVisibleHeight(binding.textRegister);
        if (socialLoginCount > 0) {
            buttonsHeight = containerPadding
                    + buttonsHeight
                    + getLoginDimension(R.dimen.login_control_height) * socialLoginCount
                    + containerPadding * Math.max(0, socialLoginCount - 1);
        }

        int contentHeight = Math.max(
                getMeasuredVisibleHeight(binding.layoutLogin),
                buttonsHeight
        );
        return contentHeight + containerPadding * 2;
    }

    /**
     * Only GONE counts as 0. INVISIBLE views keep their measured height, which is itself 0 before
     * the first measure.
     */
    private int getMeasuredVisibleHeight(View view) {
        if (view.getVisibility() == View.GONE) {
            return 0;
        }
        return view.getMeasuredHeight();
    }

    /**
     * Counts buttons that are not GONE. The INVISIBLE portrait buttons of enabled types are
     * therefore counted.
     */
    private int getVisibleSocialLoginCount() {
        int count = 0;
        if (binding.btnLoginFacebook.getVisibility() != View.GONE) {
            count++;
        }
        if (binding.btnLoginGoogle.getVisibility() != View.GONE) {
            count++;
        }
        if (binding.btnLoginPlayNow.getVisibility() != View.GONE) {
            count++;
        }
        return count;
    }

    /**
     * Converts a dimension resource to whole pixels for the current display.
     */
    private int getLoginDimension(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * extraId is an Integer, so a type can have no extra view (null). Every place that uses it
     * checks for null first.
     */
    private static class LoginType {
        final int iconId;
        final int backgroundId;
        final int textId;
        final Integer extraId;

        LoginType(int iconId, int backgroundId, int textId, Integer extraId) {
            this.iconId = iconId;
            this.backgroundId = backgroundId;
            this.textId = textId;
            this.extraId = extraId;
        }
    }
}
