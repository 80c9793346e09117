/*
 * Profile dashboard showing the signed-in user's details and links to the editing screens.
 * initView fills the fields from InfoUserCase and builds the menu in code. initAction wires the
 * fixed rows to AppNavigator. Logout ends the session before closing the navigation activity.
 */
package vlive.sdk.game.feature.gui.ui.dashbroad;

import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.model.UserWrapper;
import vlive.sdk.game.utils.AppDateTimeFormatter;

public class DashBroadFragment extends BaseFragment<DashBroadBindingExt> {

    @Override
    protected DashBroadBindingExt createBinding() {
        return new DashBroadBindingExt(R.layout.fragment_dash_broad);
    }

    @Override
    protected void initView() {
        UserWrapper userWrapper = InfoUserCase.getInstance().getUserWrapper();
        // Without user data the fields keep their layout defaults, but the menu and the actions
        // are still set up.
        if (userWrapper != null) {
            bindTextIfNeed(binding.fullName, userWrapper.getFullName());
            bindTextIfNeed(binding.email, userWrapper.getEmail());
            bindTextIfNeed(binding.phone, userWrapper.getMobile());
            // The birthday is formatted by AppDateTimeFormatter before it is shown.
            bindTextIfNeed(binding.birthday, AppDateTimeFormatter.formatDate(userWrapper.getBirthday()));
        }
        // Menu items appear in the order they are added here.
        addMenu(R.string.text_title_update_passport, AppNavigator::openUpdatePassport);
        addMenu(R.string.text_title_update_address, AppNavigator::openUpdateAddress);
        addMenu(R.string.text_transfrer_account_now, AppNavigator::openTransferAccount);
        addMenu(R.string.text_title_delete_account, AppNavigator::openDeleteAccount);
        // The method reference calls getInstance() at this point, so the instance current at
        // set-up is the one used on click.
        addMenu(R.string.text_title_update_info_event, UpdateInfoEventUserCase.getInstance()::openUpdateInfoEvent);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.finishNavigationActivity());
        binding.nameProfile.setOnClickListener(v -> AppNavigator.openUpdateName());
        binding.emailProfile.setOnClickListener(v -> AppNavigator.openUpdateEmail());
        binding.phoneProfile.setOnClickListener(v -> AppNavigator.openUpdatePhone());
        binding.birthdayProfile.setOnClickListener(v -> AppNavigator.openUpdateBirthday());
        binding.changePassword.setOnClickListener(v -> AppNavigator.openChangePassword());
        binding.logout.setOnClickListener(v -> {
            // Logout runs first, so the session has ended before this screen is closed.
            AuthUserCase.getInstance().logout();
            AppNavigator.finishNavigationActivity();
        });
    }

    private void addMenu(int title, Runnable action) {
        // Inflating with the menu as parent, but without attaching, gives the item the menu's
        // layout parameters; addView then attaches it. The item layout's root must be a TextView,
        // or the cast fails.
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_ryc_menu_dash_board, binding.menu, false);
        item.setText(title);
        item.setOnClickListener(v -> action.run());
        binding.menu.addView(item);
    }
}
