package com.galvolin.event;

/**
 * The end of a payment: its code, and on success the platform's order id and the product id.
 */
public class PaymentEvent {
	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int PROCESSING = 2;
	public static final int FAILED = 3;
	public static final int TOKEN_UNAVAILABLE = 4;

	private final int code;
	private final String orderId;
	private final String productId;

	public PaymentEvent(int code, String orderId, String productId) {
		this.code = code;
		this.orderId = orderId;
		this.productId = productId;
	}

	public int getCode() {
		return code;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}
}
