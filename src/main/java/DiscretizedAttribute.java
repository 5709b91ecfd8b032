/*
 * Regression result record that also stores a numeric lower and upper bound and a bin count. The
 * constructor forwards every other argument to RegressionResult, passing the message ahead of the
 * four flags, and keeps the three extra values for the getters.
 */
import java.io.Serializable;
import java.util.ArrayList;

public final class DiscretizedAttribute extends RegressionResult
        implements TreeNode, Serializable
{

    private double lowerBound;

    private double upperBound;

    private int binCount;

    DiscretizedAttribute(ProjectSettings owner, ProjectSettings dataset, ArrayList outputs,
            ArrayList predictions, String selected, String attribute, String output, double lower,
            double upper, int bins, boolean structured, boolean tabular, boolean invalid,
            boolean text, String message)
    {
        super(owner, dataset, outputs, predictions, selected, attribute, output, message, structured,
                tabular, invalid, text);
        lowerBound = lower;
        upperBound = upper;
        binCount = bins;
    }

    public final double getLowerBound()
    {
        return lowerBound;
    }

    public final double getUpperBound()
    {
        return upperBound;
    }

    public final int getBinCount()
    {
        return binCount;
    }
}
