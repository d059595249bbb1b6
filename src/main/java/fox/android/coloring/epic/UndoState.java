/*
 * Undo bookkeeping of time, flag and count, which reset returns to zero and false.
 */
package fox.android.coloring.epic;

final class UndoState {
	
	long time;
	
	boolean flag;
	
	int count = 0;
	
	final void reset() {
		time = 0;
		flag = false;
		count = 0;
	}

}
