/*
 * Holds the payment layout's close button, looked up by id when the base binding calls bindViews.
 */
package vlive.sdk.game.feature.gui.ui.payment;

import android.widget.ImageView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class PaymentBindingExt extends BindingView {
    public ImageView btnClose;

    public PaymentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnClose = bind(R.id.image_button_close);
    }
}
