/*
 * Wraps an int colour so it can be a HashMap key, with equality and hash code both taken from the
 * stored value.
 */
package fox.android.coloring.epic;

final class ColorKey {
	
	int value;
	
	ColorKey() {
	}
	
	ColorKey(int value) {
		this.value = value;
	}
	
	@ Override
	public final boolean equals(Object obj) {
		if(obj instanceof ColorKey) {
			final ColorKey that = (ColorKey)obj;
			return this.value == that.value;
		}
		else {
			return false;
		}
	}
	
	@ Override
	public final int hashCode() {
		return value;
	}

}
