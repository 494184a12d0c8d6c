/*
 * Builds a form request to the configured server's /order/create path from the app id, the
 * channel, the session's login token and every PaymentRequest field, then reads the JSON answer. A
 * status of 1 with an order_id calls onCreateOrderSuccess. Any other status, a missing order_id or
 * an unreadable answer calls onCreateOrderFailed.
 */
package com.galvolin.network;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单: makes the platform server's order for a payment, with the session's login token.
 */
public abstract class CreateOrderRequest extends NetworkRequest {

	public CreateOrderRequest(String channel, PaymentManager.PaymentRequest request) {
		GalvolinPlatform platform = GalvolinPlatform.getInstance();
		// With nobody logged in, the user is null and an empty login_token is sent rather than
		// failing here. PlatformTest shows a payment after logout still ends in code 19.
		User user = GalvolinController.getInstance().getUserSession().getUser();
		setRequestAddress(platform.getRunConfig().getServerAddress() + "/order/create");
		addParam("app_id", platform.getAppID());
		addParam("channel", channel);
		addParam("login_token", user == null ? "" : user.getToken());
		addParam("product_id", request.getProductId());
		addParam("product_name", request.getProductName());
		addParam("product_description", request.getProductDescription());
		addParam("amount", String.valueOf(request.getAmount()));
		addParam("count", String.valueOf(request.getCount()));
		addParam("server_id", request.getServerId());
		addParam("game_user_id", request.getGameUserId());
		addParam("game_username", request.getGameUsername());
		addParam("game_extra", request.getGameExtra());
		addParam("currency", request.getCurrency());
	}

	/**
	 * The order id and the order's extra data (the rate among it) reach onCreateOrderSuccess;
	 * no answer or a refusal reaches onCreateOrderFailed.
	 */
	@Override
	protected void onResponse(Response response) {
		JSONObject json;
		String orderId;
		try {
			json = response.getJSONObject();
			// A missing status reads as 0 and so counts as a refusal; a missing code reads as -1.
			if (json.optInt("status") != 1) {
				onCreateOrderFailed(json.optInt("code", -1), json.optString("message"));
				return;
			}
			orderId = json.getString("order_id");
		} catch (JSONException e) {
			// Reached when no answer came (status 0, no text), when the text is not JSON or when
			// order_id is absent; the HTTP status is passed as the error code.
			onCreateOrderFailed(response.getStatusCode(), e.getMessage());
			return;
		}
		// An absent extra becomes an empty object, so subclasses never get null here.
		JSONObject extra = json.optJSONObject("extra");
		onCreateOrderSuccess(orderId, extra == null ? new JSONObject() : extra);
	}

	protected abstract void onCreateOrderSuccess(String orderId, JSONObject extraData);

	protected abstract void onCreateOrderFailed(int errorCode, String errorMessage);
}
