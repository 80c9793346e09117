/*
 * Static helpers for an Android game SDK, covering device identity, JSON-to-Bundle conversion,
 * network type detection, text gradients and Glide image loading. The preload methods each start
 * one Glide bitmap load per URL. preloadImages counts their results and reports once the success
 * and failure counts add up to the list size. preloadAppLogoImage records its outcome in two
 * volatile fields that setAppLogo later reads to choose a URL or skip a load. Most helpers that
 * need a context get it from ActivityRetriever or AppInfoFactory rather than taking one as a
 * parameter.
 */
package vlive.sdk.game.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import vlive.sdk.game.R;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.model.AppInfo;
import vlive.sdk.game.model.RewardProfileEvent;

public class UtilsExt {
    /**
     * Returns ANDROID_ID as-is unless it is null or equals the one constant checked below. That
     * constant gives a fresh random UUID with suffix -002. A null ID falls back to Build.SERIAL
     * with suffix -03, or a random UUID with suffix -04 when that is null too. The random branches
     * yield a different value on every call.
     */
    public static String getDeviceIdAllVersion() {
        String androidId = Settings.Secure.getString(ActivityRetriever.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            if (androidId.equals("9774d56d682e549c")) {
                String randomId = UUID.randomUUID().toString();
                LogExt.logI(TAG, "androidId: " + randomId);
                return String.format("%s-002", randomId);
            } else {
                LogExt.logI(TAG, "androidId2: " + androidId);
                return String.format("%s", androidId);
            }
        } else {
            String serial = Build.SERIAL;
            LogExt.logI(TAG, "serial: " + serial);
            if (serial != null) {
                return String.format("%s-03", serial);
            } else {
                return String.format("%s-04", UUID.randomUUID().toString());
            }
        }
    }

