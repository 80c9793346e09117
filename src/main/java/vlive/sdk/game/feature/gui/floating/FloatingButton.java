/*
 * Shows a small draggable icon over an Activity in its own PopupWindow, plus a full-width strip
 * popup that slides in from above the top edge while the icon is dragged and acts as a drop
 * target. Positions are offsets from the screen centre, because the icon popup is shown with
 * Gravity.CENTER, and are kept inside anchor bounds computed from the display size. A touch
 * listener turns moves beyond a small tolerance into drags. Dropping the icon on the strip's
 * cancel area dismisses both popups; any other drop snaps it to the nearer side edge. Callers must
 * call showFloatingButton before changeStateInitializeSdk, and can call dismiss then show again to
 * rebuild both popups.
 */
package vlive.sdk.game.feature.gui.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.enumext.StateInitializeSdk;

public class FloatingButton {
    /**
     * Translucent alpha used only in the SUCCESS state when idle; LOADING, ERROR and active drags
     * use full opacity.
     */
    private static final float BUTTON_ALPHA_NORMAL = 0.4f;
    private static final float BUTTON_ALPHA_DRAGGING = 1.0f;
    /**
     * Pixels of finger travel along either axis, measured from the touch-down point, before a
     * touch counts as a drag instead of a tap.
     */
    private static final int CLICK_DRAG_TOLERANCE = 5;
    private static final int ANIMATION_DURATION = 300;

    private final Activity hostActivity;
    private Consumer<Pair<Integer, Integer>> onClickListenerImageview;
    private ImageView imageView;
    private PopupWindow draggableButton;
    private PopupWindow deleteButton;
    /**
     * Vertical distance in pixels below topAnchor at which the icon first appears.
     */
    private int offsetY = 100;
    private boolean isShowing = false;
    private boolean isMoving = false;
    private View cancelableView;
    private OnDismissListener onDismissListener;
    private ValueAnimator deleteButtonAnimator;
    /**
     * Set while the snap-to-edge animation runs, so a second snap request is ignored until it
     * ends.
     */
    private final AtomicBoolean isDraggableAnimating = new AtomicBoolean(false);
    private final Object deleteButtonLock = new Object();
    private StateInitializeSdk stateInitializeSdk = StateInitializeSdk.LOADING;

    private int currentX;
    private int currentY;
    private int iconWidth;
    private int iconHeight;

    private int btnDeleteHeight;
    private int movableWidth;
    private int movableHeight;
    private int leftAnchor;
    private int rightAnchor;
    private int topAnchor;
    private int bottomAnchor;

