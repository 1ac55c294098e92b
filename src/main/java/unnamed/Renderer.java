package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Renderer
{
  // Mittelpunkt, an dem immer hin transformiert wird
  private static Point center;

  public Renderer()
  {
    center = new Point(0, 0);
  }

  public static void setCenter(Point c)
  {
    center = c;
  }

  public static Point getCenter()
  {
    return center;
  }

  // Flächen werden hier selbst zeilenweise mit Linien gefüllt

  // Zeichnen eines gefüllten Polygons unter Nutzung eines Drehwinkels
  public static void drawShaded(Graphics g, Point[] points, long rot)
  {
    // Callers pass a heading where 0 points up. 90 - rot turns it into a matrix angle, so rot = 0
    // gives a 90 degree matrix.
    Transform trans = new Transform(90 - rot);
    Point[] temp = new Point[points.length];
    
    // Transformieren der Linie
    for(int i = 0; i < points.length; i++)
    {
      temp[i] = trans.transform(points[i]);
    }
    // New Point objects come out of transform, so the add(center) below changes only these copies
    // and never the caller's shape.
    points = temp;
    
    // Versetzen der Linie an die gewünschte Position
    for (int index = 0; index < points.length; index++)
      points[index].add(center);
    
    // Zeichnen des Polygons durch Einteilung in Dreiecke, die anschließend vollflächig gerendert werden
    for (int k = 2; k < points.length; k++)
    {
      // Triangles are taken as a strip (k-2, k-1, k), so the polygon's vertices must be ordered
      // for a strip and not as an outline. Fewer than 3 points draws nothing.
      Point[] tri = new Point[3];
      tri[0] = points[k - 2];
      tri[1] = points[k - 1];
      tri[2] = points[k];
      
      // sort points (notwendig zum zeilenweisen Durchlaufen des Dreiecks)
      Point tempP;
      for (int i = 0; i < 3; i++)
      {
        for (int j = i + 1; j < 3; j++)
        {
          // Sorting by y gives tri[0] the top row, tri[2] the bottom row and tri[1] the row where
          // the left or right edge changes.
          if (tri[i].getY() > tri[j].getY())
          {
            tempP   = tri[j];
            tri[j]  = tri[i];
            tri[i]  = tempP;
          }
        }
      }
      
      // Berechnung der Höhendifferenzen
      int p01 = tri[1].getY() - tri[0].getY();
      int p02 = tri[2].getY() - tri[0].getY();
      // These can be zero for flat edges. interpolate returns the start x when total is 0, so no
      // division by zero happens.
      int p12 = tri[2].getY() - tri[1].getY();
      
      // Durchlaufen des Dreiecks und Ziehen der Linien bis zur darunterliegenden Kante (mindestens eine Zeile)
      int y = tri[0].getY();
      do
      {
        int diff = y - tri[0].getY();
        
        // Rows down to the middle vertex run between edges 0-1 and 0-2. Rows below it use edge
        // 1-2.
        if (y <= tri[1].getY())    // lines drawn between edges 1/2 and 1/3
          g.drawLine(interpolate(tri[0].getX(), tri[1].getX(), diff, p01), y,
                  interpolate(tri[0].getX(), tri[2].getX(), diff, p02), y);
        else                               // lines drawn between edges 1/3 and 2/3
          g.drawLine(interpolate(tri[1].getX(), tri[2].getX(), y - tri[1].getY(), p12), y,
                  interpolate(tri[0].getX(), tri[2].getX(), diff, p02), y);
        // The do-while draws at least one row even when all three points share one y. The bottom
        // row y == tri[2].y is never drawn.
        y++;
      }
      while (y < tri[2].getY());
    }
  }
  
  private static int interpolate(int x1, int x2, int part, int total)
  {
    if(total == 0 || part <= 0)
    {
      return x1;
    }
    else
    {
      // Integer division truncates toward zero. For example, x1=0, x2=10, part=1, total=3 gives 3.
      return x1 + ((x2 - x1) * part) / total;
    }
  }

  // Zeichnet das als Parameter übergebene Bild zentriert an der angegebenen Position
  public static void drawImageAt(Graphics g, Image image, Point pos)
  {
    // Verrechnen mit Mittelpunktsvektor
    pos = new Point(pos).add(center);
    
    // Zeichnen des gewünschten Objektes
    g.drawImage(image, pos.getX(), pos.getY(), Graphics.HCENTER | Graphics.VCENTER);
  }
}
