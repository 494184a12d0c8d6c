/*
 * Holds one user's session and channel values as public strings with matching getters and setters.
 * Nothing is checked or derived, so each getter returns exactly what was last assigned, or null if
 * it was never set. The getters for accessToken and channelData also write the current value to
 * the Android log under the tag anysdk on every call.
 */
package cn.ixleren.bean;

import android.util.Log;

public class Zytx_AnyUserInfo {
    public String accessToken;
    public String channelData;
    public String userServers;
    public String userLastServer;
    public String userLastTime;
    public String qdChannelId;
        
    public String channelId;
    public String gamecode;
    public String servercode;
    public String userId;

    

    public String getAccessToken(){
        Log.i("anysdk","getAccessToken|accessToken="+this.accessToken+",accessToken="+this.accessToken);
        return this.accessToken;
    }

    public String getChannelData(){
        Log.i("anysdk","getChannelData|channelData="+this.channelData+"|channelData="+this.channelData);
        return this.channelData;
    }

    public String getUserServers(){
        return this.userServers;
    }

    public String getUserLastServer(){
        return this.userLastServer;
    }

    public String getUserLastTime(){
        return this.userLastTime;
    }

    public String getQdChannelId(){
        return this.qdChannelId;
    }
    
    public String getChannelId(){
        return this.channelId;
    }

    public String getGamecode(){
        return this.gamecode;
    }

    public String getServercode(){
        return this.servercode;
    }
    
    public String getUserId(){
        return this.userId;
    }
    
    public void setAccessToken(String accessToken){
    	this.accessToken=accessToken;
    }
    public void setChannelData(String channelData){
    	this.channelData=channelData;
    }
    public void setUserServers(String userServers){
    	this.userServers=userServers;
    }
    public void setUserLastServer(String userLastServer){
    	this.userLastServer=userLastServer;
    }
    public void setUserLastTime(String userLastTime){
    	this.userLastTime=userLastTime;
    }
    public void setQdChannelId(String qdChannelId){
    	this.qdChannelId=qdChannelId;
    }
    
    public void setChannelId(String channelId){
    	this.channelId=channelId;
    }
    public void setGamecode(String gamecode){
    	this.gamecode=gamecode;
    }
    public void setServercode(String servercode){
    	this.servercode=servercode;
    }
    public void setUserId(String userId){
    	this.userId=userId;
    }
}
