/*
 * Immutable. The package-private constructor leaves creation to the region package, here
 * AddressRepository.
 */
package com.brideria.region;

/**
 * 省份：行政区划代码（如440000）与名称。
 */
public class Province {

	private final String code;
	private final String name;

	Province(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
