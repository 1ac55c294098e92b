package unnamed;

public final class Transform
{
  // Transformationsmatrix für Koordinatentransformation
  private FixedNumber[][] matrix = new FixedNumber[2][2];

  // Konstruktor für eine Rotationstransformationsmatrix um den Koordinatenursprung um rotWinkel Grad
  public Transform(long rotWinkel)
  {
    // Degrees are turned into a FixedNumber first, so the cos and sin below work on the
    // fixed-point value.
    FixedNumber winkel = new FixedNumber(rotWinkel);
    
    // Rotationsmatrix für den Winkel rotWinkel:
    // [ cos(rotWinkel°), -sin(rotWinkel°) ]
    // [ sin(rotWinkel°), cos(rotWinkel°)  ]
    FixedNumber cosinusW = FixedNumber.cos(FixedNumber.toRadians(winkel));
    FixedNumber sinusW   = FixedNumber.sin(FixedNumber.toRadians(winkel));
    
    matrix[0][0] = cosinusW;
    // The 2x2 matrix stays a pure rotation only while [0][1] is the negative of [1][0] and the two
    // diagonal entries are equal.
    matrix[0][1] = sinusW.negate();
    matrix[1][0] = sinusW;
    matrix[1][1] = cosinusW;
  }

  // Konstruktor für Standardtransformationsmatrix
  public Transform()
  {
    matrix[0][0] = FixedNumber.ONE;
    matrix[0][1] = FixedNumber.ZERO;
    matrix[1][0] = FixedNumber.ZERO;
    matrix[1][1] = FixedNumber.ONE;
  }

  // Transformation des übergebenen Punktes mithilfe der Transformationsmatrix
  public Point transform(Point src)
  {
    // Ermittlung der neuen X- und Y-Koordinaten des Punktes
    int x = (int)(matrix[0][0].multiply(src.getX()).add(matrix[1][0].multiply(src.getY())).toLong());
    // transform multiplies the row vector by the matrix, so with the rotation above a positive
    // angle turns the point the other way. For example, 90 degrees maps (1,0) to (0,-1).
    int y = (int)(matrix[0][1].multiply(src.getX()).add(matrix[1][1].multiply(src.getY())).toLong());

    return new Point(x, y);
  }
}
