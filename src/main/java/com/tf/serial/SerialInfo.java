/*
 * Holds the decoded fields of a serial key and derives its licence term from the first character
 * of each of the three code parts. The first character of codePrefix picks the mode: '9' is
 * perpetual, '8' is a month count held in middle plus suffix, any other digit is a day count held
 * in all three parts, and a letter is a fixed date decoded by SerialDateDecoder from the first
 * character of prefix, middle and suffix. The expiry methods combine that term with a
 * caller-supplied yyyyMMdd start date and a tolerance in days. There are no setters, so an
 * instance never changes after construction.
 */
package com.tf.serial;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Class to hold information about Serial Keys
 *
 */
public class SerialInfo {
	
	
	/**
	 * Values returned by getExpiryType.
	 */
	public static final int TYPE_PERPETUAL = 0;
	public static final int TYPE_MONTHS = 1;
	public static final int TYPE_DAYS = 2;
	public static final int TYPE_FIXED_DATE = 3;
	
    private String vendor;
    private String productType;
    private String type;
    private String version;
    private String productName;
    private String codePrefix;
    private String codeMiddle;
    private String codeSuffix;
    private int number;
    
    /**
     * Defaults to false, so an instance made with the no-argument constructor is invalid; most
     * derived methods return -1 or null for invalid keys.
     */
    private boolean valid=false;
    private boolean upgradable =false;
    

    public static SerialInfo newEmpty() {
    	return new SerialInfo();
    }
    
    SerialInfo() {
    	valid =  false;
    }
    /**
     * The isPro argument is stored as upgradable.
     */
    SerialInfo(String vendor, String productType, String type, String version, String productName, String codePrefix, String codeMiddle,
			String codeSuffix, int number, boolean valid, boolean isPro) {
		this.vendor = vendor;
		this.productType = productType;
		this.type = type;
		this.version = version;
		this.productName = productName;
		this.codePrefix = codePrefix;
		this.codeMiddle = codeMiddle;
		this.codeSuffix = codeSuffix;
		this.number = number;
		this.valid = valid;
		this.upgradable = isPro;
	}

	/**
	 * Reads only the first character of codePrefix, so codePrefix must be non-null and non-empty.
	 * Example: "8…" gives TYPE_MONTHS, "3…" gives TYPE_DAYS, "A…" gives TYPE_FIXED_DATE.
	 */
	public int getExpiryType() {
    	if( Character.isDigit(codePrefix.charAt(0)) )
    	{
    		if( codePrefix.charAt(0) == '9' )
    		{
    			return TYPE_PERPETUAL;
    		} else if( codePrefix.charAt(0) == '8' )
    		{
    			return TYPE_MONTHS;
    		} else
    			return TYPE_DAYS;
    	} else
    		return TYPE_FIXED_DATE;
    }
    
    public boolean isValid() {
    	return valid;
    }

    public boolean isUpgradable() {
		return upgradable;
	}
    
	/**
	 * @return Returns the vendor.
	 */
	public String getVendor() {
		return vendor;
	}
	
