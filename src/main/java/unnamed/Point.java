package unnamed;

// repräsentation eines punktes
public final class Point 
{
  // datenelemente
  private int x;
  private int y;

  // Konstruktoren
  public Point(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * This copies the fields, so later calls to add or setX on the copy leave org alone.
   */
  public Point(Point org)
  {
    this.x = org.x;
    this.y = org.y;
  }

  // Addition auf diesen Punkt und Rückgabe einer Kopie des Ergebnisses
  public final Point add(Point p)
  {
    // This changes this Point in place and returns a separate copy. Callers that ignore the return
    // value still see the change.
    this.x += p.x;
    this.y += p.y;
    
    return new Point(x, y);
  }

  // GETTER / SETTER
  public final int getX()
  {
    return x;
  }

  public final void setX(int x)
  {
    this.x = x;
  }

  public final int getY()
  {
    return y;
  }
}
