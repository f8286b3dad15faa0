package dji.internal.cache;

import dji.common.error.DJIError;

import java.util.Set;

/**
 * Base for a keyed value cache in which listeners are told of changes to individual keys.
 */
public abstract class ValueCache<K> {
	
	public interface Listener<T> {

		// Callback method for when a cache entry is changed.
		void onValueChanged(T key, Object newValue, Object oldValue);

	}
	
	/**
	 * Completion only: onSuccess carries no value, so the refreshed value is read afterwards with
	 * get.
	 */
	public interface GetCallback<T> {
		void onSuccess();
		void onFailure(DJIError error);
	}

	
	/**
	 * Completion only; a successful set reports no value back.
	 */
	public interface SetCallback<T> {
		void onSuccess();
		void onFailure(DJIError error);
	}

	
	// Refreshes a cached item by retrieving the value from the underlying source.
	public abstract void refresh(K key, GetCallback<K> callback);

	// gets a cached item that is in memory.  This method does not get the most recent value from the underlying source
	public abstract Object get(K key);

	// sets the specified value
	public abstract void set(K key, Object value, SetCallback<K> callback);
	
	// Adds the specified listener to be notified on changes to the specified item.
	public abstract void subscribe(K key, Listener<K> listener);

	// Subscribes the listener to each of the specified items
	public abstract void subscribeAll(K[] keys, Listener<K> listener);

	// Returns the listeners subscribed to the specified item
	public abstract Set<Listener<K>> getListeners(K key);

	// Removes the specified listener to be notified on changes to the specified item.
	public abstract void unsubscribe(K key, Listener<K> listener);
	
	// Removes the specified listener from all subscribed items
	public abstract void unsubscribeAll(Listener<K> listener);

}
