/*
 * Computes low-precision sun and moon positions as ecliptic latitude and longitude in radians from
 * a day number, using FixedNumber arithmetic throughout. Both methods turn the day number into
 * Julian centuries from J2000, form mean angles as epoch plus rate times centuries, reduce each
 * with frac and scale by 2π. The moon's longitude and latitude are then corrected by sums of sine
 * terms in arcseconds, while the sun's latitude is fixed at zero. Only static constants are
 * shared, so calls need no order.
 */
package unnamed;

public final class Ephemeris {
  /**
   * Reference day number; jd minus this, divided by DAYS_PER_CENTURY, gives the centuries used by
   * both methods.
   */
  private static final FixedNumber J2000 = new FixedNumber(515445L, -1L);
  private static final FixedNumber DAYS_PER_CENTURY = new FixedNumber(36525L);
  /**
   * Rate in revolutions per century: multiplied by centuries and added to SUN_ANOMALY_EPOCH, the
   * sum is reduced with frac before scaling by 2π.
   */
  private static final FixedNumber SUN_ANOMALY_RATE = new FixedNumber(99997361L, -6L);
  private static final FixedNumber SUN_ANOMALY_EPOCH = new FixedNumber(993133L, -6L);
  private static final FixedNumber SUN_LONGITUDE_EPOCH = new FixedNumber(7859453L, -7L);
  /**
   * Amplitudes in arcseconds for sin M and sin 2M; summed with the rate term and divided by
   * ARCSEC_PER_CIRCLE, they become revolutions.
   */
  private static final FixedNumber SUN_EQ_CENTER_1 = new FixedNumber(6893L);
  private static final FixedNumber SUN_EQ_CENTER_2 = new FixedNumber(72L);
  private static final FixedNumber TWO = new FixedNumber(2L);
  private static final FixedNumber SUN_LONGITUDE_RATE = new FixedNumber(61912L, -1L);
  /**
   * 360 × 3600 arcseconds in one circle, turning arcsecond sums into fractions of a revolution;
   * for example 12960 arcseconds become 0.01.
   */
  private static final FixedNumber ARCSEC_PER_CIRCLE = new FixedNumber(1296000L);
  private static final FixedNumber MOON_LONGITUDE_EPOCH = new FixedNumber(606433L, -6L);
  private static final FixedNumber MOON_LONGITUDE_RATE = new FixedNumber(1336855225L, -6L);
  private static final FixedNumber MOON_ANOMALY_EPOCH = new FixedNumber(374897L, -6L);
  private static final FixedNumber MOON_ANOMALY_RATE = new FixedNumber(132555241L, -5L);
  private static final FixedNumber ELONGATION_EPOCH = new FixedNumber(827361L, -6L);
  private static final FixedNumber ELONGATION_RATE = new FixedNumber(1236853086L, -6L);
  private static final FixedNumber NODE_DISTANCE_EPOCH = new FixedNumber(259086L, -6L);
  private static final FixedNumber NODE_DISTANCE_RATE = new FixedNumber(1342227825L, -6L);
  // Koeffizienten der Längenstörung (Winkelsekunden);
  // ANOMALY = Anomalie des Mondes, SUN = Anomalie der Sonne, D = Elongation, F = Knotenabstand
  private static final FixedNumber DL_2F = new FixedNumber(412L);
  private static final FixedNumber DL_ANOMALY_MINUS_SUN = new FixedNumber(148L);
  private static final FixedNumber DL_ANOMALY_MINUS_2D = new FixedNumber(4586L);
  private static final FixedNumber DL_ANOMALY = new FixedNumber(22640L);
  private static final FixedNumber DL_2F_MINUS_2D = new FixedNumber(55L);
  private static final FixedNumber DL_ANOMALY_PLUS_SUN = new FixedNumber(110L);
  private static final FixedNumber DL_SUN = new FixedNumber(668L);
  private static final FixedNumber DL_SUN_MINUS_2D = new FixedNumber(165L);
  private static final FixedNumber DL_ANOMALY_PLUS_2D = new FixedNumber(192L);
  private static final FixedNumber DL_2ANOMALY_MINUS_2D = new FixedNumber(212L);
  private static final FixedNumber DL_2ANOMALY = new FixedNumber(769L);
  private static final FixedNumber DL_ANOMALY_PLUS_SUN_MINUS_2D = new FixedNumber(206L);
  private static final FixedNumber DL_2D = new FixedNumber(2370L);
  private static final FixedNumber DL_D = new FixedNumber(125L);
  private static final FixedNumber S_SUN = new FixedNumber(541L);
  /**
   * Divisor that turns arcsecond sums into radians for the latitude and the auxiliary angle s.
   */
  private static final FixedNumber ARCSEC_PER_RADIAN = new FixedNumber(2062648062L, -4L);
  // Koeffizienten der Breitenstörung; H = F - 2D
  private static final FixedNumber N_MINUS_2ANOMALY_PLUS_F = new FixedNumber(25L);
  private static final FixedNumber N_MINUS_SUN_PLUS_H = new FixedNumber(11L);
  private static final FixedNumber N_SUN_PLUS_H = new FixedNumber(23L);
  private static final FixedNumber N_MINUS_ANOMALY_PLUS_F = new FixedNumber(21L);
  private static final FixedNumber N_ANOMALY_PLUS_H = new FixedNumber(44L);
  private static final FixedNumber N_MINUS_ANOMALY_PLUS_H = new FixedNumber(31L);
  private static final FixedNumber N_H = new FixedNumber(526L);
  /**
   * Main latitude amplitude in arcseconds, multiplied by sin(s) in the final latitude.
   */
  private static final FixedNumber LATITUDE_S = new FixedNumber(18520L);

