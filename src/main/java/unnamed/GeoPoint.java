/*
 * Stores a position given in whole arcminutes as degrees by dividing each by 60, so 3030 becomes
 * 50.5; the getters return these degree values.
 */
package unnamed;

public final class GeoPoint 
{
  // datenelemente
  private FixedNumber longitude;
  private FixedNumber latitude;
  
  // konstruktor (Angaben in Bogenminuten)
  public GeoPoint(int latitude, int longitude) 
  {
    this.latitude = (new FixedNumber(latitude)).divide(60L);
    this.longitude = (new FixedNumber(longitude)).divide(60L);
  }
  
  // getter
  public final FixedNumber getLatitude() 
  {
    return latitude;
  }

  public final FixedNumber getLongitude() 
  {
    return  longitude;
  }  
}
