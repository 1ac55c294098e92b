package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class JulianDate
{
    // Konstanten
    private static final FixedNumber SECONDS_PER_DAY = new FixedNumber(86400L);
    private static final FixedNumber J2000 = new FixedNumber(515445L, -1L);
    private static final FixedNumber DAYS_PER_CENTURY = new FixedNumber(36525L);
    private static final FixedNumber GMST_0 = new FixedNumber(2411054841L, -5L);
    private static final FixedNumber GMST_1 = new FixedNumber(8640184812866L, -6L);
    private static final FixedNumber SIDEREAL_RATIO = new FixedNumber(10027379093L, -10L);
    private static final FixedNumber GMST_2 = new FixedNumber(93104L, -6L);
    private static final FixedNumber GMST_3 = new FixedNumber(62L, -7L);

    // Datenelemente
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    
    // Übernahme der Datumsfelder in der lokalen Zeitzone
    public JulianDate(Date date) 
    {	
    	// Date fields are read in the device's default time zone, so toJulianDay stands for local
    	// time and not UTC unless the default is UTC.
    	Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        cal.setTime(date);
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH) + 1 ;
        this.day = cal.get(Calendar.DAY_OF_MONTH);
        this.hour = cal.get(Calendar.HOUR_OF_DAY);
        this.min = cal.get(Calendar.MINUTE);
        // Seconds are not read, so the time is accurate only to the minute.
    }

    // Berechnung des (modifizierten) Julianischen Datums auf Grundlage des gregorianischen Kalenders
    public final FixedNumber toJulianDay()
    {
        // Initialisierung Hifsvariablen
        int m = this.month;
        int y = this.year;

        // Januar und Februar zählen als 13. und 14. Monat des Vorjahres
        if (this.month <= 2)
        {
            // Counting January and February as months 13 and 14 of the year before puts the leap
            // day at the end of the counted year.
            m += 12;
            y--;
        }

        // Tage inklusive Schaltjahreskorrektur des gregorianischen Kalenders
        long days = 365L * y - 679004L + (y / 400 - y / 100 + y / 4) + 306001L * (m + 1) / 10000L + this.day;
        
        // Decimal Correction for Timedata
        FixedNumber dec = new FixedNumber(this.hour).add(
                new FixedNumber(this.min).divide(60L)
        ).divide(24L);

        return new FixedNumber(days).add(dec);
    }

    // Berechnung der mittleren Sternzeit
    public static FixedNumber meanSiderealTime(FixedNumber jd)
    {
      // abgerundetes Julianisches Datum
      FixedNumber rounded = FixedNumber.floor(jd);
      
      // sekunden seit Tagesbeginn
      FixedNumber secs = SECONDS_PER_DAY.multiply(jd.subtract(rounded));
        
      // julianische Jahrhunderte seit J2000 (Tagesbeginn und aktueller Zeitpunkt)
      FixedNumber centuriesAtDayStart = rounded.subtract(J2000).divide(DAYS_PER_CENTURY);
      FixedNumber centuries = jd.subtract(J2000).divide(DAYS_PER_CENTURY);
        
      // Sternzeit in Sekunden
      FixedNumber sidereal = GMST_0.add(GMST_1.multiply(centuriesAtDayStart))
          .add(SIDEREAL_RATIO.multiply(secs))
          .add(GMST_2.subtract(
              GMST_3.multiply(centuries)
          ).multiply(centuries)
          .multiply(centuries)
      );
            
      // resultat auf einen Tag reduzieren und in Bogenmaß umrechnen
      FixedNumber radPerSecond = FixedNumber.TWO_PI.divide(SECONDS_PER_DAY);
      
	    // frac of seconds/86400 wraps the sidereal time to one day, and multiplying by 2pi/86400
	    // per second gives radians in [0, 2pi).
	    return radPerSecond.multiply(SECONDS_PER_DAY.multiply(FixedNumber.frac(sidereal.divide(SECONDS_PER_DAY)))); 
    }
}
