package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CompassRose 
{
  // Bilder der Himmelsrichtungen im Uhrzeigersinn: Nord, Ost, Süd, West
  private Image[] images = new Image[4];
  // Abstand vom Mittelpunkt, wie das Bild am Pfeil: 10 Pixel hinter der Spitze
  private int distance;

  public CompassRose(Image north, Image south, Image east, Image west, int length)
  {
    // The array order must run clockwise in 90-degree steps, because draw turns image i by a
    // further 90 degrees for each index.
    images[0] = north;
    images[1] = east;
    images[2] = south;
    images[3] = west;
    distance = length + 10;
  }

  // Zeichnen der Rose, Norden unter dem Winkel rotWinkel (Grad im Uhrzeigersinn von oben)
  public final void draw(Graphics g, long rotWinkel)
  {
    for (int i = 0; i < images.length; i++)
    {
      // North (i = 0) goes to 90 - rotWinkel, and each later image 90 degrees less. With rotWinkel
      // 0, east is at 0 and west at -180.
      Transform trans = new Transform(90 - rotWinkel - 90 * i);
      Renderer.drawImageAt(g, images[i], trans.transform(new Point(distance, 0)));
    }
  }
}