  /**
   * All members are static, so no instance is needed for either method.
   */
  public Ephemeris() {
  }

  /**
   * Expects a day number on the same scale as J2000, as JulianDate.toJulianDay returns it.
   */
  public static CoordinatePair sunPosition(FixedNumber jd) {
    // Time since the reference date in Julian centuries of 36525 days.
    FixedNumber centuries = jd.subtract(J2000).divide(DAYS_PER_CENTURY);

    // mittlere Anomalie der Sonne
    FixedNumber t1 = FixedNumber.TWO_PI.multiply(FixedNumber.frac(
        SUN_ANOMALY_EPOCH.add(SUN_ANOMALY_RATE.multiply(centuries))));

    // ekliptikale Länge als Bruchteil eines Umlaufs
    FixedNumber t2 = SUN_LONGITUDE_EPOCH.add(t1.divide(FixedNumber.TWO_PI)).add(
        SUN_EQ_CENTER_1.multiply(FixedNumber.sin(t1))
          .add(SUN_EQ_CENTER_2.multiply(FixedNumber.sin(TWO.multiply(t1))))
          .add(SUN_LONGITUDE_RATE.multiply(centuries))
          .divide(ARCSEC_PER_CIRCLE));

    // frac drops whole revolutions before scaling, so for t2 = 1.25 the longitude is 0.25 × 2π,
    // that is π/2.
    FixedNumber longitude = FixedNumber.TWO_PI.multiply(FixedNumber.frac(t2));
    FixedNumber latitude = FixedNumber.ZERO;
    // CoordinatePair takes latitude first, then longitude, in both methods.
    return new CoordinatePair(latitude, longitude);
  }