	/**
	 * @return Returns the product type.
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * @return Returns the product name.
	 */
	public String getProductName() {
		return productName;
	}
	
	
    public String toString() {
    	StringBuffer  buf= new StringBuffer();
    	
    	// Invalid keys print only a short message; valid ones end with either an expiry line or a
    	// duration line, as chosen by hasExpiryDate.
    	if (valid) {
	    	buf.append("Vendor : ").append( vendor ).append( "\n" );
	    	buf.append("ProductType : ").append( productType ).append( "\n" );
	    	buf.append("Type : ").append( type ).append( "\n" );
	    	buf.append("Version : ").append( version ).append( "\n" );
	    	buf.append("Number : ").append( number ).append( "\n" );
	    	buf.append("Name : ").append( productName ).append( "\n" );
	    	buf.append("XYZ : ").append( codePrefix ).append( codeMiddle ).append( codeSuffix ).append( "\n" );
	    	buf.append("Okay!!!").append("\n\n");
	    	if( hasExpiryDate() )
	    		buf.append("ExpireDate : ").append(this.getExpiryDateCode());
	    	else
	    		buf.append("Duration : ").append(this.getDurationText());
    	}
    	else {
    		buf.append("Invalid serial!");
    	}
    	
    	return buf.toString();
    }
    
    
    /**
     * Returns 0 for a null or short start date, for perpetual keys, or when the days left plus the
     * tolerance are not positive. The start date must be at least eight characters even for
     * fixed-date keys, because that check runs first.
     */
    public long getExpiryMillisFrom( String sExpiryComp, int toleranceDay )
    {
    	if( ( sExpiryComp == null ) || ( sExpiryComp.length() < 8 ) )
			return 0;
		
    	int compareYear = 0;
    	int compareMonth = 0;
    	int compareDay = 0;
    	
    	long expiredMillis = 0;    	
		
		if( getExpiryType() == TYPE_PERPETUAL )
		{
			return 0;
		} 
		else if( (getExpiryType() == TYPE_MONTHS) || (getExpiryType() == TYPE_DAYS) ) 
		{
			// Non-digit characters among the first eight throw NumberFormatException.
			compareYear = Integer.parseInt( sExpiryComp.substring(0, 4) );
			compareMonth = Integer.parseInt( sExpiryComp.substring(4, 6) );
			compareDay = Integer.parseInt( sExpiryComp.substring(6, 8) );
			
			Calendar calendar = Calendar.getInstance();
			// Only the date fields are set; the time of day stays at the current clock until it is
			// zeroed below.
			calendar.set(compareYear, compareMonth-1, compareDay);
			
			// remainDays is a long, so the millisecond product below uses long arithmetic.
			// Example: start "20070330", a 30-day key and tolerance 5 add 35 days, giving midnight
			// on 4 May 2007.
			long remainDays = getRemainingDays() + toleranceDay;
			if( remainDays > 0 )
			{
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(calendar.getTimeInMillis() + (remainDays*24*60*60*1000) );
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
							
				expiredMillis = cal.getTimeInMillis();
			}
			else
				expiredMillis = 0;
		} 
		else if( getExpiryType() == TYPE_FIXED_DATE )
		{
			String y = SerialDateDecoder.decodeYear(codePrefix.charAt(0));
			String m = SerialDateDecoder.decodeMonth(codeMiddle.charAt(0));
			String d = SerialDateDecoder.decodeDay(codeSuffix.charAt(0));
			
			//+toleranceDay
			Calendar calendar = Calendar.getInstance();
			// clear() drops the current time so the result is midnight of the decoded date. The
			// tolerance is added to the day field, and a lenient Calendar rolls an overflowing day
			// into the next month.
			calendar.clear();
			calendar.set(Integer.parseInt(y), Integer.parseInt(m)-1, Integer.parseInt(d)+toleranceDay);
			expiredMillis = calendar.getTimeInMillis();
		}
		
		return expiredMillis;
    }
    
	
	/**
	 * Follows the same branches as getExpiryMillisFrom but formats the date in the default
	 * locale's medium style. It returns the literal text "null" where that method returns 0, and
	 * "No Expire Date" for perpetual keys. Here the day-count result keeps the current time of
	 * day.
	 */
	public String getExpiryDateText( String sExpiryComp, int toleranceDay )
	{    	
    	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);    	

    	int compareYear = 0;
    	int compareMonth = 0;
    	int compareDay = 0;
    	
    
    	if( ( sExpiryComp == null ) || ( sExpiryComp.length() < 8 ) )
			return "null";
		
		if( getExpiryType() == TYPE_PERPETUAL )
		{
			return "No Expire Date";
		} 
		else if( (getExpiryType() == TYPE_MONTHS) || (getExpiryType() == TYPE_DAYS) ) 
		{
			compareYear = Integer.parseInt( sExpiryComp.substring(0, 4) );
			compareMonth = Integer.parseInt( sExpiryComp.substring(4, 6) );
			compareDay = Integer.parseInt( sExpiryComp.substring(6, 8) );
			
			Calendar calendar = Calendar.getInstance();
			calendar.set(compareYear, compareMonth-1, compareDay);
			
			long remainDays = getRemainingDays() + toleranceDay;
			if( remainDays <= 0 )
				return "null";     	
			 
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(calendar.getTimeInMillis() + (remainDays*24*60*60*1000) );	
			return df.format(cal.getTime());
		} 
		else if( getExpiryType() == TYPE_FIXED_DATE )
		{
			String y = SerialDateDecoder.decodeYear(codePrefix.charAt(0));
			String m = SerialDateDecoder.decodeMonth(codeMiddle.charAt(0));
			String d = SerialDateDecoder.decodeDay(codeSuffix.charAt(0));
			
			Calendar calendar = Calendar.getInstance();
			//+toleranceDay
			calendar.set(Integer.parseInt(y), Integer.parseInt(m)-1, Integer.parseInt(d)+toleranceDay);			
			return df.format(calendar.getTime());
		}
		
