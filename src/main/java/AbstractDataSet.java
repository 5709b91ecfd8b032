/*
 * Holds the state shared by data set types: the owning ClassifierModel, an AttributeGroup array
 * whose length is fixed at construction, and an item list that stays null until something assigns
 * it.
 */
import java.io.Serializable;
import java.util.ArrayList;

/**

<p>This is a basic container holding common classification data.</p>
*/

abstract class AbstractDataSet implements java.io.Serializable
{
    protected ClassifierModel owner = null;

    protected AttributeGroup[] cells = null;
    protected int size = 0;


    protected java.util.ArrayList items = null;

    AbstractDataSet(int n, ClassifierModel owner)
    {
        this.owner = owner;

        size = n;

        cells = new AttributeGroup[size];
    }

    public AttributeGroup[] getCells()
    {
        return cells;
    }

    public java.util.ArrayList getItems()
    {
        return items;
    }

    
} // End class AbstractDataSet
