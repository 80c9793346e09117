/*
 * Entry screen of the info-update event. It asks UpdateInfoEventUserCase for the gift status, then
 * hides the phone or email button for whatever is already updated. If one of those updates has not
 * been gifted yet, it claims that gift, and a claim returning a transaction id opens the finish
 * screen. Close ends the navigation activity.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent;

import android.view.View;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.model.CheckCharacterGiftDto;
import vlive.sdk.game.model.ReceiveGiftDto;

public class UpdateInfoEventFragment extends BaseFragment<UpdateInfoEventBindingExt> {

    @Override
    protected UpdateInfoEventBindingExt createBinding() {
        return new UpdateInfoEventBindingExt(R.layout.fragment_update_info_event);
    }

    @Override
    protected void initView() {
        // Button visibility is set only in this callback, so both buttons keep their layout
        // defaults until it arrives.
        UpdateInfoEventUserCase.getInstance().checkCharacterGift(this::bindGift);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.finishNavigationActivity());
        binding.btnPhone.setOnClickListener(v -> AppNavigator.openUpdatePhoneEvent());
        binding.btnEmail.setOnClickListener(v -> AppNavigator.openUpdateEmailEvent());
    }

    private void bindGift(CheckCharacterGiftDto dto) {
        // The callback may arrive after the view is gone, and then it does nothing.
        if (binding == null) return;
        UpdateInfoEventUserCase userCase = UpdateInfoEventUserCase.getInstance();
        // User info is pushed into the use case before the flags are read, so they reflect the
        // current user wrapper.
        userCase.updateUserInfo(InfoUserCase.getInstance().getUserWrapper());
        // Boolean.TRUE.equals treats a null flag as false, so an unknown status leaves the button
        // visible.
        boolean isUpdatePhone = Boolean.TRUE.equals(userCase.isUpdatePhone());
        boolean isUpdateEmail = Boolean.TRUE.equals(userCase.isUpdateEmail());
        binding.btnPhone.setVisibility(isUpdatePhone ? View.GONE : View.VISIBLE);
        binding.btnEmail.setVisibility(isUpdateEmail ? View.GONE : View.VISIBLE);
        // A null dto still updates the buttons but claims no gift.
        if (dto == null) return;
        // Phone is checked first and at most one gift is claimed per check. If both are updated
        // and neither is gifted, only the phone gift is requested.
        if (isUpdatePhone && !Boolean.TRUE.equals(dto.getPhoneGifted())) {
            userCase.receiveGiftPhone(this::onReceiveGift);
        } else if (isUpdateEmail && !Boolean.TRUE.equals(dto.getEmailGifted())) {
            userCase.receiveGiftEmail(this::onReceiveGift);
        }
    }

    private void onReceiveGift(Resource<ReceiveGiftDto> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                hideLoading();
                // Only data carrying a transaction id counts as received. Otherwise the screen
                // stays as it is, with no message.
                if (resource.getData() != null && resource.getData().transactionId != null) {
                    AppNavigator.openUpdateInfoEventFinish();
                }
                break;
            case ERROR:
                hideLoading();
                ToastExt.showToastBottom(resource.getMessageError());
                break;
        }
    }
}
