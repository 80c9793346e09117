/*
 * Looks up geo-location data for the device's stored IPv4 address with a GET request to the
 * payment API base URL, decoding the reply into a GeoIpWrapper. One shared instance is created on
 * first use. The request goes through the execute and call helpers inherited from BaseRepository,
 * and the outcome reaches the caller's Consumer as a Resource.
 */
package vlive.sdk.game.domain.repository.payment;

import java.net.URLEncoder;

import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.ApiConstant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.BaseRepository;
import vlive.sdk.game.model.GeoIpWrapper;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class PaymentRepository extends BaseRepository {
    private static PaymentRepository instance;

    public static PaymentRepository getInstance() {
        if (instance == null) {
            instance = new PaymentRepository();
        }
        return instance;
    }

    public void getGeoIp(Consumer<Resource<GeoIpWrapper>> callback) {
        execute(false, callback, () -> {
            // The IP is URL-encoded so that no character in it can break the query string. The
            // encode call declares a checked exception, so the lambda type that execute accepts
            // must allow one.
            String path = ApiConstant.PATH_GET_LOCAL + "?ip=" + URLEncoder.encode(SharedPreferencesSdk.getInstance().getIpV4(), "UTF-8");
            return gson.fromJson(call("GET", PrefConstant.PREF_CONFIG_SDK_PAYMENT_API_BASE_URL, path, null), GeoIpWrapper.class);
        });
    }
}
