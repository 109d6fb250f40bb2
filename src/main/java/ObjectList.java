/**
 * Growable list of objects for CLDC. size is the number of elements held; the backing array
 * doubles when it is full.
 */
public final class ObjectList {

	public int size;
	private Object[] elements = new Object[8];

	public final void add(Object element) {
		// When full, the array doubles: 8, then 16, 32 and so on.
		if (size == elements.length) {
			Object[] larger = new Object[size * 2];
			System.arraycopy(elements, 0, larger, 0, size);
			elements = larger;
		}
		elements[size++] = element;
	}

	public final Object get(int index) {
		return elements[index];
	}

	// The element comes first and the index second, the order GameScreen calls it in.
	public final void set(Object element, int index) {
		elements[index] = element;
	}

	public final void clear() {
		for (int i = 0; i < size; i++) {
			// Nulls the used slots so no old objects stay referenced; the capacity stays.
			elements[i] = null;
		}
		size = 0;
	}

	/**
	 * Removes the first element that is the same object and moves the later ones down one place.
	 */
	public final void purge(Object element) {
		for (int i = 0; i < size; i++) {
			if (elements[i] == element) {
				// Matches by identity, not equals.
				System.arraycopy(elements, i + 1, elements, i, size - i - 1);
				// The freed last slot is nulled.
				elements[--size] = null;
				return;
			}
		}
	}
}
