/*
 * Status code and zytx_AnyCodeResultData payload of a code response; status stays 0 until it is
 * set.
 */
package cn.ixleren.result;

public class zytx_AnyCodeResult {
	//状态码
	private int status;
	
	private zytx_AnyCodeResultData data;
	
	public int getStatus(){
		return status;
	}
	
	public zytx_AnyCodeResultData getData(){
		return data;
	}
	
	public void  setData(zytx_AnyCodeResultData data){
		this.data=data;
	}
	
	public void setStatus(int status){
		this.status=status;
	}
}
