/*
 * Payload of a code response: the order number that the SDK server gives.
 */
package cn.ixleren.result;

public class zytx_AnyCodeResultData {
	//订单号
	private String orderNo;

	public String getOrderNo(){
		return orderNo;
	}

	public void setOrderNo(String orderNo){
		this.orderNo=orderNo;
	}
}
