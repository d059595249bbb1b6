package fox.android.coloring.epic;

/**
 * One background option: the picture shown in the chooser and the open and closed images the
 * paint screen uses.
 */
final class BackSet {
	int chooseRes;
	int openRes;
	int closedRes;
}
