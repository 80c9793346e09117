/*
 * Lists the accounts passed in the fragment arguments under KEY_ACCOUNTS and lets the user choose
 * one whose password to reset. Tapping an account with status 1 opens the reset screen for its id;
 * any other status shows an error dialog. The rotation callbacks rebuild the constraints so the
 * content is half width, 70% high and centred in landscape, and full width and filling down from
 * the header in portrait. The back button returns to the login screen.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.os.Bundle;

import androidx.annotation.DimenRes;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.model.ForgotPasswordAccount;

public class ChooseForgotAccountFragment extends BaseFragment<ChooseForgotAccountBindingExt> {
    public static final String KEY_ACCOUNTS = "forgot_password_accounts";
    private static final float LANDSCAPE_CONTENT_HEIGHT_PERCENT = 0.7f;
    /**
     * Starts at -1, meaning nothing is chosen; because it lives on the fragment, a rebuilt view
     * hands the last choice back to the adapter.
     */
    private long selectedAccountId = -1;

    @Override
    protected ChooseForgotAccountBindingExt createBinding() {
        return new ChooseForgotAccountBindingExt(R.layout.fragment_choose_forgot_account);
    }

    @Override
    protected void initView() {
        bindLogo(binding.logo);

        binding.accountList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter updates its own highlight, while this callback keeps the fragment's copy of
        // the chosen id in step with it.
        binding.accountList.setAdapter(new ForgotAccountAdapter(getAccounts(), selectedAccountId, item -> {
            selectedAccountId = item.getAccountId();
            if (item.getStatus() == 1) {
                AppNavigator.openResetForgotPassword(selectedAccountId);
            } else {
                DialogExt.getInstance().showDialogAction(
                        getString(R.string.text_error_code_1050), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null
                );
            }
        }));
    }

    @Override
    protected void initAction() {
        // Pops back to the LoginFragment entry rather than one step back.
        binding.buttonBack.setOnClickListener(v -> AppNavigator.popBackStackTo("LoginFragment"));
    }

    @Override
    protected void rotateLandscape() {
        updateLayout(
                0.5f,
                R.dimen.register_header_margin_top_landscape,
                R.dimen.auth_content_margin_top_landscape,
                true
        );
    }

    @Override
    protected void rotatePortrait() {
        updateLayout(
                1f,
                R.dimen.register_header_margin_top_portrait,
                R.dimen.auth_content_margin_top_portrait,
                false
        );
    }

    /**
     * Clones the parent's current constraints, changes the header's top margin and the content's
     * width and height rules, then applies them; the null check covers a rotation callback that
     * arrives while no view exists.
     */
    private void updateLayout(float widthPercent, @DimenRes int topMarginRes, @DimenRes int contentMarginRes, boolean isLandscape) {
        if (binding == null) {
            return;
        }
        ConstraintSet layout = new ConstraintSet();
        layout.clone(binding.parent);
        layout.setMargin(binding.header.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(topMarginRes));
        layout.constrainPercentWidth(binding.content.getId(), widthPercent);
        layout.connect(
                binding.content.getId(), ConstraintSet.TOP,
                binding.header.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(contentMarginRes));
        // The content runs from below the header down to the parent's bottom.
        layout.connect(binding.content.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // A match-constraint height, so the percent or default height below sets the real size.
        layout.constrainHeight(binding.content.getId(), ConstraintSet.MATCH_CONSTRAINT);
        if (isLandscape) {
            // In landscape the content takes 70% of the parent's height and sits centred, with
            // bias 0.5, between the header's bottom and the parent's bottom.
            layout.constrainPercentHeight(binding.content.getId(), LANDSCAPE_CONTENT_HEIGHT_PERCENT);
            layout.setVerticalBias(binding.content.getId(), 0.5f);
        } else {
            // Spread fills all the space between the header and the parent's bottom, and bias 0
            // pins the content to the top.
            layout.constrainDefaultHeight(binding.content.getId(), ConstraintSet.MATCH_CONSTRAINT_SPREAD);
            layout.setVerticalBias(binding.content.getId(), 0f);
        }
        layout.applyTo(binding.parent);
    }

    /**
     * A missing bundle, a missing key or a value that is not an ArrayList each yield an empty
     * immutable list; the element type is not checked by the cast.
     */
    private List<ForgotPasswordAccount> getAccounts() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return Collections.emptyList();
        }
        Object value = arguments.getSerializable(KEY_ACCOUNTS);
        if (value instanceof ArrayList<?>) {
            return (ArrayList<ForgotPasswordAccount>) value;
        }
        return Collections.emptyList();
    }
}
