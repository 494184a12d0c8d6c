/*
 * Declares how a caller asks for a payment: it fills a PaymentRequest and passes it with the
 * current activity and a PaymentHandler, which is told the outcome. PaymentRequest is a mutable
 * bean whose setters check nothing. CreateOrderRequest reads all ten of its fields into order
 * parameters, so an unset string reaches it as null and an unset number as 0.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.PaymentHandler;

/**
 * 支付管理
 */
public interface PaymentManager {

	void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler);

	/**
	 * 支付请求
	 */
	class PaymentRequest {
		private String productId;
		private String productName;
		private String productDescription;
		/**
		 * CreateOrderRequest sends this through String.valueOf, so 6 goes out as "6.0" and 2.1f as
		 * "2.1".
		 */
		private float amount;
		private String serverId;
		private int count;
		private String gameUserId;
		/**
		 * SdkLayerTest expects the SDK's order number, Zytx_AnySDKBaseUser.morderNo, to arrive in
		 * the platform order through this field.
		 */
		private String gameExtra;
		private String gameUsername;
		private String currency;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductDescription() {
			return productDescription;
		}

		public void setProductDescription(String productDescription) {
			this.productDescription = productDescription;
		}

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public String getServerId() {
			return serverId;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getGameUserId() {
			return gameUserId;
		}

		public void setGameUserId(String gameUserId) {
			this.gameUserId = gameUserId;
		}

		public String getGameExtra() {
			return gameExtra;
		}

		public void setGameExtra(String gameExtra) {
			this.gameExtra = gameExtra;
		}

		public String getGameUsername() {
			return gameUsername;
		}

		public void setGameUsername(String gameUsername) {
			this.gameUsername = gameUsername;
		}

		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}
	}
}
