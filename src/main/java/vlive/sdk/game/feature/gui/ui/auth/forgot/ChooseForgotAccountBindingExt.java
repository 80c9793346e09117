/*
 * Holds the views of the choose-account screen, each found by its id through the inherited bind
 * when bindViews runs. The fragment fills accountList, wires buttonBack and sets up logo, and it
 * rebuilds the layout's constraints through parent, header and content when the screen rotates.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class ChooseForgotAccountBindingExt extends BindingView {
    public ImageView buttonBack;
    public ImageView logo;
    public RecyclerView accountList;
    public ConstraintLayout content;
    public ConstraintLayout parent;
    public LinearLayout header;

    public ChooseForgotAccountBindingExt(Integer layoutRes) {
        super(layoutRes);
    }

    @Override
    protected void bindViews() {
        buttonBack = bind(R.id.btn_back_choose_account);
        logo = bind(R.id.logo_choose_account);
        accountList = bind(R.id.list_forgot_accounts);
        content = bind(R.id.choose_account_content);
        parent = bind(R.id.choose_account_parent);
        header = bind(R.id.header_choose_account);
    }
}
