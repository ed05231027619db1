/*
 * Reads the whole asset once, in the constructor, into code and name pairs. Each query then scans
 * every row in file order and returns a new list.
 */
package com.brideria.region;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据，来自随应用发布的 assets/region.txt：每行"代码 名称"。
 * A code ending in 0000 is a province; a city shares its province's first two digits.
 */
public class AddressRepository {

	private static final String FILE = "region.txt";

	private final List<String[]> rows = new ArrayList<String[]>();

	public AddressRepository(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(FILE), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Splits into at most two parts on whitespace, so a name that contains spaces
					// stays whole. "440000 广东省" gives the code and the name, and a line with no
					// name is dropped.
					String[] row = line.trim().split("\\s+", 2);
					if (row.length == 2) {
						rows.add(row);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset makes the constructor throw an unchecked exception.
			throw new IllegalStateException("region data missing: " + FILE, e);
		}
	}

	public List<Province> getProvinces() {
		List<Province> provinces = new ArrayList<Province>();
		for (String[] row : rows) {
			if (row[0].endsWith("0000")) {
				provinces.add(new Province(row[0], row[1]));
			}
		}
		return provinces;
	}

	public List<City> getCities(String provinceCode) {
		List<City> cities = new ArrayList<City>();
		for (String[] row : rows) {
			// provinceCode needs at least two characters. "440000" gives the prefix 44, which
			// matches 440300 but not 440000 itself.
			if (!row[0].endsWith("0000") && row[0].startsWith(provinceCode.substring(0, 2))) {
				cities.add(new City(row[0], row[1]));
			}
		}
		return cities;
	}
}