    /**
     * Joins the three parts with spaces, then treats each token as a decimal char code. For
     * example "72", "105", "" becomes "72 105 " and is trimmed to give "Hi". Any non-numeric
     * token, such as an empty middle part producing a double space, throws inside the try and
     * returns "".
     */
    public static String getString(String us1, String us2, String us3) {
        try {
            String input = us1 + " " +
                    us2 + " " +
                    us3;

            input = input.trim();
            String[] numbers = input.split(" ");
            StringBuilder result = new StringBuilder();

            for (String num : numbers) {
                result.append((char) Integer.parseInt(num));
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Single-argument form of getString: splits on single spaces and casts each parsed int to a
     * char. A null input or an unparsable token is caught and yields "".
     */
    public static String getStringConvert(String inputDigits) {
        try {
            String input = inputDigits.trim();
            String[] numbers = input.split(" ");
            StringBuilder result = new StringBuilder();

            for (String num : numbers) {
                result.append((char) Integer.parseInt(num));
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Recursively copies a Gson object into a Bundle: nested objects become Bundles, and arrays
     * become an ArrayList via toList stored as Serializable. Any exception stops the loop but
     * still returns the entries copied so far.
     */
    public static Bundle toBundle(JsonObject jsonObject) {
        Bundle bundle = new Bundle();
        try {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                JsonElement element = entry.getValue();

                if (element == null || element.isJsonNull()) {
                    // JSON null is stored as the sentinel string "__NULL__" rather than being
                    // dropped, so the key still appears in the Bundle.
                    bundle.putString(key, "__NULL__");
                } else if (element.isJsonObject()) {
                    bundle.putBundle(key, toBundle(element.getAsJsonObject()));
                } else if (element.isJsonArray()) {
                    bundle.putSerializable(key, toList(element.getAsJsonArray()));
                } else if (element.isJsonPrimitive()) {
                    JsonPrimitive prim = element.getAsJsonPrimitive();
                    if (prim.isBoolean()) {
                        bundle.putBoolean(key, prim.getAsBoolean());
                    } else if (prim.isNumber()) {
                        Number num = prim.getAsNumber();
                        double d = num.doubleValue();
                        long l = num.longValue();
                        // Whole numbers are narrowed to the smallest fitting type. 42.0 gives
                        // d=42.0 and l=42, so it is stored as int 42. 5000000000 exceeds
                        // Integer.MAX_VALUE and is stored as long. 2.5 has d != l and is stored as
                        // double.
                        if (d == l) {
                            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                                bundle.putInt(key, (int) l);
                            } else {
                                bundle.putLong(key, l);
                            }
                        } else {
                            bundle.putDouble(key, d);
                        }
                    } else if (prim.isString()) {
                        bundle.putString(key, prim.getAsString());
                    }
                } else {
                    // 兜底：如果是未知类型强行转字符串
                    bundle.putString(key, element.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Array counterpart of toBundle, with two differences: JSON null becomes a real null element,
     * and every whole number is stored as Long without int narrowing. So [1, 2.5] gives [1L, 2.5].
     */
    private static ArrayList<Object> toList(JsonArray array) {
        ArrayList<Object> list = new ArrayList<>();
        for (JsonElement el : array) {
            if (el == null || el.isJsonNull()) {
                list.add(null);
            } else if (el.isJsonObject()) {
                list.add(toBundle(el.getAsJsonObject()));
            } else if (el.isJsonArray()) {
                list.add(toList(el.getAsJsonArray()));
            } else if (el.isJsonPrimitive()) {
                JsonPrimitive prim = el.getAsJsonPrimitive();
                if (prim.isBoolean()) {
                    list.add(prim.getAsBoolean());
                } else if (prim.isNumber()) {
                    Number num = prim.getAsNumber();
                    double d = num.doubleValue();
                    long l = num.longValue();
                    if (d == l) {
                        list.add(l);
                    } else {
                        list.add(d);
                    }
                } else if (prim.isString()) {
                    list.add(prim.getAsString());
                }
            } else {
                list.add(el.toString());
            }
        }
        return list;
    }

    /**
     * Builds a display name from manufacturer and model. The prefix check is case-sensitive.
     * Manufacturer "google" with model "Pixel 7" gives "Google Pixel 7", while a model that
     * already begins with the exact manufacturer string is used alone.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Shallow copy: nested Bundles and lists in the values stay as they are rather than being
     * converted to maps.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    /**
     * Draws LENGTH characters uniformly from the 62-character CHARACTERS set with a new
     * SecureRandom. With LENGTH 4 that gives 62^4 = 14,776,336 possible strings.
     */
    public static String generateRandomString() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged. Null or empty input
     * returns "".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        char firstChar = s.charAt(0);
        if (Character.isUpperCase(firstChar)) {
            return s;
        } else {
            return Character.toUpperCase(firstChar) + s.substring(1);
        }
    }

    /**
     * Collects every non-empty image URL of the reward profile event in a fixed order and preloads
     * them as one batch that logs the final ok/failed counts. A missing event or an empty list
     * returns without starting any load, and exceptions are logged rather than thrown.
     */
    public static void preloadRewardProfileEventImages() {

        try {
            RewardProfileEvent rewardProfileEvent = AppInfoFactory.getInstance().getAppInfo().getRewardProfileEventModel();

            if (rewardProfileEvent == null) {
                return;
            }



            List<String> imageUrls = new ArrayList<>();

            if (!TextUtils.isEmpty(rewardProfileEvent.introVerticalUrl)) {
                imageUrls.add(rewardProfileEvent.introVerticalUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.introHorizontalUrl)) {
                imageUrls.add(rewardProfileEvent.introHorizontalUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.btnIntroUrl)) {
                imageUrls.add(rewardProfileEvent.btnIntroUrl);
            }

            if (!TextUtils.isEmpty(rewardProfileEvent.verifyHorizontalUrl)) {
                imageUrls.add(rewardProfileEvent.verifyHorizontalUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.verifyVerticalUrl)) {
                imageUrls.add(rewardProfileEvent.verifyVerticalUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.btnDoneUrl)) {
                imageUrls.add(rewardProfileEvent.btnDoneUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.btnVerifyOtpActiveUrl)) {
                imageUrls.add(rewardProfileEvent.btnVerifyOtpActiveUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.btnVerifyOtpInactiveUrl)) {
                imageUrls.add(rewardProfileEvent.btnVerifyOtpInactiveUrl);
            }

            if (!TextUtils.isEmpty(rewardProfileEvent.btnFinishUrl)) {
                imageUrls.add(rewardProfileEvent.btnFinishUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.finishHorizontalUrl)) {
                imageUrls.add(rewardProfileEvent.finishHorizontalUrl);
            }
            if (!TextUtils.isEmpty(rewardProfileEvent.finishVerticalUrl)) {
                imageUrls.add(rewardProfileEvent.finishVerticalUrl);
            }

            if (!TextUtils.isEmpty(rewardProfileEvent.dialogUrl)) {
                imageUrls.add(rewardProfileEvent.dialogUrl);
            }

            if (!TextUtils.isEmpty(rewardProfileEvent.btnCloseUrl)) {
                imageUrls.add(rewardProfileEvent.btnCloseUrl);
            }

            if (!TextUtils.isEmpty(rewardProfileEvent.btnUpdateDialog)) {
                imageUrls.add(rewardProfileEvent.btnUpdateDialog);
            }

            if (!TextUtils.isEmpty(rewardProfileEvent.btnExitDialog)) {
                imageUrls.add(rewardProfileEvent.btnExitDialog);
            }

            // Returning here skips preloadImages, so the completion log is not written when there
            // is nothing to load.
            if (imageUrls.isEmpty()) {
                return;
            }

            preloadImages(
                ActivityRetriever.getInstance().getContextLocal(), 
                imageUrls,
                (successCount, failCount) -> {
                    LogExt.logI(TAG, "preloadRewardProfileEvent: " + successCount + " ok, " + failCount + " failed");
                }
            );

        } catch (Exception e) {
            LogExt.logE(TAG, "preloadRewardProfileEventImages error: " + e.getMessage());
        }
    }


    /**
     * Clears both logo state fields before starting, so a result from an earlier logo cannot
     * affect setAppLogo while the new load is pending. The trimmed logo URL is then preloaded, and
     * the callbacks record which URL succeeded or failed.
     */
    public static void preloadAppLogoImage(){
        try {
            preloadedAppLogoUrl = "";
            failedAppLogoUrl = "";

            AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
            if (appInfo == null || TextUtils.isEmpty(appInfo.imageLogo)) {
                return;
            }

            String logoUrl = appInfo.imageLogo.trim();
            if (TextUtils.isEmpty(logoUrl)) {
                return;
            }

            preloadImage(ActivityRetriever.getInstance().getContextLocal(), logoUrl, new PreloadCallback() {
                @Override
                public void onSuccess(String url) {
                    preloadedAppLogoUrl = url;
                    failedAppLogoUrl = "";
                    LogExt.logI(TAG, "preloadAppLogoImage success");
                }

                @Override
                public void onError(String url) {
                    // A failure for the URL currently marked as preloaded removes that mark, so
                    // setAppLogo stops preferring it.
                    if (url != null && url.equals(preloadedAppLogoUrl)) {
                        preloadedAppLogoUrl = "";
                    }
                    failedAppLogoUrl = url;
                    LogExt.logI(TAG, "preloadAppLogoImage failed");
                }
            });
        } catch (Exception e) {
            preloadedAppLogoUrl = "";
            failedAppLogoUrl = "";
            LogExt.logE(TAG, "preloadAppLogoImage error: " + e.getMessage());
        }
    }


    /**
     * The bundled logo is set first, so the view shows it immediately and keeps it on every early
     * return. The preloaded URL is preferred, with the trimmed AppInfo logo as fallback. A URL
     * equal to the last failed preload is not requested again.
     */
    public static void setAppLogo(ImageView imageView) {
        imageView.setImageResource(R.drawable.logo_vtv_live);

        String logoUrl = preloadedAppLogoUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
            if (appInfo == null || TextUtils.isEmpty(appInfo.imageLogo)) {
                return;
            }
            logoUrl = appInfo.imageLogo.trim();
            if (TextUtils.isEmpty(logoUrl)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(failedAppLogoUrl) && failedAppLogoUrl.equals(logoUrl)) {
            return;
        }

        // Uses DiskCacheStrategy.ALL as the preload does, and shows the bundled logo again if this
        // load fails.
        Glide.with(imageView)
                .load(logoUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.logo_vtv_live)
                .into(imageView);
    }


    /**
     * Plain load with no placeholder or error image; the view keeps its previous image until the
     * new one arrives.
     */
    public static void setImageUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * Checks in order wifi, cellular, ethernet, so a network with both wifi and cellular
     * transports reports "wifi". Any cellular network reports "4g" regardless of its generation,
     * and every other transport or missing service reports "none".
     */
    public static String getConnectionType() {
        Application app = ActivityRetriever.getInstance().getApplication();
        if(app == null) return "none";

        // Get Connectivity service
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) return "none";

        // Get active network
        Network n = cm.getActiveNetwork();
        if(n == null) return "none";

        // Get network capabilities
        NetworkCapabilities nc = cm.getNetworkCapabilities(n);
        if(nc == null) return "none";

        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }

        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "4g";
        }

        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "none";
    }

    public static void setVerticalGradientText(TextView textView, int startColor, int endColor) {
        // Posted so the height is read after layout. If the view is still unmeasured (height 0),
        // no gradient is applied and there is no retry.
        textView.post(() -> {
            int height = textView.getHeight();
            if (height <= 0) return;

            // Runs from the top (y=0) to the bottom (y=height) of the view. CLAMP keeps the end
            // colours beyond those bounds.
            LinearGradient verticalGradient = new LinearGradient(
                    0f, 0f,
                    0f, height,
                    startColor,
                    endColor,
                    Shader.TileMode.CLAMP
            );

            TextPaint paint = textView.getPaint();
            paint.setShader(verticalGradient);
            // Changing the paint shader alone does not redraw the view, so an invalidate is
            // needed.
            textView.invalidate();
        });
    }

    /**
     * Default gradient using the two colour resources below, from top to bottom.
     */
    public static void setVerticalGradientText(TextView textView) {
        Context context = textView.getContext();
        int startColor = ContextCompat.getColor(context, R.color.color_FFFF);
        int endColor = ContextCompat.getColor(context, R.color.color_FFF1A0);
        setVerticalGradientText(textView, startColor, endColor);
    }

    /**
     * Fades the view out over 150 ms, loads the new URL, then fades back in over 200 ms. The
     * fade-in starts right away and does not wait for Glide to finish. Null views and empty URLs
     * are ignored.
     */
    public static void setImageUrlWithFade(ImageView imageView, String imageUrl) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) return;

        // Cancelling stops any fade still running from an earlier call, so its end action, which
        // would load the older URL, does not fire.
        imageView.animate()
                .cancel();

        imageView.animate()
                .alpha(0.0f)
                .setDuration(150)
                .withEndAction(() -> {
                    // A view detached during the fade-out gets no load and stays transparent.
                    if (!imageView.isAttachedToWindow()) return;
                    Glide.with(imageView)
                            .load(imageUrl)
                            .into(imageView);
                    imageView.animate()
                            .alpha(1.0f)
                            .setDuration(200)
                            .start();
                })
                .start();
    }

    /**
     * onError also receives the rejected value when preloadImage is given an empty or null URL.
     */
    public interface PreloadCallback {
        void onSuccess(String url);
        void onError(String url);
    }

    /**
     * Decodes the URL into a bitmap only to fill Glide's caches; the bitmap is not kept. It uses
     * the application context, so the load is not tied to the caller's activity lifecycle. An
     * empty URL reports onError synchronously without starting a request.
     */
    public static void preloadImage(Context context, String url, PreloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onError(url);
            return;
        }

        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        LogExt.logI(TAG, "preloadImage success: " + url);
                        if (callback != null) callback.onSuccess(url);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        LogExt.logI(TAG, "preloadImage failed: " + url);
                        if (callback != null) callback.onError(url);
                    }

                    // Nothing keeps the bitmap, so there is nothing to release when Glide clears
                    // it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // no-op
                    }
                });
    }

    public static void preloadImage(Context context, String url) {
        preloadImage(context, url, null);
    }


    public interface PreloadAllCallback {
        void onComplete(int successCount, int failCount);
    }

    /**
     * Starts all loads at once and calls onComplete when the number of finished loads equals the
     * list size. For three URLs with two successes and one failure, the third callback sees 2+1 ==
     * 3 and reports (2, 1). A null or empty list reports (0, 0) immediately. Null or empty entries
     * fail synchronously but still count toward the total.
     */
    public static void preloadImages(Context context, List<String> imageUrls, @Nullable PreloadAllCallback callback) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            if (callback != null) {
                callback.onComplete(0, 0);
            }
            return;
        }

        int total = imageUrls.size();
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failCount = new AtomicInteger(0);

        for (String url : imageUrls) {
            preloadImage(context, url, new PreloadCallback() {
                @Override
                public void onSuccess(String u) {
                    // Each callback bumps its own counter and reads the other, so whichever result
                    // arrives last sees the sum reach total.
                    int current = successCount.incrementAndGet() + failCount.get();
                    if (current == total && callback != null) {
                        callback.onComplete(successCount.get(), failCount.get());
                    }
                }

                @Override
                public void onError(String u) {
                    int current = successCount.get() + failCount.incrementAndGet();
                    if (current == total && callback != null) {
                        callback.onComplete(successCount.get(), failCount.get());
                    }
                }
            });
        }
    }

    public static void preloadImages(Context context, List<String> imageUrls) {
        preloadImages(context, imageUrls, null);
    }


    /**
     * Alphabet for generateRandomString: 26 uppercase letters, 26 lowercase letters and 10 digits.
     */
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int LENGTH = 4;
    private static final String TAG = "UtilsExt";

    /**
     * Written by preloadAppLogoImage's callbacks and read by setAppLogo; an empty string means no
     * URL is recorded.
     */
    private static volatile String preloadedAppLogoUrl = "";
    private static volatile String failedAppLogoUrl = "";
}
