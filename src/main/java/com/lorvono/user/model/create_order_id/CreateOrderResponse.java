/*
 * Answer to creating an order: a message, and the order id read from the JSON key order_id.
 */
package com.lorvono.user.model.create_order_id;

import com.google.gson.annotations.SerializedName;

public class CreateOrderResponse {
    private String message;

    @SerializedName("order_id")
    private String orderId;

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }
}
