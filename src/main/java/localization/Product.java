/*
 * Enum of two purchasable products, each carrying a fixed string identifier.
 */
package localization;

public enum Product {

    REMOVE_ADS("remove_ads"),
    INGOTS("buy_ingots");


    private final String id;

    Product(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }
}
