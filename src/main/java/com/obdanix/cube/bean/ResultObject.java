/*
 * Holds one parsed server reply: an int status, the data payload kept as a raw JSON string for a
 * later parser, and a message.
 */
package com.obdanix.cube.bean;

/**
 * 接口返回的 code、data、message
 */
public class ResultObject {

	private int status;
	private String data;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