    public FloatingButton(Activity hostActivity) {
        this.hostActivity = hostActivity;
        // When the activity is already finishing, sizes and anchors stay zero; showFloatingButton
        // also refuses to show in that case.
        if (hostActivity.isFinishing()) return;

        initializeSizes();
        calculateAnchors();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setLocationFloatingButton(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOnClickListenerImageview(Consumer<Pair<Integer, Integer>> onClickListenerImageview) {
        this.onClickListenerImageview = onClickListenerImageview;
    }

    public void resetFloatingButton() {
        // Swaps the stored display width and height to follow a rotation, then recomputes the
        // anchors with the same formula as calculateAnchors.
        int temp = movableHeight;
        movableHeight = movableWidth;
        movableWidth = temp;

        // Horizontal range extends past the screen edges by 20% of the icon width on each side
        int extendedWidth = movableWidth + Math.round(iconWidth * 0.2f) * 2;

        topAnchor = -Math.round(movableHeight * 0.5f - iconHeight * 0.5f);
        leftAnchor = -Math.round(extendedWidth * 0.5f - iconWidth * 0.5f);
        bottomAnchor = topAnchor + movableHeight - iconHeight;
        rightAnchor = leftAnchor + extendedWidth - iconWidth;
    }

    private void initializeSizes() {
        Resources resources = hostActivity.getResources();
        iconWidth = resources.getDimensionPixelSize(R.dimen.floating_button_width);
        iconHeight = resources.getDimensionPixelSize(R.dimen.floating_button_height);
        btnDeleteHeight = resources.getDimensionPixelSize(R.dimen.floating_button_delete_height);

        DisplayMetrics metrics = resources.getDisplayMetrics();
        movableWidth = metrics.widthPixels;
        movableHeight = metrics.heightPixels;
    }

    private void calculateAnchors() {
        // Example for a 1080x1920 display and a 100x100 icon: extendedWidth = 1080 + 20*2 = 1120,
        // leftAnchor = -(560 - 50) = -510, rightAnchor = 510, topAnchor = -(960 - 50) = -910,
        // bottomAnchor = 910. An offset of topAnchor puts the icon's top on the screen's top edge,
        // and the side anchors let it hang 20 pixels past each edge.
        int extendedWidth = movableWidth + Math.round(iconWidth * 0.2f) * 2;

        topAnchor = -Math.round(movableHeight * 0.5f - iconHeight * 0.5f);
        leftAnchor = -Math.round(extendedWidth * 0.5f - iconWidth * 0.5f);
        bottomAnchor = topAnchor + movableHeight - iconHeight;
        rightAnchor = leftAnchor + extendedWidth - iconWidth;
    }

    public void showFloatingButton(StateInitializeSdk stateInitializeSdk) {
        // The state is stored even when nothing is shown, so a later show uses it.
        this.stateInitializeSdk = stateInitializeSdk;
        if (hostActivity != null
                && !hostActivity.isFinishing()
                && !isShowing
                && Constant.isShowFloatingButton) {
            initializeDraggableButton();
            initializeDeleteButton();

            View rootView = hostActivity.getWindow().getDecorView().getRootView();
            // Clipping is disabled, so a y of -btnDeleteHeight places the strip entirely above the
            // top edge; it stays hidden until a drag slides it down.
            deleteButton.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, -btnDeleteHeight);
            deleteButton.getContentView().setVisibility(View.GONE);

            // Set initial position
            currentX = leftAnchor;
            currentY = topAnchor + offsetY;

            // Same alpha mapping as changeStateInitializeSdk, applied again just before the icon
            // is placed.
            float alpha = stateInitializeSdk == StateInitializeSdk.SUCCESS ? BUTTON_ALPHA_NORMAL : BUTTON_ALPHA_DRAGGING;
            draggableButton.getContentView().setAlpha(alpha);
            draggableButton.showAtLocation(rootView, Gravity.CENTER, currentX, currentY);
            isShowing = true;
        }
    }

    private void initializeDraggableButton() {
        if (draggableButton == null) {
            imageView = new ImageView(hostActivity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));
            // Reports the icon's top-left screen coordinates; a click handler must be set before
            // the first tap, since the listener is called without a null check.
            imageView.setOnClickListener(view -> {
                int[] locations = new int[2];
                view.getLocationOnScreen(locations);
                int x = locations[0];
                int y = locations[1];
                onClickListenerImageview.accept(Pair.create(x, y));
            });
            imageView.setOnTouchListener(new DraggableTouchListener());

            draggableButton = createPopupWindow(imageView, iconWidth, iconHeight);
            draggableButton.setOnDismissListener(onDismissListener);
            // Applies the drawable and alpha for the current state as soon as the popup exists.
            changeStateInitializeSdk(stateInitializeSdk);
        }
    }

