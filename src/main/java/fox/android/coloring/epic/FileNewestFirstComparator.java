package fox.android.coloring.epic;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files newest first by lastModified. Non-File arguments throw ClassCastException.
 */
final class FileNewestFirstComparator implements Comparator<Object> {

	final AStorybookChooseActivity activity;
	
	FileNewestFirstComparator(final AStorybookChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(final Object s1, final Object s2) {
		final File first = (File) s1;
		final File second = (File) s2;
		// For example, times 2000 and 1000 give -1, so the 2000 file sorts first.
		return first.lastModified() > second.lastModified() ? -1 : (first.lastModified() < second.lastModified() ? 1 : 0);
	}

}
