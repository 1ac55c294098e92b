package unnamed;

public final class CoordinatePair 
{
  // Schiefe der Ekliptik: 23.43929111 Grad
  private static final FixedNumber OBLIQUITY = FixedNumber.toRadians(new FixedNumber(2343929111L, -8L));
  /**
   * These are worked out once at class load. position() reuses them for every conversion.
   */
  private static final FixedNumber COS_OBLIQUITY = FixedNumber.cos(OBLIQUITY);
  private static final FixedNumber SIN_OBLIQUITY = FixedNumber.sin(OBLIQUITY);

  // datenelemente (ekliptikale Koordinaten im Bogenmaß)
  private FixedNumber latitude;
  private FixedNumber longitude;

  // konstruktor
  public CoordinatePair(FixedNumber latitude, FixedNumber longitude) 
  {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  // Umrechnung in äquatoriale Koordinaten (Rektaszension, Deklination)
  public final Observer position() 
  {
    // Einheitsvektor in ekliptikalen Koordinaten
    FixedNumber cosLat = FixedNumber.cos(this.latitude);
    // Together with z this is a unit vector, so x^2 + y^2 + z^2 stays close to 1 up to rounding.
    FixedNumber x = cosLat.multiply(FixedNumber.cos(this.longitude));
    FixedNumber y = cosLat.multiply(FixedNumber.sin(this.longitude));
    FixedNumber z = FixedNumber.sin(this.latitude);

    // Drehung um die x-Achse um die Schiefe der Ekliptik
    FixedNumber yq = y.multiply(COS_OBLIQUITY).subtract(z.multiply(SIN_OBLIQUITY));
    FixedNumber zq = y.multiply(SIN_OBLIQUITY).add(z.multiply(COS_OBLIQUITY));

    // The result lies in (-PI, PI], so right ascensions west of zero come out negative and are not
    // folded into [0, 2PI).
    FixedNumber rightAscension = FixedNumber.atan2(yq, x);
    // The second argument is a square root and never negative, so the declination stays within
    // [-PI/2, PI/2].
    FixedNumber declination = FixedNumber.atan2(zq, FixedNumber.sqrt(x.multiply(x).add(yq.multiply(yq))));
    return new Observer(rightAscension, declination);
  }
}
