package com.bridevan.sdk;

/**
 * A paid order, as the channel SDK reports it.
 */
public class PayResult {

	private String productID;
	private String productName;
	private String extension;

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
