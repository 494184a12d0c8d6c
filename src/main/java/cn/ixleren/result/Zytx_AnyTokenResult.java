/*
 * Carries a token response: an int status code, a message code describing errors, and a
 * Zytx_AnyTokenResultData payload, through plain getters and setters with no checks.
 */
package cn.ixleren.result;

public class Zytx_AnyTokenResult {
	//状态码
	private int Status;
	//错误描述
	private String MsgCode;
	//返回的结果对象
	private Zytx_AnyTokenResultData Data;
	
	public int getStatus(){
		return Status;
	}
	
	public String getMsgCode(){
		return MsgCode;
	}
	
	public Zytx_AnyTokenResultData getData(){
		return Data;
	}
	
	public void setStatus(int status){
		this.Status=status;
	}
	
	public void setMsgCode(String msgcode){
		this.MsgCode=msgcode;
	}
	
	public void setData(Zytx_AnyTokenResultData data){
		this.Data=data;
	}
}
