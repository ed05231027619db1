/*
 * Checks that AddressRepository, built on the application context, lists the seeded provinces in
 * order and each province's cities by province code.
 */
package com.brideria.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressRepositoryTest {

	private static String names(List<?> items) {
		StringBuilder s = new StringBuilder();
		for (Object item : items) {
			// Every item must be a Province or a City; anything else fails the cast.
			s.append(item instanceof Province ? ((Province) item).getName() : ((City) item).getName()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void provincesAndTheirCities() {
		AddressRepository repository = new AddressRepository(RuntimeEnvironment.getApplication());
		List<Province> provinces = repository.getProvinces();
		assertEquals("北京市 上海市 江苏省 浙江省 广东省 四川省", names(provinces));
		// Index 4 is the fifth province, 广东省, whose code is used for the city lookup.
		assertEquals("440000", provinces.get(4).getCode());

		List<City> cities = repository.getCities(provinces.get(4).getCode());
		assertEquals("广州市 深圳市 珠海市 佛山市", names(cities));
		assertEquals("440300", cities.get(1).getCode());
		// A municipality's code gives a single city of the same name.
		assertEquals("北京市", names(repository.getCities("110000")));
		// A code with no seeded cities gives an empty list, not null.
		assertTrue(repository.getCities("650000").isEmpty());
	}
}
