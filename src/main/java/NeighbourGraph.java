import java.util.ArrayList;

/**
 * Star graph: buildEdges links the root to every other node. Nodes carry rank scores, ranked
 * neighbour lists and probability matrices.
 */
final class NeighbourGraph {
  private ClassifierModel clusters;
  private Prediction[] nodes;
  private int size = 0;        // number of nodes
  private ArrayList edges = null;
  private int edgeCount = 0;
  private String label = null;
  private int rootIndex = -1;

  // construct graph
  public NeighbourGraph( int size, ClassifierModel kernel,
			 String label, int sink, int root ) {
    // The sink argument is not stored.
    this.size = size;
    this.clusters = kernel;
    this.label = label;
    this.rootIndex = root;
  }

  /**
   * source must not be longer than size. Slots past source.length stay null.
   */
  public final void initNodes( NominalAttribute[] source ) {
    // create n nodes
    nodes = new Prediction[ size ];
    for( int i=0; i < source.length; i++ ) {
      NominalAttribute attribute = source[ i ];
      nodes[ i ] = new Prediction( attribute.getName(), attribute.getValues(),
				   attribute.getIndex(), label );
    }
  }

  public final Prediction[] getNodes() {
    return nodes;
  }

  /**
   * Needs buildEdges and initNodes first. Each edge puts the higher-scored end into the other
   * end's top list and the lower end into the second list. Ties go to the else branch.
   */
  final void rebuildLinks() {
    // from edges
    // and current feature values (scores)
    int first;
    int second;
    for( int i=0; i < size; i++ ) {
      nodes[ i ].getTopRanked().clear();
      nodes[ i ].getSecondRanked().clear();
    }
    for( int i=0; i < edgeCount; i++ ) {
      first = ((WeightedPair)edges.get( i )).getFirst();
      second = ((WeightedPair)edges.get( i )).getSecond();
      if( nodes[ first ].getCurrent() > nodes[ second ].getCurrent() ) {
	nodes[ second ].addTopRanked( first );
	nodes[ first ].addSecondRanked( second );
      } else {
	nodes[ first ].addTopRanked( second );
	nodes[ second ].addSecondRanked( first );
      }
    }
  }

  final void resetNodeValues() {
    for( int i=0; i < size; i++ )
      nodes[ i ].sortSecondRanked();
  }

  // create edges
  final void buildEdges() {
    // connect the root to every other node
    edges = new ArrayList( size-1 );
    edgeCount = 0;
    for( int i=0; i < size; i++ ) {
      if( i == rootIndex ) continue;
      edges.add( new WeightedPair( rootIndex, i ) );
      edgeCount++;
    }
  }

  // assign scores to nodes
  public final void assignOrders() {
    // Size 4 with root 2 gives scores root=3, node0=2, node1=1, node3=0. Scores are distinct and
    // the root is highest, so every other node has the root as its top link.
    int feature = size-1;
    nodes[ rootIndex ].setCurrent( feature );
    feature--;
    for( int i=0; i < size; i++ )
      if( i != rootIndex )
	nodes[ i ].setCurrent( feature-- );
  }

  public final void computeCorrelations() {
    // traverse the nodes, using the sorted 2nd top list and get the
    // correlation matrix
    BranchArray tables = clusters.getClassifier();
    for( int i = 0; i < size; i++ ) {
      double[][] matrix;
      // if the top link count is zero, we create a 1 dim matrix
      if( nodes[ i ].getTopCount() > 0 ) {
	int second = 0;
	// find the last node in the ranked list
	second = nodes[ i ].findLastTop( 0 );
	// For i<second, each cell is divided by its column sum. A zero sum yields NaN or Infinity.
	ContingencyTable table = tables.getTable( tables.pairIndex( i, second ) );
	double[][] source = table.getCounts();
	// orient matrix from root
	if( i < second ) {
	  // new normalized counts
	  int ranges = table.getRowCount();
	  int facts = table.getColumnCount();
	  double[] factCounts = table.getColumnSums();
	  matrix = new double[ ranges ][ facts ];
	  for( int r=0; r < ranges; r++ )
	    for( int f=0; f < facts; f++ )
	      matrix[ r ][ f ] = source[ r ][ f ] / factCounts[ f ];
	} else {
	  // transpose matrix& build conditional probabilities
	  int ranges = source.length;
	  // Otherwise the table is transposed to facts by ranges and then divided by the row sums.
	  int facts = source[ 0 ].length;
	  matrix = new double[ facts ][ ranges ];
	  for( int r=0; r < ranges; r++ )
	    for( int f=0; f < facts; f++ )
	      matrix[ f ][ r ] = source[ r ][ f ];
	  double[] rangeCounts = table.getRowSums();
	  facts = table.getColumnCount();
	  ranges = table.getRowCount();
	  // normalize matrix
	  for( int f=0; f < facts; f++ )
	    for( int r=0; r < ranges; r++ )
	      matrix[ f ][ r ] /=  rangeCounts[ r ];
	}
      } // end if nodes[ i ].getTopCount() > 0
      else {
	// Node 0 takes the row sums of pair (0,1), and other nodes the column sums of pair (0,i). This
	// needs size of at least 2.
	if( i == 0 ) {
	  // normalized vector
	  ContingencyTable table = tables.getTable( tables.pairIndex( i, 1 ) );
	  int rowCount = table.getRowCount();
	  matrix = new double[ rowCount ][ 1 ];
	  for( int r=0; r < rowCount; r++ )
	    matrix[ r ][ 0 ] = table.getRowSum( r );
	} else {
	  ContingencyTable table = tables.getTable( tables.pairIndex( 0, i ) );
	  int colCount = table.getColumnCount();
	  matrix = new double[ colCount ][ 1 ];
	  // normalized vector
	  for( int c=0; c < colCount; c++ )
	    matrix[ c ][ 0 ] = table.getColumnSum( c );
	}
      }
      nodes[ i ].setMatrix( matrix );
    }
  }
}
