/*
 * Mutable holder for one web-service reply: a success flag, an optional JSON object or array, a
 * tag and a message, each with a plain getter and setter.
 */
package com.obdenix.widget.utilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationListResponse {
	
	private JSONObject resultJsonObj;
	private Boolean result;
	private Boolean hasArray;
	private JSONArray resultJsonArray;
	private String responseTag;
	private String responseMessage;
	
	public ApplicationListResponse()
	{
		// The array, tag and message start empty but non-null, so they can be read before being
		// set. resultJsonObj, result and hasArray stay null until set, and unboxing a null Boolean
		// throws NullPointerException.
		resultJsonArray = new JSONArray();
		responseTag = "";
		responseMessage = "";
	}
	
	public JSONObject getResultJsonObj() {
		return resultJsonObj;
	}

	public void setResultJsonObj(JSONObject resultJsonObj) {
		this.resultJsonObj = resultJsonObj;
	}

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}

	public Boolean getHasArray() {
		return hasArray;
	}

	public void setHasArray(Boolean hasArray) {
		this.hasArray = hasArray;
	}

	public JSONArray getResultJsonArray() {
		return resultJsonArray;
	}

	public void setResultJsonArray(JSONArray resultJsonArray) {
		this.resultJsonArray = resultJsonArray;
	}

	public String getResponseTag() {
		return responseTag;
	}

	public void setResponseTag(String responseTag) {
		this.responseTag = responseTag;
	}
	
	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
}
