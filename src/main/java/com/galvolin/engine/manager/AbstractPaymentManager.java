/*
 * Shared payment flow: requestPay registers the handler, then either answers at once with
 * TOKEN_UNAVAILABLE when the session has no user, or hands the request to the subclass's doPay.
 * The subclass reports the outcome through the notify methods, each of which dispatches a
 * PaymentEvent on the controller's EventManager.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;

/**
 * 支付管理基类: what every channel shares; the channel's proxy pays with its SDK.
 */
public abstract class AbstractPaymentManager implements PaymentManager {

	private static void dispatch(PaymentEvent event) {
		GalvolinController.getInstance().getEventManager().dispatchEvent(event);
	}

	@Override
	public void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler) {
		GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
		if (GalvolinController.getInstance().getUserSession().getUser() == null) {
			// Without a logged-in user doPay is never called; the event carries only the product
			// id.
			dispatch(new PaymentEvent(PaymentEvent.TOKEN_UNAVAILABLE, null, request.getProductId()));
		} else {
			doPay(request);
		}
	}

	protected abstract void doPay(PaymentRequest request);

	public abstract void notifyActivityPayResult(int responseCode, String orderId, String productId);

	/**
	 * Only success carries an order id and product id; cancel, processing and failure carry
	 * neither.
	 */
	protected void notifyPaySuccess(String orderId, String productId) {
		dispatch(new PaymentEvent(PaymentEvent.SUCCESS, orderId, productId));
	}

	protected void notifyCancelPay() {
		dispatch(new PaymentEvent(PaymentEvent.CANCEL, null, null));
	}

	protected void notifyPayProcessing() {
		dispatch(new PaymentEvent(PaymentEvent.PROCESSING, null, null));
	}

	protected void notifyPayFailed() {
		dispatch(new PaymentEvent(PaymentEvent.FAILED, null, null));
	}
}