		return "null";
	}
	 
	/**
	 * Checks the validity period counted from the given begin date.
	 * 
	 * @param sExpiryComp begin date as yyyyMMdd, e.g. "20070330"
	 * @param toleranceDay days allowed after the validity period
	 * @return 1 if active, 0 if within the tolerance, 2 if the begin date
	 *         lies in the future, -1 otherwise
	 */
	
	public int getExpiryStatus( String sExpiryComp, int toleranceDay )
	{
		// Invalid keys and null or short start dates both give -1, the same value as an expired
		// term.
		if( !valid )
			return -1;
		
		if( ( sExpiryComp == null ) || ( sExpiryComp.length() < 8 ) )
			return -1;
    	
    	int compareYear = 0;
    	int compareMonth = 0;
    	int compareDay = 0;
    	
    	long remainDays = 0;
		int toleranceDays = toleranceDay;
		
		compareYear = Integer.parseInt( sExpiryComp.substring(0, 4) );
		compareMonth = Integer.parseInt( sExpiryComp.substring(4, 6) );
		compareDay = Integer.parseInt( sExpiryComp.substring(6, 8) );
		
		Calendar beginDate = Calendar.getInstance();
		//The begin time is 0:00 of the given day
		beginDate.set(compareYear, compareMonth-1, compareDay, 0, 0);
					
		Calendar currentDate = Calendar.getInstance();
		
		System.out.println( beginDate.getTime().toString() );
		System.out.println( currentDate.getTime().toString() );
		
		//The current time must not be before the begin time.
		if( currentDate.before(beginDate) )
		{
			System.out.println( "Current Date is before today" );
			// 2 means now is before midnight of the start date.
			return 2;
		}
		
		// Keys with an expiry date, including '9' keys, get -1 here, so this method reports -1 for
		// them.
		remainDays = getRemainingDays();
		
		if( remainDays <= 0 )
		{
			return -1;
		}     	
		
		long validMillis = remainDays*24*60*60*1000;				
//		Add the validation-period to the start time, that is the expired time.
		Calendar expiredDate = Calendar.getInstance();			
		// Example: start "20070330" with a 30-day key puts the expiry 30 × 86,400,000 ms after
		// midnight of 30 March, which is 29 April.
		expiredDate.setTimeInMillis(beginDate.getTimeInMillis() + validMillis);			
		
		System.out.println( expiredDate.getTime().toString() );
		System.out.println( currentDate.getTime().toString() );
		
//		Past the expired time
		if( currentDate.after(expiredDate) )
		{
			// The tolerance window uses the same start plus days plus tolerance. Example: 30 days
			// and tolerance 5 give 0 on 2 May and -1 on 5 May.
			validMillis = (remainDays + toleranceDays)*24*60*60*1000;
			Calendar trialDate = Calendar.getInstance();				
			trialDate.setTimeInMillis(beginDate.getTimeInMillis() + validMillis);
			
//			Past the tolerance time -- Trial Expired
			if( currentDate.after(trialDate) )
				return -1;
			else 
				return 0;
		}
		else
		{//Trial Activated
			// 1 while now is within the term itself.
			return 1;
		}
	}

	/**
	 * Uses only the date decoded from the three code parts, and calls the decoders whatever the
	 * prefix. Example: with a decoded date of 10 March and tolerance 3, it gives 1 on 10 March, 0
	 * from 11 to 13 March, and -1 from 14 March on.
	 */
	public int getStatusWithTolerance( int toleranceDay )
	{
		if( !valid )
			return -1;
		
		int toleranceDays = toleranceDay;
		
		String y = SerialDateDecoder.decodeYear(codePrefix.charAt(0));
		String m = SerialDateDecoder.decodeMonth(codeMiddle.charAt(0));
		String d = SerialDateDecoder.decodeDay(codeSuffix.charAt(0));
		
		Calendar calendar = Calendar.getInstance();
		
		System.out.println( calendar.getTime().toString() );
		
		Calendar cal = Calendar.getInstance();
		// set keeps the current time of day, so the comparisons are made at roughly the same clock
		// time on each day.
		cal.set(Integer.parseInt(y), Integer.parseInt(m)-1, Integer.parseInt(d));
		
		System.out.println( cal.getTime().toString() );
		
		if( calendar.after(cal) )
		{		
			Calendar toleranceCal = Calendar.getInstance();
			int afterd = Integer.parseInt(d)+toleranceDays;
			toleranceCal.set(Integer.parseInt(y), Integer.parseInt(m)-1, afterd);
			
			System.out.println( toleranceCal.getTime().toString() );
			
			if( calendar.after(toleranceCal) )
				return -1;
			else
				return 0;				
		} else
		{
			return 1;
		}
	}
	
	/**
	 * True for a letter prefix (fixed date) and for a '9' prefix. False for other digits, which
	 * carry a duration, so '9' keys take the expiry-date branches below.
	 */
	public boolean hasExpiryDate()
	{
		if( Character.isLetter(codePrefix.charAt(0)) || (Character.isDigit(codePrefix.charAt(0)) && (codePrefix.charAt(0) == '9')) )
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Returns -1 for invalid keys or a non-positive duration. A fixed date gives the decoded day
	 * at the current time of day, and '9' gives 0. A duration is counted from now, not from a
	 * start date. Example: a 90-day key gives now plus 7,776,000,000 ms.
	 */
	public long getExpiryMillis()
	{
		if( !valid )
			return -1;
		
		if( hasExpiryDate() )
		{
			if( !Character.isDigit(codePrefix.charAt(0)) || (codePrefix.charAt(0) != '9') )
			{
				String y = SerialDateDecoder.decodeYear(codePrefix.charAt(0));
				String m = SerialDateDecoder.decodeMonth(codeMiddle.charAt(0));
				String d = SerialDateDecoder.decodeDay(codeSuffix.charAt(0));
				Calendar cal = Calendar.getInstance();
				cal.set(Integer.parseInt(y), Integer.parseInt(m)-1, Integer.parseInt(d));
				
				return cal.getTimeInMillis();
			}
			else
				return 0;
		}
		else
		{
			long days = 0;
			days = getRemainingDays();
			if( days > 0 )
				return System.currentTimeMillis()+ (days*24*60*60*1000);
			else
				return -1;
		}
	}
	
	/**
	 * Concatenates the decoded year, month and day strings exactly as SerialDateDecoder returns
	 * them; duration keys give an empty string.
	 */
	private String getExpiryDateCode()
	{
		if( !valid )
			return null;
		
		if( hasExpiryDate() )
		{
			if( Character.isDigit(codePrefix.charAt(0)) && (codePrefix.charAt(0) == '9') )
				return "No Expire Date";
			else
			{
				String y = SerialDateDecoder.decodeYear(codePrefix.charAt(0));
				String m = SerialDateDecoder.decodeMonth(codeMiddle.charAt(0));
				String d = SerialDateDecoder.decodeDay(codeSuffix.charAt(0));
				
				return y+m+d;
			}
		}
		else
			return "";
	}
	
	/**
	 * In month mode, the number formed by middle and suffix is multiplied by 30; otherwise all
	 * three parts are read as one day count. Example: "8","0","6" gives 6 × 30 = 180, and
	 * "0","4","5" gives 45. Non-digit parts throw NumberFormatException.
	 */
	public long getRemainingDays() 
	{
		if( !valid )
			return -1;
		
		if( !hasExpiryDate() ) 
		{
			if( codePrefix.charAt(0) == '8' )// means it is Month mode.
				return Long.parseLong(""+codeMiddle+codeSuffix) * 30;
			else
				return Long.parseLong(""+codePrefix+codeMiddle+codeSuffix);
		}
		else
			return -1;
	}
	
	/**
	 * Joins the raw parts with no space, e.g. "06Months" or "045Days".
	 */
	private String getDurationText()
	{
		if( !valid )
			return null;
		
		if( !hasExpiryDate() )
		{
			if( codePrefix.charAt(0) == '8' )// means it is Month mode.
				return codeMiddle+codeSuffix+"Months";
			else
				return codePrefix+codeMiddle+codeSuffix+"Days";
		}
		else
			return "";
	}


	public String getCodePrefix() {
		return codePrefix;
	}


	public String getCodeMiddle() {
		return codeMiddle;
	}


	public String getCodeSuffix() {
		return codeSuffix;
	}
	
}
