/*
 * Payment screen whose only behaviour is a close button. The button ends the whole navigation
 * activity rather than popping one screen, and initView binds nothing.
 */
package vlive.sdk.game.feature.gui.ui.payment;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;

public class PaymentFragment extends BaseFragment<PaymentBindingExt> {

    @Override
    protected PaymentBindingExt createBinding() {
        return new PaymentBindingExt(R.layout.fragment_payment);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.finishNavigationActivity());
    }
}
