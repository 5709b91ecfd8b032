/**
 * OtherScaler class generates other scaler such as logarithmic and incorporates
 * such operations as power to the values by looping. 
 */

final class OtherScaler extends ScaleSettings {
	public OtherScaler(DatasetInfo datasetInfo) {
		super(datasetInfo);
	}
		
	@Override
	public final String[] convertLabels(String[] labels) {
		String[] tempLabels = new String[labels.length];
		
		try {
			for (int i = 0; i < labels.length; i++)    	//fills up tempLabels
				tempLabels[i] = labels[i];

			for (int ctr = 0; ctr < rows.length; ctr++) {
				int index = ((Integer)rows[ctr][0]).intValue();
				String item = ((String)rows[ctr][1]);
				
				// The match ignores case, but the title's own spelling is written back.
				if (labels[index].equalsIgnoreCase(title)) {	//class label
					tempLabels[index] = title;
				} else {
					// Any non-numeric label makes the whole result null.
					double value = Double.parseDouble(labels[index]);
					if (item.equalsIgnoreCase("ln(x)")) {
						// Zero gives -Infinity, and a negative value gives NaN.
						value = Math.log(value);								//log e
					} else if (item.equalsIgnoreCase("<html>log<sub>2</sub>(x)</html>")) {
						// Change of base: log(8) / log(2) = 3.
						value = (Math.log(value) / Math.log(2));	//log n to the base 2
					} else if (item.equalsIgnoreCase("<html>log<sub>10</sub>(x)</html>")) {
						value = Math.log10(value);								//log 10
					} else if (item.equalsIgnoreCase("exp(x)")) {
						value = Math.exp(value);								//e to the power
					} else if (item.equalsIgnoreCase("sqrt(x)")) {
						value = Math.sqrt(value);								//square root
					} else if (item.equalsIgnoreCase("sin(x)")) {
						value = Math.sin(value);								//sine value
					} else if (item.equalsIgnoreCase("cos(x)")) {
						value = Math.cos(value);								//cosine value
					} else if (item.equalsIgnoreCase("tan(x)")) {
						value = Math.tan(value);								//tangent value
					} else if (item.equalsIgnoreCase("1/x")) {
						// Zero gives Infinity.
						value = 1 / value;
					} else if (item.equalsIgnoreCase("<html>x<sup>2</sup></html>")) {
						value = value * value;
					} else if (item.equalsIgnoreCase("<html>x<sup>3</sup></html>")) {
						value = value * value * value;
					}
					tempLabels[index] = String.valueOf(value);
				}
			}
			return tempLabels;
			
		} catch (NumberFormatException nfe) {
			System.err.println("Invalid numerical value in Other Scaler!");
			return null;
		}
	}
}
