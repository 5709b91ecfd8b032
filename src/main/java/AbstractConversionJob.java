/**
 * Holds the shared state of one conversion job, including the source and target tables, the row
 * and column counts, the column attributes and a message panel, and hands name conversion to its
 * ShuffleTable. Set converter before calling convertNames or getContext. reset() drops every
 * reference so the job can be reused.
 */
abstract class AbstractConversionJob {
    protected String name;
    protected ShuffleTable converter;
    protected FlowNode settings;
    protected ProjectSettings sourceTable;
    protected ProjectSettings targetTable;
    protected long totalSize;
    protected int rowCount;
    protected int columnCount;
    protected Attribute[] columns;
    protected MessagePanel worker;
    protected int index;
    protected double ratio;

    public AbstractConversionJob() {
        this.name = null;
        this.ratio = 0.0;
    }

    public final String[] convertNames(final String[] input) {
        return this.converter.shuffle(input);
    }

    protected SubsampleFilter getContext() {
        return this.converter.getShuffler();
    }

    public void reset() {
        this.name = null;
        this.converter = null;
        this.settings = null;
        this.sourceTable = null;
        this.targetTable = null;
        // Each column is cleared before the array is released, so any other holder of those
        // Attribute objects sees them emptied too.
        if (this.columns != null) {
            for (int i = 0; i < this.columns.length; ++i) {
                this.columns[i].clear();
            }
            this.columns = null;
        }
        this.worker = null;
    }
}
