/*
 * Keeps a fragment history for one container. Each navigation replaces the fragment in the frame
 * layout, adds a back-stack entry named after the fragment's simple class name, and appends that
 * same name to a static list. The list therefore mirrors the FragmentManager back stack and is
 * shared by every instance. Back navigation reads the last list entry to decide whether leaving is
 * allowed, then pops both stacks together, and it finishes the navigation activity when only one
 * entry remains. The pop-to-tag methods trim the list by the same tag the FragmentManager pops to.
 */
package vlive.sdk.game.feature.gui.help;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.feature.usecase.TrackingEventUserCase;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.LogExt;

public class StackNavigation {
    private static final String TAG = "StackNavigation";
    /**
     * Static, so it outlives any one activity and is shared by all instances. clearStack or the
     * single-entry pop must reset it, or stale names will make later navigateTo calls return
     * early.
     */
    private static final List<String> fragmentBackStack = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private final Integer frameLayoutId;

    public StackNavigation(FragmentManager fragmentManager, Integer frameLayoutId) {
        this.fragmentManager = fragmentManager;
        this.frameLayoutId = frameLayoutId;
    }

    public void navigateTo(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // A commit after the state is saved would throw, so navigation is dropped instead, as it
        // also is for a null class.
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed() || fragmentClass == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A class whose simple name is already anywhere in the list is not opened again, so each
        // screen appears at most once in the history.
        if (hasFragmentInBackStack(fragmentClass.getSimpleName())) {
            return;
        }
        // The simple name serves as fragment tag, back-stack entry name and list entry, which lets
        // popBackStackTo and popBackStackInclusive match by name.
        transaction.replace(frameLayoutId, fragmentClass, bundle, fragmentClass.getSimpleName());
        transaction.addToBackStack(fragmentClass.getSimpleName());
        fragmentBackStack.add(fragmentClass.getSimpleName());
        transaction.commit();
    }

    public void popBackStack() {
        if (shouldBlockPopBackStack()) {
            return;
        }
        // Runs before the pop, while LoginFragment is still the last entry, so the close event is
        // recorded only when the login screen is actually allowed to close.
        trackingLoginCloseIfNeeded();
        // Example: the list [LoginFragment, RegisterFragment] pops RegisterFragment and leaves
        // [LoginFragment]. A single-entry list is instead cleared and the navigation activity
        // finished, rather than leaving an empty container.
        if (fragmentBackStack.size() > 1) {
            fragmentManager.popBackStack();
            fragmentBackStack.remove(fragmentBackStack.size() - 1);
        } else {
            fragmentBackStack.clear();
            Activity activity = ActivityRetriever.getInstance().getNavigationActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Screens named here cannot be left with back. UpdatePhoneFragment is locked only while
     * Constant.isShowUpdateInfoLicense is true, and LoginFragment only while the close button is
     * hidden.
     */
    private boolean shouldBlockPopBackStack() {
        return isCurrentFragment("PaymentFragment") ||
                isCurrentFragment("CountDownTimeFragment") ||
                isCurrentFragment("IntroEventFragment") ||
                isCurrentFragment("FinishEventFragment") ||
                isCurrentFragment("VerifyEventFragment") ||
                isCurrentFragment("UpdateInfoLicenseFragment") ||
                (isCurrentFragment("UpdatePhoneFragment") &&
                        Constant.isShowUpdateInfoLicense) ||
                (isCurrentFragment("LoginFragment") &&
                        !Constant.isShowBtnCloseLogin);
    }

    private void trackingLoginCloseIfNeeded() {
        if (isCurrentFragment("LoginFragment") && Constant.isShowBtnCloseLogin) {
            TrackingEventUserCase.getInstance().trackingLoginClose();
        }
    }

    private boolean isCurrentFragment(String currentFragment) {
        if (fragmentBackStack.isEmpty()) {
            return false;
        }
        // Only the last entry counts, and an empty list never matches, so back is never blocked
        // when the list is empty.
        return fragmentBackStack.get(fragmentBackStack.size() -1).equals(currentFragment);
    }

    public void popBackStackAndNavigateTo(String tag, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        popBackStackInclusive(tag);
        navigateTo(fragmentClass, bundle);
    }

    public void popBackStackInclusive(String tag) {
        if (tag == null || fragmentBackStack.isEmpty()) {
            return;
        }
        try {
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Example: the list [A, B, C] with tag B is cleared from index 1, leaving [A]. A tag
            // not in the list leaves the list unchanged.
            int index = fragmentBackStack.indexOf(tag);
            if (index > -1) {
                fragmentBackStack.subList(index, fragmentBackStack.size()).clear();
            }
        } catch (Exception e) {
            LogExt.logE(TAG, e.getMessage());
        }
    }

    public void popBackStackTo(String tag) {
        if (tag == null || fragmentBackStack.isEmpty()) {
            return;
        }
        try {
            fragmentManager.popBackStack(tag, 0);
            int index = fragmentBackStack.indexOf(tag);
            if (index > -1) {
                // Keeps the tagged entry itself: [A, B, C] with tag B leaves [A, B].
                fragmentBackStack.subList(index + 1, fragmentBackStack.size()).clear();
            }
        } catch (Exception e) {
            LogExt.logE(TAG, e.getMessage());
        }
    }

    private boolean hasFragmentInBackStack(String tag) {
        return fragmentBackStack.contains(tag);
    }

    /**
     * Only the list is cleared; fragments already held by the FragmentManager stay in place.
     */
    public void clearStack() {
        fragmentBackStack.clear();
    }

    public boolean hasFragmentInStack(String tag) {
        return hasFragmentInBackStack(tag);
    }
}
