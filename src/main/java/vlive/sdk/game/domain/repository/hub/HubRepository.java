/*
 * Calls the game hub API with the stored session. Every request goes through call, so it carries
 * the access token and is retried once after a token refresh on 401. Results arrive on the main
 * thread without a LOADING post. Gift and character checks are parsed into DTOs, while products
 * and retention return the raw JSON text.
 */
package vlive.sdk.game.domain.repository.hub;

import com.google.gson.JsonObject;

import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.ApiConstant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.BaseRepository;
import vlive.sdk.game.model.CheckCharacterGiftDto;
import vlive.sdk.game.model.ReceiveGiftDto;

public class HubRepository extends BaseRepository {
    /**
     * The preference key of the hub base URL, looked up on each request.
     */
    private static final String HUB = PrefConstant.PREF_CONFIG_SDK_HUB_API_BASE_URL;
    private static HubRepository instance;

    public static HubRepository getInstance() {
        if (instance == null) {
            instance = new HubRepository();
        }
        return instance;
    }

    /**
     * The callback ignores the result, so neither success nor failure reaches the caller.
     */
    public void authenGame(String googleAdsId) {
        JsonObject body = new JsonObject();
        body.addProperty("adsId", googleAdsId);
        execute(false, resource -> {
        }, () -> call("POST", HUB, ApiConstant.PATH_GAME_AUTH, body));
    }

    public void receiveGiftPhone(Consumer<Resource<ReceiveGiftDto>> callback) {
        receiveGift("phone", callback);
    }

    public void receiveGiftEmail(Consumer<Resource<ReceiveGiftDto>> callback) {
        receiveGift("email", callback);
    }

    /**
     * Both public gift methods share this endpoint; only the type field, "phone" or "email",
     * differs.
     */
    private void receiveGift(String type, Consumer<Resource<ReceiveGiftDto>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        execute(false, callback, () -> gson.fromJson(call("POST", HUB, ApiConstant.PATH_GAME_RECEIVE_GIFT, body), ReceiveGiftDto.class));
    }

    public void checkCharacterGift(Consumer<Resource<CheckCharacterGiftDto>> callback) {
        execute(false, callback, () -> gson.fromJson(call("GET", HUB, ApiConstant.PATH_GAME_CHECK_CHARACTER_GIFT, null), CheckCharacterGiftDto.class));
    }

    public void addPushId(String pushId, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("pushId", pushId);
        // The response needs a message field; otherwise the task throws and the callback gets a
        // generic toast error.
        execute(false, callback, () -> call("POST", HUB, ApiConstant.PATH_GAME_ADD_PUSH_ID, body).get("message").getAsString());
    }

    public void getListProducts(Consumer<Resource<String>> callback) {
        execute(false, callback, () -> call("GET", HUB, ApiConstant.PATH_GAME_LIST_PRODUCTS, null).toString());
    }

    public void retentionDay(Consumer<Resource<String>> callback) {
        execute(false, callback, () -> call("POST", HUB, ApiConstant.PATH_GAME_RETENTION, new JsonObject()).toString());
    }
}
