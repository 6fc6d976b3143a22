/*
 * Pairs a list of Product entries with one Recharge value. It has no logic, and setProducts keeps
 * the given list itself rather than a copy.
 */
package model;

import java.util.List;

public class RechargeProducts {
    private List<Product> products;
    private Recharge recharge;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }
}
