package com.brideria.setup;

/**
 * 首次启动初始化，由 LaunchFirstRunTask 在后台线程调用一次。
 * The app's local data (the province and city list) ships as an asset that AddressRepository
 * reads when asked, so the first run has nothing to seed.
 */
public class FirstRunInitializer {

	public static void initialize() {
	}
}
