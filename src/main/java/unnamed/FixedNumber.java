/*
 * Signed fixed-point arithmetic in a long whose low 32 bits hold the fraction, so 1.0 is 1 << 32
 * and 0.5 is 1 << 31. Values are built from integers or from a decimal mantissa and exponent, then
 * combined by arithmetic that returns new instances through raw. sin and atan are computed by
 * series and sqrt by Newton steps; cos, atan2 and the degree conversions are built on those. The
 * value is set only in the constructors and in raw, so an instance never changes after it is made.
 */
package unnamed;

// Festkommazahl ohne float und double: der Wert steht in einem long mit BITS binaeren Nachkommastellen
public final class FixedNumber
{
  private static final int BITS = 32;
  /**
   * Selects the 32 fraction bits; floor clears them and frac keeps only them.
   */
  private static final long MASK = (1L << BITS) - 1;

  // Konstanten
  public static final FixedNumber ZERO = new FixedNumber(0L);
  public static final FixedNumber ONE = new FixedNumber(1L);
  public static final FixedNumber PI = new FixedNumber(31415926536L, -10L);
  public static final FixedNumber TWO_PI = PI.multiply(2L);
  private static final FixedNumber HALF_PI = PI.divide(2L);
  private static final FixedNumber QUARTER_PI = PI.divide(4L);
  // tan(PI/8): darueber wird atan um PI/4 verschoben
  private static final FixedNumber TAN_EIGHTH_PI = new FixedNumber(4142135624L, -10L);

  // datenelemente
  private long value;

  // ganze Zahl
  public FixedNumber(long value)
  {
    this.value = value << BITS;
  }

  // mantissa x 10^exponent, exponent <= 0
  public FixedNumber(long mantissa, long exponent)
  {
    // Divides by 10 once per negative exponent step, so (515445, -1) gives 515445 / 10 = 51544.5,
    // with quotient keeping the fraction an integer division would lose.
    long divisor = 1L;
    for (long i = exponent; i < 0; i++)
      divisor *= 10L;

    this.value = quotient(mantissa, divisor);
  }

  private static FixedNumber raw(long value)
  {
    FixedNumber ret = new FixedNumber(0L);
    ret.value = value;
    return ret;
  }

  // a / b mit BITS Nachkommastellen; der Rest wird bitweise geteilt, damit nichts ueberlaeuft
  private static long quotient(long a, long b)
  {
    // Works on magnitudes and sets the sign at the end; the integer part is shifted left 32 times,
    // so it must stay below 2^31 to fit. Example 1 / 3: q = 0, rest = 1, and each step doubles
    // rest and takes one bit, giving 0x55555555, about 0.3333.
    long divisor = Math.abs(b);
    long rest = Math.abs(a) % divisor;
    long q = Math.abs(a) / divisor;
    for (int i = 0; i < BITS; i++)
    {
      rest <<= 1;
      q <<= 1;
      if (rest >= divisor)
      {
        rest -= divisor;
        q++;
      }
    }
    return (a < 0) != (b < 0) ? -q : q;
  }

  // Grundrechenarten
  public final FixedNumber add(FixedNumber f)
  {
    return raw(value + f.value);
  }

  public final FixedNumber subtract(FixedNumber f)
  {
    return raw(value - f.value);
  }

  public final FixedNumber negate()
  {
    return raw(-value);
  }

  // Produkt aus ganzen und gebrochenen Teilen, damit es nicht ueberlaeuft
  public final FixedNumber multiply(FixedNumber f)
  {
    // With a = ah·2^32 + al, the product a·b / 2^32 splits into four partial products, and >>>
    // keeps al·bl unsigned. Example 1.5 × 2: ah = 1, al = 2^31, bh = 2, bl = 0 gives (2 << 32) +
    // 2^31·2 = 3 << 32.
    long a = Math.abs(value);
    long b = Math.abs(f.value);
    long ah = a >>> BITS, al = a & MASK;
    long bh = b >>> BITS, bl = b & MASK;
    long product = ((ah * bh) << BITS) + ah * bl + al * bh + ((al * bl) >>> BITS);
    return raw((value < 0) != (f.value < 0) ? -product : product);
  }

  public final FixedNumber multiply(long n)
  {
    return raw(value * n);
  }

  public final FixedNumber divide(FixedNumber f)
  {
    return raw(quotient(value, f.value));
  }

  public final FixedNumber divide(long n)
  {
    // Divides the raw value, truncating toward zero.
    return raw(value / n);
  }

  public final boolean isGreaterThan(FixedNumber f)
  {
    return value > f.value;
  }

  // ganzzahliger Anteil
  public final long toLong()
  {
    // Division truncates toward zero, so -2.5 gives -2 while floor gives -3.
    return value / (1L << BITS);
  }

  // Rundung
  public static FixedNumber floor(FixedNumber f)
  {
    // Clearing the fraction bits of a two's-complement value rounds toward minus infinity: -2.5
    // becomes -3.
    return raw(f.value & ~MASK);
  }

