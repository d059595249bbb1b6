package fox.android.coloring.epic;

/**
 * One pose option: the picture shown in the chooser, its decor, the open and closed images the
 * paint screen uses, and how far down the decor sits.
 */
final class PoseSet {
	int chooseRes;
	int decorRes;
	int openRes;
	int closedRes;
	int offset;
}
