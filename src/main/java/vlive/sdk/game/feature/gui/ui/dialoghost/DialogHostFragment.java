/*
 * Hosts a dialog chosen by a type string passed in the fragment arguments under KEY_TYPE. initView
 * converts the string through DialogHostType.fromValue. An unknown or missing type closes the
 * navigation activity at once; otherwise the dialog is shown later through the root view's queue.
 * The maintained dialog reads its text from shared preferences. Either of its callbacks records a
 * tracking event and then closes the activity.
 */
package vlive.sdk.game.feature.gui.ui.dialoghost;

import android.os.Bundle;
import android.text.TextUtils;

import vlive.sdk.game.R;
import vlive.sdk.game.factory.TrackingFactory;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class DialogHostFragment extends BaseFragment<DialogHostBindingExt> {

    public static final String KEY_TYPE = "KEY_TYPE";

    @Override
    protected DialogHostBindingExt createBinding() {
        return new DialogHostBindingExt(R.layout.fragment_dialog_host);
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Missing arguments and a missing key both become an empty string, which fromValue matches
        // to no type, so both take the finish branch.
        String typeValue = args != null ? args.getString(KEY_TYPE, "") : "";
        DialogHostType dialogHostType = DialogHostType.fromValue(typeValue);

        if (dialogHostType == null) {
            AppNavigator.finishNavigationActivity();
        } else {
            // post defers showing the dialog until the root view handles its message queue, rather
            // than showing it during initView.
            binding.getRootView().post(() -> showDialogByType(dialogHostType));
        }
    }

    @Override
    protected void initAction() {

    }

    private void showDialogByType(DialogHostType hostType) {
        switch (hostType) {
            case MAINTAINED:
                showMaintainedDialog();
                break;
        }
    }

    private void showMaintainedDialog() {
        // A stored empty string would bypass the default argument, so the empty check below falls
        // back to the built-in text.
        String message = SharedPreferencesSdk.getInstance().getString("PREF_MAINTAINED_MESSAGE", getString(R.string.text_maintained));
        if (TextUtils.isEmpty(message)) message = getString(R.string.text_maintained);
        DialogExt.getInstance().showDialogAction(message
                , DialogType.NORMAL_ONE_ACTION_DIALOG
                , this::closeMaintainedDialog
                , this::closeMaintainedDialog);
    }

    private void closeMaintainedDialog() {
        TrackingFactory.getInstance().trackingEvent("af_close_maintained");
        AppNavigator.finishNavigationActivity();
    }
}
