/*
 * Keeps one shared current value plus a value and previous value for each of three update paths.
 * Each setter compares the new value with the current one using null-safe equality and returns
 * whether it changed, so callers notify listeners only on a real change. The timestamped path
 * records when it wrote, and the throttled path is refused for 1500 ms after that, so values it
 * pushes cannot overwrite a recent timestamped write.
 */
package dji.internal.cache;

// Holds the current value of a cached item, together with the values set through each update path.
public class ComponentGroup {
	
	private static final long THROTTLE_MS = 1500;
	
	private Object current;

	private Object valueA;
	private Object previousA;
	
	private Object valueB;
	private Object previousB;

	private Object valueC;
	private Object previousC;

	private long lastUpdateMs;
	
	/**
	 * Two nulls count as equal and one null as unequal; otherwise equals() decides.
	 */
	private boolean valuesEqual(Object v1, Object v2) {
		if (v1 == null && v2 == null) {
			return true;
		}
		if (v1 == null || v2 == null) {
			return false;
		}
		return v1.equals(v2);
	}

	public boolean setThrottled(Object newValue) {
		
		boolean fireListeners = false;
		
		if (!valuesEqual(current,newValue)) {
			
			long curTimeMs = System.currentTimeMillis();
			
			// lastUpdateMs starts at 0 and changes only in setTimestamped, and this path never
			// moves it. Example: a timestamped write at 10000 and a throttled one at 11000 gives
			// 1000, so it is refused; at 11600 it gives 1600 and is accepted.
			if (curTimeMs - lastUpdateMs > THROTTLE_MS) {
				
		        previousA = valueA;
				valueA = newValue;
				current = newValue;
				fireListeners = true;
			}
		}

		return fireListeners;
	}

	public boolean setDirect(Object newValue) {
		
		boolean fireListeners = false;
		
		if (!valuesEqual(current,newValue)) {
			
			previousC = valueC;
			valueC = newValue;
			current = newValue;

			fireListeners = true;
		}
		
		return fireListeners;
	}

	public boolean setTimestamped(Object newValue) {
		
		boolean fireListeners = false;
		
		if (!valuesEqual(current,newValue)) {
			
			previousB = valueB;
			valueB = newValue;
			current = newValue;
			lastUpdateMs = System.currentTimeMillis();
			fireListeners = true;
		}
		
		return fireListeners;
	}
		
	/**
	 * Holds a registered component as the current value.
	 */
	public void setComponent(Object component) {
		// Replaces the current value without comparing, and leaves the per-path fields and the
		// timestamp untouched.
		current = component;
	}

	public Object getCurrent() {
		
		return current;
	}
		
	public boolean setCurrent(Object newValue) {
		
		boolean fireListeners = false;

		if (!valuesEqual(current, newValue)) {
			
			current = newValue;
			fireListeners = true;
		}
		
		return fireListeners;
	}
	
}
