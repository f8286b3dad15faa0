/*
 * Caches one ComponentGroup per key and tells subscribed listeners about changes. Each protected
 * update method fetches or creates the key's group, captures the old current value and applies the
 * new one through one of the group's three paths. Only when the group reports a change does it
 * call onValueChanged on every listener of that key. Subscriptions live in two maps, key to
 * listeners and listener to keys, which subscribe and unsubscribe edit together. The groups map
 * holds registered components apart from the cached values, and the base refresh and set report
 * COMMON_UNSUPPORTED.
 */
package dji.internal.cache;

import dji.common.error.DJIError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class ComponentRegistryBase<K> extends ValueCache<K> {
	
    /**
     * Inverse of keysByListener; both must be edited together so unsubscribeAll can find every key
     * a listener holds.
     */
    protected Map<K,Set<Listener<K>>> listenersByKey;
    protected Map<Listener<K>,Set<K>> keysByListener;
    
    protected Map<K,ComponentGroup> holdersByKey;

    /**
     * One group per key, each holding the component registered under that key.
     */
    protected Map<K,ComponentGroup> groups = new HashMap<K,ComponentGroup>();

    public ComponentRegistryBase() {
		super();
		listenersByKey = new HashMap<K,Set<Listener<K>>>();
		keysByListener = new HashMap<Listener<K>,Set<K>>();
		holdersByKey = new HashMap<K,ComponentGroup>();
	}

    @Override
	public Object get(K key) {
		// A null or unknown key gives null, the same result as a key whose value was cleared.
		if ((key != null) && (holdersByKey.containsKey(key))) {
	        return holdersByKey.get(key).getCurrent();
		} else {
			return null;
		}
	}

	@Override
	public void unsubscribeAll(Listener<K> listener) {
		if (keysByListener.containsKey(listener)) {
			// The listener's key set is removed before the loop, so unsubscribe finds no entry for
			// it and does not change the set being iterated.
			Set<K> keys = keysByListener.remove(listener);
			for (K key:keys) {
				unsubscribe(key,listener);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void subscribe(K key, Listener<K> listener) {
		// Sets are created on first use; because they are HashSets, subscribing the same pair
		// twice keeps one entry.
		if (!listenersByKey.containsKey(key)) {
			Set<Listener<K>> listeners = new HashSet<Listener<K>>();
			listenersByKey.put(key,listeners);
		}
		listenersByKey.get(key).add(listener);
		
		if (!keysByListener.containsKey(listener)) {
			Set<K> keys = new HashSet<K>();
			keysByListener.put(listener,keys);
		}
		keysByListener.get(listener).add(key);
	}

	@Override
	public void refresh(K key, GetCallback<K> callback) {
		callback.onFailure(DJIError.COMMON_UNSUPPORTED);
	}
	
	public void setHolder(K key, ComponentGroup holder) {
		holdersByKey.put(key, holder);
	}
	
	protected void updateThrottled(K key, Object newValue) {
		ComponentGroup holder = holdersByKey.get(key);
		if (holder == null) {
			holder = new ComponentGroup();
			holdersByKey.put(key, holder);
		}
		// Read before setThrottled so listeners receive the value being replaced.
		Object oldValue = holder.getCurrent();
		if (holder.setThrottled(newValue)) {
			Set<Listener<K>> listeners = getListeners(key);
			if (null != listeners) {
				for (Listener<K> listener : listeners) {
					listener.onValueChanged(key, newValue, oldValue);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void set(K key, Object value, SetCallback<K> callback) {
		callback.onFailure(DJIError.COMMON_UNSUPPORTED);
	}

	@Override
	public void subscribeAll(K[] keys, Listener<K> listener) {
		for (K key:keys) {
			subscribe(key,listener);
		}
		
	}

	@Override
	public Set<Listener<K>> getListeners(K key) {
		return listenersByKey.get(key);
	}

	protected void updateDirect(K key, Object newValue) {
		
		ComponentGroup holder = holdersByKey.get(key);
		
		if (holder == null) {
			holder = new ComponentGroup();
			holdersByKey.put(key, holder);
		}
		Object oldValue = holder.getCurrent();
		if (holder.setDirect(newValue)) {
			Set<Listener<K>> listeners = getListeners(key);
			if (null != listeners) {
				for (Listener<K> listener : listeners) {
					listener.onValueChanged(key, newValue, oldValue);
				}
			}
		}
	}

	@Override
	public void unsubscribe(K key, Listener<K> listener) {
		// Emptied sets stay in both maps after their last entry is removed.
		if (listenersByKey.containsKey(key)) {
			Set<Listener<K>> listeners = listenersByKey.get(key);
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
		if (keysByListener.containsKey(listener)) {
			Set<K> keys = keysByListener.get(listener);
			if (keys.contains(key)) {
				keys.remove(key);
			}
		}
	}

	/**
	 * The component registered under the key, or null when none is.
	 */
	public Object getGroup(K key) {
		ComponentGroup group = groups.get(key);
		return group == null ? null : group.getCurrent();
	}

	protected void putGroup(K key, Object component) {
		ComponentGroup group = new ComponentGroup();
		group.setComponent(component);
		groups.put(key, group);
	}

	protected void clearGroups() {
		groups.clear();
	}

	public ComponentGroup getHolder(K key) {
		return holdersByKey.get(key);
	}

	protected void updateTimestamped(K key, Object newValue) {
		
		ComponentGroup holder = holdersByKey.get(key);
		
		if (holder == null) {
			holder = new ComponentGroup();
			holdersByKey.put(key, holder);
		}
		Object oldValue = holder.getCurrent();
		if (holder.setTimestamped(newValue)) {
			Set<Listener<K>> listeners = getListeners(key);
			if (null != listeners) {
				for (Listener<K> listener : listeners) {
					listener.onValueChanged(key, newValue, oldValue);
				}
			}
		}
	}


	protected void clearValues() {
		
		for (Map.Entry<K,ComponentGroup> entry : holdersByKey.entrySet()) {
			K key = entry.getKey();
			ComponentGroup holder = entry.getValue();
			Object oldValue = holder.getCurrent();
			// setCurrent returns false for a key that is already null, so such keys notify no one.
			if (holder.setCurrent(null)) {
				Set<Listener<K>> listeners = getListeners(key);
				if (null != listeners) {
					for (Listener<K> listener : listeners) {
						listener.onValueChanged(key, null, oldValue);
					}
				}
			}
		}
	}

	protected boolean initHolder(K key, Object defaultValue) {
		
		ComponentGroup holder = holdersByKey.get(key);
		// An existing holder keeps its value, and the default is applied only to a new key.
		// Returns false in every case.
		if (holder == null) {
			holder = new ComponentGroup();
			holder.setCurrent(defaultValue);
			holdersByKey.put(key,holder);
		}
		return false;	
	}
	
}
