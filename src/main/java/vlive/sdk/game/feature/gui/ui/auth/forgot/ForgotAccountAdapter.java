/*
 * Shows one row per account with its name and marks the row whose id equals the selected id. On a
 * tap it moves the selection to that row's account, rebinds every row so the old highlight clears,
 * and then passes the account to the click callback. The starting selection is the id the fragment
 * passes in.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.model.ForgotPasswordAccount;

public class ForgotAccountAdapter extends RecyclerView.Adapter<ForgotAccountAdapter.AccountViewHolder> {
    private final List<ForgotPasswordAccount> accounts;
    /**
     * Not final, because each row click replaces it.
     */
    private long selectedAccountId;
    private final Consumer<ForgotPasswordAccount> onAccountClick;

    public ForgotAccountAdapter(List<ForgotPasswordAccount> accounts, long selectedAccountId, Consumer<ForgotPasswordAccount> onAccountClick) {
        this.accounts = accounts;
        this.selectedAccountId = selectedAccountId;
        this.onAccountClick = onAccountClick;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_forgot_account, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        ForgotPasswordAccount account = accounts.get(position);
        holder.accountName.setText(account.getAccountName());
        holder.itemView.setSelected(account.getAccountId() == selectedAccountId);
        holder.itemView.setOnClickListener(v -> {
            selectedAccountId = account.getAccountId();
            // Every row is rebound because the position of the row selected before is not tracked.
            notifyItemRangeChanged(0, getItemCount());

            onAccountClick.accept(account);
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        private final TextView accountName;

        AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.text_forgot_account_name);
        }
    }
}
