final class ScalerAttributeSet extends AttributeSplitter {
	private ScaleSettings nameFilter;
    ScalerAttributeSet(DatasetInfo dataInfo,
    		ProjectSettings settings,
    		ScaleSettings filter) {
        nameFilter=filter;
        attributes=dataInfo.getChildren();
        dataInfo.getLabel().trim();
        initialize(settings);
        // Numeric attributes get split points from their min and max, and weights sized one above the
        // maximum row count (100 rows gives 101). Other attributes get one weight per distinct
        // value.
        for (int i=0;i<attributeCopies.length;i++) {
            if (attributeCopies[i].isNumeric()) {
            	attributeCopies[i].setSortedValues(
                DataUtils.splitRange(10,
                		attributeCopies[i].
                			getMin(),
                			attributeCopies[i].
                			getMax()));
		        attributeCopies[i].initLabels
		            (11);
		        attributeCopies[i].
		        	initWeights
		        	(settings.getMaxRows()+1);
            } else {
            	attributeCopies[i].initWeights
            	(attributeCopies[i].getValues().size());
            }
        }
	}
    public final String[] transformNames(String[] names) {
    	// Assigning to names has no effect outside this method; only the returned labels matter.
    	return (names=nameFilter.convertLabels(names));
    }
}
