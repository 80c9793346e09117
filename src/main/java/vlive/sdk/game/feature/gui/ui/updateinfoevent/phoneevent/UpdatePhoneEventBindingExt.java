/*
 * Binds the views of the phone-update event screen: the phone input, the continue button, the back
 * and close icons, and an error text. bindViews assigns each public field from its layout id, so
 * every field stays null until it has run.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.phoneevent;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdatePhoneEventBindingExt extends BindingView {
    public TextView btnContinue;
    public EditText edtPhone;
    public ImageView btnClose;
    public ImageView btnBack;
    public TextView txtError;

    public UpdatePhoneEventBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnContinue = bind(R.id.btn_update_phone_event);
        edtPhone = bind(R.id.input_update_phone_event);
        btnClose = bind(R.id.btn_close_update_phone_event);
        btnBack = bind(R.id.btn_back_update_phone_event);
        txtError = bind(R.id.text_error_update_phone_event);
    }
}
