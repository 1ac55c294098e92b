package unnamed;

public final class Observer 
{
  // datenelemente
  private FixedNumber longitude;
  private FixedNumber latitude;
  
  // konstruktor
  public Observer(FixedNumber longetude, FixedNumber latitude) 
  {
    this.longitude = longetude;
    this.latitude = latitude;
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
    FixedNumber localRad = gst.add(FixedNumber.toRadians(gPoint.getLongitude())).subtract(this.longitude);
    
    FixedNumber cosPart = FixedNumber.cos(localRad)
      .multiply(FixedNumber.cos(this.latitude));
    FixedNumber sinLat = FixedNumber.sin(this.latitude);
   
    // X Koordinate
    FixedNumber xh = cosPart.multiply(FixedNumber.sin(phi)).subtract(
      sinLat.multiply(FixedNumber.cos(phi)));
    
    // Y Koordinate
    FixedNumber yh = FixedNumber.sin(localRad)
      .multiply(FixedNumber.cos(this.latitude));
    
    // Z Koordinate
    FixedNumber zh = cosPart.multiply(FixedNumber.cos(phi)).add(
      sinLat.multiply(FixedNumber.sin(phi))
      );
    
    // Azimut und Höhe, umgerechnet in Grad
    Angle ret = new Angle(0, 0);
    // atan2 gives the angle with x pointing south, and adding or taking away PI moves it so it
    // counts from north. It needs the range of FixedNumber.atan2, which is not shown here.
    FixedNumber azimuth = FixedNumber.atan2(yh, xh);
    if(azimuth.isGreaterThan(FixedNumber.PI))
      azimuth = azimuth.subtract(FixedNumber.PI);
    else
      azimuth = azimuth.add(FixedNumber.PI);
    // Altitude comes from the z part against the horizontal length, so when xh and yh are both
    // zero the result is plus or minus 90 degrees.
    FixedNumber altitude = FixedNumber.atan2(zh, FixedNumber.sqrt(xh.multiply(xh).add(yh.multiply(yh))));
    ret = new Angle(FixedNumber.toDegrees(azimuth),FixedNumber.toDegrees(altitude));

    return ret;
  }
}
