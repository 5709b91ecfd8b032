/**
 * Builds a Discretizer from a SavedModel, takes the model's children as attributes and initializes
 * from the source settings. Each numeric attribute copy then gets sorted values from
 * DataUtils.splitRange(10, min, max), 11 labels, and weights sized to the consumer's max rows plus
 * one. Other attributes get weights sized to their value count. filterNames passes a row through
 * the discretizer, and clear releases it before the base clear.
 */
final class FilteredNameModel extends AttributeSplitter {

	private Discretizer filter;
	
	public FilteredNameModel(SavedModel model, ProjectSettings source) {

		this.filter = new Discretizer(model);

		this.attributes = model.getChildren();

		model.getRelationName().trim();

		this.initialize(source);

		for (int i = 0; i < this.attributeCopies.length; i++) {

			if (this.attributeCopies[i].isNumeric()) {
				this.attributeCopies[i].setSortedValues(DataUtils.splitRange(10, this.attributeCopies[i].getMin(), this.attributeCopies[i].getMax()));
				this.attributeCopies[i].initLabels(11);
				this.attributeCopies[i].initWeights(this.consumer.getMaxRows() + 1);
			}
			else this.attributeCopies[i].initWeights(this.attributeCopies[i].getValues().size());
		}

	}


	public final String[] filterNames(String[] rowFirst) {

		return this.filter.discretize(rowFirst);
	}
	
	@Override
	public final void clear() {
		
		if (this.filter != null)  {
			
			this.filter.clear();
			this.filter = null;
		}
		
		super.clear();
	}

}
