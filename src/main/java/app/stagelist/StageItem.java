/*
 * Carries one stage-list row's values in plain package-visible fields, which the constructor
 * copies in without checking ranges or null.
 */
package app.stagelist;

/**
 * One row of the stage list: its lock image, its 1-based stage number as text, its grade in stars
 * and whether it can be played.
 */
public class StageItem {
	int imageResId;
	String stageNumber;
	int rating;
	boolean unlocked;

	public StageItem(int imageResId, String stageNumber, int rating, boolean unlocked) {
		this.imageResId = imageResId;
		this.stageNumber = stageNumber;
		this.rating = rating;
		this.unlocked = unlocked;
	}
}
