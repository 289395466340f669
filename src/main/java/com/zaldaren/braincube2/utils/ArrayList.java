/*
 * Stores objects in a growable array whose removals are deferred: remove and set(null) only record
 * indexes, and clearDeleted later nulls and compacts them. Until then size still counts the
 * recorded entries, and get still returns any that were not set to null. The backing array doubles
 * when full.
 */
package com.zaldaren.braincube2.utils;

public class ArrayList {

	private Object[] mArray;
	/**
	 * The default capacity is 32. The sized constructor clamps it to 8 when below 1 and to 128
	 * when above 128.
	 */
	private int capacity = 32;

	private int[] deletedIndexes; //array for deleted elements
	private int deletedCount;
	private int size;

	public ArrayList() {
		mArray = new Object[capacity];
		size = 0;
		deletedIndexes = new int[64];
		deletedCount = 0;
	}

	public ArrayList(int mCap) {
		if (mCap < 1)
			capacity = 8;
		else if (mCap > 128)
			capacity = 128;
		else
			capacity = mCap;

		mArray = new Object[capacity];
		size = 0;
		deletedIndexes = new int[64];
	}

	public void add(Object mObject) {

		mArray[size] = mObject;
		size ++;

		// The array grows as soon as the last slot is filled. With capacity 32, the add that fills
		// index 31 doubles it to 64, so the next add always has room.
		if (size > capacity - 1) {
			capacity *= 2;
			Object[] tmpArray = new Object[capacity];
			for (int i = 0; i < mArray.length; i++)
				tmpArray[i] = mArray[i];
			mArray = tmpArray;
		}
	}

	/**
	 * Records at most 64 pending removals. Calls beyond that, and for an index already pending,
	 * are ignored.
	 */
	public void remove(int k){
		for (int i=0; i<deletedCount; i++)
			if (deletedIndexes[i] == k)
				return;
		// At most 64 removals can be pending.
		if (deletedCount >= 0 && deletedCount < deletedIndexes.length){
			deletedIndexes[deletedCount] = k;
			deletedCount++;
		}
	}

	/**
	 * This matches with equals on the first hit, whereas getIndex and indexOf compare by identity.
	 */
	public void remove(Object object){
		int k = -1;
		for (int i=0; i<mArray.length; i++)
			if (mArray[i] != null && mArray[i].equals(object)){
				k = i;
				break;
			}
		if (k != -1)
			remove(k);
	}

	public int size() {
		return size;
	}

	public Object get(int i) {
		return mArray[i];
	}

	public int getIndex(Object object) {
		for (int i = 0; i < mArray.length; i++)
			if (mArray[i] == object)
				return i;
		return -1;
	}

	/**
	 * Clearing also drops every pending removal.
	 */
	public void clear() {
		for (int i=0; i<size; i++)
			mArray[i] = null;
		size = 0;
		deletedCount = 0;
	}

	/**
	 * Setting null records a pending removal; like remove, it is ignored once 64 are pending.
	 */
	public void set(int i, Object object) {
		if (i >= 0 && i<mArray.length && (object != null || deletedCount < deletedIndexes.length)){
			mArray[i] = object;
			if (object == null){
				remove(i);
			}
		}
	}

	public int indexOf(Object object){
		for (int i=0; i<mArray.length;  i++){
			if (mArray[i] == object)
				return i;
		}
		return -1;
	}

	private void swap(int a, int b){
		mArray[a] = mArray[b];
		mArray[b] = null;
	}

	private int findNext(int k){
		for (int i=k; i<size; i++)
			if (mArray[i] != null)
				return i;
		return -1;
	}

	public void clearDeleted(){
		if (deletedCount > 0){
			for (int i=0; i<deletedCount; i++){
				mArray[deletedIndexes[i]] = null;
			}
			if (deletedCount != size){
				// Starting from the first null, each slot pulls in the next non-null entry after
				// it and that entry's old slot is emptied. For [A,B,C,D] with index 1 pending, B
				// is nulled, then C moves to 1 and D to 2, giving [A,C,D,null] and size 3.
				for (int i = indexOf(null); i<size - deletedCount; i++){
					swap(i, findNext(i + 1));
				}
			}
			// When every entry was deleted, compaction is skipped and the slots are simply nulled.
			size -= deletedCount;
			deletedCount = 0;
		}
	}
}
