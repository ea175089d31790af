/*
 * Emptiness checks that treat null as empty, a list merge that replaces equal items in place, and
 * a list-to-map conversion that takes keys and values from a caller-supplied extractor and builds
 * the map with CompatUtils.newMap.
 */
package com.cydarex.commonlib;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(float[] floats) {
        return floats == null || floats.length == 0;
    }

    public static <T> boolean isEmpty(T[] objects) {
        return objects == null || objects.length == 0;
    }

    /**
     * Each item of list that equals an item in list2 is replaced by list2's instance, and that
     * instance is removed from list2. Whatever is left in list2 is then appended. E.g. list [a,b]
     * and list2 [b',c] give [a,b',c]. list2 is changed in place.
     */
    public static <T> void mergeInto(List<T> list, List<T> list2) {
        ListIterator<T> it = list.listIterator();
        while (it.hasNext()) {
            T item = it.next();
            int idx = list2.indexOf(item);
            if (idx >= 0) {
                T old = list2.remove(idx);
                it.set(old);
            }
        }
        list.addAll(list2);
    }

    public static interface KeyValueExtractor<E, K, V> {
        K getKey(E e);

        V getValue(E e);
    }

    /**
     * When two elements have the same key, the later one overwrites the earlier one. A null list
     * throws NullPointerException.
     */
    public static <E, K, V> Map<K, V> toMap(List<E> list, KeyValueExtractor<E, K, V> extractor) {
        Map<K, V> map = CompatUtils.newMap();
        for (E ele : list) {
            map.put(extractor.getKey(ele), extractor.getValue(ele));
        }
        return map;
    }
}
