/*
 * Looks up the event email step's views by id: the email input, continue, close and back buttons,
 * and the error text.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.emailevent;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateEmailEventBindingExt extends BindingView {
    public TextView btnContinue;
    public EditText edtEmail;
    public ImageView btnClose;
    public ImageView btnBack;
    public TextView txtError;

    public UpdateEmailEventBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnContinue = bind(R.id.btn_continue_email_event);
        edtEmail = bind(R.id.input_update_email_event);
        btnClose = bind(R.id.btn_close_update_email_event);
        btnBack = bind(R.id.btn_back_update_email_event);
        txtError = bind(R.id.text_error_update_email_event);
    }
}
