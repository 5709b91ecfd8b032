/*
 * Fills missing values in a data row from a likelihood tree built over the attributes. applyFilter
 * copies the row, lets parseRow turn numeric fields into bin indices through findBin, and maps
 * each non-class field to its node's value index. When the row has both present and missing
 * fields, it evaluates the encoder on the present ones and writes each selected missing
 * attribute's best nominal value or numeric bin midpoint into the copy. The caller's array is
 * restored before returning, and null means the row could not be converted. The per-attribute,
 * per-bin lower and upper bounds are shared by findBin and computeValue.
 */
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

final class DepTreeFilter extends HierarchicalCluster
        implements NameMapper
{

    private ArrayList selectedIndices;

    private int classIndex;

    DepTreeFilter(TreeResult data)
    {
        super(data.getSites().length, data.getGraph());
        settings = data.getInput();
        attributes = data.getAttributes();
        selectedIndices = data.getSecondaryList();
        missingValue2 = settings.getPrefix().trim();
        classIndex = data.getLevel();
        lowerBounds2 = data.getLowerBounds();
        upperBounds2 = data.getUpperBounds();
        nodes = data.getEdges();
        config = data.getRenderer();
        encoder = new LikelihoodTree(config);
        // This later assignment from the settings' entries is the one the filter methods use.
        attributes = settings.getEntries();
    }

    /**
     * One Prediction per attribute is stored at the attribute's position in the array, not at its
     * getIndex value.
     */
    public final void createNodes(NominalAttribute attribs[])
    {
        int i = 0;
        for(int j = 0; j < attribs.length; j++)
        {
            nodes[i] = new Prediction(attribs[j].getName(), attribs[j].getValues(), attribs[j].getIndex(), missingValue2);
            i++;
        }

    }

    public final void buildPairs()
    {
    }

    public final void orderNodes()
    {
    }

    /**
     * Returns -1 for unparseable text, 0 below the first lower bound, the first half-open [lower,
     * upper) bin that holds the value, else the last bin; e.g. bins [0,5) and [5,10): 7 gives 1,
     * 12 gives 1, -3 gives 0.
     */
    final int findBin(int i, String s)
    {
        int ret = -1;
        int last = upperBounds2[i].length - 1;
        double dbl = 0.0D;
        try
        {
            dbl = Double.parseDouble(s.trim());
        }
        catch(NumberFormatException ne)
        {
            return -1;
        }
        if(dbl < lowerBounds2[i][0])
        {
            ret = 0;
        } else
        {
            for(int j = 0; j < upperBounds2[i].length; j++)
            {
                if(dbl < lowerBounds2[i][j] || dbl >= upperBounds2[i][j])
                    continue;
                ret = j;
                break;
            }

            if(ret == -1)
            {
                ret = last;
            }
        }
        return ret;
    }

    /**
     * Midpoint of the node's best bin, e.g. bin [5,10) yields "7.5".
     */
    public final String computeValue(int attrib)
    {
        int index = nodes[attrib].getBestIndex();
        double mean = (lowerBounds2[attrib][index] + upperBounds2[attrib][index]) / 2D;
        return Double.toString(mean);
    }

    public final String[] applyFilter(String line[])
    {
        // target keeps the original strings because parseRow overwrites numeric fields of line
        // with bin indices.
        String target[] = new String[line.length];
        System.arraycopy(line, 0, target, 0, line.length);
        String newLine[] = new String[line.length];
        for(int i = 0; i < line.length; i++)
            newLine[i] = target[i];

        // These lists are rebuilt for each row, so evidence from earlier rows is never reused.
        nonMissingIndices = new LinkedList();
        binIndices = new LinkedList();
        missingIndices = new LinkedList();
        boolean conversionOk = parseRow(line);
        if(!conversionOk)
        {
            System.err.println("In DepTreeFilter - Can't discretize");
            System.arraycopy(target, 0, line, 0, line.length);
            return null;
        }
        for(int i = 0; i < line.length; i++)
        {
            // The class attribute is neither evidence nor imputed.
            if(i == classIndex)
                continue;
            if(!line[i].equalsIgnoreCase(missingValue2))
            {
                int idx;
                // A present value absent from its node's values rejects the whole row.
                if((idx = nodes[i].indexOf(line[i].trim())) == -1)
                {
                    System.arraycopy(target, 0, line, 0, line.length);
                    return null;
                }
                nonMissingIndices.add(new Integer(i));
                binIndices.add(new Integer(idx));
            } else
            {
                missingIndices.add(new Integer(i));
            }
        }

        // A row with nothing missing or nothing present comes back as an unchanged copy.
        if(missingIndices.size() > 0 && nonMissingIndices.size() > 0)
        {
            encoder.evaluate(nonMissingIndices, binIndices);
            for(ListIterator iter = missingIndices.listIterator(); iter.hasNext();)
            {
                int i = ((Integer)iter.next()).intValue();
                // Only attributes in the selected list are filled; others keep the missing marker.
                if(selectedIndices.contains(new Integer(i)))
                {
                    if(attributes[i].isNominal())
                    {
                        newLine[i] = getNodeName(i);
                    } else
                    {
                        newLine[i] = computeValue(i);
                    }
                }
            }

        }
        // Restores the caller's array, undoing parseRow's in-place conversion.
        for(int i = 0; i < line.length; i++)
            line[i] = target[i];

        return newLine;
    }

    /**
     * Returns false at the first unparseable numeric field, leaving earlier fields already
     * converted.
     */
    final boolean parseRow(String line[])
    {
        for(int i = 0; i < line.length; i++)
        {
            if(!attributes[i].isNumeric())
                continue;
            if(!line[i].equalsIgnoreCase(missingValue2))
            {
                int idx;
                if((idx = findBin(i, line[i])) == -1)
                {
                    return false;
                }
                line[i] = String.valueOf(idx);
            }
        }

        return true;
    }

    private String missingValue2;

    private double lowerBounds2[][];

    private double upperBounds2[][];

    private LinkedList nonMissingIndices;

    private LinkedList binIndices;

    private LinkedList missingIndices;

    private Attribute attributes[];

    private LikelihoodTree encoder;

    private AttributeSelectionSet config;

    private ProjectSettings settings;

}
