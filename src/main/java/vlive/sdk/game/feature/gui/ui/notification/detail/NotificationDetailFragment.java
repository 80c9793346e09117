/*
 * Shows one notification's title, date, content and optional image, all read from the argument
 * bundle under the keys "title", "date", "content" and "image". The back button pops one screen
 * off the navigation stack.
 */
package vlive.sdk.game.feature.gui.ui.notification.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.utils.UtilsExt;

public class NotificationDetailFragment extends BaseFragment<NotificationDetailBindingExt> {

    @Override
    protected NotificationDetailBindingExt createBinding() {
        return new NotificationDetailBindingExt(R.layout.fragment_notification_detail);
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments nothing is bound, and the image is not hidden either.
        if (bundle == null) return;
        bindTextIfNeed(binding.title, bundle.getString("title"));
        bindTextIfNeed(binding.date, bundle.getString("date"));
        bindTextIfNeed(binding.content, bundle.getString("content"));
        String image = bundle.getString("image");
        // A null or empty image value hides the image view instead of loading it.
        if (TextUtils.isEmpty(image)) {
            binding.image.setVisibility(View.GONE);
        } else {
            UtilsExt.setImageUrl(binding.image, image);
        }
    }

    @Override
    protected void initAction() {
        binding.btnBack.setOnClickListener(v -> AppNavigator.popBackStack());
    }
}
