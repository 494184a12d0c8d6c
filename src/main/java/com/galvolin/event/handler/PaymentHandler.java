/*
 * Turns a PaymentEvent into one of the subclass's callbacks by its code. SUCCESS hands the event
 * on, while CANCEL, PROCESSING and TOKEN_UNAVAILABLE call argument-free methods. Subclasses can
 * neither call nor override the private onPayment, which is tied to PaymentEvent by its @Handle
 * mark.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;

/**
 * 支付回调: answers one payment request.
 */
public abstract class PaymentHandler extends EventHandler {

	public PaymentHandler() {
		super(true);
	}

	@Handle(PaymentEvent.class)
	private void onPayment(PaymentEvent event) {
		switch (event.getCode()) {
		case PaymentEvent.SUCCESS:
			onPaymentSuccess(event);
			break;
		case PaymentEvent.CANCEL:
			onUserCancel();
			break;
		case PaymentEvent.PROCESSING:
			onPaymentProcessing();
			break;
		case PaymentEvent.TOKEN_UNAVAILABLE:
			onUserTokenUnavailable();
			break;
		// Any other code, unknown ones included, ends in onPaymentFailed.
		default:
			onPaymentFailed();
		}
	}

	protected abstract void onPaymentSuccess(PaymentEvent paymentEvent);

	protected abstract void onUserCancel();

	protected abstract void onPaymentProcessing();

	protected abstract void onPaymentFailed();

	protected abstract void onUserTokenUnavailable();

	protected abstract void onServerError();
}
