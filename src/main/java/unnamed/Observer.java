package unnamed;

public final class Observer 
{
  // datenelemente
  private FixedNumber rightAscension;
  private FixedNumber declination;
  
  // konstruktor
  public Observer(FixedNumber rightAscension, FixedNumber declination) 
  {
    this.rightAscension = rightAscension;
    this.declination = declination;
  }

  // ermittlung des Blickwinkels (und der horizontalen hilfsebene)
  public final Angle observe(GeoPoint gPoint, FixedNumber jd) 
  {
    // Greenwich Sternzeit
    FixedNumber gst = JulianDate.meanSiderealTime(jd);
    
    // geographische Breite des Beobachters im Bogenmaß
    FixedNumber phi = FixedNumber.toRadians(gPoint.getLatitude());
    
    // Ortszeit ergibt sich aus der greenwich Zeit und der Lage (Longitude)
    // Stundenwinkel
    FixedNumber localRad = gst.add(FixedNumber.toRadians(gPoint.getLongitude())).subtract(this.rightAscension);
    
    FixedNumber cosPart = FixedNumber.cos(localRad)
      .multiply(FixedNumber.cos(this.declination));
    FixedNumber sinDeclination = FixedNumber.sin(this.declination);
   
    // X Koordinate
    FixedNumber xh = cosPart.multiply(FixedNumber.sin(phi)).subtract(
      sinDeclination.multiply(FixedNumber.cos(phi)));
    
    // Y Koordinate
    FixedNumber yh = FixedNumber.sin(localRad)
      .multiply(FixedNumber.cos(this.declination));
    
    // Z Koordinate
    FixedNumber zh = cosPart.multiply(FixedNumber.cos(phi)).add(
      sinDeclination.multiply(FixedNumber.sin(phi))
      );
    
    // Azimut und Höhe, umgerechnet in Grad
    // atan2 gives the angle with x pointing south, and adding or taking away PI moves it so it
    // counts from north. FixedNumber.atan2 gives (-PI, PI].
    FixedNumber azimuth = FixedNumber.atan2(yh, xh);
    if(azimuth.isGreaterThan(FixedNumber.PI))
      azimuth = azimuth.subtract(FixedNumber.PI);
    else
      azimuth = azimuth.add(FixedNumber.PI);
    // Altitude comes from the z part against the horizontal length, so when xh and yh are both
    // zero the result is plus or minus 90 degrees.
    FixedNumber altitude = FixedNumber.atan2(zh, FixedNumber.sqrt(xh.multiply(xh).add(yh.multiply(yh))));
    return new Angle(FixedNumber.toDegrees(azimuth),FixedNumber.toDegrees(altitude));
  }
}
