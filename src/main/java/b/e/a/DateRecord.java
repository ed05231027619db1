package b.e.a;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A cell which contains either a date or a time.
 */
public abstract class DateRecord extends jxl.write.biff.CellValue
{

	/**
	 * Serial day number of 1 January 1970 in Excel's 1900 date system. Java epoch millisecond 0
	 * maps to 25569.0, and noon that day maps to 25569.5.
	 */
	private final static int EXCEL_EPOCH_OFFSET = 25569; /* 1970 */
	private final static long MILLIS_PER_DAY = 86400000L;
	
	/**
	 * Serials below this fall before the non-existent 29 February 1900, so they are one day too
	 * high and get decremented.
	 */
	private final static int LEAP_YEAR_BUG_DAY = 61;

	/**
	 * The constructor.  This is passed the column and row numbers of the cell
	 * in addition to the date to display. The default format is used
	 *
	 * @param c	The column number
	 * @param r	The row number
	 * @param d	The date
	 */
	protected DateRecord(int c, int r, java.util.Date d)
	{
	
	  this(c,r,d,defaultContext);
	}
	
	/**
	 * Constructor for a date which is not adjusted to the local time zone
	 * 
	 * @param c The column number
	 * @param r The row number
	 * @param d The date
	 */
	protected DateRecord(int c, int r, java.util.Date d, Marker marker)
	{
	  // The false is the time-only flag. The delegated constructor never applies the time zone
	  // correction.
	  this(c,r,d,defaultContext,false);	
	}
	/**
	 * The constructor.  This is passed the column and row numbers of the cell
	 * in addition to the date to display and the format to apply
	 *
	 * @param c	The column number
	 * @param r	The row number
	 * @param d	The date
	 * @param f	The format
	 */
	protected DateRecord(int c, int r, java.util.Date d, jxl.format.CellFormat f)
	{
	  super(jxl.biff.Type.NUMBER, c, r, f);
	
	  date = d;
	  updateExcelDate(true);
	}

	

	/**
	 * Constructor for a date which is not adjusted to the local time zone
	 *
	 * @param c The column number
	 * @param r The row number
	 * @param d The date
	 * @param f The format
	 */
	protected DateRecord(int c, int r, java.util.Date d, jxl.format.CellFormat f, Marker marker)
	{
	  super(jxl.biff.Type.NUMBER, c, r, f);

	  date = d;
	  updateExcelDate(false);
	}
	
	protected DateRecord(int c, int r, java.util.Date d, jxl.format.CellFormat f, boolean timeOnly)
	{
		super(jxl.biff.Type.NUMBER, c, r, f);

		date = d;
		// Must be set before updateExcelDate, which reads timeOnly to choose the leap-day and
		// fraction handling.
		this.timeOnly = timeOnly;
		updateExcelDate(false);
	}

	/**
	 * Constructor
	 *
	 * @param c The date cell to copy
	 */
	protected DateRecord(jxl.DateCell c)
	{
	  super(jxl.biff.Type.NUMBER, c);
	  date = c.getDate();
	  timeOnly = c.isTime();
	  updateExcelDate(false);
	}

	/**
	 * Constructor used for copying cells
	 *
	 * @param col the column
	 * @param row the row
	 * @param c the cell to copy
	 */
 	protected DateRecord(int col, int row, DateRecord c)
 	{
	  super(jxl.biff.Type.NUMBER, col, row, c);

	  // The serial is copied as is, not recomputed, so whether the source was zone-corrected
	  // carries over.
	  excelDate = c.excelDate;
	  timeOnly = c.timeOnly;
	  date = c.date;
 	}
 	
 	
	/**
	 * Recomputes excelDate from date. With correctTimeZone, the zone and DST offsets in force at
	 * that date are added, so the serial reflects local wall-clock time. At UTC+8, epoch 0 becomes
	 * 25569 + 8/24 = 25569.333.
	 */
	private void updateExcelDate(boolean correctTimeZone)
  {
	  long localTimeZoneOffset = 0;

    if (correctTimeZone == true) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
	    int daylightSavingOffset = cal.get(Calendar.DST_OFFSET);
	    localTimeZoneOffset = zoneOffset + daylightSavingOffset;
    } 

    // Convert Java time in milliseconds to Excel "serial date"
    long UTCTime = date.getTime() + localTimeZoneOffset;
    // The whole part is the day and the fraction is the time of day. 1970-01-02 06:00 UTC gives
    // 108000000 / 86400000 = 1.25, plus 25569, which is 25570.25.
    excelDate = (UTCTime / (double) MILLIS_PER_DAY) + EXCEL_EPOCH_OFFSET;

    /* Compensate for the non-existent 29 February 1900 in Excel's date system */
    if (!timeOnly && excelDate < LEAP_YEAR_BUG_DAY) {
      excelDate --;
    }

    // Keeps only the fraction, so 25570.25 becomes 0.25.
    if (timeOnly) excelDate -= (int) excelDate;
  }
 
	/**
	 * Gets the type of the cell
	 * 
	 * @return the date cell type
	 */
	@Override
	public jxl.CellType getType()
	{
		return jxl.CellType.DATE;
	}

	/**
	 * Gets the binary data for this cell
	 *
	 * @return the binary data for this cell
	 */
	@Override
	public byte[] getData()
	{
		byte[] data = super.getData();

		// Appends the 8-byte serial after the base cell data.
		byte[] celldata = new byte[data.length + 8];

		System.arraycopy(data, 0, celldata, 0, data.length);

		jxl.biff.DoubleHelper.getIEEEBytes(excelDate,celldata,data.length);

		return celldata;
	}
	
	/**
	 * Gets the string representation of this cell
	 * 
	 * @return this date as a string
	 */
	@Override
	public String getContents()
	{
		return date.toString();
	}

	/**
	 * Sets the date for this dateRecord
	 * 
	 * @param d the date
	 */
  protected void setDate(java.util.Date d)
    {
      date = d;
      // This overload applies the time zone correction. The Marker overload does not. timeOnly is
      // left unchanged in both.
      updateExcelDate(true);
    }
  
  
  protected void setDate(java.util.Date d, Marker marker)
  {
    date = d;      
    updateExcelDate(false);
  }

  /**
   * Gets the date associated with this dateRecord
   *
   * @return the date for this dateRecord
   */
  public java.util.Date getDate() 
    {return date;}

	/**
	 * Indicates whether this DateRecord holds only a time
	 * 
	 * @return <tt>TRUE</tt> if this holds only time, <tt>FALSE</tt> otherwise
	 */
	public boolean isTime()
	{
	  return timeOnly;
	}
	
	/**
	 * @return NULL
	 */
	public DateFormat getDateFormat()
	{
		return null;
	}

	// The excel date as a double
	private double excelDate;

	// The date that is contained by this cell
	private java.util.Date date;

	// Indicates whether the stored date is a time only field
	private boolean timeOnly;

	// Selects the constructors and setter that do not correct for the local time zone
	public static final class Marker {
		
	}

	// The static logger used by this class
	private static jxl.common.Logger logger =
	jxl.common.Logger.getLogger(DateRecord.class);

	static final jxl.write.WritableCellFormat defaultContext = new jxl.write.WritableCellFormat(jxl.write.DateFormats.DEFAULT);


}