    /**
     * Needs both popups' icon views to exist, as it uses draggableButton and imageView without
     * null checks, so it may only run after showFloatingButton has created them.
     */
    public void changeStateInitializeSdk(StateInitializeSdk stateInitializeSdk) {
        this.stateInitializeSdk = stateInitializeSdk;

        switch (stateInitializeSdk) {
            case LOADING:
                draggableButton.getContentView().setAlpha(BUTTON_ALPHA_DRAGGING);
                imageView.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.ic_floating_loadting));
                break;
            case SUCCESS:
                draggableButton.getContentView().setAlpha(BUTTON_ALPHA_NORMAL);
                imageView.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.ic_floating_success));
                break;
            case ERROR:
                draggableButton.getContentView().setAlpha(BUTTON_ALPHA_DRAGGING);
                imageView.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.ic_floating_error));
                break;
        }
    }

    private void initializeDeleteButton() {
        if (deleteButton == null) {
            LayoutInflater inflater = LayoutInflater.from(hostActivity);
            View view = inflater.inflate(R.layout.layout_floating_button_delete, null);
            cancelableView = view.findViewById(R.id.layout_cancel_area);
            deleteButton = createPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    btnDeleteHeight);
        }
    }

    private PopupWindow createPopupWindow(View view, int width, int height) {
        // Non-focusable, so keys and focus stay with the host activity.
        PopupWindow popup = new PopupWindow(view, width, height, false);
        popup.setClippingEnabled(false);
        return popup;
    }

    public void dismiss() {
        // Stops any strip animation first, so its callbacks cannot move a popup that is being
        // dismissed.
        cancelDeleteButtonAnimation();

        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.setOnClickListener(null);
        }

        if (draggableButton != null) {
            // The listener runs once, below, not also from the popup's own dismiss.
            draggableButton.setOnDismissListener(null);
            draggableButton.dismiss();
            draggableButton = null;
        }

        if (deleteButton != null) {
            deleteButton.dismiss();
            deleteButton = null;
        }

        // Called once here for both the drop-to-dismiss path and external calls.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }

        if (imageView != null) {
            imageView = null;
        }
        // With the popups nulled, the next showFloatingButton builds fresh ones.
        isShowing = false;
    }

    public void update() {
        if (imageView != null && draggableButton != null) {
            imageView.invalidate();
            imageView.requestLayout();
            draggableButton.update();
        }
    }

    // Animation methods
    private void moveToNearestEdge() {
        // compareAndSet makes only the first caller start an animation while one is already
        // running.
        if (!isDraggableAnimating.compareAndSet(false, true)) return;

        // Offsets are relative to the centre, so a positive x means the right half; exactly 0
        // snaps left.
        int targetX = currentX > 0 ? rightAnchor : leftAnchor;
        animateButtonPosition(targetX);
    }

    private void animateButtonPosition(int targetX) {
        ValueAnimator animator = ValueAnimator.ofInt(currentX, targetX);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            // The popup may be dismissed mid-animation; updates then stop touching it.
            if (draggableButton == null) return;
            currentX = (int) animation.getAnimatedValue();
            draggableButton.update(currentX, currentY, -1, -1, true);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on normal completion, so the next drop may snap again.
                isDraggableAnimating.set(false);
            }
        });
        animator.start();
    }

    private void animateDeleteButton(boolean show) {
        synchronized (deleteButtonLock) {
            if (deleteButton == null) return;

            // Cancelling a running slide lets a quick show/hide reversal start a new slide at
            // once.
            if (deleteButtonAnimator != null && deleteButtonAnimator.isRunning()) {
                deleteButtonAnimator.cancel();
            }

            // Showing slides y from -btnDeleteHeight (above the screen) to 0 (flush with the top);
            // hiding goes the other way.
            int from = show ? -btnDeleteHeight : 0;
            int to = show ? 0 : -btnDeleteHeight;
            deleteButtonAnimator = ValueAnimator.ofInt(from, to);
            deleteButtonAnimator.setDuration(ANIMATION_DURATION);
            deleteButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            // Captures the current popup so an animator outliving a dismiss and rebuild never
            // moves or hides the new popup.
            final PopupWindow targetDeleteButton = deleteButton;
            final View targetContentView = targetDeleteButton.getContentView();

            deleteButtonAnimator.addUpdateListener(animation -> {
                if (deleteButton != targetDeleteButton || !targetDeleteButton.isShowing()) {
                    return;
                }
                int y = (int) animation.getAnimatedValue();
                targetDeleteButton.update(0, y, -1, -1, true);

                // The strip becomes visible on the first frame of a show slide, after it has
                // started moving.
                if (show && targetContentView != null) {
                    targetContentView.setVisibility(View.VISIBLE);
                }
            });

            deleteButtonAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator.cancel also triggers onAnimationEnd, so a hide slide cut short can
                    // still set GONE here; a following show slide sets it visible again on its
                    // first frame.
                    if (!show && deleteButton == targetDeleteButton) {
                        if (targetContentView != null) {
                            targetContentView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            deleteButtonAnimator.start();
        }
    }

    private void cancelDeleteButtonAnimation() {
        synchronized (deleteButtonLock) {
            if (deleteButtonAnimator != null) {
                deleteButtonAnimator.cancel();
                deleteButtonAnimator = null;
            }
        }
    }

    // Utility methods
    private boolean checkOverlap() {
        // Without either popup's view there is nothing to compare, so a drop is never treated as a
        // dismiss.
        if (draggableButton == null || cancelableView == null) return false;

        View contentView = getDraggableContentView();
        if (contentView == null) return false;

        Rect draggableRect = getViewRect(contentView);
        Rect deleteRect = getViewRect(cancelableView);

        // Both rects are in screen coordinates; intersect also shrinks draggableRect to the
        // overlap, which is not used afterwards.
        return draggableRect.intersect(deleteRect);
    }

    private View getDraggableContentView() {
        return draggableButton != null ? draggableButton.getContentView() : null;
    }

    private Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight()
        );
    }

    private static int clamp(int value, int min, int max) {
        // Assumes min <= max, which holds whenever the display is larger than the icon.
        return Math.max(min, Math.min(value, max));
    }

    public boolean isShowing() {
        return isShowing;
    }

    // Inner class for touch handling
    private class DraggableTouchListener implements OnTouchListener {
        private float touchStartX;
        private float touchStartY;
        private float initialX;
        private float initialY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    handleTouchStart(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
                // Other actions, including ACTION_CANCEL, reach neither handler, so isMoving is
                // reset only on ACTION_UP.
                case MotionEvent.ACTION_UP:
                    // The end of a drag reaches the view's own handling as a cancel, so no click
                    // follows it.
                    if (isMoving) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    handleTouchEnd(event);
                    break;
            }
            // Returning false lets the view's own click handling still see every event, which is
            // what makes taps work alongside dragging.
            return false;
        }

        private void handleTouchStart(MotionEvent event) {
            View contentView = getDraggableContentView();
            if (contentView == null) return;

            contentView.setAlpha(BUTTON_ALPHA_DRAGGING);
            touchStartX = event.getRawX();
            touchStartY = event.getRawY();
            // Stores the offset between icon position and finger, so adding it to a later raw
            // position keeps the icon under the same point of the finger.
            initialX = currentX - touchStartX;
            initialY = currentY - touchStartY;
        }

        private void handleTouchMove(MotionEvent event) {
            if (draggableButton == null) return;

            float deltaX = Math.abs(event.getRawX() - touchStartX);
            float deltaY = Math.abs(event.getRawY() - touchStartY);

            // Example: a finger drifting 3 pixels on each axis stays a tap; 6 pixels on either
            // axis starts the drag and slides the strip in once.
            if (deltaX > CLICK_DRAG_TOLERANCE || deltaY > CLICK_DRAG_TOLERANCE) {
                if (!isMoving) {
                    isMoving = true;
                    animateDeleteButton(true);
                }
                updateButtonPosition(event.getRawX() + initialX, event.getRawY() + initialY);
            }
        }

        private void handleTouchEnd(MotionEvent event) {
            View contentView = getDraggableContentView();
            if (contentView == null) return;

            // In LOADING or ERROR the icon keeps full opacity after release.
            if (stateInitializeSdk == StateInitializeSdk.SUCCESS) {
                contentView.setAlpha(BUTTON_ALPHA_NORMAL);
            }

            // Overlap is checked even without a drag, so a tap on an icon already resting over the
            // cancel area also dismisses.
            if (checkOverlap()) {
                dismiss();
            } else if (isMoving) {
                animateDeleteButton(false);
                moveToNearestEdge();
            }
            // Reset last, so the drop handling above still knows whether this touch was a drag.
            isMoving = false;
        }

        private void updateButtonPosition(float newX, float newY) {
            if (draggableButton == null) return;

            // Clamped to the anchors, e.g. x = -700 becomes -510 in the 1080x1920 example, so the
            // icon cannot be dragged further off screen.
            currentX = clamp((int) newX, leftAnchor, rightAnchor);
            currentY = clamp((int) newY, topAnchor, bottomAnchor);
            draggableButton.update(currentX, currentY, -1, -1, true);
        }
    }
}
