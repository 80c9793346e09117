/*
 * Tracks the dialogs it shows on the activity from ActivityRetriever as DialogState entries, each
 * a Dialog paired with a tag, in one list held by a lazily created singleton. showLoading and
 * hideLoading manage a single tagged loading dialog that hides itself after 30 seconds. Action and
 * event dialogs are built on the activity's UI thread and added to the list before they are shown.
 * A button, close or cancel then removes the entry and dismisses the dialog. The list backs the
 * tag lookups and hasDialogShowing, and configurationChanged drops dead entries and resets window
 * sizes for the rest.
 */
package vlive.sdk.game.feature.gui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.IValidationHandle;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.UtilsExt;

public class DialogExt implements IValidationHandle {
    private static final String TAG = "DialogExt";
    private static final String TAG_DIALOG_LOADING = "TAG_DIALOG_LOADING";
    private static DialogExt instance;

    /**
     * Read once when the instance is created; used only to load drawables in getBackground.
     */
    private final Application application;
    /**
     * Entries are added when a dialog is shown and removed by reference or by tag; several entries
     * may share one tag.
     */
    private final ArrayList<DialogState> listDialog = new ArrayList<>();
    /**
     * Thirty seconds, in milliseconds.
     */
    private final long TIME_AUTO_HIDE_LOADING = 30 * 1000;
    private CountDownTimer countDownTimerDialogLoading;

