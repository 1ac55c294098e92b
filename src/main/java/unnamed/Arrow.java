package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Arrow 
{
  // Punkte mit denen der Pfeil gezeichnet werden soll
  private Point[] points = new Point[4];

  public Arrow(int length)
  {
    // Groessenvorgaben ueberpruefen
    if(length <= 0)
      length = 1;

    // Berechnung der Breite des Pfeils und kontruieren des Pfeils mit den 4 Spitzen
    points[0] = new Point(-length/5, -length/5);
    points[1] = new Point(length,0);
    points[2] = new Point(0,0);
    points[3] = new Point(-length/5,length/5);		
  }

  // Zeichnen des Pfeils unter Nutzung eines Winkels
  public final void draw(Graphics g, long rotWinkel, Image img)
  {
    // Zeichnen des Pfeils
    Renderer.drawShaded(g, points, rotWinkel);

    // Zeichnen des Himmelskoerpers
    Point pos = new Point (points[1]);
    // The body image sits 10 pixels past the tip and is rotated with the same 90 - angle as
    // drawShaded, so it follows the arrow.
    pos.setX(pos.getX() + 10);
    Transform trans = new Transform(90 - rotWinkel);	

    Renderer.drawImageAt(g, img, trans.transform(pos));
  }
}
