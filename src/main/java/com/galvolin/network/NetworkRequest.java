/*
 * Holds one request's address, method, parameters and response, and hands itself to the
 * controller's client through connect(). The setters and addParam return this, so calls can be
 * chained. Three volatile flags track the lifecycle: markProcessing sets processing, markFinished
 * clears processing and sets finished, and interrupt only raises a flag for other code to read.
 * reset clears the flags so the object can be sent again.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求类
 *
 */
public class NetworkRequest {

	protected String requestAddress;
	protected Response response; // 回应对象
	protected volatile boolean interrupted = false; // 是否中断请求
	protected volatile boolean finished = false; // 是否已经完成
	protected volatile boolean processing = false; // 通信是否正在进行
	/**
	 * This is a plain HashMap, so a repeated key replaces the earlier value. getParamMap returns
	 * this same map, so changes made through it change the request.
	 */
	protected Map<String, String> paramMap = new HashMap<String, String>(); // 参数项
	/**
	 * Stays POST unless setRequestMethod is called.
	 */
	protected String requestMethod = "POST";

	/**
	 * 构造函数
	 */
	public NetworkRequest() {
	}

	/**
	 * 增加一个请求参数
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            值
	 */
	public NetworkRequest addParam(String key, String value) {
		paramMap.put(key, value);
		return this;
	}

	/**
	 * 标记已经完成
	 */
	protected void markFinished() {
		processing = false;
		finished = true;
	}

	/**
	 * 标记已经在处理中
	 */
	protected void markProcessing() {
		processing = true;
	}

	/**
	 * 发送请求
	 */
	public void connect() {
		// connect does not set any flag itself. Sending is left to the client held by the
		// controller singleton.
		GalvolinController.getInstance().getClient().sendRequest(this);
	}

	/**
	 * Called on the main thread with the answer, unless the request was interrupted.
	 */
	protected void onResponse(Response response) {
	}

	/**
	 * 获取请求参数Map
	 * 
	 * @return 请求参数map
	 */
	public Map<String, String> getParamMap() {
		return paramMap;
	}

	/**
	 * 获取请求地址
	 * 
	 * @return 请求地址
	 */
	public String getRequestAddress() {
		return requestAddress;
	}

	/**
	 * 获取请求方法
	 */
	public String getRequestMethod() {
		return requestMethod;
	}

	/**
	 * 获取回应对象
	 * 
	 * @return 回应对象
	 */
	public Response getResponse() {
		return response;
	}

	/**
	 * 中断
	 */
	public void interrupt() {
		interrupted = true;
	}

	/**
	 * 是否已完成
	 * 
	 * @return 返回是否已完成
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * 返回当前请求是否已中断
	 */
	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * 获取处理状态
	 * 
	 * @return 返回处理状态
	 */
	public boolean isProcessing() {
		return processing;
	}

	/**
	 * 重置参数
	 */
	public void reset() {
		// Only the state flags are cleared. The address, method, parameters and response stay as
		// they were.
		interrupted = false;
		finished = false;
		processing = false;
	}

	/**
	 * 设置请求地址,返回被设置的NetworkRequest对象自身
	 * 
	 * @param requestAddress
	 *            请求地址
	 */
	public NetworkRequest setRequestAddress(String requestAddress) {
		this.requestAddress = requestAddress;
		return this;
	}

	/**
	 * 设置请求方法
	 */
	public NetworkRequest setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
		return this;
	}

	/**
	 * 设置回应对象
	 * 
	 * @param response
	 *            回应对象
	 */
	public NetworkRequest setResponse(Response response) {
		this.response = response;
		return this;
	}
}
