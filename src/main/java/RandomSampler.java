/*
 * Thins rows at random by the label in the key column. Each label has a keep probability, and a
 * row passes when a uniform draw is at most that value, unless the sampler is set to pass
 * everything through. The generator is seeded with the construction time, so each resetSeed
 * replays the same sequence of draws.
 */
import java.util.ArrayList;
import java.util.Random;

public final class RandomSampler {

  private boolean passThrough;
  private long seedTime;
  private Random random;
  private Attribute[] attributes;
  private int selectedIndex, keyIndex;
  private ArrayList probabilities;
  private ArrayList filterList = null;
  private boolean needsSeed = true;
  private double sample;

  public RandomSampler(AttributeSetData params) {
    passThrough = params.isActive();
    keyIndex = params.getCount();
    probabilities = params.getLabels();
    attributes = params.getOutputs();
    seedTime = System.currentTimeMillis();
    filterList = params.getChildren();
  }

  public final ArrayList getFilterList() {
    return filterList;
  }

  public final void resetSeed(boolean newRun) {
    needsSeed = true;
  }

  public final String[] filter(String[] data) {
    String[] outTokens;
    if (data == null) {
      return null;
    }
    outTokens = new String[data.length];
    if (passThrough) {
      for (int i = 0; i < data.length; i++) {
        outTokens[i] = data[i];
      }
    } else {
      if (needsSeed) {
        random = new Random(seedTime);
        needsSeed = false;
      }
      selectedIndex = attributes[keyIndex].indexOfLabel(data[keyIndex]);
      double threshold = ((Double) probabilities.get(selectedIndex)).
        doubleValue();
      sample = random.nextDouble();
      // A probability of 0.25 keeps about a quarter of the rows with that label; rejected rows
      // return null.
      if (sample <= threshold) {
        for (int i = 0; i < data.length; i++) {
          outTokens[i] = data[i];
        }
      } else {
        return null;
      }
    }
    return outTokens;
  }
}
