/*
 * Immutable. The package-private constructor leaves creation to the region package, here
 * AddressRepository.
 */
package com.brideria.region;

/**
 * 城市：行政区划代码（如440300）与名称。
 */
public class City {

	private final String code;
	private final String name;

	City(String code, String name) {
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
