/*
 * Holds two diagram nodes as an ordered pair, and provides a static helper that fills a triangular
 * arrow head whose tip sits on a line's end point, with its base toward the start.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

final class NodePair {
  private DiagramNode first;
  private DiagramNode second;
  
  public NodePair(DiagramNode first, DiagramNode second)
  {
    this.first = first;
    this.second = second;
  }
  
  final DiagramNode getFirst()
  {
    return first;
  }
  
  final DiagramNode getSecond()
  {
    return second;
  }
  
  public static void drawArrowHead(Graphics2D g, Point start, Point end)
  {
    double dx = start.getX() - end.getX();
    

    double dy = start.getY() - end.getY();
    

    double length = Math.sqrt(dx * dx + dy * dy);
    
    Point[] unrotatedPoints = new Point[8];
    Point[] rotatedPoints = new Point[8];
    for (int p=0; p<8; p++) rotatedPoints[p] = new Point();
    

    unrotatedPoints[0] = new Point((int)end.getX(), (int)end.getY());
    

    // sqrt(176) is about 13.27, so with the half width of 7 each slanted edge is exactly 15 long
    // (176 + 49 = 225); the sign flips when the start lies right of the end, keeping the base on
    // the start side.
    double headlength = Math.sqrt(176.0D);
    if (dx > 0.0D)
      headlength = -headlength;
    unrotatedPoints[1] = new Point((int)(unrotatedPoints[0].getX() - headlength), (int)(unrotatedPoints[0].getY() - 7.0D));
    unrotatedPoints[2] = new Point((int)(unrotatedPoints[0].getX() - headlength), (int)(unrotatedPoints[0].getY() + 7.0D));
    

    double angle = 0.0D;
    // atan only yields angles between -90 and 90 degrees, so vertical lines get fixed angles: 90
    // degrees when the start is above the end, 270 when below, and 0 for coincident points, which
    // draws a head pointing right.
    if ((dx == 0.0D) && (dy < 0.0D))
    {
      angle = 1.5707963267948966D; } else { if ((dx == 0.0D) && (dy > 0.0D)) {
        angle = 4.71238898038469D;
      }
      else if ((dx == 0.0D) && (dy == 0.0D))
      {
        angle = 0.0D;
      }
      else {
        angle = Math.atan(dy / dx); } }
    // Coordinates are truncated to int after the rotation and again in the shift, so edges can be
    // off by a pixel.
    double A = Math.cos(angle);
    double B = -Math.sin(angle);
    double C = Math.sin(angle);
    double D = Math.cos(angle);
    
    // rotate the head points around the origin
    for (int p = 0; p < 3; p++)
    {
      rotatedPoints[p].x = ((int)(A * unrotatedPoints[p].getX() + B * unrotatedPoints[p].getY()));
      rotatedPoints[p].y = ((int)(C * unrotatedPoints[p].getX() + D * unrotatedPoints[p].getY()));
    }
    

    // move the rotated head so that its tip lies on the end point
    int transx = (int)(end.getX() - rotatedPoints[0].getX());
    int transy = (int)(end.getY() - rotatedPoints[0].getY());
    for (int p = 0; p < 3; p++)
    {
      rotatedPoints[p].x += transx;
      rotatedPoints[p].y += transy;
    }
    
    Polygon head = new Polygon();
    for (int p = 0; p < 3; p++)
    {
      head.addPoint((int)rotatedPoints[p].getX(), (int)rotatedPoints[p].getY());
    }
    head.addPoint((int)rotatedPoints[0].getX(), (int)rotatedPoints[0].getY());
    g.fillPolygon(head);
  }
}