  public static FixedNumber round(FixedNumber f)
  {
    // Adds one half before flooring, so halves round up: -2.5 gives -2 and -2.6 gives -3.
    return raw((f.value + (1L << (BITS - 1))) & ~MASK);
  }

  // x - floor(x), also in [0, 1)
  public static FixedNumber frac(FixedNumber f)
  {
    // For negatives the low bits already hold x minus floor(x): -2.5 gives 0.5.
    return raw(f.value & MASK);
  }

  // Winkelfunktionen (Bogenmass)
  public static FixedNumber sin(FixedNumber x)
  {
    // auf [-PI, PI] bringen, dann auf [-PI/2, PI/2] spiegeln
    long v = x.value % TWO_PI.value;
    // % keeps the sign of x, leaving a value in (-2π, 2π) that is pulled into [-π, π]. The folds
    // then use sin(π - v) = sin(v), so the series only sees |v| ≤ π/2.
    if (v > PI.value)
      v -= TWO_PI.value;
    else if (v < -PI.value)
      v += TWO_PI.value;
    if (v > HALF_PI.value)
      v = PI.value - v;
    else if (v < -HALF_PI.value)
      v = -PI.value - v;

    // Taylorreihe x - x^3/3! + x^5/5! - ...
    FixedNumber arg = raw(v);
    FixedNumber square = arg.multiply(arg);
    FixedNumber term = arg;
    FixedNumber sum = arg;
    // Each term is the previous one times -x²/(k(k+1)); the loop ends once a term rounds to zero
    // in raw units.
    for (long k = 2; term.value != 0; k += 2)
    {
      term = term.multiply(square).divide(k * (k + 1)).negate();
      sum = sum.add(term);
    }
    return sum;
  }

  public static FixedNumber cos(FixedNumber x)
  {
    // Uses cos(x) = sin(x + π/2).
    return sin(x.add(HALF_PI));
  }

  public static FixedNumber sqrt(FixedNumber f)
  {
    if (f.value <= 0)
      return ZERO;

    // Newton-Verfahren
    FixedNumber x = f.isGreaterThan(ONE) ? f : ONE;
    // Starting at the larger of f and 1 keeps the start at or above the root. The loop stops when
    // a step leaves the raw value unchanged or after 100 steps; for 2 it runs 2, 1.5, 1.4167,
    // 1.41421 and so on.
    for (int i = 0; i < 100; i++)
    {
      FixedNumber next = x.add(f.divide(x)).divide(2L);
      if (next.value == x.value)
        break;
      x = next;
    }
    return x;
  }

  // Winkel von (x, y) im Bereich (-PI, PI]
  public static FixedNumber atan2(FixedNumber y, FixedNumber x)
  {
    long ax = Math.abs(x.value);
    long ay = Math.abs(y.value);
    // The origin has no direction and returns zero.
    if (ax == 0 && ay == 0)
      return ZERO;

    FixedNumber angle;
    // Divides the smaller magnitude by the larger so atan only sees [0, 1], then mirrors the
    // result into the right octant and quadrant. Example y = 1, x = -1: atan(1) = π/4, and x < 0
    // gives 3π/4, which is 135°. For y = 0, x = -1 the result is π.
    if (ay <= ax)
      angle = atan(raw(ay).divide(raw(ax)));
    else
      angle = HALF_PI.subtract(atan(raw(ax).divide(raw(ay))));
    if (x.value < 0)
      angle = PI.subtract(angle);
    return y.value < 0 ? angle.negate() : angle;
  }

  // atan fuer 0 <= t <= 1
  private static FixedNumber atan(FixedNumber t)
  {
    FixedNumber offset = ZERO;
    // Above tan(π/8) the argument is mapped to (t - 1)/(t + 1), which lies in (-0.415, 0], so the
    // series converges quickly; t = 1 becomes 0 and gives π/4.
    if (t.isGreaterThan(TAN_EIGHTH_PI))
    {
      // atan(t) = PI/4 + atan((t - 1) / (t + 1))
      offset = QUARTER_PI;
      t = t.subtract(ONE).divide(t.add(ONE));
    }

    // Reihe t - t^3/3 + t^5/5 - ...
    FixedNumber square = t.multiply(t).negate();
    FixedNumber power = t;
    FixedNumber sum = t;
    // square is negated, so power alternates in sign; the loop ends when a power reaches zero in
    // raw units.
    for (long k = 3; power.value != 0; k += 2)
    {
      power = power.multiply(square);
      sum = sum.add(power.divide(k));
    }
    return offset.add(sum);
  }

  // Umrechnung Grad <-> Bogenmass
  public static FixedNumber toRadians(FixedNumber degrees)
  {
    // Multiplies before dividing by 180 so the fraction bits are kept.
    return degrees.multiply(PI).divide(180L);
  }

  public static FixedNumber toDegrees(FixedNumber radians)
  {
    return radians.multiply(180L).divide(PI);
  }
}
