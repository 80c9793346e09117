/*
 * Shows the event-finish screen from its layout and wires its two buttons. Back pops one entry off
 * the navigation stack, and close finishes the whole navigation activity. The screen needs no view
 * setup, so initView is empty.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.finish;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;

public class UpdateInfoEventFinishFragment extends BaseFragment<UpdateInfoEventFinishBindingExt> {

    @Override
    protected UpdateInfoEventFinishBindingExt createBinding() {
        return new UpdateInfoEventFinishBindingExt(R.layout.fragment_update_info_event_finish);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAction() {
        binding.btnBack.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnClose.setOnClickListener(v -> AppNavigator.finishNavigationActivity());
    }
}