    public DialogExt() {
        application = ActivityRetriever.getInstance().getApplication();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DialogExt getInstance() {
        if (instance == null) {
            instance = new DialogExt();
        }
        return instance;
    }

    @SuppressLint("InflateParams")
    public void showLoading() {
        Activity activity = ActivityRetriever.getInstance().getNavigationActivity();
        // This checks for a recorded loading entry, not whether its window is on screen, so at
        // most one loading entry exists, and its auto-hide keeps running.
        boolean isShowing = dialogLoadingIsShow();
        // With no usable activity, or with a loading entry already listed, nothing is shown and no
        // timer starts.
        if (activity == null || activity.isFinishing() || isShowing) {
            return;
        }

        // A pending auto-hide from an earlier show is cancelled before a new dialog is shown.
        if (countDownTimerDialogLoading != null) {
            countDownTimerDialogLoading.cancel();
            countDownTimerDialogLoading = null;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot dismiss it; only hideLoading, called directly or by the
        // auto-hide timer, removes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        listDialog.add(new DialogState(dialog, TAG_DIALOG_LOADING));
        dialog.show();

        // onTick does nothing; onFinish calls hideLoading once TIME_AUTO_HIDE_LOADING has passed.
        countDownTimerDialogLoading = new CountDownTimer(TIME_AUTO_HIDE_LOADING, Constant.TIME_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }.start();
    }

    public void hideLoading() {
        // Cancelling first makes a manual hide stop a pending auto-hide; when onFinish calls this,
        // cancelling the finished timer only clears the field.
        if (countDownTimerDialogLoading != null) {
            countDownTimerDialogLoading.cancel();
            countDownTimerDialogLoading = null;
        }

        if (!dialogLoadingIsShow()) return;

        DialogState dialogState = findDialogByTag(TAG_DIALOG_LOADING);
        if (dialogState == null) return;
        // Dismisses only when the dialog still has a window and prints and ignores any exception;
        // the entry is removed either way.
        try {
            if (dialogState.getDialog().getWindow() != null) {
                dialogState.getDialog().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every entry tagged as loading, not only the one found.
        removeDialogByTag(TAG_DIALOG_LOADING);
    }

    /**
     * Show dialog có chữ okText, cancelText, có hàm callback cho 2 nút
     *
     * @param message       nội dung dialog
     * @param dialogType    loại dialog
     * @param onOkAction    hàm callback cho nút okText
     * @param onCancelClick hàm callback cho nút cancelText
     */
    public void showDialogAction(String message, DialogType dialogType,
                                 Runnable onOkAction, Runnable onCancelClick) {
        showDialogActionInternal(message, dialogType, onOkAction, onCancelClick);
    }

    /**
     * Show dialog có ảnh nền, ảnh ok, ảnh close, có hàm callback cho 2 nút
     *
     * @param message          nội dung dialog
     * @param dialogType       loại dialog
     * @param backgroundImgUrl link ảnh nền
     * @param okImgUrl         link ảnh ok
     * @param closeImgUrl      link ảnh close
     * @param onOkAction       hàm callback cho nút ok
     * @param onCancelClick    hàm callback cho nút cancelText
     */
    public void showEventDialogAction(String message, DialogType dialogType,
                                      String backgroundImgUrl, String okImgUrl, String closeImgUrl,
                                      Runnable onOkAction, Runnable onCancelClick) {
        showEventDialogActionInternal(message, dialogType, backgroundImgUrl, okImgUrl, closeImgUrl,
                onOkAction, onCancelClick);
    }

    /**
     * Show dialog có ảnh nền, ảnh ok, ảnh cancel, ảnh close, có hàm callback cho 2 nút
     *
     * @param message          nội dung dialog
     * @param dialogType       loại dialog
     * @param backgroundImgUrl link ảnh nền
     * @param okImgUrl         link ảnh ok
     * @param cancelImgUrl     link ảnh cancel
     * @param closeImgUrl      link ảnh close
     * @param onOkAction       hàm callback cho nút ok
     * @param onCancelClick    hàm callback cho nút cancelText
     */
    public void showEventDialogTwoAction(String message, DialogType dialogType,
                                         String backgroundImgUrl, String okImgUrl, String cancelImgUrl, String closeImgUrl,
                                         Runnable onOkAction, Runnable onCancelClick) {
        // Passes hasCustom true, which shows the cancel button and gives the ok button a default
        // image when no URL is given.
        showEventDialogActionInternal(message, dialogType, backgroundImgUrl, okImgUrl, cancelImgUrl, closeImgUrl,
                onOkAction, onCancelClick, true);
    }

    @SuppressLint("InflateParams")
    private void showDialogActionInternal(String message, DialogType dialogType,
                                          Runnable onOkAction, Runnable onCancelClick) {
        Activity activity = ActivityRetriever.getInstance().getNavigationActivity();
        if (activity == null || activity.isFinishing()) return;
        // When called from the UI thread, runOnUiThread runs this block at once; otherwise it
        // posts the block to that thread.
        activity.runOnUiThread(() -> {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog type decides whether back or outside taps can dismiss it.
            dialog.setCancelable(dialogType.isCancelable());

            LayoutDialogBindingExt dialogBinding = new LayoutDialogBindingExt(R.layout.layout_dialog);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogBinding.setRootView(inflater.inflate(R.layout.layout_dialog, null));
            dialog.setContentView(dialogBinding.getRootView());
            setLayoutDialog(dialog);

            // An empty message keeps the text the layout defines.
            if (!TextUtils.isEmpty(message)) {
                dialogBinding.contentDialog.setText(message);
            }
            // A null title, ok or cancel text id hides that view; otherwise the id is resolved
            // through validationHandle.
            if (dialogType.getTitleMessage() == null) {
                dialogBinding.titleDialog.setVisibility(View.GONE);
            } else {
                dialogBinding.titleDialog.setText(validationHandle.getString(dialogType.getTitleMessage()));
                dialogBinding.titleDialog.setVisibility(View.VISIBLE);
            }
            if (dialogType.getTextActionOk() == null) {
                dialogBinding.btnOk.setVisibility(View.GONE);
            } else {
                dialogBinding.btnOk.setText(validationHandle.getString(dialogType.getTextActionOk()));
                dialogBinding.btnOk.setVisibility(View.VISIBLE);
            }
            if (dialogType.getTextActionCancel() == null) {
                dialogBinding.btnCancel.setVisibility(View.GONE);
            } else {
                dialogBinding.btnCancel.setText(validationHandle.getString(dialogType.getTextActionCancel()));
                dialogBinding.btnCancel.setVisibility(View.VISIBLE);
            }
            // Each button runs its callback first, then removes the entry and dismisses, so the
            // dialog is still listed while the callback runs.
            dialogBinding.btnOk.setOnClickListener(v -> {
                if (onOkAction != null) onOkAction.run();
                removeDialog(dialog);
                dialog.dismiss();
            });
            dialogBinding.btnCancel.setOnClickListener(v -> {
                if (onCancelClick != null) onCancelClick.run();
                removeDialog(dialog);
                dialog.dismiss();
            });
            // Fires on back or outside taps when the type is cancelable; it cleans up the list
            // without calling onCancelClick.
            dialog.setOnCancelListener(dialogInterface -> {
                removeDialog(dialog);
                dialog.dismiss();
            });
            // The entry is added before show, so hasDialogByTag reports the tag once this block
            // has run.
            listDialog.add(new DialogState(dialog, dialogType.getTag()));

            dialog.show();
        });
    }

    @SuppressLint("InflateParams")
    private void showEventDialogActionInternal(String message, DialogType dialogType,
                                               String backgroundImgUrl, String okImgUrl, String closeImgUrl,
                                               Runnable onOkAction, Runnable onCancelClick) {
        // Delegates with no cancel image and hasCustom false, so the cancel button is hidden.
        showEventDialogActionInternal(message, dialogType, backgroundImgUrl, okImgUrl, null, closeImgUrl, onOkAction, onCancelClick, false);
    }

    @SuppressLint("InflateParams")
    private void showEventDialogActionInternal(String message, DialogType dialogType,
                                               String backgroundImgUrl, String okImgUrl, String cancelImgUrl, String closeImgUrl,
                                               Runnable onOkAction, Runnable onCancelClick, boolean hasCustom) {
        Activity activity = ActivityRetriever.getInstance().getNavigationActivity();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(() -> {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(dialogType.isCancelable());

            LayoutEventDialogBindingExt dialogBinding = new LayoutEventDialogBindingExt(R.layout.layout_dialog_event);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogBinding.setRootView(inflater.inflate(R.layout.layout_dialog_event, null));
            dialog.setContentView(dialogBinding.getRootView());

            if (!TextUtils.isEmpty(backgroundImgUrl)) {
                UtilsExt.setImageUrlWithFade(dialogBinding.backgroundDialog, backgroundImgUrl);
            }
            // Without an ok image URL the layout's image stays, unless hasCustom asks for the
            // default update button image.
            if (!TextUtils.isEmpty(okImgUrl)) {
                UtilsExt.setImageUrlWithFade(dialogBinding.btnOk, okImgUrl);
            } else if (hasCustom) {
                dialogBinding.btnOk.setImageResource(R.drawable.ic_btn_update_dialog);
            }
            // The close button falls back to a bundled icon when no URL is given.
            if (TextUtils.isEmpty(closeImgUrl)) {
                dialogBinding.btnClose.setImageResource(R.drawable.ic_close_verify_event);
            } else {
                UtilsExt.setImageUrlWithFade(dialogBinding.btnClose, closeImgUrl);
            }
            if (hasCustom) {
                dialogBinding.btnCancel.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cancelImgUrl)) {
                    UtilsExt.setImageUrlWithFade(dialogBinding.btnCancel, cancelImgUrl);
                }
            } else {
                dialogBinding.btnCancel.setVisibility(View.GONE);
            }

            UtilsExt.setVerticalGradientText(dialogBinding.contentDialog);
            if (!TextUtils.isEmpty(message)) {
                dialogBinding.contentDialog.setText(message);
            }

            dialogBinding.btnOk.setOnClickListener(v -> {
                if (onOkAction != null) onOkAction.run();
                removeDialog(dialog);
                dialog.dismiss();
            });
            dialogBinding.btnCancel.setOnClickListener(v -> {
                if (onCancelClick != null) onCancelClick.run();
                removeDialog(dialog);
                dialog.dismiss();
            });
            // Close removes the entry and dismisses without running either callback.
            dialogBinding.btnClose.setOnClickListener(v -> {
                removeDialog(dialog);
                dialog.dismiss();
            });
            dialog.setOnCancelListener(dialogInterface -> {
                removeDialog(dialog);
                dialog.dismiss();
            });

            listDialog.add(new DialogState(dialog, dialogType.getTag()));
            dialog.show();
            // Sets the fixed event-dialog width and height from dimension resources once the
            // dialog has been shown.
            setLayoutEventDialog(dialog);
        });
    }

    private void setLayoutDialog(Dialog dialog) {
        int paddingDialog = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.padding_dialog);
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        // paddingDialog is already in pixels. For example, a 1080 px screen with 48 px padding
        // gives 1080 − 96 = 984 px.
        int width = metrics.widthPixels - paddingDialog * 2;
        Window window = dialog.getWindow();
        if (window == null) return;
        // Height follows the content, and the window background is made transparent.
        window.setLayout(width, LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setLayoutEventDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        int width = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.event_dialog_width);
        int height = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.event_dialog_height);
        window.setLayout(width, height);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private boolean dialogLoadingIsShow() {
        return hasDialogByTag(TAG_DIALOG_LOADING);
    }

    /**
     * Returns null for a null id instead of loading a drawable.
     */
    private Drawable getBackground(Integer drawableId) {
        if (drawableId == null) return null;
        return ContextCompat.getDrawable(application, drawableId);
    }

    /**
     * Unlike hasDialogByTag, this asks each listed dialog whether it is on screen, so entries for
     * dialogs closed elsewhere do not count.
     */
    public boolean hasDialogShowing() {
        for (DialogState dialogState : listDialog) {
            if (dialogState.getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dismisses only the dialogs still showing, ignoring any exception, then empties the list,
     * loading entry included; a pending loading auto-hide then finds no entry and only clears its
     * timer.
     */
    public void removeAllDialog() {
        for (DialogState dialogState : listDialog) {
            Dialog dialog = dialogState.getDialog();
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listDialog.clear();
    }

    public void removeDialog(Dialog dialog) {
        // Matches by reference, so only entries for this exact dialog are removed.
        listDialog.removeIf(it -> dialog == it.getDialog());
    }

    public void removeDialogByTag(String tag) {
        listDialog.removeIf(it -> tag.equals(it.getTag()));
    }

    /**
     * Returns the first entry with the tag, or null when none matches; tag must not be null.
     */
    private DialogState findDialogByTag(String tag) {
        for (DialogState dialogState : listDialog) {
            if (tag.equals(dialogState.getTag())) {
                return dialogState;
            }
        }
        return null;
    }

    public boolean hasDialogByTag(String tag) {
        for (DialogState dialogState : listDialog) {
            if (tag.equals(dialogState.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list itself, so callers see and can change the tracked entries.
     */
    public List<DialogState> getListDialog() {
        return listDialog;
    }

    public void configurationChanged() {
        // An explicit iterator allows entries to be removed while the list is walked.
        Iterator<DialogState> iterator = listDialog.iterator();
        while (iterator.hasNext()) {
            Dialog dialog = iterator.next().getDialog();
            // Entries are dropped when the dialog is not showing, has no window, or its decor view
            // is detached.
            if (!dialog.isShowing()) {
                iterator.remove();
                continue;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                iterator.remove();
                continue;
            }

            View view = window.getDecorView();
            if (!view.isAttachedToWindow()) {
                iterator.remove();
                continue;
            }

            // Event dialogs are recognised by the dialog_event_parent view and get their fixed
            // size again; every other dialog is set to full width with content height.
            View viewEvent = view.findViewById(R.id.dialog_event_parent);
            if (viewEvent != null) {
                setLayoutEventDialog(dialog);
            } else {
                window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

}
