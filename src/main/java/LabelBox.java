/*
 * A Rectangle that draws a text label in a rounded box and carries a velocity, so a layout routine
 * can push boxes apart or together and move them in steps. paint sizes the box to its text and
 * records that size as the preferred width and height. Those values hold the 120 by 60 defaults
 * until the first paint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

final class LabelBox extends Rectangle {

  private String text;
  private Color fillColor;
  private int boxWidth = 120;
  private int boxHeight = 60;
  private int prefWidth = boxWidth;
  private int prefHeight = boxHeight;
  private double velocityX, velocityY;


  public LabelBox(String text) {
    new ArrayList();
    this.text = text;
    int textLength = text.length();
    x = 0;
    y = 0;
  }

  final String getText() {
    return text;
  }

  public final void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public final void paint(Graphics2D g2) {
    String row = text;
    Font newFont = new Font("SansSerif", Font.BOLD, 13);
    g2.setFont(newFont);
    FontMetrics metrics = g2.getFontMetrics();
    boxWidth = metrics.stringWidth(row) + 5;
    prefWidth = boxWidth;
    boxHeight = metrics.getHeight() + 5;
    prefHeight = boxHeight;
    g2.setColor(fillColor);
    g2.fillRoundRect(x, y, boxWidth, boxHeight, boxHeight / 10,
      boxHeight / 10);
    g2.setColor(Color.black);
    g2.drawRoundRect(x, y, boxWidth, boxHeight, boxHeight / 10,
      boxHeight / 10);
    int rowWidth = metrics.stringWidth(row);

    int fontHeight = metrics.getHeight();
    int centeredX = x + (boxWidth - rowWidth) / 2;
    // The baseline sits a quarter of the font height below the box's middle: font height 16 gives
    // box height 21 and a baseline at y + 14.
    int centeredY = y + (boxHeight + fontHeight / 2) / 2;
    g2.drawString(row, centeredX, centeredY);
  }

  public final int getPrefWidth() {
    return prefWidth;
  }

  public final int getPrefHeight() {
    return prefHeight;
  }

  public final void resetVelocity() {
    velocityY = 0.0;
    velocityX = 0.0;
  }

  public final void steerToward(LabelBox target, double weight) {
    // A positive weight adds velocity that points from target to this box, away from it; a
    // negative weight pulls toward it.
    velocityX += weight * (x - target.x);
    velocityY += weight * (y - target.y);
  }

  public final double getSpeed() {
    return Math.sqrt(velocityX * velocityX + velocityY * velocityY);
  }

  public final void move(double time) {
    // Coordinates are truncated to int on every step, so a step of 0.7 from 5 stays at 5.
    x = (int) (x + velocityX * time);
    y = (int) (y + velocityY * time);
  }

  public final void moveX(double d) {
    x = (int) (x + d);
  }

  public final void moveY(double d) {
    y = (int) (y + d);
  }
}
