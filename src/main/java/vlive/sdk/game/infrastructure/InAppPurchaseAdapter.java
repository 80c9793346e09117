// The billing service is not rebuilt: this keeps the server's product list and nothing purchases.
package vlive.sdk.game.infrastructure;

import vlive.sdk.game.domain.repository.hub.HubRepository;
import vlive.sdk.game.enumext.Status;

public class InAppPurchaseAdapter {
    private static InAppPurchaseAdapter instance;
    /**
     * Last product list the server returned.
     */
    private String listProduct;

    public static InAppPurchaseAdapter getInstance() {
        if (instance == null) {
            instance = new InAppPurchaseAdapter();
        }
        return instance;
    }

    public void checkListProductFromServer() {
        HubRepository.getInstance().getListProducts(resource -> {
            if (resource.getStatus() == Status.SUCCESS) {
                // Replaced only when the callback reports SUCCESS; any other status keeps the
                // earlier value.
                listProduct = resource.getData();
            }
        });
    }
}
