package com.bridevan.sdk;

import java.util.Properties;

/**
 * The SDK settings read from the assets.
 */
public class SDKParams {

	private final Properties settings;

	public SDKParams(Properties settings) {
		this.settings = settings;
	}

	public String getString(String key) {
		return settings.getProperty(key);
	}
}
