/*
 * Payload of a token response, holding the access token, channel data, last server, server list
 * and last activity time as strings. Each field starts as an empty string, so getters return ""
 * rather than null until a setter assigns a value, and a setter given null stores null.
 */
package cn.ixleren.result;

public class Zytx_AnyTokenResultData {
	//令牌
	private String AccessToken="";

	//渠道信息
	private String ChannelData="";
	
	//最后操作服务器
	private String UserLastServer="";
	
	//用户服务器
	private String UserServers="";
	
	//用户最后操作时间
	private String UserLastTime="";
	
	public String getAccessToken(){
		return AccessToken;
	}
	
	public String getChannelData(){
		return ChannelData;
	}
	
	public String getUserLastServer(){
		return UserLastServer;
	}
	
	public String getUserLastTime(){
		return UserLastTime;
	}
	
	public String getUserServers(){
		return UserServers;
	}
	
	public void setAccessToken(String accesstoken){
		this.AccessToken=accesstoken;
	}
	
	public void setChannelData(String channeldata){
		this.ChannelData=channeldata;
	}
	
	public void setUserLastServer(String userlastserver){
		this.UserLastServer=userlastserver;
	}
	
	public void setUserLastTime(String userlasttime){
		this.UserLastTime=userlasttime;
	}
	
	public void setUserServers(String userservers){
		this.UserServers=userservers;
	}
}
