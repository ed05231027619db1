/*
 * Checks the serial number that DateRecord writes as an IEEE double in the last eight bytes of its
 * data. Cell is a minimal subclass that reaches the three DateRecord constructors used here.
 */
package b.e.a;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jxl.biff.DoubleHelper;
import jxl.write.WritableCell;

import org.junit.Test;

public class DateRecordTest {

	/** A cell as jxl's writers make one: a subclass of DateRecord. */
	static class Cell extends DateRecord {
		Cell(Date d) { super(1, 2, d); }
		Cell(Date d, boolean timeOnly) { super(1, 2, d, defaultContext, timeOnly); }
		Cell(Date d, Marker m) { super(1, 2, d, m); }
		public WritableCell copyTo(int c, int r) { return null; }
	}

	private static double serial(DateRecord cell) {
		byte[] data = cell.getData();
		return DoubleHelper.getIEEEDouble(data, data.length - 8);
	}

	private static Date utc(int y, int m, int d, int h) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() drops the current time's fields, so minutes, seconds and milliseconds are zero.
		cal.clear();
		// Calendar months start at zero, hence m - 1.
		cal.set(y, m - 1, d, h, 0);
		return cal.getTime();
	}

	@Test
	public void serialOfADateTimeAndOfATimeOnly() {
		Calendar local = Calendar.getInstance();
		local.clear();
		local.set(2024, Calendar.MARCH, 15, 18, 0);
		// (c, r, d): the default format, local wall-clock time
		assertEquals(45366.75, serial(new Cell(local.getTime())), 1e-9);
		// Time only: 6 hours is 6 / 24 = 0.25 of a day, with no whole days.
		assertEquals(0.25, serial(new Cell(utc(2024, 3, 15, 6), true)), 1e-9);
	}

	@Test
	public void leapDayOf1900IsSkippedAndMarkerKeepsUtc() {
		// With a Marker the UTC time is kept, so 6:00 gives a fraction of .25.
		assertEquals(45366.25, serial(new Cell(utc(2024, 3, 15, 6), new DateRecord.Marker())), 1e-9);
		assertEquals(59.0, serial(new Cell(utc(1900, 2, 28, 0), new DateRecord.Marker())), 1e-9);
		// One calendar day after serial 59 comes 61, because serial 60 stands for the leap day
		// that spreadsheet numbering counts.
		assertEquals(61.0, serial(new Cell(utc(1900, 3, 1, 0), new DateRecord.Marker())), 1e-9);
	}
}
