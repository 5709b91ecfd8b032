/**
 * Base for scale settings: copies attributes, rows, the trimmed title and the score threshold from
 * a dataset info; subclasses supply label conversion.
 */
abstract class ScaleSettings {
    protected Attribute[] attributes;
    protected String title;
    protected Object rows[][];
    protected double threshold;

    public ScaleSettings(DatasetInfo info) {
        attributes = info.getInput().getEntries();
        rows = info.getRows();
        title = info.getInput().getPrefix().trim();
        threshold = info.getScore();
    }

    public abstract String[] convertLabels(String[] s);
}
