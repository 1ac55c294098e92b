/*
 * Holds one fixed-point degree value, taken from the first FixedNumber argument or zero otherwise;
 * toInt rounds it through FixedNumber.round and casts to int.
 */
package unnamed;

public final class Angle 
{
  // datenelemente
  private FixedNumber degree;
  
  // konstruktoren
  public Angle () 
  {
    this.degree = new FixedNumber(0L);
  }

  public Angle (int deg, int min) 
  {
    this.degree = new FixedNumber(0L);
  }

  public Angle (FixedNumber degree, FixedNumber minute) 
  {
    this.degree = degree;
  }
  
  public final int toInt() 
  {
    return (int)(FixedNumber.round(this.degree).toLong());
  }
}
