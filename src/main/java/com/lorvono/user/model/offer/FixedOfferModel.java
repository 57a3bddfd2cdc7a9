package com.lorvono.user.model.offer;

/**
 * One fixed recharge offer: recharge amount and bonus points.
 */
public class FixedOfferModel {
    /**
     * Boxed, so null when the key is missing; check before unboxing.
     */
    private Double amount;
    private Double bonus;

    public Double getAmount() {
        return amount;
    }

    public Double getBonus() {
        return bonus;
    }
}
