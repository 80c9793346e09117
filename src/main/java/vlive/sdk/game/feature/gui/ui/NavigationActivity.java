/*
 * Hosts a fragment stack in a full-screen activity that opens the route read from its intent. When
 * the intent's argument bundle holds a nonzero POSITION_X and POSITION_Y, the screen grows out of
 * that point when it opens and shrinks back into it when it finishes. onCreate builds the binding
 * with the container hidden, sets the window to immersive mode and creates a StackNavigation over
 * the container. It sends back presses to that stack, then has initPositionAnimation reveal the
 * container either at once or inside the open animation. finish and the close animation share
 * positionX, positionY and isAnimationFinishing, so further finish calls during the close are
 * ignored until it ends. Without a registered application the activity keeps its plain context and
 * finishes at once.
 */
package vlive.sdk.game.feature.gui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.help.StackNavigation;
import vlive.sdk.game.feature.gui.router.Router;
import vlive.sdk.game.feature.gui.router.Routes;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.LocaleHelper;

public class NavigationActivity extends AppCompatActivity {
    private NavigationActivityBindingExt binding;
    /**
     * Created in onCreate, so it stays null when onCreate returns early for a missing application.
     */
    public StackNavigation stackNavigation;
    /**
     * Screen coordinates of the point the open animation grows from and the close animation
     * shrinks back into; they stay 0 when the bundle is null or lacks the keys.
     */
    private int positionX = 0;
    private int positionY = 0;
    /**
     * Set while the close animation runs so repeated finish calls start no second animation;
     * cleared when the animation ends or when starting it throws.
     */
    private boolean isAnimationFinishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a registered application the activity finishes here, once it holds its window
        // token, and builds nothing.
        if (ActivityRetriever.getInstance().getApplication() == null) {
            finish();
            return;
        }
        initOrientation();
        binding = new NavigationActivityBindingExt(R.layout.activity_navigation);
        ViewGroup container = findViewById(android.R.id.content);
        View contentView = getLayoutInflater().inflate(binding.getContentLayoutId(), container, false);
        binding.setRootView(contentView);
        setContentView(contentView);
        // Kept hidden until initPositionAnimation shows it, either directly or from inside the
        // posted open animation just before it starts.
        binding.container.setVisibility(View.GONE);
        configLayout();
        stackNavigation = new StackNavigation(getSupportFragmentManager(), R.id.container);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                stackNavigation.popBackStack();
            }
        });

        Routes routes = Router.getRoutes(getIntent());
        // May be null; both the animation setup and the first fragment receive it as it is.
        Bundle argumentsBundle = getIntent().getBundleExtra("KEY_ARGUMENTS_BUNDLE");

        initPositionAnimation(argumentsBundle);
        stackNavigation.navigateTo(routes.getFragmentClass(), argumentsBundle);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Without a registered application the activity keeps the plain context, skipping the
        // locale wrapper, and onCreate finishes it.
        if (ActivityRetriever.getInstance().getApplication() == null) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LocaleHelper.getInstance().updateLocaleNavigatorActivity(newBase));
        }
    }

    private void initPositionAnimation(Bundle argumentsBundle) {
        if (argumentsBundle == null) {
            binding.container.setVisibility(View.VISIBLE);
        } else {
            positionX = argumentsBundle.getInt("POSITION_X", 0);
            positionY = argumentsBundle.getInt("POSITION_Y", 0);

            if (hasAnimation()) {
                translateAnimationOpen();
            } else {
                binding.container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both coordinates must be nonzero, so a point at (0, 250) counts as no animation and the
     * activity closes with the fade instead.
     */
    private boolean hasAnimation() {
        return positionX != 0 && positionY != 0;
    }

    private void translateAnimationOpen() {
        Bundle bundle = getIntent().getBundleExtra("KEY_ARGUMENTS_BUNDLE");
        if (bundle == null) {
            return;
        }

        View view = binding.getRootView();
        // Posted so the root view has been laid out and getWidth, getHeight and
        // getLocationOnScreen return real values.
        view.post(() -> {
            binding.container.setVisibility(View.VISIBLE);

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // The pivot is a fraction of the view's size: with the view at (0, 0), a width of 1080
            // and positionX 540, pivotXCenter is 0.5.
            float pivotXCenter = (float) (positionX - location[0]) / view.getWidth();
            float pivotYCenter = (float) (positionY - location[1]) / view.getHeight();

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.1f, 1f,
                    0.1f, 1f,
                    Animation.RELATIVE_TO_SELF, pivotXCenter,
                    Animation.RELATIVE_TO_SELF, pivotYCenter
            );
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);

            // The pivot already sits on the tap point, so this offset is only what the int cast
            // cuts off, usually 0 or 1 pixel: 540 - 0 - (int) (0.5 * 1080) = 0.
            int translateX = positionX - location[0] - (int) (pivotXCenter * view.getWidth());
            int translateY = positionY - location[1] - (int) (pivotYCenter * view.getHeight());

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    translateX, 0,
                    translateY, 0
            );
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);

            // Passing true makes the two children share the set's interpolator; both run for 300
            // ms together, and fillAfter holds the final frame.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);

            view.startAnimation(animationSet);
        });
    }

    /**
     * Plays the open animation in reverse, scaling from 1 to 0.1 toward the same pivot, and runs
     * the given runnable only once the animation ends.
     */
    private void translateAnimationClose(Runnable runnable) {
        View view = binding.getRootView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float pivotXCenter = (float) (positionX - location[0]) / view.getWidth();
        AnimationSet animationSet = getAnimationSet(location, view, pivotXCenter);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden before the runnable runs so the shrunken view, held in place by
                // fillAfter, does not stay on screen while the activity closes.
                binding.getRootView().setVisibility(View.GONE);
                isAnimationFinishing = false;
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.post(() -> view.startAnimation(animationSet));
    }

    /**
     * Uses the same pivot and offset arithmetic as the open animation, with the from and to values
     * swapped.
     */
    private AnimationSet getAnimationSet(int[] location, View view, float pivotXCenter) {
        float pivotYCenter = (float) (positionY - location[1]) / view.getHeight();

        int translateX = positionX - location[0] - (int) (pivotXCenter * view.getWidth());
        int translateY = positionY - location[1] - (int) (pivotYCenter * view.getHeight());

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 0.1f,
                1f, 0.1f,
                Animation.RELATIVE_TO_SELF, pivotXCenter,
                Animation.RELATIVE_TO_SELF, pivotYCenter
        );
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, translateX,
                0, translateY
        );
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes that reach the activity on to the shared dialog helper.
        DialogExt.getInstance().configurationChanged();
    }

    /**
     * With an animation and no close in progress, it plays the close animation and calls the real
     * finish when that ends; with a close already running, it does nothing; without an animation,
     * it finishes at once with a fade. If starting the animation throws, it clears the flag and
     * finishes directly.
     */
    @Override
    public void finish() {
        if (hasAnimation()) {
            if (!isAnimationFinishing) {
                isAnimationFinishing = true;
                try {
                    translateAnimationClose(() -> {
                        super.finish();
                    });
                } catch (Exception e) {
                    isAnimationFinishing = false;
                    e.printStackTrace();
                    super.finish();
                }
            }
        } else {
            super.finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Copies whether the base activity is in portrait into the shared
     * Constant.OrientationPortrait; any orientation other than landscape counts as portrait, and
     * without a base activity the old value stays.
     */
    private void initOrientation() {
        Activity activity = ActivityRetriever.getInstance().getBaseActivity();
        if (activity == null) {
            return;
        }
        Constant.OrientationPortrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void configLayout() {
        // On API 30 and later, the insets controller hides the system bars, a swipe shows them
        // briefly, and content draws beneath them; older versions use layout flags and immersive
        // sticky mode instead, and both paths make the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().setStatusBarContrastEnforced(false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
