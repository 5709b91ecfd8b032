/*
 * Draws one diagram node on a DiagramPane as a rounded rectangle with a bold label and an optional
 * smaller subtext. When the node has no children, it also draws status icons to its right. Badge
 * and highlight flags control those icons, and paintNode itself clears some of them. The node
 * keeps two dialogs, which are created on first request and reused afterwards. dispose closes the
 * dialogs and drops its references, so the node must not be painted after that call.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;

final class DiagramNode extends Rectangle {
  private String text;
  private String subtext;
  private Color fillColor;
  /**
   * Default node size is 120 by 60 pixels, and every drawing offset in paintNode scales from these
   * two values.
   */
  private int width = 120;
  private int height = 60;
  private ArrayList children;
  private DiagramPane parent;
  boolean selected;
  private int nodeX;
  private int nodeY;
  private File dataFile;
  /**
   * All icons are loaded through DataUtils.getImage when the node is constructed.
   */
  private Image iconLeft = DataUtils.getImage( DataUtils.ICON_LEFT );
  private Image iconRight = DataUtils.getImage( DataUtils.ICON_RIGHT );
  private Image iconRightAlt = DataUtils.getImage( DataUtils.ICON_RIGHT_ALT );
  private Image iconAlt = DataUtils.getImage( DataUtils.ICON_ALT );
  private Image iconExtra = DataUtils.getImage( DataUtils.ICON_EXTRA );
  private TaskNode dataSet;
  private boolean leftBadgeShown = false;
  private boolean rightBadgeShown = false;
  private boolean highlighted = false;
  private boolean extraShown = false;
  private FileSaverDialog tableDialog;
  private DatabaseSaveDialog propertiesDialog;
  // tooltip
  private String tooltip;

  public DiagramNode( DiagramPane parent, String text, String subtext, TaskNode dataSet ) {
    this.parent = parent;
    children = new ArrayList();
    this.text = text;
    this.subtext = subtext;
    if( text.length() > 0 )
      width = 120;
    fillColor = this.parent.getGraphBackground();
    // width is fixed minimum
    nodeX = width;
    nodeY = height;
    x = y = 0;
    // data set
    this.dataSet = dataSet;
  }

  final void setFillColor( Color color ) {
    fillColor = color;
  }

  final void addChild( DiagramNode node ) {
    children.add( node );
  }

  final ArrayList getChildren() {
    return children;
  }

  public final Image getIconLeft() {
    return iconLeft;
  }

  public final Image getIconRight() {
    return iconRight;
  }

  public final Image getIconRightAlt() {
    return iconRightAlt;
  }

  public final Image getIconExtra() {
    return iconExtra;
  }

  public final File getFile() {
    return dataFile;
  }

  public final void setFile( File file ) {
    dataFile = file;
  }

  public final void paintNode( Graphics2D display ) {
    // use background paint for fill and border
    String label = text;
    Font font = new Font( "SansSerif", Font.BOLD, 14 );
    display.setFont( font );
    FontMetrics fontMetrics = display.getFontMetrics();
    display.setColor( fillColor );
    // The corner arcs are a tenth of the height, so 6 pixels for the default height of 60.
    display.fillRoundRect( x, y, width, height, height/10, height/10 );
    display.setColor( Color.black );
    display.drawRoundRect( x, y, width, height, height/10, height/10 );
    // draw the label
    int pixelLength = fontMetrics.stringWidth( label );
    int fontHeight = fontMetrics.getHeight();
    if( subtext == null )
      // center the text vertically and horizontally
      display.drawString( label, x + (width-pixelLength)/2, y + height/2 );
    else {
      // With subtext present, the label baseline moves up to 40% of the height (24 px) and the
      // subtext baseline goes to 70% (42 px).
      display.drawString( label, x + (width-pixelLength)/2, y + 4*height/10 );
      // the subtext
      display.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
      fontMetrics = display.getFontMetrics();
      pixelLength = fontMetrics.stringWidth( subtext );
      fontHeight = fontMetrics.getHeight();
      // center the text vertically and horizontally
      display.drawString( subtext, x + (width-pixelLength)/2, y + 7*height/10 );
    }
    // draw the icons if the node has no children
    if( children.size() == 0 ) {
      // right of the node, 5 pixels of buffer
      display.drawImage( iconLeft, x+width+5, y, parent );
      // The icons start 5 pixels right of the box: iconLeft at the top and iconRight at half the
      // height; the badges sit one iconLeft width further right.
      display.drawImage( iconRight, x+width+5, y+height/2, parent );
      if( leftBadgeShown == true )
        display.drawImage( iconRightAlt, x+width+5+iconLeft.getWidth( parent ), y, parent );
      // show the alternate icon
      if( highlighted == true ) {
        leftBadgeShown = false;
        // Painting while highlighted clears leftBadgeShown, so the left badge stays hidden on
        // later paints until showLeftBadge is called again.
        display.drawImage( iconAlt, x+width+5+iconLeft.getWidth( parent ), y, parent );
      }
      if( rightBadgeShown == true )
        display.drawImage( iconRightAlt, x+width+5+iconLeft.getWidth( parent ), y+height/2, parent );
      // show the extra icon
      if( extraShown == true ) {
        // In the same way, painting with the extra icon shown clears rightBadgeShown; the extra
        // icon is drawn 2 pixels further right than the right badge.
        rightBadgeShown = false;
        display.drawImage( iconExtra, x+width+5+iconLeft.getWidth( parent )+2, y+height/2, parent );
      }
    }
  }

  public final void showLeftBadge() {
    leftBadgeShown = true;
  }

  public final void showRightBadge() {
    rightBadgeShown = true;
  }

  /**
   * Sets the flag that makes paintNode draw iconAlt; the public selected field is not changed
   * here.
   */
  public final void setSelected( boolean select ) {
    highlighted = select;
  }

  /**
   * Sets the flag that makes paintNode draw iconExtra.
   */
  public final void setHighlighted( boolean highlight ) {
    extraShown = highlight;
  }

  public final int getNodeX() {
    return nodeX;
  }

  public final int getNodeY() {
    return nodeY;
  }

  public final TaskNode getDataSet() {
    return dataSet;
  }

  public final void showTableDialog( ProjectSettings settings, ArrayList records,
                                     ModelTreeFrame frame ) {
    // The dialog is created only on the first call, so later calls reuse it and ignore the
    // settings and records they pass.
    if( tableDialog == null )
      tableDialog = new FileSaverDialog( settings, records, this, frame );
    tableDialog.setVisible( true );
  }

  public final void showPropertiesDialog( ProjectSettings settings, ModelTreeFrame frame ) {
    if( propertiesDialog == null )
      propertiesDialog = new DatabaseSaveDialog( settings, this, frame );
    propertiesDialog.setVisible( true );
  }

  public final void setTooltip( String tooltip ) {
    this.tooltip = tooltip;
  }

  public final String getTooltip() {
    return tooltip;
  }

  /**
   * Sets children to null, after which paintNode would fail when it reads the child count.
   */
  public final void dispose() {
    // strings
    text = null;
    subtext = null;
    // color
    fillColor = null;
    // lists
    if( children != null ) {
      for( int i=0; i < children.size(); i++ )
        children.remove( i );
      children = null;
    }
    // images/dialogs
    if( tableDialog != null ) {
      // Each dialog is hidden before its resources are released and its reference dropped.
      tableDialog.setVisible( false );
      tableDialog.releaseResources();
      tableDialog = null;
    }
    if( propertiesDialog != null ) {
      propertiesDialog.setVisible( false );
      propertiesDialog.releaseResources();
      propertiesDialog = null;
    }
    parent = null;
    dataFile = null;
    iconLeft = null;
    iconRight = null;
    iconRightAlt = null;
    dataSet = null;
  }
}