  public static CoordinatePair moonPosition(FixedNumber jd) {
    // t3 below repeats the sun's mean anomaly from sunPosition, so the two formulas must change
    // together; t1 stays in revolutions while t2 to t5 are radians.
    FixedNumber centuries = jd.subtract(J2000).divide(DAYS_PER_CENTURY);

    // mittlere Länge des Mondes als Bruchteil eines Umlaufs
    FixedNumber t1 = FixedNumber.frac(MOON_LONGITUDE_EPOCH.add(MOON_LONGITUDE_RATE.multiply(centuries)));
    // mittlere Anomalie des Mondes
    FixedNumber t2 = FixedNumber.TWO_PI.multiply(
        FixedNumber.frac(MOON_ANOMALY_EPOCH.add(MOON_ANOMALY_RATE.multiply(centuries))));
    // mittlere Anomalie der Sonne
    FixedNumber t3 = FixedNumber.TWO_PI.multiply(
        FixedNumber.frac(SUN_ANOMALY_EPOCH.add(SUN_ANOMALY_RATE.multiply(centuries))));
    // Elongation
    FixedNumber t4 = FixedNumber.TWO_PI.multiply(
        FixedNumber.frac(ELONGATION_EPOCH.add(ELONGATION_RATE.multiply(centuries))));
    // Abstand vom aufsteigenden Knoten
    FixedNumber t5 = FixedNumber.TWO_PI.multiply(
        FixedNumber.frac(NODE_DISTANCE_EPOCH.add(NODE_DISTANCE_RATE.multiply(centuries))));

    // Störung der Länge in Winkelsekunden
    FixedNumber u1 = DL_ANOMALY.multiply(FixedNumber.sin(t2));
    // u1 terms are arcseconds; u2 holds the term in t2 − 2·t4, subtracted next while the 2·t4 term
    // is added.
    FixedNumber u2 = DL_ANOMALY_MINUS_2D.multiply(
        FixedNumber.sin(t2.subtract(TWO.multiply(t4)))
    );
    u1 = u1.subtract(u2).add(
        DL_2D.multiply(
            FixedNumber.sin(TWO.multiply(t4))
        )
    );
    u1 = u1.add(
        DL_2ANOMALY.multiply(
            FixedNumber.sin(TWO.multiply(t2))
        )
    );
    u1 = u1.subtract(
        DL_SUN.multiply(
            FixedNumber.sin(t3)
        )
    );
    // This −DL_2F·sin 2F term is added back when s is formed, so s sees u1 without it.
    u1 = u1.subtract(
        DL_2F.multiply(
            FixedNumber.sin(TWO.multiply(t5))
        )
    );
    u1 = u1.subtract(
        DL_2ANOMALY_MINUS_2D.multiply(
            FixedNumber.sin(TWO.multiply(t2).subtract(TWO.multiply(t4)))
        )
    );
    u1 = u1.subtract(
        DL_ANOMALY_PLUS_SUN_MINUS_2D.multiply(
            FixedNumber.sin(t2.add(t3).subtract(TWO.multiply(t4)))
        )
    );
    u1 = u1.add(
        DL_ANOMALY_PLUS_2D.multiply(
            FixedNumber.sin(t2.add(TWO.multiply(t4)))
        )
    );
    u1 = u1.subtract(
        DL_SUN_MINUS_2D.multiply(
            FixedNumber.sin(t3.subtract(TWO.multiply(t4)))
        )
    );
    u1 = u1.subtract(
        DL_D.multiply(
            FixedNumber.sin(t4)
        )
    );
    u1 = u1.subtract(
        DL_ANOMALY_PLUS_SUN.multiply(
            FixedNumber.sin(t2.add(t3))
        )
    );
    u1 = u1.add(
        DL_ANOMALY_MINUS_SUN.multiply(
            FixedNumber.sin(t2.subtract(t3))
        )
    );
    // After this step u1 holds the full longitude correction in arcseconds, read by both s and the
    // final longitude.
    u1 = u1.subtract(
        DL_2F_MINUS_2D.multiply(
            FixedNumber.sin(TWO.multiply(t5).subtract(TWO.multiply(t4)))
        )
    );

    // Hilfsgrößen für die Breite
    FixedNumber s = t5.add(
        u1.add(DL_2F.multiply(FixedNumber.sin(TWO.multiply(t5))))
          .add(S_SUN.multiply(FixedNumber.sin(t3)))
          .divide(ARCSEC_PER_RADIAN)
    );
    // h is F − 2D in radians, the argument shared by the first five latitude terms below.
    FixedNumber h = t5.subtract(TWO.multiply(t4));

    // u3 accumulates latitude corrections in arcseconds, starting with the negative N_H term.
    FixedNumber u3 = N_H.negate().multiply(FixedNumber.sin(h));
    u3 = u3.add(
        N_ANOMALY_PLUS_H.multiply(
            FixedNumber.sin(t2.add(h))
        )
    );
    u3 = u3.subtract(
        N_MINUS_ANOMALY_PLUS_H.multiply(
            FixedNumber.sin(t2.negate().add(h))
        )
    );
    u3 = u3.subtract(
        N_SUN_PLUS_H.multiply(
            FixedNumber.sin(t3.add(h))
        )
    );
    u3 = u3.add(
        N_MINUS_SUN_PLUS_H.multiply(
            FixedNumber.sin(t3.negate().add(h))
        )
    );
    // The last two terms use F itself, not h.
    u3 = u3.subtract(
        N_MINUS_2ANOMALY_PLUS_F.multiply(
            FixedNumber.sin(TWO.negate().multiply(t2).add(t5))
        )
    );
    u3 = u3.add(
        N_MINUS_ANOMALY_PLUS_F.multiply(
            FixedNumber.sin(t2.negate().add(t5))
        )
    );

    // u1 is divided by ARCSEC_PER_CIRCLE to become revolutions before joining t1; u1 = 12960
    // shifts the longitude by 0.01 revolution, about 0.0628 radians.
    FixedNumber longitude = FixedNumber.TWO_PI.multiply(
        FixedNumber.frac(t1.add(u1.divide(ARCSEC_PER_CIRCLE))));
    // Both terms are arcseconds, so one division by ARCSEC_PER_RADIAN gives radians; with sin s =
    // 1 and u3 = 0 the numerator is 18520.
    FixedNumber latitude = LATITUDE_S.multiply(FixedNumber.sin(s)).add(u3).divide(ARCSEC_PER_RADIAN);

    return new CoordinatePair(latitude, longitude);
  }
}
